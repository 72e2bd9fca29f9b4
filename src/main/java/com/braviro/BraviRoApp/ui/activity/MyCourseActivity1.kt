/*
 * Shows the user's courses as one swipeable tab per class status fetched from the server. initView
 * sets the title and starts the status request, so the tabs only exist once the response arrives.
 * A successful response with code 200 and a non-empty list is copied into titleList. initFragment
 * then rebuilds the fragment and title lists and attaches them to the ViewPager and the indicator.
 * Any failed, non-200 or empty response only shows a toast and leaves the pager as it was.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.servicebean.MyCourseClassStatusBean
import com.braviro.BraviRoApp.ui.adapter.ViewPagerAdapter
import com.braviro.BraviRoApp.ui.fragment.MyCourseFragment
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.ViewPagerIndicatorAdapter
import kotlinx.android.synthetic.main.activity_my_course1.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyCourseActivity1 : BaseActivity() {
    /**
     * Cleared before each refill, so a repeated successful load replaces the old statuses rather
     * than appending to them.
     */
    private var titleList = ArrayList<MyCourseClassStatusBean>()
    private var titleNameList = ArrayList<String>()
    /**
     * Parallel to titleNameList: the fragment at index i is shown under the title at index i.
     */
    private var fragmentList: MutableList<Fragment> = ArrayList()

    override fun initView() {
        iv_back.setOnClickListener(this)
        tv_title.text = "我的课程"
        getDataClassState()
    }

    private fun getDataClassState() {
        HttpUtils.getApiManager4().getClassState()
            .enqueue(object : Callback<Mobile<List<MyCourseClassStatusBean>>> {
                override fun onFailure(call: Call<Mobile<List<MyCourseClassStatusBean>>>, t: Throwable) {
                    ToastUtils.toastShowShort(this@MyCourseActivity1, "网路异常！")
                }

                override fun onResponse(
                    call: Call<Mobile<List<MyCourseClassStatusBean>>>,
                    response: Response<Mobile<List<MyCourseClassStatusBean>>>
                ) {
                    // Success depends on the code field inside the body, not only on the HTTP
                    // status; a response with a null body fails this check and goes to the else
                    // branch.
                    if (response != null && response.body()?.code == 200) {
                        Log.e("info", "数据数据" + Gson().toJson(response.body()))
                        // A null data list and an empty one are treated the same, since both make
                        // this comparison false.
                        if (response.body()?.data?.isNotEmpty() == true) {
                            titleList.clear()
                            titleList.addAll(response.body()?.data!!)
                            initFragment(titleList)
                        } else {
                            ToastUtils.toastShowShort(this@MyCourseActivity1, "返回课程状态为空")
                        }
                    } else {
                        // Falls back to an empty string when the body or its message is null.
                        ToastUtils.toastShowShort(this@MyCourseActivity1, response?.body()?.message ?: "")
                    }

                }
            })
    }

    private fun initFragment(titleList: ArrayList<MyCourseClassStatusBean>?) {
        // Both lists are cleared together so titles and fragments stay aligned by index.
        fragmentList.clear()
        titleNameList.clear()
        titleList?.forEachIndexed { index, item ->
            fragmentList.add(MyCourseFragment.newInstance(index, item.class_status ?: "", item.class_name ?: ""))
            titleNameList.add(item.class_name ?: "")
        }
        vpViewPager.adapter = ViewPagerAdapter(supportFragmentManager, titleNameList, fragmentList)
        magicIndicator.navigator = ViewPagerIndicatorAdapter(this, vpViewPager, 18f).commonNavigator
        ViewPagerHelper.bind(magicIndicator, vpViewPager)
        // The limit equals the page count, so the ViewPager keeps every tab's fragment alive once
        // created; with 4 statuses, none of the 4 is destroyed when swiping away.
        vpViewPager.offscreenPageLimit = fragmentList.size
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
        }
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_my_course1
    }
}
