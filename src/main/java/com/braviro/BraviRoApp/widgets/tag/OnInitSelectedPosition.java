/*
 * Queried per position at each FlowTagLayout reload; true marks that child selected.
 */
package com.braviro.BraviRoApp.widgets.tag;

/**
 * 适配器实现它来告诉 FlowTagLayout 哪些标签初始为选中
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
