/*
 * Shows the diagnosis papers for one subject and grade, either as a paper list or as a report
 * list, depending on the mode passed to newInstance. initView reads the arguments and sets up row
 * binding. getPagerList asks ExamProvider for the data and refills the shared list that backs the
 * adapter; in report mode it keeps only papers that already have a result. Tapping a row opens
 * AnswerActivity when the paper has no result_id, and the report detail otherwise. Data is fetched
 * in initData and again on every onResume.
 */
package com.braviro.BraviRoApp.feture.exam

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespAdmissionDiagnosis
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.ui.activity.AnswerActivity
import com.braviro.BraviRoApp.ui.activity.DiagnoseBaseActivity
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.bellevex.JswApp.fragments.BaseFragment
import kotlinx.android.synthetic.main.fragment_exam_list.*

class ExamListFragment : BaseFragment(), AdapterView.OnItemClickListener {

    // Set from the fragment arguments in initView, with a missing value becoming an empty string;
    // it is lateinit, so reading it before initView throws.
    private lateinit var mGradeID: String // 年级id
    private lateinit var mSubjectID: String // 学科id

    companion object {

        private const val KEY_PAPER_SUBJECT_ID = "KEY_PAPER_SUBJECT_ID"
        private const val KEY_PAPER_GRADE_ID = "KEY_PAPER_GRADE_ID"
        private const val KEY_FROM = "KEY_FROM"

        const val FROM_EXAM = 0  // 诊断列表
        const val FROM_REPORT = 1  // 报告列表


        /**
         * The mode, subject and grade travel in the arguments bundle, so they are read back in
         * initView rather than kept in fields here.
         */
        fun newInstance(from: Int, subjectID: String, gradeID: String): ExamListFragment {
            val bundle = Bundle()
            val fragment = ExamListFragment()
            bundle.putString(KEY_PAPER_GRADE_ID, gradeID)
            bundle.putString(KEY_PAPER_SUBJECT_ID, subjectID)
            bundle.putInt(KEY_FROM, from)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onClick(v: View) {

    }

    private var mFrom = 0


    // The adapter keeps a reference to this same list object, so loads must mutate it in place and
    // then notify; replacing the list would leave the adapter showing the old one.
    private var adapter: BaseRecyclerAdapter<RespAdmissionDiagnosis.RespAdmissionDiagnosisChild>? = null
    private var list = mutableListOf<RespAdmissionDiagnosis.RespAdmissionDiagnosisChild>()

    override fun getContentView(): Int {
        return R.layout.fragment_exam_list
    }

    private var mExamProvider: ExamProvider? = null
    // Sent to the provider as text, so page 1 goes out as "1".
    private var mCurrentPage = 1 //代表第几页，默认最初是1

    override fun initView() {
        mGradeID = arguments?.getString(KEY_PAPER_GRADE_ID) ?: ""
        mSubjectID = arguments?.getString(KEY_PAPER_SUBJECT_ID) ?: ""
        mFrom = arguments?.getInt(KEY_FROM, 0) ?: 0

        // Pull gestures are switched off, which leaves onResume as the point where the list is
        // reloaded.
        smartRefreshLayout.setEnableRefresh(false)//关闭刷新
        smartRefreshLayout.setEnableLoadMore(false)//关闭加载更多

        rv_admission.layoutManager = LinearLayoutManager(activity)
        // Passing this as the click listener sends row taps to onItemClick, whose position indexes
        // the same list.
        adapter = object : BaseRecyclerAdapter<RespAdmissionDiagnosis.RespAdmissionDiagnosisChild>(list, R.layout.item_admission, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespAdmissionDiagnosis.RespAdmissionDiagnosisChild?, position: Int) {
                holder?.text(R.id.tv_paperTitle, model?.paper_caption)
                holder?.text(R.id.tv_timeOut, model?.paper_timeout.toString() + "分钟")
                // A row counts as not taken when result_id is null or empty. It then shows "未参加"
                // in green, with a "开始诊断" button in exam mode and a hidden button in report mode.
                // Otherwise both modes show "已参加" in grey with a grey "查看结果" button.
                if (model?.result_id.isNullOrEmpty()) {
                    if (mFrom == FROM_EXAM) {// 从诊断列表来
                        holder?.text(R.id.statusTextView, "未参加")
                        (holder?.findViewById(R.id.statusTextView) as TextView)
                            .setTextColor(Color.parseColor("#11a665"))
                        holder?.text(R.id.tv_button, "开始诊断")
                        (holder?.findViewById(R.id.tv_button) as TextView)
                            .setBackgroundResource(R.drawable.shape_ellipse_hollow_11a665_20dp)
                    } else { // 从报告来
                        (holder?.findViewById(R.id.statusTextView) as TextView).setTextColor(
                            Color.parseColor(
                                "#11a665"
                            )
                        )
                        holder?.text(R.id.statusTextView, "未参加")

                        // In report mode a paper that has not been taken gets no action button.
                        holder?.findViewById(R.id.tv_button)?.beGone()
                        (holder?.findViewById(R.id.tv_button) as TextView)
                            .setBackgroundResource(R.drawable.shape_ellipse_hollow_11a665_20dp)
                    }
                } else if (mFrom == FROM_EXAM) {
                    holder?.text(R.id.statusTextView, "已参加")
                    (holder?.findViewById(R.id.statusTextView) as TextView).setTextColor(
                        Color.parseColor(
                            "#999999"
                        )
                    )
                    holder?.text(R.id.tv_button, "查看结果")

                    (holder?.findViewById(R.id.tv_button) as TextView)
                        .setBackgroundResource(R.drawable.shape_ellipse_hollow_666666_20dp)
                    (holder?.findViewById(R.id.tv_button) as TextView).setTextColor(
                        resources.getColor(
                            R.color.color_666666
                        )
                    )
                } else {
                    (holder?.findViewById(R.id.statusTextView) as TextView).setTextColor(
                        Color.parseColor(
                            "#999999"
                        )
                    )
                    holder?.text(R.id.statusTextView, "已参加")
                    holder?.text(R.id.tv_button, "查看结果")

                    (holder?.findViewById(R.id.tv_button) as TextView)
                        .setBackgroundResource(R.drawable.shape_ellipse_hollow_666666_20dp)
                    (holder?.findViewById(R.id.tv_button) as TextView).setTextColor(
                        resources.getColor(
                            R.color.color_666666
                        )
                    )
                }
            }
        }
        rv_admission.adapter = adapter

    }

    override fun initListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        // Retry hands the subject id to the host activity, which must be a DiagnoseBaseActivity
        // for the cast to succeed.
        statusView.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as DiagnoseBaseActivity).jumpFragment(mSubjectID)
            }

        })
    }

    override fun initData() {
        Log.e("----!!!!!", "11111111111")
        mExamProvider = ExamProvider()
        getPagerList()
    }

    override fun onResume() {
        super.onResume()
        // A new provider is built on each resume before reloading, so coming back from answering
        // or a report fetches fresh results.
        mExamProvider = ExamProvider()
        getPagerList()
    }

    private fun getPagerList() {
        // The first lambda runs on failure and shows the empty view; the second receives the
        // response as it.
        mExamProvider?.getPaperList(mUserID, mSubjectID, mGradeID, mCurrentPage.toString(),
            {
                showEmptyView()
            },
            {
                // Example: in report mode, a response of 3 papers with only one non-empty
                // result_id leaves list with 1 row; if none have a result, list ends empty and the
                // empty view is shown.
                if (it.isListValid) {
                    // Clearing first stops repeated loads from onResume from duplicating rows.
                    list.clear()

                    if (mFrom == FROM_REPORT) {
                        it.list?.forEach { child ->
                            if (!child.result_id.isNullOrEmpty()) {
                                list.add(child)
                            }
                        }
                    } else {
                        // Exam mode keeps every paper in the order received.
                        list.addAll(it.list!!)
                    }
                    if (list.isEmpty()) {
                        // Notifying even when empty removes rows left over from an earlier load
                        // before the empty view appears.
                        adapter?.notifyDataSetChanged()
                        showEmptyView()
                    } else {
                        Log.e("Exam list-------", list.size.toString())
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    showEmptyView()
                }
            })
    }

    private fun showEmptyView() {
        // The empty view is only shown while the fragment is resumed, so a callback that arrives
        // after it has paused changes nothing.
        if (this.isResumed) {
            if (mFrom == FROM_REPORT) {
                // Report mode offers "去参加" as the action text; exam mode passes an empty action
                // text.
                statusView.showEmpty(R.drawable.icon_admission_empty, "您还没有诊断报告", "去参加", false)
            } else {
                statusView.showEmpty(R.drawable.icon_admission_empty, "没有诊断题目", "", false)
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val respAdmissionDiagnosisChild = list[position]
        // A paper with no result starts answering, passing paperId and paper_caption as strings
        // and duration unchanged.
        if (respAdmissionDiagnosisChild.result_id.isNullOrEmpty()) {
            // 1.是否参加答题，如果否，参加考试
            // 开始答题
            val intent = Intent(activity, AnswerActivity::class.java)
            intent.putExtra("paperId", respAdmissionDiagnosisChild.paper_id.toString())
            intent.putExtra("paper_caption", respAdmissionDiagnosisChild.paper_caption.toString())
            intent.putExtra("duration", respAdmissionDiagnosisChild.duration)
            startActivity(intent)
        } else {
            // 2.跳转报告
            SchemeNavigator.gotoReportDetailActivity(activity!!, respAdmissionDiagnosisChild)
        }
    }
}
