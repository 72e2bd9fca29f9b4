/*
 * Callback passed to the live SDK when the user enters a room from tag 4. It keeps the row and
 * user model it was built with, and its only shown behaviour is toasting the SDK's error message
 * on the listener's activity.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Context
import com.baijiayun.live.ui.LiveSDKWithUI
import com.braviro.BraviRoApp.bean.servicebean.ClassScgeduleDetailsBean
import com.braviro.BraviRoApp.utils.ToastUtils

internal class ClassScgeduleDetailsActivityInitListener2ClickTagInlinedLetLambda1(private val listener: ClassScgeduleDetailsActivityInitListener2, private val data: ClassScgeduleDetailsBean.CurrList, private val model: LiveSDKWithUI.LiveRoomUserModel) : LiveSDKWithUI.LiveSDKEnterRoomListener {
    override fun onError(s: String?) {
        ToastUtils.toastShowShort(listener.activity as Context, s+"")
    }
}
