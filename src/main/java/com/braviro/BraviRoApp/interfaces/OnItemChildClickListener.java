/*
 * Click callback carrying the view, its position and an extra id.
 */
package com.braviro.BraviRoApp.interfaces;

import android.view.View;

/**
 *描述:  recyclerview嵌套recylerview子view点击事件
 */
public interface OnItemChildClickListener {
    void onItemClickListener(View view,int position,int id);
}
