/*
 * Click callback for a list item, carrying the view and its position.
 */
package com.braviro.BraviRoApp.interfaces;

import android.view.View;

/**
 *描述: recylerview的item列表点击事件
 */
public interface OnItemClickListener {
    void onItemClickListener(View view,int position);

}
