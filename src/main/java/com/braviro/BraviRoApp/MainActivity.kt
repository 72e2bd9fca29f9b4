/*
 * Hosts the main screen: a ViewPager of four fragment pages that a bottom menu switches between,
 * plus setup work for the app. initView registers with EventBus, prepares storage directories
 * (asking for the write permission first if needed), binds the push alias to the stored student id
 * and configures upgrade prompts; initListener wires up the menu. Each resume clears the badge,
 * may prompt once about notifications, fetches the cart and unpaid totals again, and starts any
 * queued scheme intents. The totals go to two optional registered callbacks and to the menu badge,
 * while login events from EventBus reset the menu and rebind or remove the push alias.
 */
package com.braviro.BraviRoApp

import android.Manifest
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.braviro.BraviRoApp.bean.MineAmountNumbers
import com.braviro.BraviRoApp.core.config.BuglyConfig
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.product.ProductProvider
import com.braviro.BraviRoApp.fragment.HomeFragment
import com.braviro.BraviRoApp.fragment.MineFragment
import com.braviro.BraviRoApp.ui.activity.BaseActivity
import com.braviro.BraviRoApp.ui.adapter.HomePagerAdapter
import com.braviro.BraviRoApp.ui.fragment.MessageFragment
import com.braviro.BraviRoApp.ui.fragment.ServiceFragment
import com.braviro.BraviRoApp.utils.AppBadgeUtil
import com.braviro.BraviRoApp.utils.DirectoryUtils
import com.braviro.BraviRoApp.utils.RomUtil2
import com.braviro.BraviRoApp.utils.UserUtils
import com.tencent.bugly.beta.Beta

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    private var mFragmentList: ArrayList<Fragment>? = null
    private var homeFragment: HomeFragment? = null
    private var serviceFragment: ServiceFragment? = null
    private var messageFragment: MessageFragment? = null
    private var mineFragment: MineFragment? = null
    private var systemNumber: Int = 0
    private var courseNumber: Int = 0
    /**
     * Holds the "message" extra of the launching intent, set in initListener; getMessageType
     * returns "" while it is null.
     */
    private var message: String? = null
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_main
    }

    /**
     * Back-press flag: the first press sets it and mHandler clears it two seconds later, so only a
     * second press inside that window leaves the screen.
     */
    private var isExit: Boolean = false
    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, the
     * main thread here. It handles both the exit-flag reset message and the delayed scheme-task
     * runnables.
     */
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            isExit = false
        }
    }

    override fun initView() {
        JRApplication.instance.onMainActivityStart()
        mFragmentList = ArrayList()
        // The isRegistered guard avoids registering this subscriber twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initPath()
        if (!UserUtils.getStuId(this).isNullOrEmpty()) {
            // The alias is bound only when a student id is stored; the callback only logs the
            // result code and alias.
            JPushInterface.setAlias(this, UserUtils.getStuId(this), object : TagAliasCallback {
                override fun gotResult(p0: Int, p1: String?, p2: MutableSet<String>?) {
                    Log.e("info", "推送设置标签" + p1+"推送设置标" + p0)
                }
            })
            Log.e("info", "88888888888899999推送设置标签" +JPushInterface.getRegistrationID(this))
            Log.e("info", "777777777777777799999推送设置标签" +JPushInterface.getUdid(this))
        }
        initBugly()
        serviceFragment = ServiceFragment()
        mineFragment = MineFragment()
        messageFragment = MessageFragment()
        homeFragment = HomeFragment()
        // List order fixes the page indices: 0 is ServiceFragment, 1 is MineFragment, 2 is
        // MessageFragment, 3 is HomeFragment. The limit of 3 keeps all four pages alive.
        mFragmentList!!.add(serviceFragment!!)
        mFragmentList!!.add(mineFragment!!)
        mFragmentList!!.add(messageFragment!!)
        mFragmentList!!.add(homeFragment!!)
        val adapter = HomePagerAdapter(supportFragmentManager, mFragmentList!!)
        vp_home.adapter = adapter
        vp_home.offscreenPageLimit = 3
        adapter.notifyDataSetChanged()
        // Starts on index 0, the service page, with no page animation.
        vp_home.setCurrentItem(0, false)
    }

    private fun initBugly() {
        // The upgrade dialog is limited to this activity and uses a custom layout; both settings
        // are made before BuglyConfig.init runs.
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog
        BuglyConfig.init(this, mUserID)
    }

    override fun initListener() {
        bottomMenu.setOnClick(View.OnClickListener {
            // Each menu id maps to a page index that matches the fragment list order. The home
            // entry also calls onHiddenChanged(false) itself, because switching ViewPager pages
            // does not fire that callback.
            when (it?.id) {
                R.id.ll_home -> {
                    vp_home.setCurrentItem(3, false)
                    homeFragment?.onHiddenChanged(false)
                }
                R.id.ll_service -> {
                    vp_home.setCurrentItem(0, false)
                }
                R.id.ll_message -> {
                    vp_home.setCurrentItem(2, false)
                }
                R.id.ll_mine -> {
                    vp_home.setCurrentItem(1, false)
                }
            }
        })
        // 从推送打开（MyReceiver 传入 message）时进入消息页
        message = intent.getStringExtra("message")
        // performClick runs the listener above, so a launch from a push notification lands on page
        // 2 in the same way as a tap.
        if (message == "message") bottomMenu.findViewById<View>(R.id.ll_message).performClick()
    }

    override fun initData() {
        // Totals are fetched only when a student id is stored, meaning a user is logged in.
        if (!TextUtils.isEmpty(UserUtils.getStuId(this))) {
            getMineAmountNumbers()
        }
    }

    //定义变量
    private var callBackMine: CallBackMineShopNumber? = null
    /**
     * Each callback is a single slot: a new setter call replaces the previous listener, and while
     * a slot is null the fetched data skips it.
     */
    private var callBack: CallBackShopNumber? = null

    /**
     * 定义一个回调接口
     */
    interface CallBackMineShopNumber {
        fun callback(data: MineAmountNumbers)
    }

    /**
     * 实现类调用
     */
    fun setCallBackMineShopNumber(callBackMine: CallBackMineShopNumber) {
        this.callBackMine = callBackMine
    }

    /**
     * 定义一个回调接口
     */
    interface CallBackShopNumber {
        fun callback(data: MineAmountNumbers)
    }

    /**
     * 实现类调用
     */
    fun setCallBackShopNumber(callBack: CallBackShopNumber) {
        this.callBack = callBack
    }


    fun getMessageType(): String {
        return message ?: ""
    }

    override fun onClick(v: View?) {

    }

    override fun onSaveInstanceState(outState: Bundle?) {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed by returning false without calling super, so the default
        // handling never finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//表示按返回键 时的操作
            this.exit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The first press shows a toast and posts message 0 after 2000 ms to clear isExit. A press
     * before then sends a HOME intent, which moves the app to the background instead of finishing
     * the activity.
     */
    private fun exit() {
        if (!isExit) {
            isExit = true
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show()
            //利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000)
        } else {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        }
    }

    /**
     * 购物车、我的摘要
     */
    private fun getMineAmountNumbers() {
        // On success the data goes to both callbacks first. The badge count is the sum of cart and
        // unpaid, where a null or non-positive value adds nothing: cart 2 with unpaid null shows
        // "2", while cart 0 with unpaid -1 sums to 0 and clears the badge. On failure the code
        // only logs, and the badge keeps its last state.
        ProductProvider().getMineAmount(mUserID, { data ->
            Log.e("info", "购物车返回8888")
            callBack?.callback(data)
            callBackMine?.callback(data)
            var number = 0
            if (data.cart != null && data.cart!! > 0) {
                number += data.cart!!
            }
            if (data.unpaid != null && data.unpaid!! > 0) {
                number += data.unpaid!!
            }
            if (number > 0) {
                onMineUnReadMsg(number.toString())
            } else {
                clearMineUnReadMsg()
            }
        }, { code, errorMsg ->
            Log.e("getAmountError", "code " + code + ", errorMsg: " + errorMsg)
        })
    }


    /**
     * 显示未读消息
     */
    fun onMineUnReadMsg(msg: String) {
        bottomMenu.setMineUnReadMsg(msg)
    }

    /**
     * 清除未读消息
     */
    fun clearMineUnReadMsg() {
        bottomMenu.clearMineUnReadMsg()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeSelect(loginEvent: LoginEvent) {
        // State 0 reloads mUserID from storage and selects the home menu item; state 1 clears the
        // badge and deletes the push alias with sequence 0.
        if (loginEvent.loginState == 0) {
            mUserID = UserUtils.getStuId(this)
            bottomMenu.setHomeSelect()
            getTopApp()
        } else if (loginEvent.loginState == 1) {
            bottomMenu.clearMineUnReadMsg()
            JPushInterface.deleteAlias(this, 0)
        }
        // This runs for every login state, so the alias is set again whenever a student id is
        // still stored.
        if (!UserUtils.getStuId(this).isNullOrEmpty()) {
            JPushInterface.setAlias(this, UserUtils.getStuId(this), object : TagAliasCallback {
                override fun gotResult(p0: Int, p1: String?, p2: MutableSet<String>?) {
                    Log.e("info", "login推送设置标签" + p1+"login推送设置标" + p0)
                }
            })
        }

    }

    /**
     * Asks for at most one running task and compares its top activity's class name with this
     * class's fully qualified name; an empty list leaves "" and yields false.
     */
    private fun getTopApp(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val cn = am.getRunningTasks(1) as List<ActivityManager.RunningTaskInfo>
        var packageName: String? = ""
        if (!cn.isNullOrEmpty()) {
            packageName = cn[0].topActivity.className
        }
        return packageName == "com.braviro.BraviRoApp.MainActivity"
    }

    /**
     * The same code tags the storage permission request and is checked again in
     * onRequestPermissionsResult; getREQUEST_CODE exposes it.
     */
    private val REQUEST_CODE = 0x1101


    override fun onResume() {
        super.onResume()
        // The badge reset is wrapped in try/catch, so a failing ROM-specific call only prints a
        // stack trace and resume goes on.
        try {
            if (RomUtil2.isEmui()) {
                AppBadgeUtil.setHuaweiBadgeCount(this, 0)
            } else if (RomUtil2.isMiui()) {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The flag lives in the "JuRenApp" preference file and is set by
        // checkNotificationPermission.
        val hasShownNotificationSettingsDialog = SPUtils.getBooleanPreference(this, "JuRenApp", "hasShownNotificationSettingsDialog", false)
        if (!hasShownNotificationSettingsDialog) {
            checkNotificationPermission()
        }
        val stuId=UserUtils.getStuId(this)
        // Runs on every resume with a stored id, so the totals and badge refresh after returning
        // from other screens.
        if (stuId.isNullOrEmpty().not()) {
            getMineAmountNumbers()
        }
        isTaskNeedStart()
    }

    fun getREQUEST_CODE(): Int {
        return REQUEST_CODE
    }

    private fun initPath() {
        //第一步:判断权限是否开启
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DirectoryUtils.init(this)
            DirectoryUtils.initSharePath(this)
        } else {
            //第二步:权限没有开启就去申请
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Directories are prepared only for this request code, with the first result granted and
        // the first permission being write storage; a denial leaves them unprepared, and this
        // method asks for nothing more.
        if (requestCode == REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissions.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                DirectoryUtils.init(this)
                DirectoryUtils.initSharePath(this)
            }
        }
    }

    /**
     * 获取启动app时需要做的跳转任务
     */
   private fun isTaskNeedStart(): Boolean {
        // Every queued intent is posted with the same 500 ms delay. The queue is cleared right
        // after posting, so a later resume does not start them a second time. Returns true only if
        // the queue had at least one entry.
        var taskNeedRun: Boolean = false
        val task = SchemeNavigator.getTask()
        if (task != null && task.isNotEmpty()) {
            taskNeedRun = true
            task.forEach {
                    mHandler.postDelayed(Runnable {
                        startActivity(it)
                    }, 500)
            }
            SchemeNavigator.clearTask()
        }

        return taskNeedRun
    }
    private fun checkNotificationPermission() {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        // The shown-flag is saved before the dialog opens, so the dialog appears at most once even
        // if cancelled. While notifications are enabled the flag stays unset, and the check runs
        // again on each resume.
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            // 推送未开启，引导用户开启推送
            SPUtils.setBooleanPreferences(
                    this,
                    "JuRenApp",
                    "hasShownNotificationSettingsDialog",
                    true
            )
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请在“通知”中打开通知权限")
                    .setNegativeButton("取消") { di, _ -> di.cancel() }
                    .setPositiveButton("去设置") { di, _ ->
                        di.cancel()
                        // The positive button opens the general system settings screen, not the
                        // app's own notification page.
                        val intent = Intent(Settings.ACTION_SETTINGS)
                        startActivity(intent)
                    }
                    .create()
                    .show()
        }
    }
}
