/*
 * Hosts two SystemNotificationMessageFragment pages in a ViewPager: page 0 holds system notices
 * (type 1) and page 1 holds course notices (type 2). It adds tab labels, an unread dot per tab and
 * one mark-all-read button that acts on the page being shown. Each child reports through callbacks
 * whether its dot and the button should show, and a page change highlights the matching tab and
 * asks that page to refresh. The dots are also set from getUnMessageNumber, which runs again on
 * login changes and on the push refresh event. The receiver registered in initView is unregistered
 * in onDestroy.
 */
package com.braviro.BraviRoApp.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.feture.service_home.ServiceHomeProvider
import com.braviro.BraviRoApp.interfaces.MessageSelectTabInterface
import com.braviro.BraviRoApp.ui.adapter.HomePagerAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.MessageEvent
import com.braviro.BraviRoApp.utils.UserUtils
import com.bellevex.JswApp.fragments.BaseFragment
import kotlinx.android.synthetic.main.fragment_message.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息页：系统通知与课程通知两个 SystemNotificationMessageFragment，未读红点、全部已读；
 * 推送打开时由 intent 的 app_stu_msg_type（新建的页面）或广播 packageManager.LocatiopnBroadcast.selectTab（已在的页面）选中对应通知。
 */
class MessageFragment : BaseFragment(), MessageSelectTabInterface {

    interface OnSystemDataChangedListener { fun systemDataNotify() }
    interface OnCourseDataChangedListener { fun courseDataNotify() }
    interface OnSystemNotificationMarkAllReadClickListener { fun markSysNotificationAllRead() }
    interface OnCourseNotificationMarkAllReadClickListener { fun markCourseNotificationAllRead() }

    /**
     * Both children are created once with this fragment, so the pager, the callbacks and the
     * clicks all refer to the same instances. The "type" argument, 1 or 2, tells the two lists
     * apart.
     */
    private val systemFragment = notice("systemFragment", 1)
    private val courseFragment = notice("courseMessage", 2)
    private val selectTabReceiver = object : BroadcastReceiver() {
        // A missing type extra falls back to "1", which selects the system tab.
        override fun onReceive(context: Context, intent: Intent) = selectTab(intent.getStringExtra("app_stu_msg_type") ?: "1")
    }

    private fun notice(source: String, type: Int) = SystemNotificationMessageFragment().apply {
        arguments = Bundle().apply { putString("source", source); putInt("type", type) }
    }

    override fun getContentView() = R.layout.fragment_message

    override fun initView() {
        vp_message.adapter = HomePagerAdapter(childFragmentManager, arrayListOf<Fragment>(systemFragment, courseFragment))
        // Each page's callback changes the button only while that page is shown, so the hidden
        // page cannot hide or show it.
        systemFragment.setMarkAllReadVisibilityCallBack { if (vp_message?.currentItem == 0) tv_markAllRead?.visibility = visible(it) }
        courseFragment.setMarkAllReadVisibilityCallBack { if (vp_message?.currentItem == 1) tv_markAllRead?.visibility = visible(it) }
        systemFragment.setSystemUnreadMessageNumberVisibilityCallBack { v_systemDot?.visibility = visible(it) }
        courseFragment.setCourseUnreadMessageNumberVisibilityCallBack { v_courseDot?.visibility = visible(it) }
        // Each registration here needs the matching unregister in onDestroy.
        context?.registerReceiver(selectTabReceiver, IntentFilter("packageManager.LocatiopnBroadcast.selectTab"))
        // Applied directly because the page-change listener does not fire for the page shown at
        // start.
        onPageSelected(0)
    }

    override fun initListener() {
        listOf(tv_systemNotice, tv_courseNotice, tv_markAllRead).forEach { it.setOnClickListener(this) }
        vp_message.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // The qualified call reaches the fragment's private method; an unqualified call here
            // would run this override again.
            override fun onPageSelected(position: Int) = this@MessageFragment.onPageSelected(position)
        })
        // 推送打开时 MyReceiver 随 intent 带来通知类型
        activity?.intent?.getStringExtra("app_stu_msg_type")?.let { selectTab(it) }
    }

    override fun initData() = getUnReadNumber()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_systemNotice -> vp_message.currentItem = 0
            R.id.tv_courseNotice -> vp_message.currentItem = 1
            // Marks all messages read on whichever child is current.
            R.id.tv_markAllRead -> if (vp_message.currentItem == 0) systemFragment.markSysNotificationAllRead()
            else courseFragment.markCourseNotificationAllRead()
        }
    }

    override fun selectTab(app_stu_msg_type: String) {
        // Only "2" selects the course page; "1" or any other value selects the system page. The ?.
        // skips the change when a broadcast arrives while the view is gone.
        vp_message?.currentItem = if (app_stu_msg_type == "2") 1 else 0
    }

    private fun onPageSelected(position: Int) {
        tv_systemNotice.isSelected = position == 0
        tv_courseNotice.isSelected = position == 1
        // Only the newly shown page is asked to refresh.
        if (position == 0) systemFragment.systemDataNotify() else courseFragment.courseDataNotify()
    }

    private fun visible(show: Boolean) = if (show) View.VISIBLE else View.GONE

    /** 未读红点：sys_notify / class_remind 为空或 "0" 时隐藏 */
    private fun getUnReadNumber() {
        val stuId = UserUtils.getStuId(activity!!)
        // Without a student id, both dots are hidden and no request is made. A failed request is
        // ignored, so the dots keep their previous state.
        if (stuId.isEmpty()) {
            v_systemDot?.visibility = View.GONE
            v_courseDot?.visibility = View.GONE
            return
        }
        ServiceHomeProvider().getUnMessageNumber(activity!!, stuId, {}, {
            // Example: sys_notify "5" shows the dot, while null, "" or "0" hides it.
            v_systemDot?.visibility = visible(!it.sys_notify.isNullOrEmpty() && it.sys_notify != "0")
            v_courseDot?.visibility = visible(!it.class_remind.isNullOrEmpty() && it.class_remind != "0")
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: MessageEvent) {
        // Only the push refresh event triggers a recount; every other MessageEvent is ignored.
        if (event.twoMesaage == ConstantUtils.SYSTEMM_PUSH_REFRESH) getUnReadNumber()
    }

    /**
     * Signing in or out triggers a recount; after sign-out both dots end up hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(loginEvent: LoginEvent) = getUnReadNumber()

    override fun onDestroy() {
        context?.unregisterReceiver(selectTabReceiver)
        super.onDestroy()
    }
}
