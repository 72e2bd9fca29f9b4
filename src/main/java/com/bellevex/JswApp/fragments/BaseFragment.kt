package com.bellevex.JswApp.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.utils.UserUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Inflates [getContentView], then calls initView and initListener once the view exists. initData runs
 * when the activity is created, unless a subclass switched to lazy loading (it then calls initData itself).
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {
    /** Student id of the logged-in user, "" when logged out. */
    var mUserID: String = ""
    private var isLazyLoad = false

    abstract fun getContentView(): Int
    abstract fun initView()
    abstract fun initListener()
    abstract fun initData()

    fun setLazyLoad(lazyLoad: Boolean) {
        isLazyLoad = lazyLoad
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getContentView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses may register themselves earlier; EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mUserID = UserUtils.getStuId(activity!!)
        initView()
        initListener()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!isLazyLoad) {
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginState(loginEvent: LoginEvent) {
        mUserID = UserUtils.getStuId(activity ?: return)
    }
}
