package com.braviro.BraviRoApp.utils;

import android.graphics.drawable.GradientDrawable;

/**
 *
 * @desc 绘制图形工具类
 */
public class ShapeUtils {

    /**
     * 获取 GradientDrawable<br>
     *
     * @param color 绘制颜色
     * @param strokeColor 边框颜色
     * @param strokeWidth 边框宽度
     * @param radius 未使用，圆角固定
     * @return
     */
    public static GradientDrawable getDrawable(int color, int strokeColor, int strokeWidth, float radius) {
        // Corners are 3, 3, 3 and 0 dp for top-left, top-right, bottom-right and bottom-left,
        // whatever radius is passed.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // strokeWidth is in pixels, as GradientDrawable.setStroke takes it.
        shape.setStroke(strokeWidth, strokeColor);
        shape.setCornerRadii(getCornerRadii(3, 3, 3, 0));
        return shape;
    }

    /**
     * 获取 GradientDrawable<br>
     *
     * @param color 绘制颜色
     * @param strokeColor 边框颜色
     * @param strokeWidth 边框宽度
     * @param radius 圆角半径
     * @return
     */
    public static GradientDrawable getDrawable1(int color, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(strokeWidth, strokeColor);
        // radius is in pixels and applies to all four corners.
        shape.setCornerRadius(radius);
        return shape;
    }


    /**
     * 获取圆角<br>
     *
     * @param topLeft 左上角圆角
     * @param topRight 右上角圆角
     * @param bottomRight 右下角圆角
     * @param bottomLeft 左下角圆角
     * @return
     */
    private static float[] getCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // GradientDrawable takes eight values, an x and a y radius per corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Repeating each value gives a circular
        // arc.
        return new float[]{
                DensityUtils.dp2px(topLeft), DensityUtils.dp2px(topLeft),
                DensityUtils.dp2px(topRight), DensityUtils.dp2px(topRight),
                DensityUtils.dp2px(bottomRight), DensityUtils.dp2px(bottomRight),
                DensityUtils.dp2px(bottomLeft), DensityUtils.dp2px(bottomLeft)
        };
    }
}
