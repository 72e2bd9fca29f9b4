/*
 * Runs a timed exam screen: it loads the question list for `paperId` and shows one question per
 * page in a horizontal RecyclerView that a PagerSnapHelper snaps page by page. A MyHandler reposts
 * one runnable every second to count `second` down from the "duration" extra. Answers become a
 * list of single-entry maps from `ques_id` to value and go through `ExamProvider.addCoupons` with
 * `startTime` and the remaining `second`. A non-empty `report_url` in the result opens the report
 * screen and finishes this one. `currentPosition` is shared by the snap helper, the arrow buttons,
 * the answer-card result and new intents, and each of them rewrites `tv_number` to match.
 */
package com.braviro.BraviRoApp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.AnswerEvent
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.QATimeOutEvent
import com.braviro.BraviRoApp.bean.RespAdmissionDiagnosis
import com.braviro.BraviRoApp.bean.RespAnswer
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.exam.ExamProvider
import com.braviro.BraviRoApp.ui.adapter.AnswerAdapter
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.TimeUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.MyHandler

import kotlinx.android.synthetic.main.activity_answer.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AnswerActivity : BaseActivity(), AdapterView.OnItemClickListener {


    /**
     * Replaced as a whole in initData when the server responds, so code holding the old list
     * reference does not see the loaded questions.
     */
    var answerList = ArrayList<RespAnswer>()
    internal var answerAdapter: AnswerAdapter? = null
    /**
     * Zero-based page index; `tv_number` shows it plus one over the list size, for example index 4
     * of 20 reads "5/20".
     */
    private var currentPosition = 0
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Remaining seconds, decremented by the countdown runnable; the default 30 * 60 is 1800
     * seconds.
     */
    internal var second = 30 * 60L
    /**
     * Keeps the full duration while `second` counts down, and both are sent as strings on submit.
     */
    internal var startTime = second
    private var handler: MyHandler? = null
    private var runnable: Runnable? = null
    /**
     * Makes sure the timeout branch submits at most once.
     */
    private var isSubmitTip: Boolean = false
    /**
     * Tracks whether the screen is in the foreground, so timeout dialogs and toasts appear only
     * when visible.
     */
    private var isResumed = false
    /**
     * Set by submit() while paused and consumed by onResume, which replays the submission.
     */
    private var isSubmitPending = false
    private var paperCaption: String? = null

    internal lateinit var mExamProvider: ExamProvider
    internal var paperId: String? = null

    /**
     * Moves to the page given by `KEY_CLICK_POSITION` (default 0) and updates the counter to
     * match.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            intent.getStringExtra("KEY_ANSWER_LIST")
            currentPosition = intent.getIntExtra("KEY_CLICK_POSITION", 0)
            tv_number.text = "${currentPosition+1}/${answerList.size}"
            rv_answer.scrollToPosition(currentPosition)
        }

    }

    override fun initView() {
        mExamProvider = ExamProvider()
        // initData dereferences `paperId` with !!, so it relies on this assignment having run
        // first.
        paperId = intent?.getStringExtra("paperId")
        paperCaption = intent?.getStringExtra("paper_caption")
        setTitle(paperCaption.toString())
        // The duration extra is in seconds and falls back to 1800.
        second = intent!!.getLongExtra("duration", 30 * 60L)
        startTime = second
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_answer.layoutManager = layoutManager
        answerAdapter = AnswerAdapter(answerList, R.layout.item_answer, this)
        rv_answer.adapter = answerAdapter
        // Records the page a fling will land on. `n` is that index plus one, capped at the size:
        // with 10 questions, index 3 shows "4/10" and index 9 shows "10/10".
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                var currentPositions = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                currentPosition = currentPositions
                var n = if (currentPosition + 1 < answerList.size) currentPosition + 1 else answerList.size
                tv_number.text = "$n/${answerList.size}"
                return currentPositions
            }
        }.attachToRecyclerView(rv_answer)
        handler = MyHandler(this)
        // Countdown ticking once per second; at timeout the answers are submitted
        runnable = object : Runnable {
            override fun run() {
                // At 2 the tick lowers `second` to 1 and shows it; the next tick fails this check
                // and takes the timeout branch, so the display never counts down to 0.
                if (second > 1) {
                    second--
                    tv_time.text = TimeUtils.secToTime(second.toInt())
                    handler?.postDelayed(runnable, 1000)
                } else {
                    // Posted to EventBus before the local guard, for any other subscribers.
                    EventBus.getDefault().post(QATimeOutEvent())
                    if (!isSubmitTip) {
                        isSubmitTip = true
                        tv_time.text = "时间到"
                        submit()
                        if (isResumed) {
                            toast("答题时间到了 请交卷")
                        }

                        handler?.removeCallbacks(object : Runnable {
                            override fun run() {

                            }

                        })
                    }
                }
            }
        }

        // The first tick runs after 1 ms, and each later tick after 1000 ms.
        handler?.postDelayed(runnable, 1)
        rl_bottom.setOnClickListener {
            // Ignores taps while no questions are loaded.
            if (answerAdapter?.answerList == null || answerList.size <= 0) return@setOnClickListener
            var fistAnswer = answerList.get(0)
            var ansTemp = ArrayList<Map<String, String>>()
            var count = 0
            for (answer in answerList) {
                var map = HashMap<String, String>()
                // A value of -1 is sent as "0" and counted; if any are counted, the user must
                // confirm before submitting.
                var ansValue = answer.charToByteAscii2Int().toString()
                if (ansValue == "-1") {
                    ansValue = "0"
                    count++
                }
                map.put(answer.ques_id, ansValue)
                ansTemp.add(map)
            }
            if (count > 0) {
                showSubmitDialog("您还没有答完题,确定要交卷吗", fistAnswer, ansTemp)
            } else {
                // The result callback opens the report only for a non-empty `report_url`;
                // otherwise this screen stays open.
                mExamProvider.addCoupons(mUserID, paperId ?: "", startTime.toString(), second.toString(), ansTemp, {}, { result ->
                    if (!result.report_url.isNullOrEmpty()) {
                        val dataBean = RespAdmissionDiagnosis.RespAdmissionDiagnosisChild()
                        dataBean.report_url = result.report_url
                        dataBean.paper_caption = result.paper_caption
                        SchemeNavigator.gotoReportDetailActivity(this@AnswerActivity, dataBean)
                        finish()
                    }
                })
            }

        }
    }

    /**
     * Builds the dialog at screen width minus 30dp; only a click on `tv_right` dismisses it and
     * submits, and other ids do nothing here.
     */
    internal fun showSubmitDialog(info: String, fistAnswer: RespAnswer, ansTemp: ArrayList<Map<String, String>>) {

        val dm = windowManager.defaultDisplay //为获取屏幕宽、高
        var dialogWidth = dm.width - DensityUtils.dp2px(30f)
        DialogUtils.exitDialog(this, "提交答案", info, "取消", "确定", dialogWidth, object : DialogUtils.OnDialogClickListener {
            override fun onClick(v: View?, d: AlertDialog?) {
                when (v?.id) {
                    R.id.tv_right -> {
                        d?.dismiss()
                        mExamProvider.addCoupons(mUserID, paperId ?: "", startTime.toString(), second.toString(), ansTemp, {}, { result ->
                            if (!result.report_url.isNullOrEmpty()) {
                                val dataBean = RespAdmissionDiagnosis.RespAdmissionDiagnosisChild()
                                dataBean.report_url = result.report_url
                                dataBean.paper_caption = result.paper_caption
                                SchemeNavigator.gotoReportDetailActivity(this@AnswerActivity, dataBean)
                                finish()
                            }
                        })

                    }
                }
            }
        })

    }

    /**
     * Replays a timeout submission that was deferred while the screen was paused.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        if (isSubmitPending) {
            isSubmitPending = false
            submit()
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * The three views route to onClick; `tv_number` opens the answer card with the question count
     * under request code 100, which onActivityResult matches.
     */
    override fun initListener() {
        iv_last.setOnClickListener(this)
        iv_next.setOnClickListener(this)
        ll_number.setOnClickListener(this)
        tv_number.setOnClickListener { startActivityForResult(Intent(this, AnswerCardActivity::class.java).putExtra("count", answerList.size), 100) }
        isVisibleBack(true, R.drawable.iv_back_white)


    }

    /**
     * Requests the questions for `paperId`; a missing extra makes !! throw.
     */
    override fun initData() {

        val params = mutableMapOf<String, String>()
        params["paper_id"] = paperId!!
        HttpUtils.getApiManager().getQuesList(params).enqueue(object : Callback<Mobile<ArrayList<RespAnswer>>> {
            override fun onResponse(call: Call<Mobile<ArrayList<RespAnswer>>>?, response: Response<Mobile<ArrayList<RespAnswer>>>?) {
                // Only code 200 with non-null data replaces the list and refreshes the adapter;
                // failures are only logged.
                if (response != null && response.body() != null && response.body()?.code == 200) {
                    if (response.body()?.data != null) {
                        answerList = response.body()?.data!!
                        answerAdapter?.refresh(answerList)
                        tv_number.text = "1/${answerList.size}"
                    }
                }
            }

            override fun onFailure(call: Call<Mobile<ArrayList<RespAnswer>>>?, t: Throwable?) {
                Log.e("tag", t?.message)
            }

        })
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_answer
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // On the first page a toast is shown; otherwise the page moves back one and the
            // counter updates.
            R.id.iv_last -> if (currentPosition == 0) {
                Toast.makeText(this, "已经是第一页了", Toast.LENGTH_SHORT).show()
            } else {
                --currentPosition
                layoutManager?.scrollToPosition(currentPosition)
                tv_number.text = "${currentPosition + 1}/${answerList.size}"
            }
            // On the last index a toast is shown; otherwise the page moves forward one.
            R.id.iv_next -> if (currentPosition >= answerList.size - 1) {
                Toast.makeText(this, "已经是最后一页了", Toast.LENGTH_SHORT).show()
            } else {
                ++currentPosition
                layoutManager?.scrollToPosition(currentPosition)
                var number: Int
                if (currentPosition + 1 > answerList.size) {
                    --currentPosition
                    number = answerList.size
                } else {
                    number = currentPosition + 1
                }
                tv_number.text = "$number/${answerList.size}"
            }
            // Passes the adapter's answers as Gson JSON, plus `startTime` and the remaining
            // `second` as `endTime`, to AnswerSubmitActivity; this screen finishes when an
            // AnswerEvent arrives.
            R.id.ll_number -> {
                if (answerAdapter?.answerList != null) {
                    var list = answerAdapter?.answerList
                    val intent = Intent(this, AnswerSubmitActivity::class.java)
                    val gson = Gson()
                    intent.putExtra("paperCaption", paperCaption)
                    intent.putExtra("paperId", paperId)
                    Log.e("lallala", startTime.toString())
                    intent.putExtra("startTime", startTime)
                    intent.putExtra("endTime", second)
                    intent.putExtra("KEY_ANSWER_LIST", gson.toJson(list).toString())
                    startActivity(intent)
                }
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to request code 100 moves the pager; a null `data` leaves
        // `position` null, so nothing changes.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // When `data` is present but lacks the extra, the position falls back to 1, the second
            // page.
            val position = data?.getIntExtra("position", 1)
            if (position != null) {
                currentPosition = position
                layoutManager?.scrollToPosition(currentPosition)
                tv_number.text = "${currentPosition + 1}/${answerList.size}"
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    /**
     * Closes this screen when the separate submit screen reports an AnswerEvent on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnswerSubmit(event: AnswerEvent) {
        finish()
    }

    /**
     * Builds the same answer maps as the bottom button, mapping -1 to "0" without counting, then
     * asks for confirmation or defers the submission until the next onResume.
     */
    private fun submit() {

        var list = answerAdapter?.answerList ?: mutableListOf()
        var ansTemp = ArrayList<Map<String, String>>()
        for (answer in list) {
            var map = HashMap<String, String>()
            var ansValue = answer.charToByteAscii2Int().toString()
            if (ansValue == "-1") {
                ansValue = "0"
            }
            map.put(answer.ques_id, ansValue)
            ansTemp.add(map)
        }
        val dm = windowManager.defaultDisplay //为获取屏幕宽、高
        var dialogWidth = dm.width - DensityUtils.dp2px(30f)
        // The confirm dialog is only shown while the screen is in the foreground. Otherwise it is
        // shown when the screen resumes.
        if (isResumed) {
            DialogUtils.confirmDialog(this, "提交答案", "时间到是否提交答案", "取消", "确定", dialogWidth, object : DialogUtils.OnDialogClickListener {
                override fun onClick(v: View?, d: AlertDialog?) {
                    when (v?.id) {
                        R.id.tv_right -> {
                            // Submits only when there is at least one answer.
                            if (list.isNotEmpty()) submitAnswer(list[0], ansTemp, list.size)
                            d?.dismiss()
                        }
                    }
                }
            }, false, false)

        } else {
            isSubmitPending = true
        }
    }

    private fun submitAnswer(fistAnswer: RespAnswer, ansTemp: ArrayList<Map<String, String>>, size: Int) {
        // Clamps the remaining time at 0 before it is sent.
        if (second < 0) second = 0
        mExamProvider.addCoupons(mUserID, paperId ?: "", startTime.toString(), second.toString(), ansTemp, {}, { result ->
            if (!result.report_url.isNullOrEmpty()) {
                val dataBean = RespAdmissionDiagnosis.RespAdmissionDiagnosisChild()
                dataBean.report_url = result.report_url
                dataBean.paper_caption = result.paper_caption
                SchemeNavigator.gotoReportDetailActivity(this@AnswerActivity, dataBean)
                finish()
            }
        })
    }

    /**
     * Removing the runnable stops further countdown ticks from reaching a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacks(runnable)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Also stops the countdown when the user leaves with the back button.
        handler?.removeCallbacks(runnable)
    }
}
