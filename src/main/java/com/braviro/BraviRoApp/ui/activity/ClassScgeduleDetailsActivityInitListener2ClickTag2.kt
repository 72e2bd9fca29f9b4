/*
 * Reports a failed playback-room entry by showing the SDK's message as a short toast on the
 * listener's activity, using an empty text when the message is null.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Context
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.braviro.BraviRoApp.utils.ToastUtils

internal class ClassScgeduleDetailsActivityInitListener2ClickTag2(private val listener: ClassScgeduleDetailsActivityInitListener2) : PBRoomUI.OnEnterPBRoomFailedListener {
    override fun onEnterPBRoomFailed(s: String?) {
        ToastUtils.toastShowShort(listener.activity as Context, s?:"")
    }
}
