/*
 * Shows a paginated list of one teacher's classes, with pull-to-refresh and load-more, and swaps
 * the list for an empty panel or a network-error panel when there is nothing to show. initView
 * binds each TeacherClass row, initListener wires the refresh layout and the two tip buttons, and
 * initData requests the first page. Each request builds a new TeacherPresenter, sets this fragment
 * as its view, reads TEACHER_ID from the arguments and asks for page curPage of rowNum rows. The
 * ITeacherView callbacks below stop the spinners and then either replace dataList, append to it,
 * or switch panels.
 */
package com.braviro.BraviRoApp.ui.activity.teacher

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.core.inflatedTextColors
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CourseStateColorUtil
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.data.protocol.TeacherClass
import com.braviro.BraviRoApp.presenter.teacher.TeacherPresenter
import com.braviro.BraviRoApp.presenter.teacher.view.ITeacherView
import com.braviro.BraviRoApp.ui.activity.NetworkSetupGuideActivity
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.ui.fragment.BaseMVPFragment
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.RatingBarView
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.SmartRefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener

class ClassFragment :BaseMVPFragment<TeacherPresenter>(),ITeacherView{

    /**
     * Set from the TEACHER_ID argument on every load, so reading it before the first loadData or
     * loadMoreData call throws.
     */
    lateinit var teacherId:String

    /**
     * Page number starting at 1. Refresh and the retry button reset it to 1, and load-more raises
     * it before requesting, so the first load-more asks for page 2.
     */
    var curPage = 1
    /**
     * Page size sent with every request.
     */
    var rowNum = 10

    /**
     * Backing list handed to the adapter. A first-page result replaces its contents and a
     * load-more result appends to them.
     */
    private val dataList: MutableList<TeacherClass> = ArrayList()
    private var adapter: BaseRecyclerAdapter<TeacherClass>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is only inflated and returned here. Every other method looks up its views
        // through getView()!!, so it needs this view to exist.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_teacher_class,container,false)
    }


    override fun initView() {
        var v  = getView()!!.findViewById<RecyclerView>(R.id.rv_teacher_course)
        v.layoutManager = LinearLayoutManager(context)
        // Fills one item_course3 row from the TeacherClass at that position in dataList.
        adapter = object :BaseRecyclerAdapter<TeacherClass>(dataList,R.layout.item_course3){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: TeacherClass, position: Int) {
                val classNo = model.next_class_no
                // The next-class marker shows only when next_class_no is neither null nor empty,
                // and is hidden otherwise, so a recycled row never keeps a stale marker.
                if (!classNo.isNullOrEmpty()) {
                    holder?.findViewById(R.id.tv_hasNext)?.beVisible()
                }else{
                    holder?.findViewById(R.id.tv_hasNext)?.beGone()
                }



                if (holder != null) {
                    holder.text(R.id.tv_courseName,model.class_name)
                }

                if (holder != null) {
                    holder.text(R.id.tv_classNo,model.class_no)
                }
                if (holder != null) {
                    holder.text(R.id.tv_startTime,model.class_start_time)
                }
                if (holder != null) {
                    // Shows the opening date and the end date joined by a single hyphen.
                    holder.text(R.id.tv_data,model.class_open_date+"-"+model.class_end_date)
                }

                // The status text, its colour and its background all come from
                // CourseStateColorUtil, keyed by the same status string.
                var tv_status = holder?.findViewById(R.id.tv_course_status) as TextView
                tv_status.text= "${model.course_status}"
                tv_status.setTextColor(CourseStateColorUtil.getTextColor("${model.course_status}"))
                tv_status.background = CourseStateColorUtil.getTextDrawable("${model.course_status}")
                if (holder != null) {
                    holder.text(R.id.tv_campusName,model.class_campus_name)
                }
                var img =  holder?.findViewById(R.id.iv_teacherHead) as RoundedImageView
                // Loads the teacher's picture into the rounded image without a fade, showing
                // icon_header until it arrives.
                Glide.with(this@ClassFragment.context)
                        .load(model.class_teacher_img)
                        .dontAnimate()
                        .placeholder(R.drawable.icon_header)
                        .into(img)
                if (holder != null) {
                    holder.text(R.id.tv_teacherName,model.class_teacher_name)
                }
                var ratingBar = holder.findViewById(R.id.rb_teacher_rate) as RatingBarView
                var tv = holder.findViewById(R.id.tv_rate_msg) as TextView
                // The label's colours are taken before anything below changes them. A valid rating
                // puts them back, so a recycled row that was greyed out earlier does not stay
                // grey.
                val rateColors = tv.inflatedTextColors()
                // A null or empty stars value goes straight to the grey "--" state with a rating
                // of 0.
                if(!model.class_teacher_stars.isNullOrEmpty()){

                    val starStr = "${model.class_teacher_stars}"
                    // 取评分的首位数字作为星级
                    var star = starStr.subSequence(0,1).toString()
                    tv.text = starStr
                    tv.setTextColor(rateColors)
                    // Only a leading 1 to 5 sets the stars, and the full string stays as the
                    // label, so "4.8" gives 4 stars and the text "4.8". A leading 0, 6 to 9 or a
                    // non-digit falls to the grey "--" state instead.
                    when(star.toIntOrNull()){
                        1-> ratingBar.rating = 1.0f
                        2-> ratingBar.rating = 2.0f
                        3-> ratingBar.rating = 3.0f
                        4-> ratingBar.rating = 4.0f
                        5-> ratingBar.rating = 5.0f
                        else -> {
                            ratingBar.rating = 0.0f
                            tv.setTextColor(resources.getColor(R.color.color_666666))
                            tv.text = "--"
                        }

                    }
                }else{
                    ratingBar.rating = 0.0f
                    tv.setTextColor(resources.getColor(R.color.color_666666))
                    tv.text = "--"
                }

                // A currency sign and a space go before the cost. The span covers only index 0, so
                // in "¥ 120" the sign is drawn at 70% size and the rest at full size.
                val priceStr = "¥ ${model.class_cost}"
                val span = SpannableString(priceStr)
                span.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                if (holder != null) {
                    holder.text(R.id.tv_price,span)
                }
                var tv_style = holder.findViewById(R.id.tv_category) as TextView
                // The tag's background and text colour both come from StyleData, keyed by
                // model.style.
                tv_style.background = StyleData.getSeasonShape(model.style)
                tv_style.setTextColor(StyleData.getSeasonTextColor(model.style))
                var seasonName = model.class_season_name
                if (!seasonName.isNullOrEmpty()) {
                    // Only the first character of the season name is shown on the tag. When the
                    // name is null or empty, the tag is cleared.
                    tv_style.text = seasonName?.substring(0,1)
                } else {
                    tv_style.text = ""
                }
                // Tapping the row opens the course detail screen for class_id. context!! throws if
                // the fragment is no longer attached.
                holder.findViewById(R.id.ll_course).setOnClickListener {
                    SchemeNavigator.gotoCourseDetailActivity(context!!, model.class_id)
                }
            }
        }
        // Looks up the same RecyclerView again and attaches the adapter built above.
        var view  = getView()!!.findViewById<RecyclerView>(R.id.rv_teacher_course)
        view.adapter = adapter
    }

    override fun initListener() {
        // Pull-to-refresh starts over from page 1. Load-more raises curPage before asking for the
        // next page.
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                curPage = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                curPage ++
                loadMoreData()
            }
        })
        // The retry button in the error panel reloads from page 1.
        var view = getView()!!.findViewById<TextView>(R.id.tipBtn)
        view.setOnClickListener {
            curPage = 1
            loadData()
        }
        var view1 = getView()!!.findViewById<TextView>(R.id.tipBtn2)
        // Opens the network setup guide. activity?.apply skips this when the fragment has no
        // activity.
        view1.setOnClickListener {
            activity?.apply {
                startActivity(Intent(this, NetworkSetupGuideActivity::class.java))
            }
        }
    }

    /**
     * Requests the first page once the fragment is set up.
     */
    override fun initData() {
        loadData()
    }

    /**
     * Without arguments, no request is made and the empty panel is shown. Otherwise a new
     * presenter is created and given this view before the request is sent.
     */
    private fun loadData() {
        if(arguments == null){
            showEmpty()
            return
        }
        mPresenter = TeacherPresenter()
        mPresenter.mView = this

        teacherId = arguments!!.getString("TEACHER_ID")
        mPresenter.getTeacherClass(teacherId,curPage,rowNum)
    }

    /**
     * Works like loadData but calls the load-more request. Without arguments it just returns and
     * does not show the empty panel.
     */
    private fun loadMoreData(){
        if(arguments == null){
            return
        }
        mPresenter = TeacherPresenter()
        mPresenter.mView = this
        teacherId = arguments!!.getString("TEACHER_ID")
        mPresenter.loadMoreTeacherClass(teacherId,curPage,rowNum)
    }

    /**
     * Takes a first-page result. An empty list shows the empty panel. Otherwise the label and the
     * list are made visible, since an earlier empty or error state may have hidden the list.
     */
    override fun onTeacherClassResult(teacherClass: List<TeacherClass>) {
        refreshAndLoadMoreFinish()
        if(teacherClass.isEmpty()){
            showEmpty()
            return
        }
        var label = getView()!!.findViewById<TextView>(R.id.tv_label)
        label.beVisible()
        var ly = getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        ly.beVisible()
        // Clearing first means a refresh replaces the rows instead of adding the same page twice.
        dataList.clear()
        dataList.addAll(teacherClass)
        adapter?.notifyChange(dataList)
    }

    /**
     * Takes a load-more result. An empty page keeps the rows already shown, stops the load-more
     * spinner and shows a short toast. Otherwise the new rows are appended.
     */
    override fun onTeacherClassLoadmoreResult(teacherClass: List<TeacherClass>) {
        refreshAndLoadMoreFinish()
        if(teacherClass.isEmpty()){
            var ly = getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            ly.finishLoadMore()
            ToastUtils.toastShowShort(activity!!,"没有更多数据了")
            return
        }
        dataList.addAll(teacherClass)
        adapter?.notifyChange(dataList)
    }

    /**
     * Both kinds of request land here. The spinners stop and the error panel replaces the list,
     * even when rows were already on screen.
     */
    override fun onError(msg: String) {
        refreshAndLoadMoreFinish()
        showError()
    }

    /**
     * Hides the list and both tip buttons, so the empty state offers no retry. It sets the
     * empty-course image and message.
     */
    private fun showEmpty(){
        var ly = getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        ly.beGone()
        var view = getView()!!.findViewById<ImageView>(R.id.emptyImageView)
        view.setImageResource(R.drawable.icon_course_empty)
        var t = getView()!!.findViewById<TextView>(R.id.tipTextView)
        t.text =  "暂无课程哦~"
        var t1 = getView()!!.findViewById<TextView>(R.id.tipBtn)
        t1.beGone()
        var t2 = getView()!!.findViewById<TextView>(R.id.tipBtn2)
        t2.beGone()
    }

    /**
     * Hides the list and shows the network-failure image and message with both buttons: a refresh
     * button that reloads page 1 and a link to the setup guide.
     */
    private fun showError(){
        var ly = getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        ly.beGone()
        var view = getView()!!.findViewById<ImageView>(R.id.emptyImageView)
        view.setImageResource(R.drawable.icon_net_faile)
        var t = getView()!!.findViewById<TextView>(R.id.tipTextView)
        t.text =  "网络未连接，请检查您的网络设置"
        var t1 = getView()!!.findViewById<TextView>(R.id.tipBtn)
        t1.text =  "点击刷新"
        t1.beVisible()
        var t2 = getView()!!.findViewById<TextView>(R.id.tipBtn2)
        t2.beVisible()
    }

    /**
     * Stops both the refresh and load-more spinners, so each callback can call it without knowing
     * which action started the request.
     */
    private fun refreshAndLoadMoreFinish(){
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
    }


}
