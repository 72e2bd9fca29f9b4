/*
 * Sets up the refresh-layout defaults, player, push, network, browser core, directories and
 * analytics at startup. It counts started activities to tell when the app goes to the background,
 * and keeps a list of activities that can be finished together. On each resumed activity, while no
 * offset is stored, it deletes the stored offset and starts a thread that reads the date of a
 * remote server's response, then saves local time minus that time in shared preferences. Going to
 * the background, any destroyed activity or a failed fetch clears the flag, so the next resume
 * fetches again.
 */
package com.braviro.BraviRoApp

import com.braviro.BraviRoApp.core.net.ServerUrl
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import cn.jpush.android.api.JPushInterface
import com.baijiayun.BJYPlayerSDK
import com.braviro.BraviRoApp.core.net.NetWorkConfig
import com.braviro.BraviRoApp.utils.DirectoryUtils
import com.braviro.BraviRoApp.widgets.SmartRefreshLayoutFooter
import com.braviro.BraviRoApp.widgets.SmartRefreshLayoutHead
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.SmartRefreshLayout
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

class JRApplication : Application() {

    /**已启动的Activity数量，用来监测前后台*/
    var appCount = 0

    /**
     * Set only through onMainActivityStart and never reset here.
     */
    private var isMainActivityStart = false
    /**
     * Server time in milliseconds from the last fetch; 0 until one completes, written from the
     * worker thread.
     */
    var longTime: Long = 0
    var latitude: Double ?= null
    var longitude: Double ?= null
    var isRunInBackground = true
    /**
     * True once an offset has been stored; gates the fetch in onActivityResumed.
     */
    var obtainBoolean = false

    /**
     * finishLoginRElativeActivities does not empty this list; entries leave only through
     * removeLoginRElativeActivity.
     */
    private var loginRelativeActivity = ArrayList<Activity>()

    companion object {
        lateinit var instance: JRApplication
            private set
    }

    /**
     * Runs when the Application object is constructed, before onCreate, so the creators are set
     * before any activity builds a refresh layout.
     */
    init {
        // 设置默认的刷新控件
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.color_ffffff, android.R.color.white)
            SmartRefreshLayoutHead(context) }//全局设置（优先级最低）
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.color_ffffff, android.R.color.white)
            SmartRefreshLayoutFooter(context)
        }
    }

    override fun onCreate() {
        super.onCreate()

        //初始化百家云播放器SDK
        BJYPlayerSDK.Builder(this)
            .setDevelopMode(false)
                .setCustomDomain("YOUR_CUSTOM_DOMAIN") //此处替换自己配置的域名
                .setEncrypt(true)
                .build()

        initBackgroundCallBack()
        // The callbacks registered just above read this, but they run only when an activity
        // changes state, after onCreate returns.
        instance = this
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        // Push may be stopped from an earlier run; it is resumed on every start.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this)
        }
        NetWorkConfig.getInstance().initNetWork()
        // Failures are caught inside initTBS so they do not stop the rest of onCreate.
        initTBS(this)
        //临时 文件路径初始化
        DirectoryUtils.init(this)
        DirectoryUtils.initSharePath(this)
        //友盟统计
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null)
        UMConfigure.setLogEnabled(false)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    fun onMainActivityStart(){
        isMainActivityStart = true
    }

    fun isMainActivityStarted() : Boolean{
        return isMainActivityStart
    }

    fun addLoginRelativeActivity(activity : Activity){
        loginRelativeActivity.add(activity)
    }

    fun finishLoginRElativeActivities(){
        // The list is never null, so the block always runs.
        loginRelativeActivity?.let{
            for(activity in it){
                activity.finish()
            }
        }
    }

    fun removeLoginRElativeActivity(activity : Activity){
        loginRelativeActivity.remove(activity)
    }

    private fun initTBS(context: Application) {
        try {
            val cb = object : QbSdk.PreInitCallback {
                // Both results are ignored; only the init call matters.
                override fun onViewInitFinished(arg0: Boolean) { }
                override fun onCoreInitFinished() {}
            }
            QbSdk.initX5Environment(context, cb)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(object:Application.ActivityLifecycleCallbacks{
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Log.e("info","获得未获得${obtainBoolean}")
            }

            override fun onActivityStarted(activity: Activity) {
                // Example: A starts (1), B starts (2), A stops (1); switching activities never
                // reaches 0 because the next start comes before the previous stop.
                appCount++
            }

            override fun onActivityResumed(activity: Activity) {
                Log.e("info","获得未获得${obtainBoolean}")
                // The flag is set by the worker thread, so resumes that come before it finishes
                // start another fetch.
                if (!obtainBoolean) {
                    SPUtils.deletePrefereceKey(instance,"JuRenApp","NetTime")
                    getServiceTime()
                }
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                appCount--
                if (appCount == 0) {
                    Log.e("info","应用进入后台")
                    // Dropping the offset and flag here makes the next resume measure again.
                    SPUtils.deletePrefereceKey(instance,"JuRenApp","NetTime")
                    obtainBoolean = false
                    leaveApp(activity)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            // Runs for every destroyed activity, even while others remain, so the offset is
            // fetched again on the next resume.
            override fun onActivityDestroyed(activity: Activity) {
                SPUtils.deletePrefereceKey(instance,"JuRenApp","NetTime")
                obtainBoolean = false
            }
        })
    }

    /**
     * Returns longTime as soon as the thread starts, so the value is from an earlier fetch, or 0
     * the first time.
     */
    private fun getServiceTime(): Long {
        Thread(Runnable {
            try {
                val ld: Long
                val url = URL(ServerUrl.of("http://www.ntsc.ac.cn"))// 取得资源对象
                val uc = url.openConnection()// 生成连接对象
                // Disconnects in finally even if connect throws; the exception still reaches the
                // outer catch.
                ld = try {
                    uc.connect()// 发出连接
                    // URLConnection.date is 0 when the response has no date header, which makes
                    // the offset equal to the local time.
                    uc.date// 取得网站日期时间（时间戳）
                } finally {
                    (uc as? HttpURLConnection)?.disconnect()
                }
                val date = Date(ld) // 转换为标准时间对象
                longTime = date.time
                val nowTimeMillis = System.currentTimeMillis()
                // Example: local 1,000,500 and server 1,000,000 give 500; a positive value means
                // the device clock is ahead.
                val diff = nowTimeMillis - longTime
                Log.e("info","获得服务器时间${longTime}")
                Log.e("info","获得本地时间${nowTimeMillis}")
                Log.e("info","获得差值时间${diff}")
                SPUtils.setLongPreference(instance,"JuRenApp","NetTime",diff)
                obtainBoolean = true
            } catch (e: java.lang.Exception) {
                // Any failure leaves no new offset stored, and the next resume tries again.
                obtainBoolean = false
                e.printStackTrace()
            }
        }).start()
        return longTime
    }

    private fun back2App(activity: Activity) {
    }

    private fun leaveApp(activity: Activity) {
    }
}
