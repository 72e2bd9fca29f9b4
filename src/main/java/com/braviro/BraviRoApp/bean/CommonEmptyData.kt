/*
 * Describes an empty-state item with an image, tip and button texts, a network-setting flag, two
 * click callbacks and the constant ITEM_TYPE_COMMON_EMPTY of 0x1001.
 */
package com.braviro.BraviRoApp.bean

import com.braviro.BraviRoApp.R

data class CommonEmptyData(
    var imgRes: Int = R.drawable.icon_admission_empty,
    // 暂无数据
    var tipText: String,
    // 返回首页
    var btnText: String,
    // 是否显示网络连接设置问题
    var showNetworkSettingBtn: Boolean,
    var onClickCallBack: () -> Unit,
    var onClickCallBack2: () -> Unit
) {

    companion object {
        /**
         * 没有数据的时候，显示一个简单的item
         */
        const val ITEM_TYPE_COMMON_EMPTY = 0x1001
    }

    /**
     * An imgRes of 0 falls back to icon_admission_empty; any other value is returned unchanged.
     */
    fun getImageRes() = if (imgRes == 0) R.drawable.icon_admission_empty else imgRes


}
