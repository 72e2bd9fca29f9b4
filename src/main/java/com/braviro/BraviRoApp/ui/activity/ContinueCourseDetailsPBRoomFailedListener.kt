/*
 * Toasts the playback SDK's failure message on the tag listener's activity, or an empty toast when
 * there is none.
 */
package com.braviro.BraviRoApp.ui.activity

import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.braviro.BraviRoApp.utils.ToastUtils

/**
 * 描述：进入回放失败时提示错误信息
 */

internal class ContinueCourseDetailsPBRoomFailedListener(private val outer: ContinueCourseDetailsTagClickListener) : PBRoomUI.OnEnterPBRoomFailedListener {
    override fun onEnterPBRoomFailed(p0: String?) {
        ToastUtils.toastShowShort(outer.activity, p0 ?: "")
    }

}
