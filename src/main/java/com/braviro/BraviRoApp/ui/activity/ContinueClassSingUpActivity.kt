/*
 * Shows the classes a student can re-enrol in for one wp_id, lets the user tick classes and add
 * them to the course bag, and shows a countdown until enrolment opens. initView reads the intent
 * extras and attaches the adapter to listDatas. initData then fetches the list through
 * ContinueClassSingUpProvider and, from a time string the provider passes back, either starts the
 * per-second countdown or shows the open banner. Tick state lives on each ClassList item in
 * listDatas, and addSelectedShop reads those flags to build the request. The bag badge is queried
 * through ProductProvider in initView and again on every onResume.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.servicebean.ContinueClassSingUpBean
import com.braviro.BraviRoApp.core.beInVisible
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.product.ProductProvider
import com.braviro.BraviRoApp.feture.service_home.ContinueClassSingUpProvider
import com.braviro.BraviRoApp.ui.adapter.ContinueClassSingUpAdapter
import com.braviro.BraviRoApp.utils.TimeUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.ApiManager
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.MyHandler
import com.braviro.BraviRoApp.widgets.dialog.ProgressDialog
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_continue_singup.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Function：续课报名activity
 */
class ContinueClassSingUpActivity : BaseActivity() {

    var handler: Handler = MyHandler(this)
    var runnable: Runnable? = null
    /**
     * Ticks elapsed since startTime began; each run of the runnable adds one, and it is never
     * reset.
     */
    var currentDown: Long = 0
    private var progress: ProgressDialog? = null
    private var mProductProvider: ProductProvider? = null
    /**
     * Holds Any, so only ContinueClassSingUpBean.Content.ClassList entries are ticked, counted or
     * submitted; the adapter shares this same list object.
     */
    private var listDatas: ArrayList<Any> = arrayListOf()
    private var mAdapter: ContinueClassSingUpAdapter? = null
    /**
     * Read from the intent, or "" when missing; it is sent to the provider and forwarded to
     * ConditionsOverleafActivity.
     */
    private var wp_id: String = ""
    private var singUpProvider: ContinueClassSingUpProvider? = null
    /**
     * Reused buffer: addSelectedShop clears it before collecting ids, so ids from earlier taps do
     * not pile up.
     */
    private var selectCourseId: ArrayList<String> = arrayListOf()
    private var tvAllSeleState: Int=0
    private var isSelectedBoolean: Boolean = true
    private var period1Stime: String?=null
    /**
     * Enrolment-open timestamp parsed from PERIOD1STIME; it stays null when that extra is missing,
     * empty or "0", and initData then shows the open banner at once.
     */
    private var firstTime: Long?=null
    private var twoTime: Long?=null
    private var titleName: String = ""

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_continue_singup
    }

    override fun onResume() {
        super.onResume()
        //获取 报课 统计的数值
        getShopBagNumber()
    }

    override fun initView() {
        progress = ProgressDialog(this)
        mProductProvider = ProductProvider()
        singUpProvider = ContinueClassSingUpProvider()
        wp_id = intent?.getStringExtra(WP_ID) ?: ""
        period1Stime = intent?.getStringExtra(PERIOD1STIME)
        titleName =intent?.getStringExtra(TITLE_NAME)?:""
        if (!period1Stime.isNullOrEmpty()&&period1Stime!="0") {
            // The !! throws if TimeUtils.dateToStamp returns null for this string.
            firstTime = TimeUtils.dateToStamp(period1Stime!!)!!.toLong()
        }
        tv_right?.setOnClickListener(this)
        iv_back?.setOnClickListener(this)
        tv_right?.beVisible()
        tv_right?.setText("报名须知")
        tv_title?.setText(titleName)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        mAdapter = ContinueClassSingUpAdapter(this, listDatas)
        recyclerView?.adapter = mAdapter
        //获取 报课 统计的数值
        getShopBagNumber()
    }

    override fun initListener() {
        tvAddShopBag?.setOnClickListener(this)
        rlLookShopBag?.setOnClickListener(this)
        // Retry reruns the whole load, which appends the new results to listDatas.
        statusView?.setOnRetryClickListener { initData() }
        mAdapter?.setOnClickCheck(object :ContinueClassSingUpAdapter.OnCheckBoxClick{
            override fun click(position: Int, data: ContinueClassSingUpBean.Content.ClassList) {
                // Flips the item's own flag, which addSelectedShop later reads; the !! throws if
                // check is null. notifyDataSetChanged redraws every row, not just this one.
                data.check=!data.check!!
                mAdapter?.notifyDataSetChanged()
            }
        })

        mAdapter?.setOnItemClickListener(object :ContinueClassSingUpAdapter.OnItemClickListener{
            override fun onItemClick(classid: String) {
                // An empty class id shows a toast instead of opening the detail screen.
                if (!classid.isNullOrEmpty()){
                    MobclickAgent.onEvent(this@ContinueClassSingUpActivity, "88")
                    SchemeNavigator.gotoContinueClassCourseDetailActivity(this@ContinueClassSingUpActivity,classid)
                }
               else{
                    ToastUtils.toastShowShort(this@ContinueClassSingUpActivity,"获取的class_id为空 请重试")
                }
            }
        })

    }

    override fun initData() {
        // With no student id the method returns early, so no loading state or list is shown.
        if (UserUtils.getStuId(this@ContinueClassSingUpActivity).isNullOrEmpty()) return
        statusView?.showLoading()
        singUpProvider?.getDatas(this, UserUtils.getStuId(this), wp_id,
                {
                    //fail
                    statusView?.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
                },
                {
                    //success
                    statusView?.showContent()
                    // The adapter holds the same list object, so appending here and notifying is
                    // enough to show the rows.
                    listDatas.addAll(it)
                    // If nothing arrived, the empty state replaces the content view shown just
                    // above.
                    if (listDatas.isEmpty()) statusView?.showEmpty(R.drawable.icon_search_cource, "抱歉，暂无课程", "", false)
                    mAdapter?.notifyDataSetChanged()
                },
                {
                    //status
                    if (!it.isNullOrEmpty()){
                        // The status string is parsed into twoTime and compared with firstTime.
                        // Example: if firstTime is greater, the countdown runs over the
                        // difference; if twoTime is equal or later, the banner opens.
                        twoTime = TimeUtils.dateToStamp(it)!!.toLong()
                        if (null!=firstTime) {
                            if (twoTime!! < firstTime!!) {
                                tvCountDown?.setBackgroundColor(resources.getColor(R.color.color_fff9db))
                                tvCountDown?.setTextColor(resources.getColor(R.color.color_fe681a))
                                startTime(firstTime!! - twoTime!!)
                            }else{
                                startSignUp()
                            }
                        }else{
                            startSignUp()
                        }
                    }else{
                        startSignUp()
                    }

                })

    }

    /**
     *获取 报课 统计的数值
     */
    private fun getShopBagNumber() {
        // The badge shows the cart count only when it is above zero; otherwise it becomes
        // invisible but keeps its space. On failure the code only toasts and logs, and the badge
        // keeps its last state.
        mProductProvider?.getMineAmount(
                mUserID,
                successCallBack = { tamount ->
                    if (tamount.cart != null && tamount.cart!! > 0) {
                        tvShopNumber?.beVisible()
                        tvShopNumber?.text = tamount.cart.toString()
                    } else {
                        tvShopNumber?.beInVisible()
                    }
                },
                failCallBack = { code, errorMsg ->
                    ToastUtils.toastShowShort(this, "查看购课袋数量异常")
                    Log.e("getAmountError", "code " + code + ", errorMsg: " + errorMsg)
                }
        )

    }

    /**
     *开始报名
     */
    private fun startSignUp() {
        // Used by every path that finds enrolment open, and by the countdown when it reaches the
        // end.
        tvCountDown?.text = "已经开放报名，快去抢报吧"
        tvCountDown?.setBackgroundColor(resources.getColor(R.color.color_ff9675))
        tvCountDown?.setTextColor(resources.getColor(R.color.color_ffffff))
    }



    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->finish()
            R.id.tv_right->{
                MobclickAgent.onEvent(this@ContinueClassSingUpActivity, "87")
                // Passes wp_id under the target screen's own key.
                var intent = Intent(this@ContinueClassSingUpActivity,ConditionsOverleafActivity::class.java)
                intent.putExtra(ConditionsOverleafActivity.WP_ID, wp_id)
                startActivity(intent)
            }
            R.id.tvAddShopBag->{
                MobclickAgent.onEvent(this, "89")
                addSelectedShop()
            }
            R.id.rlLookShopBag->{
                MobclickAgent.onEvent(this@ContinueClassSingUpActivity, "90")
                // A logged-out user is sent to the login screen instead of the bag.
                if (UserUtils.isUserLogin(this)) {
                    startActivity(Intent(this@ContinueClassSingUpActivity, ShoppingBagActivity::class.java))
                } else {
                    startActivity(Intent(this@ContinueClassSingUpActivity,
                            LoginActivity::class.java))
                }
            }
        }
    }
    /**
     *获取已经 选中的id 集合
     */
    private fun addSelectedShop() {
        // With an empty list nothing happens and no dialog appears. With items but none ticked, an
        // empty classIds list is still sent.
        if (listDatas.isNotEmpty()) {
            selectCourseId.clear()
            listDatas.forEachIndexed { index, it ->
                if (it is ContinueClassSingUpBean.Content.ClassList) {
                    // The !! throws if a ClassList has a null check flag.
                    if (it.check!!) {
                        selectCourseId.add(it.class_id.toString())
                    }
                }
            }
            // Shown before the request starts; both callbacks in addCourseToServer dismiss it.
            progress?.show()
            addCourseToServer(selectCourseId)
        }

    }
    /**
     *提交选中的id 到服务器
     */
    private fun addCourseToServer(selectCourseId: ArrayList<String>) {
        selectCourseId.forEachIndexed { index, s ->
            Log.e("info", "加入的课程id" + s)
        }
        // A LinkedHashMap keeps the keys in insertion order: stuId, then the list of class ids,
        // then type "2".
        val params = LinkedHashMap<String, Any>()
        params["stuId"] = UserUtils.getStuId(this)
        params["classIds"] = selectCourseId
        params["type"] = "2"
        val body = HttpUtils.createRequestBody(params)
        val apiManagerService: ApiManager = HttpUtils.getApiManagerJava()
        // enqueue runs the call in the background; on Android, Retrofit delivers the callbacks on
        // the main thread, so they can touch views and the dialog.
        val addSignUp = apiManagerService.batchAddShop(body)
        addSignUp.enqueue(object : Callback<Mobile<Any>> {
            override fun onFailure(call: Call<Mobile<Any>>?, t: Throwable?) {
                progress?.dismiss()
                ToastUtils.toastShowShort(this@ContinueClassSingUpActivity, "网络异常")
            }

            override fun onResponse(call: Call<Mobile<Any>>?, response: Response<Mobile<Any>>?) {
                Log.e("info", "加入的课程"+ Gson().toJson(response?.body()))
                progress?.dismiss()
                // Both branches show the server's message, or an empty toast when the body or
                // message is missing.
                if (response?.body()?.code == 200) {
                    ToastUtils.toastShowShort(this@ContinueClassSingUpActivity, response?.body()?.message ?: "")
                }else{
                    ToastUtils.toastShowShort(this@ContinueClassSingUpActivity, response?.body()?.message ?: "")
                }
            }

        })


    }
    /**
     * 把全部设置成 选中和未选中状态的方法
     * @param ageAll true 全部选中, false 全部不选中
     */
    private fun refreshData(ageAll: Boolean) {
        // Sets check on every ClassList entry to ageAll, leaves other entries alone, then redraws
        // the list.
        if (ageAll) {
            listDatas.forEachIndexed { index, any ->
                if (any is ContinueClassSingUpBean.Content.ClassList) {
                    any.check = true
                }

            }
            mAdapter?.notifyDataSetChanged()
        } else {
            listDatas.forEachIndexed { index, any ->
                if (any is ContinueClassSingUpBean.Content.ClassList) {
                    any.check = false
                }
            }
            mAdapter?.notifyDataSetChanged()
        }

    }
    fun startTime(time: Long) {
        // Each run computes the remaining time from currentDown. A non-empty string updates the
        // label and the run reposts itself; an empty string opens the banner and stops the loop.
        runnable =Runnable {
            currentDown++
            val countTime = getCountDownTime(currentDown,time)
            // Example: time 125. Tick 1 leaves 124, which rounds to 180 and shows "3分". Tick 65
            // leaves 60 and shows "1分". Tick 66 leaves 59, which yields "", so enrolment opens.
            if (!countTime.isNullOrEmpty()) {
                tvCountDown.text = countTime
            }else{
                startSignUp()
                handler.removeCallbacks(runnable)
                // countdown finished, stop rescheduling
                return@Runnable
            }
            // Reposting from inside the runnable is what keeps it ticking roughly once per second.
            handler.postDelayed(runnable, 1000)
        }
        // The first tick runs one second after the call, not immediately.
        handler.postDelayed(runnable, 1000)
    }

    fun getCountDownTime(currentDown:Long,time: Long): String {
        var countDownTime = ""
        // Once currentDown reaches time, the result stays "", which ends the countdown.
        if (time > currentDown) {
            countDownTime = "距离续报开始还剩" + secondToTime(time - currentDown)

        }

        return countDownTime
    }

    /**
     *时间戳 转 X天 X小时 X分钟
     */
    private fun secondToTime(second: Long): String {
        // Example: 90061 seconds gives day 1, hour 1, minute 1 and s 1. Any leftover seconds round
        // the minute up, carrying into the hour and day, so that renders as "1天1小时2分".
        val rounded = if (second >= 60 && second % 60 > 0) second + 60 - second % 60 else second
        val day = rounded / (24 * 60 * 60)
        val hour = (rounded % (24 * 60 * 60)) / (60 * 60)
        val minute = (rounded % (24 * 60 * 60)) % (60 * 60) / 60
        val s = (rounded % (24 * 60 * 60)) % (60 * 60) % 60

        if (day > 0) {
            return if (s > 0) {
                day.toString() + "天" + hour + "小时" + (minute + 1) + "分"
            } else {
                day.toString() + "天" + hour + "小时" + minute + "分"
            }
        } else if (hour > 0) {
            return if (s > 0) {
                hour.toString() + "小时" + (minute + 1) + "分"
            } else {
                hour.toString() + "小时" + minute + "分"
            }
        } else if (minute > 0) {
            return if (s > 0) {
                (minute + 1).toString() + "分"
            } else {
                minute.toString() + "分"
            }
        } else {
            // Under 60 remaining seconds every unit is zero, so the empty result is what makes
            // startTime stop and show the open banner.
            return ""
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick, so the runnable does not run against this activity after it is
        // destroyed.
        handler.removeCallbacks(runnable)
    }

    /**
     * Intent extra keys read in initView; callers must use these keys to pass wp_id, the enrolment
     * start time and the title.
     */
    companion object {
        val PERIOD1STIME= "period1Stime"
        val WP_ID = "wp_id"
        val TITLE_NAME = "title_name"

    }
}
