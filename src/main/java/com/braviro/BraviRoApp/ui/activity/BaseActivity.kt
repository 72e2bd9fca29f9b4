/*
 * Base screen that subclasses extend by supplying a layout id and three init hooks, which onCreate
 * runs in a fixed order after layout, status-bar tint, EventBus registration and user-id lookup.
 * Network reconnects start a background thread that measures the offset between the local clock
 * and a server's Date header and stores it in preferences. A token-invalid event, handled only by
 * the top activity, clears stored user data, posts a failed LoginEvent and shows a dialog that
 * leads to LoginActivity. Status-bar color and icon tint are set through system UI flags and,
 * where RomUtil reports isMiui, through reflective window extra flags.
 */
package com.braviro.BraviRoApp.ui.activity

import com.braviro.BraviRoApp.core.net.ServerUrl
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.braviro.BraviRoApp.JRApplication
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.core.event.TokenInvlidEvent
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.NetWorkState.NetStateChangeObserver
import com.braviro.BraviRoApp.utils.NetWorkState.NetStateChangeReceiver
import com.braviro.BraviRoApp.utils.NetWorkState.NetworkType
import com.braviro.BraviRoApp.utils.RomUtil
import com.braviro.BraviRoApp.utils.SystemUtil
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.widgets.immersionBar.ImmersionBar

import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses inherit onClick from View.OnClickListener unimplemented and must provide it along
 * with the four abstract hooks.
 */
abstract class BaseActivity : FragmentActivity(), View.OnClickListener, NetStateChangeObserver {
    protected var gson: Gson? = null
    private var imm: InputMethodManager? = null
    /**
     * Assigned in onCreate before initView, and refreshed by onLoginState; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mUserID: String
        protected set
    // 状态栏背景是否为亮色
    private var isStatusBarBgLight: Boolean = true
    protected var mImmersionBar: ImmersionBar? = null

    /**
     * Written from the worker thread in onNetConnected, holding the server time in milliseconds
     * from the last successful check.
     */
    private var longTime: Long = 0


    /**
     * Only logs; the stored offset keeps its previous value while offline.
     */
    override fun onNetDisconnected() {
        Log.e("info", "无网络")
    }

    override fun onNetConnected(networkType: NetworkType) {
        Log.e("info", "无网络888")
        // The network round trip runs off the main thread, where Android forbids network I/O.
        Thread(Runnable {
            try {
                val url = URL(ServerUrl.of("http://www.ntsc.ac.cn"))
                val uc = url.openConnection()//生成连接对象
                val time = try {
                    uc.connect() //发出连接
                    // URLConnection.getDate returns the Date header in milliseconds, or 0 when the
                    // header is absent.
                    uc.date //取得网站日期时间
                } finally {
                    (uc as? HttpURLConnection)?.disconnect()
                }

                val date = Date(time)
                longTime = date.time
                val sys = System.currentTimeMillis()
                // Positive means the local clock is ahead: local 1,000,500 and server 1,000,000
                // give l = 500; with no Date header l equals the whole local time.
                val l = sys - longTime

                Log.e("info", "获得服务器时间" + longTime)
                Log.e("info", "获得本地时间" + sys)
                Log.e("info", "获得差值时间" + l)
                // Only reached on success; any exception above leaves the earlier "NetTime" value
                // untouched.
                SPUtils.setLongPreference(JRApplication.instance, "JuRenApp", "NetTime", l)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }).start()
    }

    /**
     * On API 26+ a translucent or floating activity drops the orientation request without calling
     * super.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT >= 26) {
            if (SystemUtil.isTranslucentOrFloating(this)){
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // fixOrientation runs before super.onCreate so it takes effect before the platform sets up
        // the activity.
        if (Build.VERSION.SDK_INT >= 26) {
            if (SystemUtil.isTranslucentOrFloating(this)) {
                SystemUtil.fixOrientation(this)
            }
        }
        super.onCreate(savedInstanceState)
        // The inner call is the abstract overload returning a layout id; the outer one is the
        // framework setter, and it must precede initView so views can be found.
        setContentView(setContentView(savedInstanceState))

        // Subclasses overriding isStatusBarBgLight to false get the green bar with light icons.
        if (isStatusBarBgLight()) {
            setStatusBarColorRes(R.color.color_ffffff, true)
        } else {
            setStatusBarColorRes(R.color.color_11a665, false)
        }

        // EventBus throws if the same subscriber registers twice, so the check guards against
        // repeat registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        mUserID = UserUtils.getStuId(this)
        gson = Gson()
        initView()
        initData()
        initListener()
        // The receiver lives from onCreate to onDestroy, but this activity is an observer only
        // between onResume and onPause, so only the foreground screen gets network callbacks.
        NetStateChangeReceiver.registerReceiver(this)
    }


    override fun onDestroy() {
        NetStateChangeReceiver.unRegisterReceiver(this)

        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun onResume() {
        super.onResume()
        NetStateChangeReceiver.registerObserver(this)
    }

    override fun onPause() {
        super.onPause()
        NetStateChangeReceiver.unRegisterObserver(this)
    }

    override fun finish() {
        super.finish()
        hideSoftKeyBoard()
    }


    /**
     * 隐藏键盘
     */
    fun hideSoftKeyBoard() {
        val view = currentFocus
        // The InputMethodManager is fetched once and cached in imm.
        if (imm == null) imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (view != null && imm != null) {
            imm!!.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 吐司
     * @param text
     */
    fun toast(text: String) {
        // Empty strings are skipped, so callers can pass server messages without checking them.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     *  设置标题
     */
    protected fun setTitle(title: String) {
        // The layout must contain R.id.tv_title for this to work.
        if (!TextUtils.isEmpty(title)) {
            val tv_title = this.findViewById<TextView>(R.id.tv_title)
            tv_title.text = title
        }
    }

    /**
     * 设置返回
     */
    protected fun isVisibleBack(visible: Boolean, res: Int = R.drawable.icon_back) {
        // The layout must contain R.id.iv_back; when visible, tapping it finishes the activity.
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        if (visible) {
            iv_back.visibility = View.VISIBLE
            iv_back.setImageResource(res)
            iv_back.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        } else {
            iv_back.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginState(loginEvent: LoginEvent) {
        // State 0 reloads the user id and resets isTokenValid; state 1 only reloads the id; other
        // values are ignored.
        when (loginEvent.loginState) {
            0 -> {
                mUserID = UserUtils.getStuId(this)
                isTokenValid = false
            }

            1 -> {
                mUserID = UserUtils.getStuId(this)
            }
        }
    }

    /**
     * Companion state is shared by every BaseActivity instance, not kept per screen.
     */
    companion object {
        // 为true时不再处理token失效事件
        var isTokenValid = false
    }

    var tokenDialog: Dialog? = null;
    private fun initTokenDialog(msg: String) {
        val wm = windowManager
        val display = wm.defaultDisplay
        // Example: a 1080 px wide display at density 3 gives 1080 - 180 = 900 px.
        val width = display.width - DensityUtils.dp2px(60f)

        tokenDialog = DialogUtils.confirmDialogToken(this@BaseActivity, "提示", msg, "取消", "确定", width,
                object : DialogUtils.OnDialogClickListener {
                    override fun onClick(view: View?, dialog: AlertDialog?) {
                        when (view?.id) {
                            // Only the right button is handled; outside MainActivity, MainActivity
                            // is started first so LoginActivity opens on top of it.
                            R.id.tv_right -> {
                                if (this@BaseActivity !is MainActivity)
                                    startActivity(Intent(this@BaseActivity, MainActivity::class.java))
                                startActivity(Intent(this@BaseActivity, LoginActivity::class.java))
                                dialog?.dismiss()
                            }
                        }
                    }

                }, false, false)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenValid(loginEvent: TokenInvlidEvent) {
        Log.e("onTokenValid", "000000")
        // The login screens themselves ignore token-invalid events.
        if(this is LoginActivity || this is LoginPasswordActivity) {

        } else {
            Log.e("onTokenValid", "111111")
            // Every live BaseActivity receives the event; only the one at the top of the task goes
            // on, so a single dialog appears.
            if (!isActivityTop(javaClass, this)) {
                return
            }
            if (isTokenValid) {
                isTokenValid = true
                return
            }
            Log.e("onTokenValid", "2222222")
            // An empty id means no logged-in user, so there is nothing to clear.
            if(mUserID!!.isEmpty()) {
                return
            }
            Log.e("onTokenValid", "33333333")
            SPUtils.deletePrefereceKey(this, "JuRenApp", "UserBean")
            SPUtils.deletePrefereceKey(this, "JuRenApp", "UserMessageBean")
            // Every registered BaseActivity, this one included, receives the failed state through
            // onLoginState on the main thread.
            notifyTokenValid(LoginEvent.STATE_FAIL)
            Log.e("onTokenValid", "44444444")
            // The dialog is rebuilt whenever it is not showing, so it always carries the latest
            // message.
            if (tokenDialog == null || !tokenDialog!!.isShowing) {
                initTokenDialog(loginEvent.msg)
            }
            if(tokenDialog!=null) {
                if(!tokenDialog!!.isShowing) {
                    Log.e("onTokenValid", "555555555")
                    val wm = windowManager
                    val display = wm.defaultDisplay
                    val width = display.width - DensityUtils.dp2px(60f)
                    // Width and gravity are reapplied after show, again as screen width minus 60
                    // dp.
                    tokenDialog?.show()
                    // 重新设置dialog的宽
                    val params = tokenDialog?.window?.attributes
                    params?.width = width
                    params?.gravity = Gravity.CENTER_HORIZONTAL
                    tokenDialog?.window?.attributes = params
                    Log.e("lalalalala", "lalalallal " + javaClass.name)
                }
            }
        }
    }
    /**
     * Compares the fully qualified class name of the top activity in the most recent task with
     * cls.
     */
    private fun isActivityTop(cls: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val name = manager.getRunningTasks(1)[0].topActivity
        return name.className == cls.name
    }
    private fun notifyTokenValid(loginState: Int) {
        EventBus.getDefault().post(LoginEvent(loginState))
    }


    /**
     * 状态栏背景是否为亮色
     *
     * @return 默认true
     */
    protected open fun isStatusBarBgLight(): Boolean {
        return isStatusBarBgLight
    }

    /**
     * 设置状态栏背景颜色
     *
     * @param colorRes   颜色
     * @param isBgLight  顶部背景色是否是亮色
     */
    protected fun setStatusBarColorRes(colorRes: Int, isBgLight: Boolean) {
        // Resolves the color resource to an ARGB value before applying it.
        setStatusBarColor(resources.getColor(colorRes), isBgLight)
    }

    /**
     * 状态栏颜色
     *
     * @param colorValue color
     * @param isBgLight  顶部背景色是否是亮色
     */
    protected fun setStatusBarColor(colorValue: Int, isBgLight: Boolean) {
        //android6.0以后可以对状态栏文字颜色和图标进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 nothing changes, not even the stored isStatusBarBgLight flag.
            isStatusBarBgLight = isBgLight
            val window = window
            if (window != null) {
                window.statusBarColor = colorValue
                val decorView = window.decorView
                var systemUiVisibility = decorView.systemUiVisibility
                systemUiVisibility = if (isBgLight) {
                    // Setting the flag makes the system draw dark icons on a light bar; clearing
                    // it gives light icons.
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                decorView.systemUiVisibility = systemUiVisibility
                setStatusBarFontColor(isBgLight)
            }
        }
    }

    private fun setStatusBarFontColor(isFontDark: Boolean) {
        // Only RomUtil's isMiui case gets extra handling; a light background maps to mode 3, dark
        // icons.
        if (RomUtil.getInstance().isMiui) {
            // 3: 字体、图标为黑色; 2: 字体、图标为白色
            setMiuiStatusBarFontColor(if (isFontDark) 3 else 2)
        }
    }

    /**
     * 修改MIUI状态栏前景色为黑色或白色
     */
    private fun setMiuiStatusBarFontColor(mode: Int): Boolean {
        if (!RomUtil.getInstance().isMiui) {
            return false
        }
        val window = window
        val clazz = window.javaClass
        try {
            // A missing class, field or method throws, which is caught below and yields false.
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            var flagsTransparent = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParams)
            var extraFlagDarkMode = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
            val extraFlag = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            when (mode) {
                0 -> {
                    //  状态栏全透明
                    extraFlag.invoke(window, flagsTransparent, flagsTransparent)
                }
                1 -> {
                    //  状态栏全透明，并且状态栏中字体、图标的颜色为黑色
                    extraFlag.invoke(window, flagsTransparent or extraFlagDarkMode, flagsTransparent or extraFlagDarkMode)
                }
                2 -> {//  状态栏中字体、图标的颜色为白色
                    // Mode 2 passes 0 with the dark-mode flag, while mode 3 passes the dark-mode
                    // flag for both arguments.
                    extraFlag.invoke(window, 0, extraFlagDarkMode)
                }
                3 -> {
                    //  状态栏中字体、图标的颜色为黑色
                    extraFlag.invoke(window, extraFlagDarkMode, extraFlagDarkMode)
                }

                else -> return false
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    protected open fun isImmersionBarEnabled(): Boolean {
        return true
    }

    /**
     * Returns the layout resource id that onCreate inflates.
     */
    protected abstract fun setContentView(savedInstanceState: Bundle?): Int
    /**
     * Runs after the layout and mUserID are set, followed by initData and then initListener.
     */
    protected abstract fun initView()
    protected abstract fun initData()
    protected abstract fun initListener()
}
