/*
 * Shows a course evaluation form where a student rates a teacher and the campus, toggles tag
 * chips, writes a comment of up to 100 characters and submits it. initView reads the intent extras
 * and wires up the tag grid and the character counter. initListener hooks the rating bars and the
 * click targets, and initData fetches the existing evaluation record. The fetched record is kept
 * in userBeanMessage and supplies most ids for the submit request, so a submit made before that
 * fetch returns sends empty ids. After a successful submit, an EventBus event carries the
 * passed-in position back, and a dialog either closes the screen or opens the course video screen.
 */
package com.braviro.BraviRoApp.ui.activity.evaluation

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.EvaluationUserMessageBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.ui.activity.BaseActivity
import com.braviro.BraviRoApp.ui.activity.CourseDetailsVideoActivity
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.ui.adapter.findViewById
import com.braviro.BraviRoApp.utils.Base64Utils
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.CourseDetailMessageEvent
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.ImageLoader
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.RatingBarView
import com.braviro.BraviRoApp.widgets.dialog.ProgressDialog

import java.util.HashMap
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_curriculum_evaluation.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CurriculumEvaluationActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Read from the intent in initView and sent to getData. app_curr_id is also the course id
     * passed on to the video screen.
     */
    private var app_class_id: String? = null
    private var app_curr_id: String? = null
    /**
     * Kept as a String and passed unchanged into the CourseDetailMessageEvent posted after a
     * successful submit.
     */
    private var position: String? = null
    /**
     * Chooses which ConstantUtils target the success event names: CLASS_SCGEDULE_DETAILS_ACTIVITY
     * when true, otherwise CONTINUE_COURSE_DETAILS_ACTIVITY.
     */
    private var isClassScgedule: Boolean = false

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_curriculum_evaluation
    }

    /**
     * Shown only while the star-count request from the teacher rating bar is in flight, and
     * dismissed in both of its callbacks.
     */
    var progress: ProgressDialog? = null

    override fun initView() {
        // A missing extra leaves the field null, and getData turns null into an empty string in
        // its request map.
        app_class_id = if (intent != null) intent.getStringExtra(APP_CLASS_ID) else null
        app_curr_id = if (intent != null) intent.getStringExtra(APP_CURR_ID) else null
        position = if (intent != null) intent.getStringExtra(POSION) else null
        isClassScgedule = intent.getBooleanExtra(ISCLASSSCGEDULE, false)

        setTitle("课程评价")
        progress = ProgressDialog(this)
        isVisibleBack(true)
        // Three columns, so the six tags in list fill two rows.
        rv_evaluation?.layoutManager = GridLayoutManager(this@CurriculumEvaluationActivity, 3)
        rv_evaluation?.adapter = object : BaseRecyclerAdapter<String>(list, R.layout.item_evaluation, this@CurriculumEvaluationActivity) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {
                holder?.text(R.id.tv_selected, this@CurriculumEvaluationActivity.list.get(position))
                holder?.findViewById<View?>(R.id.tv_selected)?.setOnClickListener {
                    // The selected state lives only in each TextView's isSelected flag, found as
                    // the RecyclerView child at the bound position. The submit handler reads the
                    // same children by list index, so child index and list index must stay equal.
                    // Selected tags turn green, and deselected ones turn grey.
                    if (!rv_evaluation?.getChildAt(position)?.
                            findViewById<TextView?>(R.id.tv_selected)?.isSelected!!) {
                        (rv_evaluation?.getChildAt(position))?.findViewById<TextView?>(R.id.tv_selected)?.
                                isSelected = true
                        (rv_evaluation?.getChildAt(position))?.findViewById<TextView?>(R.id.tv_selected)?.
                                setTextColor(resources.getColor(R.color.color_11a556))
                    } else {
                        (rv_evaluation?.getChildAt(position))?.findViewById<TextView>(R.id.tv_selected)?.isSelected = false
                        (rv_evaluation?.getChildAt(position))?.findViewById<TextView?>(R.id.tv_selected)?.
                                setTextColor(resources.getColor(R.color.color_999999))
                    }
                }
            }
        }
        etTeacherEvaluation.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The toast fires at 100 or more characters, so exactly 100 characters already
                // warns. The counter still updates on every change; for example, 37 characters
                // shows 37/100.
                if (s.length >= 100) {
                    ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, "最多100个字哦~")
                }
                tvCharCount?.text = "" + s.length + "/100"
            }
        })
    }

    override fun initListener() {
        // Both clicks land in onClick, which tells them apart by view id.
        btSubmit?.setOnClickListener(this)
        ll_anonymous?.setOnClickListener(this)
        // Each change sends the current whole-star count to getTeacherEcaluationType and shows the
        // returned data in tv_teacherStutas. The count is read from the bar, not from the rating
        // argument, and toInt truncates, so 3.5 is sent as 3.
        rb_teacherRating?.setOnRatingBarChangeListener(object : RatingBarView.OnRatingBarChangeListener{
            override fun onRatingChanged(ratingBar: RatingBarView?, rating: Float, fromUser: Boolean) {
                progress?.show()
                val hashMap = LinkedHashMap<String, String>()
                hashMap.put("star", rb_teacherRating.rating.toInt().toString())
                val createRequestBody = HttpUtils.createRequestBody(hashMap)
                HttpUtils.getApiManager4().getTeacherEcaluationType(createRequestBody).enqueue(object :
                    Callback<Mobile<Any>>{
                    override fun onFailure(call: Call<Mobile<Any>>?, t: Throwable?) {
                        progress?.dismiss()
                        ToastUtils.toastShowShort(this@CurriculumEvaluationActivity,"网络异常！")
                    }

                    override fun onResponse(call: Call<Mobile<Any>>?, response: Response<Mobile<Any>>?) {
                        progress?.dismiss()
                        // On a non-200 code, the server message is toasted, or empty text if the
                        // message is absent. The data is shown through toString whatever its type.
                        if(response?.body()?.code==200){
                            Log.e("info","获取星星个数"+Gson().toJson(response?.body()))
                            tv_teacherStutas?.text =   (response?.body()?.data).toString()
                        }else{
                            ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, response?.body()?.message?:"")
                        }
                    }

                })
            }

        })
        // Keeps this bar off zero: a change that leaves the rating at 0 sets it back to 1, so the
        // later submit check only fails if the bar never reaches a nonzero value.
        rb_schoolServer?.setOnRatingBarChangeListener(object : RatingBarView.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBarView?, rating: Float, fromUser: Boolean) {
                val currentRating = rb_schoolServer?.rating
                if (currentRating == 0f) {
                    rb_schoolServer?.rating = 1f
                }
            }
        })

        // Applies the same one-star floor as rb_schoolServer.
        rb_schoolEnvironment?.setOnRatingBarChangeListener(object : RatingBarView.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBarView?, rating: Float, fromUser: Boolean) {
                val currentRating = rb_schoolEnvironment?.rating
                if (currentRating == 0f) {
                    rb_schoolEnvironment?.rating = 1f
                }
            }
        })

        // Applies the same one-star floor as rb_schoolServer.
        rb_quality_of_teaching?.setOnRatingBarChangeListener(object : RatingBarView.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBarView?, rating: Float, fromUser: Boolean) {
                val currentRating = rb_quality_of_teaching?.rating
                if (currentRating == 0f) {
                    rb_quality_of_teaching?.rating = 1f
                }
            }
        })

    }

    override fun initData() {
        // Uses the ids read in initView; either one may be null.
        getData(app_class_id,app_curr_id)
    }

    /**
     * The tag labels, in grid order. The submit handler appends the selected tags in this same
     * order.
     */
    private var list = mutableListOf<String>("风格幽默", "上课准时", "礼貌热情", "仪表整洁", "思路清晰", "经验丰富")

    /**
     * Fetches the student's evaluation record for a class and course, with missing ids sent as
     * empty strings and the student id taken from UserUtils.
     */
    private fun getData(app_class_id: String?,app_curr_id: String?) {
        val map = HashMap<String, String>()
        map.put("app_class_id", app_class_id ?: "")
        map.put("app_curr_id", app_curr_id ?: "")
       map.put("app_stu_id", UserUtils.getStuId(this))

        HttpUtils.getApiManager4().getEvaluationUserMessage(map)
                .enqueue(object : Callback<Mobile<EvaluationUserMessageBean>> {
                    override fun onResponse(call: Call<Mobile<EvaluationUserMessageBean>>?,
                                            response: Response<Mobile<EvaluationUserMessageBean>>?) {
                        if(response?.body()?.code==200){
                            // Stored for the submit handler, which takes the class, teacher,
                            // course and class number ids from it.
                            userBeanMessage = response?.body()?.data
                            if (userBeanMessage!=null){
                                tv_teacherName?.text = userBeanMessage?.class_teacher_name
                                // The stored comment is Base64-decoded before display, and a null
                                // comment shows as empty text.
                                etTeacherEvaluation?.setText(Editable.Factory.getInstance().newEditable(userBeanMessage?.app_teacher_evaluate_other?.let { Base64Utils.decode(it) } ?: ""))
                                // This counts the decoded text shown above it. A null field shows
                                // "0/100".
                                tvCharCount?.text = (etTeacherEvaluation?.text?.length
                                        ?: "0").toString() + "/100"
                                // Uses icon_header when the teacher image is missing or cannot be
                                // loaded.
                                ImageLoader.display(this@CurriculumEvaluationActivity,tv_teacherImage,userBeanMessage?.class_teacher_img,R.drawable.icon_header)
                            }
                        }else{
                            ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, response?.body()?.message?:"")
                        }
                    }

                    // On failure the form keeps its empty fields, and userBeanMessage stays null.
                    override fun onFailure(call: Call<Mobile<EvaluationUserMessageBean>>?, t: Throwable?) {
                        ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, "网络异常！")
                    }
                })
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btSubmit -> {
                // Reset on every submit tap, so repeated taps do not append the same tags twice.
                app_teacher_evaluate = ""
                // Builds a comma-led string of the selected tag texts. Picking the first and third
                // tags gives a comma, the first tag, a comma, and the third tag.
                for (i in list.indices) {
                    val tv = rv_evaluation.getChildAt(i).findViewById<TextView>(R.id.tv_selected).isSelected
                    if (tv) {
                        app_teacher_evaluate = app_teacher_evaluate + "," + rv_evaluation?.getChildAt(i)?.findViewById<TextView>(R.id.tv_selected)?.text.toString()
                    }
                }
                // Checks run in this order: teacher stars, at least one tag, comment length, the
                // three campus ratings, and finally a non-empty comment. Each failure shows a
                // toast and returns before any request is sent.
                val currentRating = rb_teacherRating?.rating
                if (currentRating!!<=0){
                    ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, "请完善课程评价~")
                    return
                }
                if (TextUtils.isEmpty(app_teacher_evaluate)) {
                    ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, "请完善课程评价~")
                    return
                }

                val content = etTeacherEvaluation?.text.toString()
                // Measures the trimmed text, so 100 characters plus surrounding spaces still
                // passes.
                if (content.trim().length>100){
                    ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, "对老师评价要小于100字哟")
                    return
                }

                // This local Float shadows the synthetic view property of the same name. From here
                // on, rb_schoolServer?.toString() yields the rating number, such as "4.0", not the
                // view.
                var rb_schoolServer = rb_schoolServer?.rating
                if (rb_schoolServer!!<=0){
                    ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, "请完善课程评价~")
                    return
                }

                var rb_schoolEnvironment = rb_schoolEnvironment?.rating
                if (rb_schoolEnvironment!!<=0){
                    ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, "请完善课程评价~")
                    return
                }

                var rb_quality_of_teaching = rb_quality_of_teaching?.rating
                if (rb_quality_of_teaching!!<=0){
                    ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, "请完善课程评价~")
                    return
                }
                // Kept in insertion order. Every id falls back to an empty string except
                // app_curr_id, which may go in as null.
                val hashMap = LinkedHashMap<String, String?>()
                hashMap.put("app_class_id", userBeanMessage?.app_class_id ?: "")
                hashMap.put("app_teacher_id", userBeanMessage?.app_teacher_id ?: "")
                hashMap.put("app_stu_id", UserUtils.getStuId(this@CurriculumEvaluationActivity))
                hashMap.put("app_curr_id",  userBeanMessage?.app_curr_id)
                hashMap.put("app_class_no", userBeanMessage?.app_class_no ?: "")
                // Concatenating with an empty string turns the Float into text, so 4 stars becomes
                // "4.0".
                hashMap.put("app_teacher_stars",  "" + rb_teacherRating?.rating)
                hashMap.put("app_teacher_evaluate",  "" + app_teacher_evaluate)
                hashMap.put("app_campus_service",  "" + rb_schoolServer?.toString())
                hashMap.put("app_campus_ambient",  "" + rb_schoolEnvironment?.toString())
                hashMap.put("app_teaching_quality",  "" + rb_quality_of_teaching?.toString())
                // Encodes the anonymous toggle as "1" or "0".
                hashMap.put("app_stu_is_hidden",  if (isAnonymous) "1" else "0")
                // This check runs after the map is built, but an empty comment still returns
                // before anything is sent.
                if (etTeacherEvaluation.text.toString().trim().isEmpty()){
                    ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, "请完善课程评价~")
                    return
                }
                // The trimmed comment is Base64-encoded, which matches the decode in getData.
                hashMap.put("app_teacher_evaluate_other",  Base64Utils.encode(etTeacherEvaluation.text.toString().trim()))
                Log.e("info","课程对老师的评价"+etTeacherEvaluation.text.toString().trim())
                Log.e("info","课程对老师的评价长度"+etTeacherEvaluation.text.toString().trim().length)
                // This second put for app_stu_id replaces the UserUtils value with mUserID; the
                // key keeps its first position in the LinkedHashMap.
                hashMap.put("app_stu_id",  mUserID)
                val createRequestBody = HttpUtils.createRequestBody(hashMap)
                // No progress dialog is shown here. A 200 code posts the event and opens the
                // result dialog, and any other code toasts the server message.
                HttpUtils.getApiManager4().commitEvaluation(createRequestBody).enqueue(object : Callback<Mobile<String>> {
                    override fun onFailure(call: Call<Mobile<String>>?, t: Throwable?) {
                        ToastUtils.toastShowLong(this@CurriculumEvaluationActivity, "网络异常！")
                    }

                    override fun onResponse(call: Call<Mobile<String>>?, response: Response<Mobile<String>>?) {
                        if(response?.body()?.code==200){
                            Log.e("info","评价成功"+Gson().toJson(response?.body()))
                            // The position extra goes back untouched, and only the target constant
                            // depends on isClassScgedule.
                            if (isClassScgedule){
                                EventBus.getDefault().post(CourseDetailMessageEvent(ConstantUtils.CLASS_SCGEDULE_DETAILS_ACTIVITY,position))
                            }else{
                                EventBus.getDefault().post(CourseDetailMessageEvent(ConstantUtils.CONTINUE_COURSE_DETAILS_ACTIVITY,position))
                            }


                               // Leaving the screen is left to the dialog's buttons.
                               initDialog()
                        }else{
                            ToastUtils.toastShowShort(this@CurriculumEvaluationActivity, response?.body()?.message?:"")
                        }
                    }

                })
            }
            R.id.ll_anonymous -> {
                // The icon is chosen from the old value before the flip, so it shows the new
                // state. Unchecked becomes the checked icon and isAnonymous becomes true.
                if (!isAnonymous) {
                    iv_check?.setBackgroundResource(R.drawable.icon_anonymous_checked)
                } else {
                    iv_check?.setBackgroundResource(R.drawable.icon_anonymous_unchecked)
                }
                isAnonymous = !isAnonymous
            }

        }
    }

    /**
     * Rebuilt from the selected tags on each submit tap and sent as app_teacher_evaluate.
     */
    private var app_teacher_evaluate = ""
    private var isAnonymous: Boolean = false
    /**
     * Stays null until getData receives a 200 response with data.
     */
    private var userBeanMessage: EvaluationUserMessageBean? = null

    /**
     * The intent extra keys. Callers must use exactly these strings, because initView reads the
     * extras by them.
     */
    companion object {
        const val APP_CLASS_ID="app_class_id"
        const val APP_CURR_ID="app_currr_id"
        const val APP_STU_ID="app_stu_id"
        const val POSION = "posion";
        const val ISCLASSSCGEDULE = "isClassScgedule"
    }

    /**
     * Skipped when the activity is finishing or destroyed. isDestroyed is checked only from API
     * 17, where it exists. Both buttons dismiss the dialog if it is still showing and then finish
     * the activity.
     */
    private fun initDialog() {
        if (isFinishing || Build.VERSION.SDK_INT >= 17 && isDestroyed) {
            return
        }
        // The dialog is sized to the screen width minus 30dp, converted through DensityUtils. A
        // missing window manager gives a base width of 0.
        val width = windowManager?.defaultDisplay?.width ?: 0
        DialogUtils.customNormalDialog2Listeners(this, "评价成功！", "赶快去在线课堂观看优质视频吧～", "取消", "去观看", width - DensityUtils.dp2px(30f), DialogUtils.OnDialogClickListener { view, dialog ->
            if (!isFinishing && dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
            finish()

        }, DialogUtils.OnDialogClickListener { view, dialog ->
            if (!isFinishing && dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
            // The second button also opens the course video screen with app_curr_id, or an empty
            // string if it is null, before finishing.
            val intent = Intent(this@CurriculumEvaluationActivity, CourseDetailsVideoActivity::class.java)
            //课程ID
            intent.putExtra(CourseDetailsVideoActivity.APP_CURR_ID, app_curr_id?:"")
            startActivity(intent)
            finish()
        })

    }
}
