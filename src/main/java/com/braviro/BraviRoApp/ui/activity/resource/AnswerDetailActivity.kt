/*
 * Shows one student's answer to a learning resource and, when present, the teacher's evaluation of
 * it. onCreate reads three string extras, attaches a LearningResourcePresenter and requests the
 * detail for resOptId; the presenter answers through onOptDetail, which stores the result in t
 * before any view is filled. The answer's attachments are split into voice clips, which become
 * tappable rows, and images, which go to a grid. All voice rows share one animationDrawable, so
 * starting a clip resets whichever row was animating, and MediaManager playback is paused or
 * released with the activity.
 */
package com.braviro.BraviRoApp.ui.activity.resource

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obdelin.audiorecord.recorder.MediaManager

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.data.protocol.LROptDetail
import com.braviro.BraviRoApp.data.protocol.LRStuOpt
import com.braviro.BraviRoApp.data.protocol.ResKey
import com.braviro.BraviRoApp.presenter.resource.LearningResourcePresenter
import com.braviro.BraviRoApp.presenter.resource.view.ILearningResourceView
import com.braviro.BraviRoApp.ui.activity.base.BaseMVPActivity
import com.braviro.BraviRoApp.utils.Base64Utils
import com.braviro.BraviRoApp.utils.CommonUtil
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.widgets.dialog.ProgressDialog

import kotlinx.android.synthetic.main.activity_answer_detail.*

import java.net.URLDecoder

import kotlin.math.roundToInt

/**
 * Acts as the view for LearningResourcePresenter and receives its results through the
 * ILearningResourceView callbacks.
 */
class AnswerDetailActivity : BaseMVPActivity<LearningResourcePresenter>(), ILearningResourceView {



    lateinit var answerCount: String
    lateinit var evaluateStatus: String
    var mLoadingDialog: ProgressDialog? = null
    private var animationDrawable: AnimationDrawable? = null
    lateinit var resOptId: String
    /**
     * Set only in onOptDetail, and every fill method reads it, so none of them may run before the
     * detail arrives.
     */
    lateinit var t: LROptDetail
    /**
     * Filled with type "3" attachments by initStudentInfo and read by initAddVoice.
     */
    private val listVoice: ArrayList<ResKey> = ArrayList()

    /**
     * Intent extra keys that a caller must supply, all as strings.
     */
    companion object {
        const val RES_OPT_ID = "RES_OPT_ID"
        const val ANSWER_COUNT = "ANSWER_COUNT"
        const val EVALUATE_STATUS = "EVALUATE_STATUS"
    }

    override fun showLoading() {
        mLoadingDialog?.show()
    }

    override fun hideLoading() {
       mLoadingDialog?.hide()
    }

    /**
     * Both student answer callbacks only forward to the interface defaults, because this screen
     * uses only the detail result.
     */
    override fun onStuOptResult(t: List<LRStuOpt>) {
        super.onStuOptResult(t)
    }

    override fun onStuOptResult(lrStuOpt: LRStuOpt) {
        super.onStuOptResult(lrStuOpt)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_detail)
        mLoadingDialog = ProgressDialog(this)
        mLoadingDialog?.setLoadingText("加载中...")
        // Callers must put all three extras, because a missing one yields null, which these
        // non-null properties cannot hold.
        answerCount = intent.getStringExtra(ANSWER_COUNT)
        evaluateStatus = intent.getStringExtra(EVALUATE_STATUS)
        resOptId = intent.getStringExtra(RES_OPT_ID)
        initView()
        initListener()
        // The view is attached before the request so that the presenter's callback has a target.
        mPresenter = LearningResourcePresenter()
        mPresenter.mView = this
        mLoadingDialog?.show()
        mPresenter.getLearningResourceOptDetail(resOptId)

    }

    fun initView() {
        // The title is a fixed label followed by answerCount.
        tv_title.text = "答案$answerCount"
    }

    fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun onOptDetail(t: LROptDetail) {
        this.t = t
        initStudentInfo()
        // A status of "0" shows the no-evaluation notice; any other value, including an empty
        // string, shows and fills the evaluation block.
        if (evaluateStatus == "0") {
            rl_evaluation_layout.visibility = View.GONE
            tv_no_evaluation.visibility = View.VISIBLE
        } else {
            rl_evaluation_layout.visibility = View.VISIBLE
            tv_no_evaluation.visibility = View.GONE
            initEvaluationInfo()
        }
    }

    private fun initStudentInfo() {
        //学生信息，作答内容，作答图片和语音
        divider.beVisible()
        tv_label.beVisible()
        riv_student_icon.beVisible()
        Glide.with(this)
            .load(t.stu_app_portrait_url)
            .dontAnimate() // 去除Glide默认动画
            .placeholder(R.drawable.icon_header)
            .into(riv_student_icon)
        tv_student_name.text = t.stu_name
        tv_answer_create_time.text = t.createtime
        // The answer text arrives Base64-encoded and is decoded before display.
        tv_answer_content.text = Base64Utils.decode(t.res_opt_content)

        //拿出添加的图片url
        val imgUrl = mutableListOf<ResKey>()
        // Attachments of type "3" are voice clips; every other type is treated as an image.
        for (i in t.res_opt_key) {
            if (i.type == "3") {
                listVoice.add(i)
            } else {
                imgUrl.add(i)
            }
        }
        //set图片
        if (imgUrl.size > 0) {
            friends_circle_item_image_layout.setImageUrls(imgUrl)
        }
        initAddVoice()
    }

    /**
     * 语音部分
     */
    private fun initAddVoice() {
        // With no clips the voice layout keeps its inflated visibility.
        if (listVoice.isEmpty()) return
        // Old rows are cleared so that the rows are rebuilt from listVoice.
        ll_voice_layout.removeAllViews()
        ll_voice_layout.beVisible()
        listVoice.forEachIndexed { _, key ->
            val viewAudio = View.inflate(this, R.layout.item_voice, null)
            val tvImage = viewAudio.findViewById<TextView>(R.id.tvImage)
            val ivVoice = viewAudio.findViewById<ImageView>(R.id.ivVoice)
            val tvTime = viewAudio.findViewById<TextView>(R.id.tvTime)
            // The play state is shown by tvImage's compound drawable, so this icon is hidden.
            ivVoice.beGone()
            val params = tvImage.layoutParams
            var width = DensityUtils.dp2px(60F)
            // The duration string is parsed as a float and rounded, so "7.6" becomes 8; a
            // non-numeric value throws.
            val time = key.duration.toFloat().roundToInt()
            // Durations of 60 seconds or more are shown as 59.
            if (time >= 60) tvImage.text = "59" else tvImage.text = time.toString()
            val resid = (tvImage.text as String).toInt()
            // The bubble widens in steps of about 20 pixels per three seconds over a base of 60dp.
            // For example, 8 seconds falls in 7..9, so the width is dp2px(60) + 60. A duration of
            // 0 or below matches no branch and keeps the inflated width.
            when (resid) {
                in 1..3 -> {
                    width += 20
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 4..6 -> {
                    width += 40
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 7..9 -> {
                    width += 60
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 10..12 -> {
                    width += 80
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 13..15 -> {
                    width += 100
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 16..18 -> {
                    width += 120
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 19..21 -> {
                    width += 140
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 22..24 -> {
                    width += 160
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 25..27 -> {
                    width += 180
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 28..30 -> {
                    width += 200
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 31..33 -> {
                    width += 220
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 34..36 -> {
                    width += 240
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 37..39 -> {
                    width += 260
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 40..42 -> {
                    width += 280
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 43..45 -> {
                    width += 300
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 46..48 -> {
                    width += 320
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 49..51 -> {
                    width += 340
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 52..54 -> {
                    width += 380
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 55..57 -> {
                    width += 400
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 58..60 -> {
                    width += 420
                    params.width = width
                    tvImage.layoutParams = params
                }
                in 60..65 -> {
                    width += 420
                    params.width = width
                    tvImage.layoutParams = params
                }
            }

            // Each row shows the answer's creation time, not a time taken from the clip.
            tvTime.text = t.createtime

            //播放语音
            tvImage.setOnClickListener {
                // isFastClick filters repeated taps, so a quick double tap does not restart
                // playback.
                if (!CommonUtil.isFastClick()) {
                    // Whatever row was animating is rewound and stopped first, because only one
                    // animationDrawable is tracked.
                    animationDrawable?.selectDrawable(0)
                    animationDrawable?.stop()
                    tvImage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_show, 0, 0, 0)
                    // The cast requires start_show to be an animation-list drawable.
                    animationDrawable = tvImage.compoundDrawables[0] as AnimationDrawable
                    animationDrawable?.start()
                    // The clip URL is URL-decoded as UTF-8 before playback, and the completion
                    // callback rewinds the animation and restores the static drawable.
                    MediaManager.playSound(URLDecoder.decode(key.url, "UTF-8")) {
                        animationDrawable?.selectDrawable(0)
                        animationDrawable?.stop()
                        tvImage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_show, 0, 0, 0)
                    }
                }
            }
            // Rows are appended in the same order as the attachments in res_opt_key.
            ll_voice_layout.addView(viewAudio)
        }
    }

    /**
     * Called only when evaluateStatus is not "0". It fills the teacher's portrait, name, time and
     * Base64-decoded evaluation text from t.
     */
    private fun initEvaluationInfo() {
        Glide.with(this)
            .load(t.app_teacher_img)
            .dontAnimate() // 去除Glide默认动画
            .placeholder(R.drawable.icon_head_img)
            .into(riv_teacher_icon)
        tv_teacher_name.text = t.app_teacher_name
        tv_evaluation_create_time.text = t.res_opt_evaluate_time
        tv_evaluation_content.text = Base64Utils.decode(t.res_opt_evaluate)
    }

    /**
     * Leaving the screen pauses playback and hides the dialog so that neither outlives the visible
     * activity.
     */
    override fun onPause() {
        super.onPause()
        MediaManager.pause()
        hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared player is released here, so later playback depends on MediaManager being set
        // up again.
        MediaManager.release()
        hideLoading()
    }
}
