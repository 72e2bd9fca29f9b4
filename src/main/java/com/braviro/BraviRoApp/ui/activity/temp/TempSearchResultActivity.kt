/*
 * Shows a paged list of courses that match filter ids passed in the launching Intent, and lets the
 * user refresh, load more pages, retry after an error and open course or teacher details. onCreate
 * copies the extras into one shared ReqTempSearch, wires up the presenter and asks for page 1.
 * Pull-to-refresh and the retry button reset the page counter to 1 and call search, while
 * load-more raises it and calls searchMore. Replies come back through onSearchResult, which
 * replaces the rows, onSearchMoreResult, which appends to them, and onError, which swaps the list
 * for a network-failure panel.
 */
package com.braviro.BraviRoApp.ui.activity.temp

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.core.inflatedTextColors
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CourseStateColorUtil
import com.braviro.BraviRoApp.bean.ReqTempSearch
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.presenter.temp.TempSearchResultPresenter
import com.braviro.BraviRoApp.presenter.temp.view.ITempSearchResultView
import com.braviro.BraviRoApp.ui.activity.NetworkSetupGuideActivity
import com.braviro.BraviRoApp.ui.activity.base.BaseMVPActivity
import com.braviro.BraviRoApp.ui.activity.teacher.TeacherActivity
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.RatingBarView
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.SmartRefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener

class TempSearchResultActivity : BaseMVPActivity<TempSearchResultPresenter>(),
    ITempSearchResultView, AdapterView.OnItemClickListener {
    /**
     * Backing list handed to the adapter. The result callbacks change it in place and then call
     * notifyDataSetChanged, so the adapter must keep this same instance.
     */
    private val dataList = ArrayList<RespCourse.RespCourseChild2>()
    /**
     * One request object reused for every call. The filters are set once in onCreate, and only
     * curPage changes afterwards.
     */
    private val reqSearch = ReqTempSearch()

    private var adapter: BaseRecyclerAdapter<RespCourse.RespCourseChild2>? = null
    /**
     * Page counter that starts at 1. Load-more raises it, and refresh or retry set it back to 1.
     * It is copied into reqSearch.curPage before each presenter call.
     */
    private var page = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.temp_activity_search_result)
        initView()
        initListener()
        // The presenter is created after the listeners are installed. This works because those
        // listeners read mPresenter only when they fire, not when they are set up.
        mPresenter = TempSearchResultPresenter()
        // Assigned before the first search, so that view callbacks have a target.
        mPresenter.mView = this

        // Missing extras become empty strings, so the request never carries null filter ids.
        reqSearch.gt_id = intent.getStringExtra(PARAM_GT_ID) ?: ""
        reqSearch.grade_id = intent.getStringExtra(PARAM_GRADE_ID) ?: ""
        reqSearch.subject_id = intent.getStringExtra(PARAM_SUBJECT_ID) ?: ""
        reqSearch.st_id = intent.getStringExtra(PARAM_ST_ID) ?: ""
        reqSearch.area_id = intent.getStringExtra(PARAM_AREA_ID) ?: ""
        reqSearch.dept_id = intent.getStringExtra(PARAM_DEPT_ID) ?: ""

        // Both flags are fixed to "1", and each page asks for 5 rows. For example, page 3 requests
        // rows 11–15, assuming curPage is 1-based as the counter suggests.
        reqSearch.class_is_full = "1"
        reqSearch.class_is_net = "1"
        reqSearch.curPage = page.toString()
        reqSearch.rowNum = "5"

        Log.e("info", "id年部" + reqSearch.gt_id.toString())
        Log.e("info", "id年级" + reqSearch.grade_id.toString())
        Log.e("info", "id学科" + reqSearch.subject_id.toString())
        Log.e("info", "id季节" + reqSearch.st_id.toString())
        Log.e("info", "id区域" + reqSearch.area_id.toString())
        Log.e("info", "id校区" + reqSearch.dept_id.toString())
        Log.e("info", "id是否隐藏校区" + reqSearch.class_is_net)
        Log.e("info", "id是否显示满班" + reqSearch.class_is_full)
        mPresenter.search(reqSearch)
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "课程列表"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_course).layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<RespCourse.RespCourseChild2>(dataList, R.layout
            .search_item_temp_course, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model:
            RespCourse.RespCourseChild2?,
                                          position: Int) {
                // Both branches set visibility because row views are reused. Without the else
                // branch, a recycled row could keep a hidden or shown state from an earlier
                // course.
                if (model?.next_class_no.isNullOrEmpty()) {
                    holder?.findViewById(R.id.layout_has_next_course_no)?.beGone()
                } else {
                    holder?.findViewById(R.id.layout_has_next_course_no)?.beVisible()
                }
                //调整评分星星
                val ratingBar= holder?.findViewById(R.id.rb_great) as RatingBarView
                val tvGreat= holder?.findViewById(R.id.tv_great) as TextView
                // Read before any branch changes the color. The scored branch reapplies it,
                // because the unscored branches turn the text grey and a recycled row would
                // otherwise stay grey.
                val greatColors = tvGreat.inflatedTextColors()
                if (!model?.class_teacher_stars.isNullOrEmpty()) {
                    // Only the first character of the score string is used. For example, "4.5"
                    // gives '4', so the rating is 4.0 and the full "4.5" is shown. "0.8" or "abc"
                    // falls to the else branch, which shows grey "--" and zero stars.
                    val insideStar=model?.class_teacher_stars?.subSequence(0,1).toString()
                    tvGreat?.text=model?.class_teacher_stars
                    tvGreat?.setTextColor(greatColors)
                    when(insideStar?.toIntOrNull()){
                        1-> ratingBar?.rating = 1.0f
                        2-> ratingBar?.rating = 2.0f
                        3-> ratingBar?.rating = 3.0f
                        4-> ratingBar?.rating = 4.0f
                        5-> ratingBar?.rating = 5.0f
                        else ->{
                            ratingBar?.rating = 0.0f
                            tvGreat?.setTextColor(resources.getColor(R.color.color_666666))
                            tvGreat?.text="-" +"-"
                        }
                    }
                } else {
                    ratingBar?.rating = 0.0f
                    tvGreat?.setTextColor(resources.getColor(R.color.color_666666))
                    tvGreat?.text ="-" +"-"
                }
                holder?.text(R.id.tv_courseName, model?.class_name)
                holder?.text(R.id.tv_classNo, model?.class_no)
                holder?.text(R.id.tv_start_time, model?.class_start_time)
                // Shown as "open-end". A null date prints as the text "null".
                holder?.text(R.id.tv_data, "${model?.class_open_date}-${model?.class_end_date}")

                var courseStatus = holder?.findViewById(R.id.tv_course_status) as TextView
                courseStatus?.text = model?.course_status.toString()
                // A null status becomes the string "null", and that string is what the color
                // utility receives.
                courseStatus?.setTextColor(CourseStateColorUtil.getTextColor(model?.course_status.toString()))
                courseStatus?.background = CourseStateColorUtil.getTextDrawable(model?.course_status.toString())
                holder?.text(R.id.tv_college, model?.class_campus_name)
                val teacherImg = holder?.findViewById(R.id.iv_teacher) as RoundedImageView
                Glide.with(this@TempSearchResultActivity).load(model?.class_teacher_img).into(teacherImg)
                // Clicking does nothing when the teacher id is null or empty. Otherwise
                // TeacherActivity opens with the id and name as extras.
                teacherImg.setOnClickListener {
                    if (model?.class_teacher_id.isNullOrEmpty()) return@setOnClickListener
                    val intent = Intent(this@TempSearchResultActivity, TeacherActivity::class.java)
                    intent.putExtra("TEACHER_ID", model?.class_teacher_id)
                    intent.putExtra("TEACHER_NAME", model?.class_teacher_name)
                    startActivity(intent)
                }
                holder?.text(R.id.tv_teacher, model?.class_teacher_name)
                // Prefixes the cost with "¥ ". The span covers only index 0, so only the currency
                // sign is drawn at 70% size.
                val spannableString = SpannableString("¥ ${model?.class_cost}")
                spannableString.setSpan(RelativeSizeSpan(0.7f), 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                holder?.text(R.id.tv_price, spannableString)

                //季节
                val tvseason = holder?.findViewById(R.id.tv_season) as TextView
                // Background and text color come from the row's style value, independent of the
                // season name.
                tvseason?.background = StyleData.getSeasonShape(model?.style)
                tvseason?.setTextColor(StyleData.getSeasonTextColor(model?.style))
                //季节
                if (!model?.class_season_name.isNullOrEmpty()) tvseason?.text = model?.class_season_name?.substring(0, 1) else tvseason?.text = ""
            }
        }
        findViewById<RecyclerView>(R.id.rv_course).adapter = adapter
    }

    /**
     * Load-more and refresh both reuse reqSearch and change only curPage, so the original filters
     * hold for every page.
     */
    fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                reqSearch.curPage = page.toString()
                mPresenter.searchMore(reqSearch)

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                reqSearch.curPage = page.toString()
                mPresenter.search(reqSearch)
            }
        })
        //刷新
        findViewById<TextView>(R.id.tipBtn).setOnClickListener { view ->
            page = 1
            reqSearch.curPage = page.toString()
            mPresenter.search(reqSearch)
        }
        //设置网络
        findViewById<TextView>(R.id.tipBtn2).setOnClickListener { view ->
            startActivity(Intent(this@TempSearchResultActivity,
                NetworkSetupGuideActivity::class.java))
        }
    }


    /**
     * A non-empty first page replaces all rows. When the result is empty, dataList is left
     * untouched, but the list is hidden by showEmpty.
     */
    override fun onSearchResult(result: List<RespCourse.RespCourseChild2>) {
        refreshAndLoadMoreFinish()
        if (result.isEmpty()) {
            showEmpty()
            return
        }
        // The list and label are made visible again because showEmpty or onError may have hidden
        // them.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).beVisible()
        findViewById<TextView>(R.id.tv_label).beVisible()
        dataList.clear()
        dataList.addAll(result)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Appends the next page. An empty page only shows a toast and leaves the rows and the page
     * counter as they are.
     */
    override fun onSearchMoreResult(result: List<RespCourse.RespCourseChild2>) {
        refreshAndLoadMoreFinish()
        if (result.isEmpty()) {
            ToastUtils.toastShowShort(this,"没有更多数据了")
            return
        }
        dataList.addAll(result)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one started the request, so
     * that neither keeps spinning.
     */
    private fun refreshAndLoadMoreFinish() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }

    /**
     * The no-results state hides both tip buttons, since there is nothing to retry.
     */
    private fun showEmpty() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).beGone()
        findViewById<TextView>(R.id.tv_label).beGone()
        findViewById<ImageView>(R.id.emptyImageView).setImageResource(R.drawable.icon_search_cource)
        findViewById<TextView>(R.id.tipTextView).text="抱歉，没有您搜索的课程"
        findViewById<TextView>(R.id.tipBtn).beGone()
        findViewById<TextView>(R.id.tipBtn2).beGone()
    }

    /**
     * The message is ignored. Any error shows the same network panel, with a retry button and a
     * network-settings button.
     */
    override fun onError(msg: String) {
        refreshAndLoadMoreFinish()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).beGone()
        findViewById<TextView>(R.id.tv_label).beGone()
        findViewById<ImageView>(R.id.emptyImageView).setImageResource(R.drawable.icon_net_faile)
        findViewById<TextView>(R.id.tipTextView).text="网络未连接，请检查您的网络设置"
        findViewById<TextView>(R.id.tipBtn).text="点击刷新"
        findViewById<TextView>(R.id.tipBtn).beVisible()
        findViewById<TextView>(R.id.tipBtn2).beVisible()
    }

    /**
     * Reads the adapter's list and checks the position against its last index before opening
     * course details. A null class_id is passed as an empty string.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        adapter?.getmList()?.let {
            if (position <= it.lastIndex) {
                SchemeNavigator.gotoCourseDetailActivity(this, it[position].class_id ?: "")
            }
        }
    }

    companion object {
        /**
         * Intent extra keys read in onCreate. All values are strings.
         */
        const val PARAM_GT_ID = "PARAM_GT_ID" //年部
        const val PARAM_GRADE_ID = "PARAM_GRADE_ID" //年级
        const val PARAM_SUBJECT_ID = "PARAM_SUBJECT_ID" //学科
        const val PARAM_ST_ID = "PARAM_ST_ID" //季节
        const val PARAM_AREA_ID = "PARAM_AREA_ID" //区域
        const val PARAM_DEPT_ID = "PARAM_DEPT_ID" //校区
    }
}
