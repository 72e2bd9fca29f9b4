/*
 * Shows an answer sheet for an exam paper and submits the answers. The answer list arrives as a
 * JSON string in the intent and is decoded into RespAnswer items. Those items fill a six-column
 * grid; tapping a cell reopens AnswerActivity at that question. The submit button, and a
 * QATimeOutEvent posted on EventBus, both turn the items into one question-id-to-value map per
 * answer. Both then reach submitAnswer through ExamProvider.addCoupons, which opens the report
 * screen once a report URL comes back.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.AnswerEvent
import com.braviro.BraviRoApp.bean.QATimeOutEvent
import com.braviro.BraviRoApp.bean.RespAdmissionDiagnosis
import com.braviro.BraviRoApp.bean.RespAnswer
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.exam.ExamProvider
import com.braviro.BraviRoApp.feture.exam.SubmitAdapter
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import kotlinx.android.synthetic.main.activity_answer_submit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnswerSubmitActivity : BaseActivity() {

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_answer_submit
    }

    companion object {
        /**
         * These keys are also used as the extra names in the intent sent to AnswerActivity, so
         * that screen reads the same list and tapped position.
         */
        const val KEY_ANSWER_LIST = "KEY_ANSWER_LIST"
        const val KEY_CLICK_POSITION = "KEY_CLICK_POSITION"
    }


    private var paperCaption: String? = null
    private var paperId: String? = null
    private var mDataList: ArrayList<RespAnswer>? = null
    private lateinit var mExamProvider: ExamProvider
    private var mAdapter: SubmitAdapter? = null
    /**
     * Both times are read from the intent with 0 as the default and are sent to the server as
     * decimal strings.
     */
    private var endTime: Long = 0L
    private var startTime: Long = 0L
    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val stringExtra = intent.getStringExtra(KEY_ANSWER_LIST)

        paperCaption = intent.getStringExtra("paperCaption")
        paperId = intent.getStringExtra("paperId")
        endTime = intent.getLongExtra("endTime", 0L)
        startTime = intent.getLongExtra("startTime", 0L)

        Log.e("lallala", startTime.toString())
        // The extra must hold a JSON array of RespAnswer; the anonymous TypeToken subclass keeps
        // the generic element type, so Gson builds RespAnswer objects and not plain maps.
        mDataList = Gson().fromJson(stringExtra, object : TypeToken<List<RespAnswer>>() {

        }.type)
        // The cell callback forwards the original JSON string rather than re-encoding mDataList,
        // so AnswerActivity receives the list exactly as this screen got it.
        mAdapter = SubmitAdapter(this, mDataList as List<RespAnswer>, { position ->
            //调整到答题页
            val intent = Intent(this, AnswerActivity::class.java)
            intent.putExtra(KEY_ANSWER_LIST, stringExtra)
            intent.putExtra(KEY_CLICK_POSITION, position)
            startActivity(intent)
        })
        recyclerView.layoutManager = GridLayoutManager(this, 6)
        recyclerView.adapter = mAdapter

        tv_title.text = "答题卡"

    }


    override fun initListener() {
        submitRelativeLayout.setOnClickListener {
            // With an empty list the tap does nothing.
            if (mDataList!!.size > 0) {
                val data = mDataList!![0]!!
                val list = ArrayList<Map<String, String>>()
                var count0 = 0
                mDataList!!.forEach {
                    val map = HashMap<String, String>()
                    // A value of -1 is treated as unanswered: it is sent as "0" and counted. For
                    // example, two answers returning 2 and -1 give [{id1:"2"}, {id2:"0"}] with
                    // count0 = 1, so the warning dialog is shown.
                    var asciiInt = it.charToByteAscii2Int().toString()
                    if (asciiInt == "-1") {
                        count0 += 1
                        asciiInt = "0"
                    }
                    // Each map holds a single entry, so the list keeps the order of mDataList, and
                    // a repeated ques_id stays as its own entry.
                    map[it.ques_id] = asciiInt
                    list.add(map)
                }

                if (count0 > 0) {
                    showSubmitDialog("您还没有答完题,确定要交卷吗", data, list)
                } else {
                    submitAnswer(data, list)
                }
            }

        }


    }

    /**
     * The dialog width is the screen width minus 30dp converted to pixels. Only a click on
     * tv_right submits and dismisses it; any other view passed to this listener does nothing here.
     */
    private fun showSubmitDialog(info: String, data: RespAnswer, list: ArrayList<Map<String, String>>) {
        val manager = windowManager
        val d = manager.defaultDisplay // 获取屏幕宽、高用
        val width = d.width - DensityUtils.dp2px(30f)
        DialogUtils.exitDialog1(
                this,
                "提交答案",
                info,
                "取消",
                "确定",
                width,
                object : DialogUtils.OnDialogClickListener {
                    override fun onClick(view: View?, dialog: AlertDialog?) {
                        when (view?.id) {
                            R.id.tv_right -> {
                                submitAnswer(data, list)
                                dialog?.dismiss()
                            }
                        }
                    }
                }
        )
    }

    /**
     * A null paperId is sent as an empty string. The first callback is empty; the second opens the
     * report only when report_url is non-empty, and otherwise this screen stays open.
     */
    private fun submitAnswer(data: RespAnswer, list: ArrayList<Map<String, String>>) {
        mExamProvider.addCoupons(mUserID, paperId
                ?: "", startTime.toString(), endTime.toString(), list, {
        }, {
            if (!it.report_url.isNullOrEmpty()) {
                val respAdmissionDiagnosisChild = RespAdmissionDiagnosis.RespAdmissionDiagnosisChild()
                respAdmissionDiagnosisChild.report_url = it.report_url
                respAdmissionDiagnosisChild.paper_caption = it.paper_caption

                SchemeNavigator.gotoReportDetailActivity(this, respAdmissionDiagnosisChild)
                EventBus.getDefault().post(AnswerEvent(0))
                finish()
            }
        })
    }


    override fun initData() {
        // mExamProvider is lateinit and submitAnswer reads it, so it must be assigned here before
        // any submission.
        mExamProvider = ExamProvider()
    }

    override fun onClick(v: View?) {

    }


    /**
     * Runs on the main thread when a QATimeOutEvent is posted. Unlike the submit button, it never
     * counts unanswered items and always asks through confirmDialog. The two trailing false flags
     * are passed straight on to DialogUtils.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnswerSubmit(event: QATimeOutEvent) {
        if (mDataList!!.size > 0) {
            val data = mDataList!![0]!!
            val list = ArrayList<Map<String, String>>()
            mDataList!!.forEach {
                val map = HashMap<String, String>()
                var asciiInt = it.charToByteAscii2Int().toString()
                if (asciiInt == "-1") {
                    asciiInt = "0"
                }
                map[it.ques_id] = asciiInt
                list.add(map)
            }
            val manager = windowManager
            val d = manager.defaultDisplay // 获取屏幕宽、高用
            val width = d.width - DensityUtils.dp2px(30f)
            DialogUtils.confirmDialog(
                    this,
                    "提交答案",
                    "时间到是否提交答案",
                    "取消",
                    "确定",
                    width,
                    object : DialogUtils.OnDialogClickListener {
                        override fun onClick(view: View?, dialog: AlertDialog?) {
                            when (view?.id) {
                                R.id.tv_right -> {
                                    submitAnswer(data, list)
                                    dialog?.dismiss()
                                }
                            }
                        }
                    },
                    false,
                    false
            )
        }
    }


}
