/*
 * Reacts only to errors when entering a live room, toasting the SDK's message on the tag
 * listener's activity.
 */
package com.braviro.BraviRoApp.ui.activity

import com.baijiayun.live.ui.LiveSDKWithUI
import com.braviro.BraviRoApp.bean.servicebean.ContinueMyCourseDetailBean
import com.braviro.BraviRoApp.utils.ToastUtils

/**
 * 描述：进入直播间失败时提示错误信息
 */
internal class ContinueCourseDetailsEnterRoomListener(private val outer: ContinueCourseDetailsTagClickListener,
                                                     val data: ContinueMyCourseDetailBean.CurrList,
                                                     val model: LiveSDKWithUI.LiveRoomUserModel)
    : LiveSDKWithUI.LiveSDKEnterRoomListener {
    /**
     * The string template shows the text "null" when the SDK passes no message.
     */
    override fun onError(p0: String?) {
        ToastUtils.toastShowShort(outer.activity, "${p0}")
    }
}
