/*
 * Glide transformation that redraws a bitmap into a same-sized bitmap with rounded corners; the
 * radius is given in dp.
 */
package com.braviro.BraviRoApp.widgets.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换，圆角半径单位 dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float mRadius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system density, so 5 dp at density 3 gives a 15 px radius.
        mRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) return null;
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        // Reuses a pooled bitmap of the source size when one is available and allocates one
        // otherwise. outWidth and outHeight do not affect the size.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With the clamp shader, only the rounded rect is painted with the source pixels.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id includes the rounded pixel radius, so transforms with different radii get
        // different ids.
        return getClass().getName() + Math.round(mRadius);
    }
}
