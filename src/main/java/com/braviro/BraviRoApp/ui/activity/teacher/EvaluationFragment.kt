/*
 * Shows a paged list of evaluations of one teacher, which TeacherPresenter loads using the teacher
 * id taken from the fragment arguments. initView binds each Evaluation row with the student,
 * course, date, decoded text, star rating and tags, and initListener wires pull-to-refresh,
 * load-more and the two buttons of the error view. A page-1 result replaces dataList through
 * onTeacherEvaluationResult, and later pages are appended through
 * onTeacherEvaluationLoadmoreResult. curPage is raised before a load-more request and lowered
 * again in onError, so a failed page is asked for again on the next load-more. An empty first page
 * or missing arguments show the empty view, and a failed first page shows the network error view.
 */
package com.braviro.BraviRoApp.ui.activity.teacher

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.data.protocol.Evaluation
import com.braviro.BraviRoApp.data.protocol.TeacherEvaluation
import com.braviro.BraviRoApp.presenter.teacher.TeacherPresenter
import com.braviro.BraviRoApp.presenter.teacher.view.ITeacherView
import com.braviro.BraviRoApp.ui.activity.NetworkSetupGuideActivity
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.FlowTagAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.ui.fragment.BaseMVPFragment
import com.braviro.BraviRoApp.utils.Base64Utils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.RatingBarView
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.braviro.BraviRoApp.widgets.tag.FlowTagLayout
import kotlinx.android.synthetic.main.fragment_teacher_evaluation.*

/**
 * @Description 老师评价
 */
class EvaluationFragment : BaseMVPFragment<TeacherPresenter>(), ITeacherView {

    private var adapter: BaseRecyclerAdapter<Evaluation>? = null

    private var flowAdapter: FlowTagAdapter<String>? = null

    lateinit var teacherId: String
    // Set from each non-empty page-1 result and shown only in the header of the first row.
    var totalCount = 0
    // 1-based page number sent with every request.
    var curPage = 1
    // Page size sent with every request.
    var rowNum = 10

    // The same list instance is handed to the adapter, so it is changed in place and then passed
    // to notifyChange.
    private var dataList: MutableList<Evaluation> = mutableListOf()
    // A single list reused by every row's bind and cleared before each use, so it holds only the
    // tags of the last row bound.
    private var flowTagList: MutableList<String> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_teacher_evaluation, container, false)
    }


    override fun initView() {
        val manager = LinearLayoutManager(context)
        rv_teacher_evaluation.layoutManager = manager
        adapter = object : BaseRecyclerAdapter<Evaluation>(dataList, R.layout.item_evaluation_layout) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: Evaluation, position: Int) {
                val rlTotalCount = holder?.findViewById(R.id.rl_total_count)
                val tvTotalCount = holder?.findViewById(R.id.tv_total_count) as TextView
                // The count header appears only above row 0 and only for a positive count; for
                // example, a totalCount of 23 gives "共23条评论".
                if (position == 0 && totalCount > 0) {
                    rlTotalCount?.visibility = View.VISIBLE
                    tvTotalCount.text = "共" + totalCount + "条评论"
                } else {
                    rlTotalCount?.visibility = View.GONE
                }
                holder!!.text(R.id.tv_student_name, model.teacher_evaluate_student_name)
                val rivStudentImg = holder.findViewById(R.id.riv_student_img) as RoundedImageView

                Glide.with(context).load(model.teacher_evaluate_student_img)
                        .dontAnimate()
                        .placeholder(R.drawable.icon_header)
                        .into(rivStudentImg)
                holder.text(R.id.tv_course_name, model.teacher_evaluate_class_name)
                holder.text(R.id.tv_timestamp, model.teacher_evaluate_date)
                holder.text(R.id.tv_evaluation, Base64Utils.decode(model.teacher_evaluate_content))
                val ratingBarView = holder.findViewById(R.id.rb_rating) as RatingBarView
                if (model.teacher_evaluate_stars == null || model.teacher_evaluate_stars.length == 0) {
                    ratingBarView.rating = 0f
                } else {
                    // Only the first character of the star string is parsed, so "4.5" shows 4
                    // stars. Digits above 5 and a non-digit first character show 0.
                    when (model.teacher_evaluate_stars.subSequence(0, 1).toString().toIntOrNull()) {
                        0 -> ratingBarView.rating = 0f
                        1 -> ratingBarView.rating = 1f
                        2 -> ratingBarView.rating = 2f
                        3 -> ratingBarView.rating = 3f
                        4 -> ratingBarView.rating = 4f
                        5 -> ratingBarView.rating = 5f
                        else -> ratingBarView.rating = 0f
                    }
                }
                val flowTagLayout = holder.findViewById(R.id.ll_evaluation_layout) as FlowTagLayout
                if (model.teacher_evaluate_mark == null || model.teacher_evaluate_mark.length == 0) {
                    flowTagLayout.beGone()
                } else {
                    flowTagLayout.beVisible()
                    // Each bind that has tags creates a fresh tag adapter for that row's layout,
                    // and the field keeps only the most recent one.
                    flowAdapter = FlowTagAdapter<String>(context)
                    flowTagLayout.adapter = flowAdapter
                    flowTagList.clear()
                    // A leading comma is dropped before splitting, so ",A,B" gives the tags A and
                    // B instead of an empty first tag. Empty pieces elsewhere, such as one from a
                    // trailing comma, are kept.
                    if (model.teacher_evaluate_mark.startsWith(",")) {
                        val markStr = model.teacher_evaluate_mark.substring(1, model.teacher_evaluate_mark.length)
                        flowTagList.addAll(markStr.split(","))
                    } else {
                        flowTagList.addAll(model.teacher_evaluate_mark.split(","))
                    }
                    flowAdapter?.onlyAddAll(flowTagList)
                }
            }
        }
        rv_teacher_evaluation.adapter = adapter
    }


    override fun initListener() {
        //刷新
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {

                // The page is advanced before the request is sent, and onError undoes this if the
                // request fails.
                curPage++
                loadMoreData()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Returning to page 1 makes the result replace the list instead of being appended
                // to it.
                curPage = 1

                loadData()
            }
        })


        tipBtn.setOnClickListener {
            // Retry reloads from page 1, whose result replaces the whole list.
            curPage = 1
            loadData()
        }

        tipBtn2.setOnClickListener {
            // If the fragment is no longer attached to an activity, the click does nothing.
            activity?.apply {
                startActivity(Intent(this, NetworkSetupGuideActivity::class.java))
            }
        }
    }

    // The first load uses the default curPage of 1.
    override fun initData() {
        loadData()
    }


    // Without arguments no request is sent and the empty view is shown. Otherwise a new presenter
    // is created and given this view on every call, and the teacher id is read again from the
    // arguments.
    private fun loadData() {
        if (arguments == null) {
            showEmpty()
            return
        }

        mPresenter = TeacherPresenter()

        mPresenter.mView = this
        teacherId = arguments!!.getString("TEACHER_ID")

        mPresenter.getTeacherEvaluation(teacherId, curPage, rowNum)
    }

    // Works like loadData but calls the presenter's load-more request, whose result is appended,
    // and with no arguments it returns without changing the view.
    private fun loadMoreData() {
        if (arguments == null) {
            return
        }

        mPresenter = TeacherPresenter()

        mPresenter.mView = this
        teacherId = arguments!!.getString("TEACHER_ID")

        mPresenter.loadMoreTeacherEvaluation(teacherId, curPage, rowNum)
    }


    // Both indicators are stopped first. An empty page hides the list even if rows were already
    // shown; otherwise totalCount is updated and all rows are replaced.
    override fun onTeacherEvaluationResult(teacherEvaluation: TeacherEvaluation) {
        refreshAndLoadMoreFinish()

        if (teacherEvaluation.list.isEmpty()) {
            showEmpty()
            return
        }

        totalCount = teacherEvaluation.totalCount
        smartRefreshLayout.beVisible()
        dataList.clear()
        dataList.addAll(teacherEvaluation.list)
        adapter?.notifyChange(dataList)
    }

    // An empty or null page leaves the existing rows in place and only shows a toast; any other
    // page is appended after the current rows.
    override fun onTeacherEvaluationLoadmoreResult(teacherEvaluation: TeacherEvaluation) {

        refreshAndLoadMoreFinish()

        if (teacherEvaluation.list == null || teacherEvaluation.list.isEmpty()) {
            smartRefreshLayout.finishLoadMore()

            ToastUtils.toastShowShort(activity!!, "没有更多数据了")
            return
        }

        dataList.addAll(teacherEvaluation.list)
        adapter?.notifyChange(dataList)

    }


    // When a later page fails, only the page number is rolled back and the rows stay visible. For
    // example, if page 3 fails, curPage becomes 2, and the next load-more asks for page 3 again.
    // Only a failure at page 1 shows the error view.
    override fun onError(msg: String) {
        refreshAndLoadMoreFinish()
        if (curPage > 1) {
            curPage--
            return
        }
        showError()
    }

    // Hides the list and every tip view, leaving only the empty image.
    private fun showEmpty() {
        smartRefreshLayout.beGone()
        emptyImageView.setImageResource(R.drawable.icon_evaluation_empty)
        tipTextView.beGone()
        tipBtn.beGone()
        tipBtn2.beGone()
    }

    // In this view tipBtn retries from page 1 and tipBtn2 opens the network setup guide.
    private fun showError() {
        smartRefreshLayout.beGone()
        emptyImageView.setImageResource(R.drawable.icon_net_faile)
        tipTextView.text = "网络未连接，请检查您的网络设置"
        tipTextView.beVisible()
        tipBtn.text = "点击刷新"
        tipBtn.beVisible()
        tipBtn2.beVisible()
    }


    // Stops both indicators whichever action started the request, so neither one is left running
    // after a result or an error.
    private fun refreshAndLoadMoreFinish() {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }
}
