/*
 * Shows a paged list of student reviews for the teacher whose id arrives in the intent extra
 * "class_teacher_id". Each request builds a fresh TeacherPresenter, points its view at this
 * activity and asks for page curPage of rowNum rows. The presenter answers through
 * onTeacherEvaluationResult, which replaces the list, or onTeacherEvaluationLoadmoreResult, which
 * appends to it. Pull-to-refresh resets curPage to 1, and load-more increments it. Each row shows
 * the reviewer's name, avatar, course, date, Base64-decoded text, star rating and comma-separated
 * tags.
 */
package com.braviro.BraviRoApp.ui.activity.evaluation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.data.protocol.Evaluation
import com.braviro.BraviRoApp.data.protocol.TeacherEvaluation
import com.braviro.BraviRoApp.presenter.teacher.TeacherPresenter
import com.braviro.BraviRoApp.presenter.teacher.view.ITeacherView
import com.braviro.BraviRoApp.ui.activity.base.BaseMVPActivity
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.FlowTagAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.utils.Base64Utils
import com.braviro.BraviRoApp.utils.ImageLoader
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import com.braviro.BraviRoApp.widgets.RatingBarView
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.SmartRefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.braviro.BraviRoApp.widgets.tag.FlowTagLayout

/**
 * 学员评价
 */
class StudentEvaluateActivity : BaseMVPActivity<TeacherPresenter>(), AdapterView.OnItemClickListener, ITeacherView, View.OnClickListener {

    private var adapter: BaseRecyclerAdapter<Evaluation>? = null
    private var flowAdapter: FlowTagAdapter<String>? = null
    /**
     * Page index starting at 1, sent with every request. Refresh resets it, and each load-more
     * adds one.
     */
    var curPage = 1
    var rowNum = 10
    lateinit var teacherId: String
    /**
     * The adapter is built from this list. The result callbacks change it in place and then notify
     * the adapter.
     */
    private val dataList = mutableListOf<Evaluation>()
    /**
     * Scratch list shared by all rows: it is cleared and refilled each time a row with tags is
     * bound.
     */
    private var flowTagList = ArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_student_evaluate)

        // The starting intent must carry this extra. Assigning a missing (null) value to this
        // non-null property throws here.
        teacherId = intent.getStringExtra("class_teacher_id")

        initView()

        initListener()

        initData()
    }


    fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "学员评价"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)



        // The first page is requested here, before initData attaches the adapter. Its rows arrive
        // later through the result callbacks.
        loadData()

    }

    fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                curPage = 1
                loadData()

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number moves forward before the request. It is not moved back when that
                // page comes back empty.
                curPage++
                loadMoreData()

            }
        })
    }

    private fun loadMoreData() {
        // A new presenter is created for each request and given this activity as its view before
        // the call.
        mPresenter = TeacherPresenter()
        mPresenter.mView = this
        mPresenter.loadMoreTeacherEvaluation(teacherId, curPage, rowNum)
    }

    private fun loadData() {
        mPresenter = TeacherPresenter()
        mPresenter.mView = this
        mPresenter.getTeacherEvaluation(teacherId, curPage, rowNum)
    }

    fun initData() {
        findViewById<RecyclerView>(R.id.rvRecyclerView).layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<Evaluation>(dataList, R.layout.item_evaluation_layout, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: Evaluation, position: Int) {
                holder?.text(R.id.tv_user_name, model.teacher_evaluate_student_name)
                val headView = holder?.findViewById(R.id.iv_head) as RoundedImageView
                ImageLoader.display(this@StudentEvaluateActivity, headView, model.teacher_evaluate_student_img, R.drawable.icon_student_default)

                holder.text(R.id.tv_course_name, model.teacher_evaluate_class_name)

                holder.text(R.id.tv_timestamp, model.teacher_evaluate_date)
                // The stored review text is Base64 and is decoded before display.
                holder.text(R.id.tv_evaluation, Base64Utils.decode(model.teacher_evaluate_content))
                val rbRating = holder.findViewById(R.id.rb_rating) as RatingBarView
                if (!model.teacher_evaluate_stars.isNullOrEmpty()) {
                    // Only the first character is parsed. For example, "4.5" gives 4, while "7"
                    // falls to else and gives 0. A non-digit first character makes parseInt throw.
                    val rating: Int = Integer.parseInt(model.teacher_evaluate_stars?.subSequence(0, 1).toString())
                    when (rating) {
                        0 -> rbRating.rating = 0f
                        1 -> rbRating.rating = 1f
                        2 -> rbRating.rating = 2f
                        3 -> rbRating.rating = 3f
                        4 -> rbRating.rating = 4f
                        5 -> rbRating.rating = 5f
                        else -> rbRating.rating = 0f
                    }
                } else {
                    rbRating.rating = 0f
                }
                //评论布局
                val flowTagLayout = holder.findViewById(R.id.ll_evaluation_layout) as FlowTagLayout
                // Rows are recycled, so a row without marks hides the tag layout and a row with
                // marks must show it again.
                if (model.teacher_evaluate_mark.isNullOrEmpty()) {
                    flowTagLayout.beGone()
                } else {
                    flowTagLayout.beVisible()
                    // A new FlowTagAdapter is made for every row bound, so this field holds only
                    // the most recent one.
                    flowAdapter = FlowTagAdapter<String>(this@StudentEvaluateActivity)
                    flowTagLayout.setAdapter(flowAdapter)
                    flowTagList.clear()
                    // A leading comma is dropped so the split does not give an empty first tag.
                    // For example, ",a,b" gives [a, b]. A trailing or doubled comma still yields
                    // an empty tag.
                    if (model.teacher_evaluate_mark.startsWith(",")){
                        flowTagList.addAll(model.teacher_evaluate_mark.substring(1,model.teacher_evaluate_mark.length).split(","))
                    }
                    else{
                        flowTagList.addAll(model.teacher_evaluate_mark.split(","))
                    }

                    flowAdapter?.onlyAddAll(flowTagList)
                }
            }

        }
        findViewById<RecyclerView>(R.id.rvRecyclerView).adapter = adapter
    }

    override fun onTeacherEvaluationResult(teacherEvaluation: TeacherEvaluation) {
        findViewById<MultipleStatusView>(R.id.statusView).showContent()
        refreshAndLoadMoreFinish()
        // A refresh turns load-more back on, because an empty load-more page turns it off.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)
        // The first page replaces the whole list instead of being appended.
        dataList.clear()
        dataList.addAll(teacherEvaluation.list)
        adapter?.notifyDataSetChanged()

        var evaluationCount = teacherEvaluation.totalCount
        // A totalCount of 12, for example, shows "共12条评论", while zero hides the counter.
        if (evaluationCount == 0){
            findViewById<TextView>(R.id.evaluationCountView).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.evaluationCountView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.evaluationCountView).text = "共" + evaluationCount + "条评论"
        }
    }

    override fun onTeacherEvaluationLoadmoreResult(teacherEvaluation: TeacherEvaluation) {
        findViewById<MultipleStatusView>(R.id.statusView).showContent()
        refreshAndLoadMoreFinish()
        // A null or empty page marks the end: load-more is disabled and the list stays as it is.
        if (teacherEvaluation.list.isNullOrEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
            return
        }
        dataList.addAll(teacherEvaluation.list)
        adapter?.notifyDataSetChanged()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the back arrow registered in initView closes the activity.
            com.baijiayun.live.ui.R.id.iv_back -> finish()
        }
    }

    /**
     * Both indicators are stopped whichever request finished, so one helper serves refresh and
     * load-more alike.
     */
    private fun refreshAndLoadMoreFinish() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }
}
