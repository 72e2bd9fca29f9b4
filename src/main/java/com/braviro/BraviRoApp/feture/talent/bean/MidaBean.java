/*
 * Holds one test paper's fields as strings, with getters and setters, and derives three display
 * values from them. isTalent reads the report string as a flag. getLevelBackGround turns the label
 * style string into a color drawable, with a fixed fallback color. getBackGroundResource turns a
 * null image into an empty string. No method changes state, so the methods may be called in any
 * order.
 */
package com.braviro.BraviRoApp.feture.talent.bean;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.braviro.BraviRoApp.utils.ShapeUtils;
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.util.DensityUtil;

public class MidaBean {

    /**
     * paper : dec98dc7-9732-40e4-bce6-ee25d590557e
     * paper_caption : IQ测试
     * paper_desc : 智力量表WAIS-IV 想知道自己的智商到底有多高吗？ 想真实的了解自己的能力到底有多少吗？不仅仅是IQ还有整体心智能力区间！
     * paper_label : IQ测试
     * paper_label_style : #73bc34
     * report : false
     */

    /**
     * 本次测评的试卷编号
     */
    private String paper;
    /**
     * 试卷标题
     */
    private String paper_caption;
    /**
     * 试卷简介
     */
    private String paper_desc;
    /**
     * 试卷标签
     */
    private String paper_label;
    /**
     * 标签样式颜色代码，样式红黄篮绿四种,红色：#d8534b ;黄色：#dd8d06 ;蓝色：#41a5c8 ; 绿色：#29abaf ,情商和智商等所有的状态均一致,如果是#ff0000 则 显示蓝色
     */
    private String paper_label_style;
    /**
     * 此份试卷的背景ICON
     */
    private String paper_img;
    /**
     * 本次测评的结果，此项有值则规定已经测试完本测试，本次测试所规定的测试张数正确！ 注意：如果不为空则不要显示开始测试而是显示描述，如果生成的报告为false或者为0那么心理咨询为灰色不显示，反之则生成并显示
     */
    private String report;

    /**
     * True for any non-null value other than the exact, case-sensitive string "false": "true",
     * "0", "FALSE" and "" all give true, while null and "false" give false.
     */
    public boolean isTalent() {
        return null != report && !report.equals("false");
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public String getPaper_caption() {
        return paper_caption;
    }

    public void setPaper_caption(String paper_caption) {
        this.paper_caption = paper_caption;
    }

    public String getPaper_desc() {
        return paper_desc;
    }

    public void setPaper_desc(String paper_desc) {
        this.paper_desc = paper_desc;
    }

    public String getPaper_label() {
        return paper_label;
    }

    public void setPaper_label(String paper_label) {
        this.paper_label = paper_label;
    }

    public String getPaper_label_style() {
        return paper_label_style;
    }

    public void setPaper_label_style(String paper_label_style) {
        this.paper_label_style = paper_label_style;
    }

    public String getPaper_img() {
        return paper_img;
    }

    public void setPaper_img(String paper_img) {
        this.paper_img = paper_img;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public Drawable getLevelBackGround() {
        // Fallback color, kept when the style is null, empty or fails to parse.
        int tvBgColor = Color.parseColor("#F78FBD");
        Log.e("thisaaaa", "bbbb " + paper_label_style);
        if (paper_label_style != null && !paper_label_style.equals("")) {
            try {
                // Color.parseColor throws IllegalArgumentException for text it cannot read, such
                // as "73bc34" without the leading #; the catch then leaves the fallback color in
                // place.
                tvBgColor = Color.parseColor(paper_label_style);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Returning from finally hands back a drawable whether parsing succeeded or threw,
                // passing the chosen color twice, then 0, then 5dp converted to pixels.
                return ShapeUtils.getDrawable(tvBgColor, tvBgColor, 0, DensityUtil.dp2px(5));
            }
        }
        // Reached only when the style is null or empty, so the fallback color is used.
        return ShapeUtils.getDrawable(tvBgColor, tvBgColor, 0, DensityUtil.dp2px(5));
    }

    /**
     * Never returns null: a missing image comes back as an empty string.
     */
    public String getBackGroundResource() {
        if (null != paper_img) {
            return paper_img;
        } else {
            return "";
        }
    }
}
