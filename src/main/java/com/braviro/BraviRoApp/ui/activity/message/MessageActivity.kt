/*
 * Hosts MessageFragment as the whole content of a standalone page under the title 消息, with a back
 * button.
 */
package com.braviro.BraviRoApp.ui.activity.message

import android.os.Bundle
import android.view.View
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.BaseActivity
import com.braviro.BraviRoApp.ui.fragment.MessageFragment

/**
 * 消息页的独立 Activity 版本，内容即 MessageFragment；回调接口与 MessageFragment 的为同一套。
 */
class MessageActivity : BaseActivity() {
    /**
     * These add no members, so an implementation of any of them also satisfies the matching
     * MessageFragment listener.
     */
    interface OnSystemDataChangedListener : MessageFragment.OnSystemDataChangedListener
    interface OnCourseDataChangedListener : MessageFragment.OnCourseDataChangedListener
    interface OnSystemNotificationMarkAllReadClickListener : MessageFragment.OnSystemNotificationMarkAllReadClickListener
    interface OnCourseNotificationMarkAllReadClickListener : MessageFragment.OnCourseNotificationMarkAllReadClickListener

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_message

    override fun initView() {
        setTitle("消息")
        isVisibleBack(true)
        // replace swaps out whatever fl_message holds, so the container ends up with one
        // MessageFragment.
        supportFragmentManager.beginTransaction().replace(R.id.fl_message, MessageFragment()).commit()
    }

    override fun initData() {}

    override fun initListener() {}

    override fun onClick(v: View?) {}
}
