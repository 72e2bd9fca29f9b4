/*
 * Fills the shared AreaSelectAdapter list with districts, labelling each RespArea row by its
 * area_name value.
 */
package com.braviro.BraviRoApp.ui.adapter;

import android.content.Context;

import com.braviro.BraviRoApp.bean.RespArea;

import java.util.List;

/**
 * 区县列表（左侧选择）
 */
public class SchoolAreaAdapter extends AreaSelectAdapter<RespArea> {
    public SchoolAreaAdapter(List<RespArea> list, Context context) {
        super(list, context);
    }

    @Override
    protected String nameOf(RespArea item) {
        return item.getArea_name();
    }
}
