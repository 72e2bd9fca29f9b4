/*
 * Fills the shared AreaSelectAdapter list with grade groups, labelling each RespGtname row by its
 * gt_name value.
 */
package com.braviro.BraviRoApp.ui.adapter;

import android.content.Context;

import com.braviro.BraviRoApp.bean.RespGtname;

import java.util.List;

/**
 * 年级组列表（左侧选择）
 */
public class PopGradeAdapter extends AreaSelectAdapter<RespGtname> {
    public PopGradeAdapter(List<RespGtname> list, Context context) {
        super(list, context);
    }

    @Override
    protected String nameOf(RespGtname item) {
        return item.getGt_name();
    }
}
