/*
 * Shows one student's exercise records for one resource. Student and resource ids come from the
 * launching Intent, and getStuOpt on LearningResourcePresenter loads the records. Each LRStuOpt is
 * drawn as a card with teacher avatar and name, decoded content, images and one row per answer
 * slot. The presenter answers through onStuOptResult or onError, which switch between the list and
 * a shared tip panel. An AnswerSubmitEvent on EventBus triggers another fetch, and tapping an
 * answer row opens either the submit screen or the answer detail screen, chosen by that answer's
 * status.
 */
package com.braviro.BraviRoApp.ui.activity.resource

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.AnswerSubmitEvent
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.data.protocol.LRStuOpt
import com.braviro.BraviRoApp.data.protocol.ResKey
import com.braviro.BraviRoApp.data.protocol.ResOpt
import com.braviro.BraviRoApp.presenter.resource.LearningResourcePresenter
import com.braviro.BraviRoApp.presenter.resource.view.ILearningResourceView
import com.braviro.BraviRoApp.ui.activity.NetworkSetupGuideActivity
import com.braviro.BraviRoApp.ui.activity.SubmitAnswerActivity
import com.braviro.BraviRoApp.ui.activity.base.BaseMVPActivity
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.utils.Base64Utils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.widgets.FriendsCircleImageLayout
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.dialog.ProgressDialog

import kotlinx.android.synthetic.main.activity_learn_resource_exercise_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExerciseDetailActivity : BaseMVPActivity<LearningResourcePresenter>(), AdapterView.OnItemClickListener, ILearningResourceView {

    /**
     * Read from the STU_ID extra in onCreate and passed to every getStuOpt call, so it must be set
     * before any fetch or event arrives.
     */
    lateinit var stuId: String

    lateinit var resId: String

    private var mAdapter: BaseRecyclerAdapter<LRStuOpt>? = null

    var mLoadingDialog: ProgressDialog? = null

    /**
     * Holds the tip text the layout starts with, before onError overwrites it, so that showEmpty
     * can put the original wording back.
     */
    private var emptyTipText: CharSequence? = null

    companion object {
        const val STU_ID = "STU_ID"
        const val RES_ID = "RES_ID"
    }

    /**
     * Runs on the main thread because it reaches the presenter, and its result updates views; it
     * refetches without showing the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishLearningResourceEventBus(event: AnswerSubmitEvent) {
        mPresenter.getStuOpt(stuId, resId)
    }
    /**
     * Backs mAdapter and is refilled in place in onStuOptResult, so the adapter keeps the same
     * list object.
     */
    private val dataList: MutableList<LRStuOpt> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_learn_resource_exercise_detail)

        mLoadingDialog = ProgressDialog(this)
        mLoadingDialog?.setLoadingText("加载中...")

        // EventBus rejects registering the same subscriber twice, so registration only happens
        // when this instance is not already a subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        stuId = intent.getStringExtra(STU_ID)
        resId = intent.getStringExtra(RES_ID)

        // The listeners only use mPresenter when clicked, so wiring them before the presenter
        // exists is fine, but mView must be set before getStuOpt so the result has a view to
        // return to.
        initView()
        initListener()
        mPresenter = LearningResourcePresenter()
        mPresenter.mView = this
        mLoadingDialog?.show()
        mPresenter.getStuOpt(stuId, resId)
    }

    fun initView() {
        tv_title.text = "练习详情"
        emptyTipText = tipTextView.text

        // Pull gestures are off, so a reload only comes from tipBtn or an AnswerSubmitEvent.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setEnableRefresh(false)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseRecyclerAdapter<LRStuOpt>(dataList, R.layout.item_learn_resource_exercise_detail, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: LRStuOpt, position: Int) {
                val roundImage = holder?.findViewById(R.id.roundImage) as RoundedImageView
                roundImage.beVisible()
                Glide.with(this@ExerciseDetailActivity).load(model.res_detail.app_teacher_img)
                        .dontAnimate()
                        .placeholder(R.drawable.icon_head_img)
                        .into(roundImage)

                holder.text(R.id.tv_nickname, model.res_detail.app_teacher_name)

                // The content field is Base64-encoded and is decoded here before display.
                holder.text(R.id.tv_contents, Base64Utils.decode(model.res_detail.res_content))

                holder.text(R.id.tv_timestamp, model.res_detail.createtime)

                holder.text(R.id.tv_course_name, model.res_detail.course)

                val sourceType = holder.findViewById(R.id.iv_source_type)
                sourceType.beVisible()

                val mImageLayout = holder.findViewById(R.id.friends_circle_image_layout) as FriendsCircleImageLayout
                // The image keys are copied into a new mutable list and then given to the image
                // grid.
                val list = mutableListOf<ResKey>()
                for (k in model.res_detail.res_key) {
                    list.add(k)
                }
                mImageLayout.setImageUrls(list)

                showAnswers(holder, model)

            }
        }
        recyclerView.adapter = mAdapter
    }

    private fun showAnswers(holder: SmartViewHolder, model: LRStuOpt) {
        val answerLayout = holder.findViewById(R.id.ll_answer_layout) as LinearLayout
        // Recycled holders still carry the rows of the model they last showed, so they are cleared
        // first; without this, rows would pile up on each rebind.
        answerLayout.removeAllViews()
        model.res_opt.forEachIndexed { index, resKey ->
            val answerView = LayoutInflater.from(this@ExerciseDetailActivity)
                    .inflate(R.layout.item_learn_resource_answer, null)
            // Writes a 1-based label into the item itself, so index 0 gives "答案1" and index 2
            // gives "答案3".
            resKey.title = "答案${index + 1}"
            answerView.findViewById<TextView>(R.id.tvPushInfo).let {
                it.text = resKey.title
                it.setTextColor(resources.getColor(R.color.color_333333))
                it.textSize = 14f
                it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            answerView.findViewById<TextView>(R.id.tvStatus).let {
                it.textSize = 12f
                it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                // Only the exact string "0" counts as not submitted; any other value, null
                // included, goes to the submitted branch, which then splits on res_opt_evaluated
                // the same way.
                if (resKey.res_opted == "0") {//未提交
                    it.text = "未提交"
                    it.setTextColor(resources.getColor(R.color.color_c83d3d))
                } else {//已提交
                    if (resKey.res_opt_evaluated == "0") {//未评价
                        it.text = "已提交"
                        it.setTextColor(resources.getColor(R.color.color_4977ea))
                    } else {//已评价
                        it.text = "已评价"
                        it.setTextColor(resources.getColor(R.color.color_11a665))
                    }
                }
            }
            // Each row captures its own index and item, and the resource id of its card, for the
            // click.
            answerView.setOnClickListener {
                goToAnswerDetailActivity(index, resKey, model.res_detail.res_id)
            }
            answerLayout.addView(answerView)
        }
    }

    fun initListener() {
        iv_back.setOnClickListener { finish() }
        tipBtn.setOnClickListener {
            mLoadingDialog?.show()
            mPresenter.getStuOpt(stuId, resId)
        }
        tipBtn2.setOnClickListener {
            startActivity(Intent(this@ExerciseDetailActivity, NetworkSetupGuideActivity::class.java))
        }

    }

    /**
     * An empty result shows the empty panel but leaves dataList as it was, since the list view is
     * hidden anyway. A non-empty result makes the list visible again after an earlier error or
     * empty state hid it.
     */
    override fun onStuOptResult(list: List<LRStuOpt>) {
        mLoadingDialog?.dismiss()
        if (list.isEmpty()) {
            showEmpty()
        } else {
            smartRefreshLayout.beVisible()
            dataList.clear()
            dataList.addAll(list)
            mAdapter?.notifyDataSetChanged()
        }

    }


    /**
     * position is 0-based. An unsubmitted answer opens SubmitAnswerActivity with the resource id
     * and a matching title. Otherwise AnswerDetailActivity gets the 1-based number as a string
     * (position 1 gives "2"), the evaluation flag and the answer id.
     */
    private fun goToAnswerDetailActivity(position: Int, resOpt: ResOpt, resId: String) {
        if (resOpt.res_opted == "0") {//未提交
            val intent = Intent(this@ExerciseDetailActivity, SubmitAnswerActivity::class.java)
            intent.putExtra("resId", resId)
            intent.putExtra("title", "答案${position + 1}")
            startActivity(intent)
        } else {
            val intent = Intent(this@ExerciseDetailActivity, AnswerDetailActivity::class.java)
            intent.putExtra("ANSWER_COUNT", (position + 1).toString())
            intent.putExtra("EVALUATE_STATUS", resOpt.res_opt_evaluated)
            intent.putExtra("RES_OPT_ID", resOpt.res_opt_id)
            startActivity(intent)
        }
    }

    /**
     * msg is not shown. The same panel that showEmpty uses is reused with network-failure wording,
     * and both buttons appear: one to retry the fetch and one to open the network setup guide.
     */
    override fun onError(msg: String) {
        mLoadingDialog?.dismiss()
        smartRefreshLayout.beGone()
        ToastUtils.toastShowShort(this, "网络连接失败")
        emptyImageView.setImageResource(R.drawable.icon_net_faile)
        tipTextView.text = "网络未连接，请检查您的网络设置"
        tipBtn.text = "点击刷新"
        tipBtn.beVisible()
        tipBtn2.beVisible()
    }

    /**
     * Hides both buttons that onError may have shown and restores the tip text saved in initView.
     */
    private fun showEmpty() {
        smartRefreshLayout.beGone()
        emptyImageView.setImageResource(R.drawable.icon_learning_resource_empty)
        tipTextView.text = emptyTipText
        tipBtn.beGone()
        tipBtn2.beGone()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so events stop arriving once this screen is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

}
