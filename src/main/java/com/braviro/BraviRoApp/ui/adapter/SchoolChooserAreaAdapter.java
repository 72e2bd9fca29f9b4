/*
 * Fills the shared AreaSelectAdapter list with the school chooser's areas, labelling each
 * PublicSchoolArea row by its area_name value.
 */
package com.braviro.BraviRoApp.ui.adapter;

import android.content.Context;

import com.braviro.BraviRoApp.data.protocol.PublicSchoolArea;

import java.util.List;

/**
 * 区域列表（左侧选择）
 */
public class SchoolChooserAreaAdapter extends AreaSelectAdapter<PublicSchoolArea> {
    public SchoolChooserAreaAdapter(List<PublicSchoolArea> list, Context context) {
        super(list, context);
    }

    @Override
    protected String nameOf(PublicSchoolArea item) {
        return item.getArea_name();
    }
}
