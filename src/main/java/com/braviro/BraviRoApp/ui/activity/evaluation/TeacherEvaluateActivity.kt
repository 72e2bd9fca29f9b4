/*
 * Shows the teacher evaluations of one class for the logged-in student. onCreate takes the student
 * id from UserUtils and the class id from the intent, builds the list adapter and listeners, then
 * asks StudentPresenter for the evaluations. The presenter answers through one of two callbacks.
 * onStudentEvaluationResult fills the course header and replaces the list rows. onError hides the
 * header sections and shows a network-failure state, whose retry repeats the same request. Each
 * row shows the teacher's avatar and role, the lesson number, the time, the decoded comment, a
 * star rating and comment tags.
 */
package com.braviro.BraviRoApp.ui.activity.evaluation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beInVisible
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.data.protocol.Evaluate
import com.braviro.BraviRoApp.data.protocol.StudentEvaResp
import com.braviro.BraviRoApp.presenter.student.StudentPresenter
import com.braviro.BraviRoApp.presenter.student.view.IStudentView
import com.braviro.BraviRoApp.ui.activity.base.BaseMVPActivity
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.FlowTagAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.utils.Base64Utils
import com.braviro.BraviRoApp.utils.ImageLoader
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.RatingBarView
import com.braviro.BraviRoApp.widgets.tag.FlowTagLayout
import kotlinx.android.synthetic.main.activity_teacher_evaluate.*

class TeacherEvaluateActivity : BaseMVPActivity<StudentPresenter>() ,AdapterView.OnItemClickListener,IStudentView {
    /**
     * 学生ID
     */
    lateinit var stuId : String
    /**
     * 课程ID
     */
    lateinit var classId : String
    /**
     * 当前页
     */
    var curPage=1
    /**
     * 每页展示条数
     */
    var rowNum=10
    // Backing list handed to the adapter once; each result clears and refills this same instance,
    // then notifies the adapter.
    private val dataList: MutableList<Evaluate> = mutableListOf()
    private var adapter: BaseRecyclerAdapter<Evaluate>? = null
    // Shared by all rows: every bind that has tags replaces flowAdapter with a new one and clears
    // flowTagList before refilling it.
    private var flowAdapter: FlowTagAdapter<String>? = null
    private val flowTagList: MutableList<String> = mutableListOf()

    companion object {
        // Intent extra key under which the caller must pass the class id that onCreate reads.
        const val CLASS_ID = "CLASS_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_evaluate)

        stuId=UserUtils.getStuId(this)
        // The class id is assigned to a non-null lateinit property, so the launching intent is
        // expected to carry CLASS_ID.
        classId=intent.getStringExtra(CLASS_ID)

        initView()
        initListener()

        // mView is set before the request is made, so that the presenter's callback has a view to
        // reach.
        mPresenter =StudentPresenter()
        mPresenter.mView = this
        mPresenter.getStudentEvaluate(classId,stuId)
    }

    fun initView(){
        tv_title.text="教师点评"
        adapter=object : BaseRecyclerAdapter<Evaluate>(dataList,R.layout.item_evaluation_layout2,this){

            override fun onBindViewHolder(holder: SmartViewHolder?, model: Evaluate, position: Int) {
                val avatarView = holder?.findViewById(R.id.iv_headerView) as RoundedImageView
                ImageLoader.display(this@TeacherEvaluateActivity,
                    avatarView, model.app_teacher_img, R.drawable.icon_student_default)
                holder.text(R.id.tv_name,model.app_teacher_name)

                    // A tea_teach_type of "0" shows the assistant badge and "1" shows the teacher
                    // badge; any other value changes neither badge, so a recycled row keeps its
                    // previous state.
                    if(model.tea_teach_type == "0"){
                        beVisible(holder.findViewById(R.id.tv_teacher_identity_assistant))
                        beGone(holder.findViewById(R.id.tv_teacher_identity_teacher))

                }else if(model.tea_teach_type == "1"){
                    beGone(holder.findViewById(R.id.tv_teacher_identity_assistant))
                    beVisible(holder.findViewById(R.id.tv_teacher_identity_teacher))
                }


                holder.text(R.id.tv_curr_no,"第"+model.curr_no+"课")
                holder.text(R.id.tv_timestamp,model.app_evaluate_create_time)
                // The free-text comment arrives encoded and is passed through Base64Utils.decode
                // before display.
                holder.text(R.id.tv_evaluation,Base64Utils.decode(model.app_student_evaluate_other))

                //星级
                val rb_rating = holder.findViewById(R.id.rb_rating) as RatingBarView
                val app_student_stars = model.app_student_stars
                if(!app_student_stars.isNullOrEmpty()){
                    // Only the first character is parsed, so a value of "4.5" gives 4 and "5"
                    // gives 5.
                    val intApp_student_stars = Integer.parseInt(app_student_stars?.subSequence(0, 1).toString())
                    // Digits 0 to 5 map to that many stars; any other digit, such as 7, falls to
                    // the else branch and shows 0 stars.
                    when(intApp_student_stars){
                        0 -> rb_rating.rating=0f
                        1 -> rb_rating.rating=1f
                        2 -> rb_rating.rating=2f
                        3 -> rb_rating.rating=3f
                        4 -> rb_rating.rating=4f
                        5 -> rb_rating.rating=5f
                        else->{
                            rb_rating.rating=0f
                        }
                    }
                }else{
                    rb_rating.rating=0f
                }

                //点评标签
                val ll_evaluation_layout = holder.findViewById(R.id.ll_evaluation_layout) as FlowTagLayout
                val evaluateStr = model.app_student_evaluate
                // With no tags, the tag layout is hidden so a recycled row does not show another
                // row's tags.
                if(evaluateStr.isNullOrEmpty()){
                    beGone(ll_evaluation_layout)
                }else{
                    beVisible(ll_evaluation_layout)
                    flowAdapter = FlowTagAdapter<String>(this@TeacherEvaluateActivity)
                    ll_evaluation_layout.adapter = flowAdapter
                    flowTagList.clear()
                    // A leading comma is cut off before splitting, so ",patient,clear" gives
                    // [patient, clear] with no empty first tag.
                    if(model.app_student_evaluate!!.startsWith(",")){
                        flowTagList.addAll(model.app_student_evaluate!!.substring(1,model.app_student_evaluate!!.length).split(","))
                    }else{
                        flowTagList.addAll(model.app_student_evaluate!!.split(","))
                    }
                    flowAdapter?.onlyAddAll(flowTagList)
                }


            }

        }
        rvRecyclerView.layoutManager = LinearLayoutManager(this)
        rvRecyclerView.adapter = adapter
    }

    fun initListener(){
        iv_back.setOnClickListener { finish() }

        // Retry sends the same request with the same class and student ids as onCreate.
        statusView.setOnRetryClickListener {mPresenter.getStudentEvaluate(classId,stuId) }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun onStudentEvaluationResult(studentEvaResp: StudentEvaResp) {
        beVisible(ll_header_layout)
        beVisible(divider)
        beVisible(tv_label)
        beVisible(rl_label_layout)
        beVisible(rl_title_layout)
        if(!studentEvaResp.course.class_season_name.isNullOrEmpty()){
            // The season badge shows only the first character of the season name; if the name is
            // null or empty, the text is left unchanged.
            tv_class_season_name.text = studentEvaResp.course.class_season_name?.substring(0,1)
        }
        // The course style value chooses both the badge shape and its text color through
        // StyleData.
        tv_class_season_name.background= StyleData.getSeasonShape(studentEvaResp.course.style)
        tv_class_season_name.setTextColor(StyleData.getSeasonTextColor(studentEvaResp.course.style))
        tv_class_name.text = studentEvaResp.course.class_name
        // The class_status codes map as follows: "0" is not started, "1" or "2" started, "3"
        // stopped and "4" finished. Any other value is shown as raw text and keeps the existing
        // background.
        if(studentEvaResp.course.class_status=="0"){ //未开课
            tv_tag2.text="未开课"
            tv_tag2.background = resources.getDrawable(R.drawable.shape_gradient_77affc_569dfd)
        }else if(studentEvaResp.course.class_status=="1" || studentEvaResp.course.class_status=="2"){ //已开课
            tv_tag2.text="已开课"
            tv_tag2.background = resources.getDrawable(R.drawable.shape_gradient_58d09c_11a665)
        }else if(studentEvaResp.course.class_status=="3"){ //已停班
            tv_tag2.text="已停班"
            tv_tag2.background = resources.getDrawable(R.drawable.shape_gradient_ec8284_dd5e61)
        }else if(studentEvaResp.course.class_status=="4"){ //已结课
            tv_tag2.text="已结课"
            tv_tag2.background = resources.getDrawable(R.drawable.shape_gradient_d2d2d2_bebfc0)
        }else {
            tv_tag2.text=studentEvaResp.course.class_status
        }

        beVisible(iv_dataTime)
        // The date range is the opening date and the end date joined by a hyphen.
        tv_dataTime.text=studentEvaResp.course.class_open_date+"-"+studentEvaResp.course.class_end_date
        beVisible(iv_dayTime)
        tv_dayTime.text=studentEvaResp.course.class_start_time
        beVisible(iv_schoolAddress)
        tv_schoolAddress.text = studentEvaResp.course.class_campus_name
        beVisible(iv_name)
        tv_name.text=studentEvaResp.course.class_teacher_name
        beVisible(iv_count)
        tv_count.text="共"+studentEvaResp.course.class_total_num+"次课"

        // Content is shown before the list is refilled; an evaluate_count of "0" then switches the
        // status view to the empty image.
        statusView.showContent()
        dataList.clear()
        dataList.addAll(studentEvaResp.evaluate)
        adapter?.notifyDataSetChanged()

        // evaluate_count is compared as a string, so only exactly "0" hides the count. Otherwise,
        // a count such as 12 is shown as "共12条评论".
        if(studentEvaResp.evaluate_count =="0"){
            evaluationCountView.visibility=View.GONE
            statusView.showEmpty(R.drawable.icon_no_teacher_evaluation,"","",false)
        }else{
            evaluationCountView.text="共"+studentEvaResp.evaluate_count+"条评论"
        }

    }

    override fun onError(msg: String) {
        // The header is made invisible, keeping its space, while the other sections are removed.
        // The status view then shows the failure image with a tap-to-refresh label.
        beInVisible(ll_header_layout)
        beGone(divider)
        beGone(tv_label)
        beGone(rl_label_layout)
        statusView.showEmpty(R.drawable.icon_net_faile,"网络未连接，请检查您的网络设置","点击刷新",true)
    }
}
