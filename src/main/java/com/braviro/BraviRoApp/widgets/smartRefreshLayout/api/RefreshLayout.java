package com.braviro.BraviRoApp.widgets.smartRefreshLayout.api;

import android.support.annotation.ColorRes;

/**
 * 刷新布局对外接口
 */
public interface RefreshLayout {
    /**
     * First id colours the header/footer background, the second their text.
     */
    void setPrimaryColorsId(@ColorRes int... primaryColorId);

    void setEnableNestedScroll(boolean enabled);
}
