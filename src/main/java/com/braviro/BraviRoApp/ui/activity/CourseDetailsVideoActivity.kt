/*
 * Shows the videos of one course as swipeable pages. initView reads the course id from the
 * launching intent, and initData posts it to the video-list endpoint. The callback either shows
 * the status view's retryable error state or hands the list to sucessData. sucessData builds one
 * CourseDetailsVideoFragment per entry and wires the ViewPager to its MagicIndicator tabs. Retry
 * shows the loading state and reruns initData, and each successful load replaces the pager's
 * adapter.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CourseDetailsVideoBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.adapter.ViewPagerAdapter
import com.braviro.BraviRoApp.ui.fragment.CourseDetailsVideoFragment
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import com.braviro.BraviRoApp.widgets.ViewPagerIndicatorAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.support.v4.view.ViewPager

class CourseDetailsVideoActivity:BaseActivity(),View.OnClickListener{
    /**
     * Course id from the intent extra keyed by APP_CURR_ID; initView sets it to an empty string
     * when the extra is absent, and it is sent as curr_id.
     */
    private var app_curr_id: String? = null

    companion object {
        /**
         * Extra key that callers use to pass the course id into this activity.
         */
        val APP_CURR_ID = "app_curr_id"
    }
    /**
     * sucessData builds this and fragmentList side by side, so entry i of each describes page i of
     * the pager.
     */
    private var titleNameList = ArrayList<String>()
    private var fragmentList = mutableListOf<Fragment>()

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_course_details_video
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "视频详情"
        app_curr_id = intent.getStringExtra(APP_CURR_ID) ?: ""
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // Retry on the error state shows the loading view first, then repeats the whole request.
        findViewById<MultipleStatusView>(R.id.statusView).setOnRetryClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<MultipleStatusView>(R.id.statusView).showLoading()
                initData()
            }
        })
    }

    override fun initData() {
        val map = LinkedHashMap<String,String>()
        map.put("curr_id",app_curr_id.toString())
        val requestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager4().getMyCourseVideoList(requestBody).enqueue(object :Callback<Mobile<List<CourseDetailsVideoBean>>>{
            override fun onFailure(call: Call<Mobile<List<CourseDetailsVideoBean>>>, t: Throwable) {
                ToastUtils.toastShowShort(this@CourseDetailsVideoActivity,"网络异常！")
                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
            }

            override fun onResponse(call: Call<Mobile<List<CourseDetailsVideoBean>>>, response: Response<Mobile<List<CourseDetailsVideoBean>>>?) {
                // A null body also lands here, because its code compares unequal to 200; this is
                // what makes the body!! in the else branch non-null.
                if (response == null || response.body()?.code != 200) {
                    findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
                    ToastUtils.toastShowShort(this@CourseDetailsVideoActivity, response?.body()?.message?:"")
                    return
                }
                if (response.body()?.data.isNullOrEmpty()) {
                    findViewById<MultipleStatusView>(R.id.statusView).showContent()
                    // No videos returned: fill in two empty pages
                    listData.add(CourseDetailsVideoBean())
                    listData.add(CourseDetailsVideoBean())
                    sucessData(listData)
                } else {
                    findViewById<MultipleStatusView>(R.id.statusView).showContent()
                    listData.clear()
                    listData.addAll(response.body()!!.data)
                    sucessData(listData)
                }
            }
        })
    }
    /**
     * Holds the current video list across loads; the else branch clears it before refilling it
     * from the response.
     */
    private var listData = ArrayList<CourseDetailsVideoBean>()
    private fun sucessData(listData: ArrayList<CourseDetailsVideoBean>) {
        // One video hides the tab indicator and more than one shows it. With zero entries neither
        // branch runs, and the previous page lists stay as they are.
        if (listData.size==1){
            findViewById<MagicIndicator>(R.id.magicIndicator).beGone()
            fragmentList.clear()
            titleNameList.clear()
            listData.forEachIndexed { index, courseDetailsVideoBean ->  
                var videoUrl = courseDetailsVideoBean.video_url?:""
                // Each page gets its position and the entry's video_url, or an empty string when
                // the URL is null. Tab titles count from one, so three videos give titles ending
                // 1, 2 and 3.
                fragmentList.add(CourseDetailsVideoFragment.newInstance(index,videoUrl))
                titleNameList.add("视频${index+1}")
            }
        }else if (listData.size>1){
            findViewById<MagicIndicator>(R.id.magicIndicator).beVisible()
            fragmentList.clear()
            titleNameList.clear()
            listData.forEachIndexed { index, courseDetailsVideoBean ->
                var videoUrl = courseDetailsVideoBean.video_url?:""
                fragmentList.add(CourseDetailsVideoFragment.newInstance(index,videoUrl))
                titleNameList.add("视频${index+1}")
            }
        }
        // A new adapter is built on every load, so the pages match the lists just rebuilt.
        findViewById<ViewPager>(R.id.vpViewPager).adapter = ViewPagerAdapter(supportFragmentManager, titleNameList, fragmentList)
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = ViewPagerIndicatorAdapter(this, findViewById<ViewPager>(R.id.vpViewPager), 18f).commonNavigator
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.vpViewPager))
        // Keeping as many offscreen pages as there are fragments stops the pager from destroying
        // any video page while the user swipes; three pages give a limit of 3.
        findViewById<ViewPager>(R.id.vpViewPager).offscreenPageLimit = fragmentList.size
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // The back icon closes the activity, and other ids are ignored.
            R.id.iv_back->finish()
        }
    }
}
