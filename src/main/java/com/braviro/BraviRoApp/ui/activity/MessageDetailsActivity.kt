/*
 * Shows the details of one message. The "source" intent extra decides whether the "listCourse"
 * extra is read as a system message (RespMessage) or a course message (CourseMessageBean), and
 * initView fills the layout from that bean. System messages hide the course card, while course
 * messages show it with class, teacher and room data. When the bean's read flag is "0",
 * readMessage sends the message id to the server. On a code of 200 it sets the flag to "1" and
 * posts an EventBus event, otherwise it shows the server's message as a toast.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CourseMessageBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespMessage
import com.braviro.BraviRoApp.bean.StyleDatas
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.MessageEvent
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.LCardView
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.LinkedHashMap

/**
 * @description: 消息详情页
 *
 * @PackagePath: com.braviro.BraviRoApp.ui.activity
 */
class MessageDetailsActivity : BaseActivity() {
    /**
     * Taken from the "source" extra. Only the exact value "systemFragment" selects the system
     * branch, and anything else, null included, falls to the course branch.
     */
    private var source: String? = null
    /**
     * Only one of these two beans is filled per screen, chosen by source, and readMessage later
     * changes the read flag on that same bean.
     */
    private var respMessageBean: RespMessage? = null
    private var courseMessageBean: CourseMessageBean? = null
    override fun initView() {
        if (intent != null) {
            source = intent.getStringExtra("source")
        }
        // The casts are to non-null types, so the extra must be present and of the matching class,
        // or initView throws.
        if (source == "systemFragment") {
            respMessageBean = intent.getSerializableExtra("listCourse") as RespMessage
        } else {
            courseMessageBean = intent.getSerializableExtra("listCourse") as CourseMessageBean
        }

        if (source == "systemFragment") {
            setTitle("系统通知")
            // Sub-types "1", "2" and "3" each pick a fixed title, and any other value or a null
            // bean leaves the layout's own title text.
            when {
                respMessageBean?.app_stu_msg_sub_type == "1" -> {
                    var tvMessageTitle = findViewById<TextView>(R.id.tv_messageTitle)
                    tvMessageTitle.text = "已付款消息"
                }
                respMessageBean?.app_stu_msg_sub_type == "2" -> {
                    var tvMessageTitle = findViewById<TextView>(R.id.tv_messageTitle)
                    tvMessageTitle.text = "未付款消息"
                }
                respMessageBean?.app_stu_msg_sub_type == "3" -> {
                    var tvMessageTitle = findViewById<TextView>(R.id.tv_messageTitle)
                    tvMessageTitle.text = "系统公告"
                }
            }
            var tvMessageContent = findViewById<TextView>(R.id.tv_messageContent)
            tvMessageContent.text = respMessageBean?.app_stu_msg_cont
            var tvTime = findViewById<TextView>(R.id.tv_time)
            tvTime.text = respMessageBean?.app_stu_msg_push_time
            var lcvCourse = findViewById<LCardView>(R.id.lcv_course)
            lcvCourse.visibility = View.GONE
            // Only an explicit "0" starts the read request, so a null flag or an already-read
            // message sends nothing.
            if (respMessageBean?.app_stu_msg_read == "0") {
                readMessage("systemFragment")
            }
        } else {
            //课程消息
            setTitle("课程提醒")
            // The course branch always uses the same title, whatever the message holds.
            var tvMessageTitle = findViewById<TextView>(R.id.tv_messageTitle)
            tvMessageTitle.text = "上课提醒"
            var tvTime = findViewById<TextView>(R.id.tv_time)
            tvTime.text = courseMessageBean?.app_stu_msg_push_time
            var tvMessageContent = findViewById<TextView>(R.id.tv_messageContent)
            tvMessageContent.text = courseMessageBean?.app_stu_msg_cont?.content
            var lcvCourse = findViewById<LCardView>(R.id.lcv_course)
            lcvCourse.visibility = View.VISIBLE
            var tvStartTime = findViewById<TextView>(R.id.tv_startTime)
            tvStartTime.text = courseMessageBean?.app_stu_msg_cont?.classdata?.class_start_time
            if (courseMessageBean?.app_stu_msg_read == "0") {
                readMessage("courseMessage")
            }
            // A null or empty avatar URL uses a local drawable directly, while a URL that fails to
            // load falls back to a different default drawable through Glide's error image.
            val avatar = courseMessageBean?.app_stu_msg_cont?.classdata?.class_teacher_img
            if (avatar.isNullOrEmpty()) {
                findViewById<RoundedImageView>(R.id.ivImage).setImageResource(R.drawable.icon_head_img)
            }else{
                Glide.with(this).load(avatar)
                    .dontAnimate()
                    .error(R.drawable.icon_student_default)
                    .into(findViewById<RoundedImageView>(R.id.ivImage))
            }
            // Builds the lesson progress text, for example class_past_num "3" and class_total_num
            // "12" give "第3课/共12课". A null field is printed as the text "null".
            findViewById<TextView>(R.id.tv_courseNumber).text =
                "第${courseMessageBean?.app_stu_msg_cont?.classdata?.class_past_num}课/共${courseMessageBean?.app_stu_msg_cont?.classdata?.class_total_num}课"
            val textView = findViewById<TextView>(R.id.tvSchoolAddress)
            textView.gravity = Gravity.LEFT
            // A missing room name becomes "", and a name that is blank after trimming, such as "
            // ", shows the placeholder text instead.
            val classRoomName =
                courseMessageBean?.app_stu_msg_cont?.classdata?.class_room_name ?: ""
            val tvSchoolAddress =
                if (TextUtils.isEmpty(classRoomName.trim())) {
                    "教室分配中"
                } else {
                    classRoomName
                }
            findViewById<TextView>(R.id.tvSchoolAddress).text = tvSchoolAddress
            // The tag's background shape and its text colour are both looked up from the same
            // style value, so they stay consistent.
            findViewById<TextView>(R.id.tv_tag).background =
                StyleDatas.getSeasonShape(courseMessageBean?.app_stu_msg_cont?.classdata?.style)
            findViewById<TextView>(R.id.tv_tag).setTextColor(
                StyleDatas.getSeasonTextColor(
                    courseMessageBean?.app_stu_msg_cont?.classdata?.style
                )
            )
            // Only the first character of a non-empty season name is shown in the tag, and an
            // empty or null name leaves the tag text as it is.
            val class_season_name = courseMessageBean?.app_stu_msg_cont?.classdata?.class_season_name
            if (!class_season_name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_tag).text = class_season_name.substring(0, 1)
            }
            // Null class, campus and teacher names are shown as empty text rather than "null".
            findViewById<TextView>(R.id.tv_gradeName).text =
                courseMessageBean?.app_stu_msg_cont?.classdata?.class_name ?: ""
            findViewById<TextView>(R.id.tv_address).text =
                courseMessageBean?.app_stu_msg_cont?.classdata?.class_campus_name ?: ""
            findViewById<TextView>(R.id.teacherNameTextView).text =
                courseMessageBean?.app_stu_msg_cont?.classdata?.class_teacher_name?:""
            Glide.with(this).load(courseMessageBean?.app_stu_msg_cont?.classdata?.class_status)
        }
        // The back button is enabled for both message kinds.
        isVisibleBack(true)
    }

    override fun initData() {

    }

    override fun initListener() {
    }

    /**
     * Returns the layout resource id that the base activity inflates.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_message_details
    }

    override fun onClick(v: View?) {

    }

    /**
     *改变消息状态--将未读消息改变为已读消息
     */

    private fun readMessage(messageTag: String) {
        // Holds one key. A missing bean or id sends an empty string as the message id.
        val params = LinkedHashMap<String, String>()
        if (messageTag == "systemFragment") {
            params.put("app_stu_msg_id", respMessageBean?.app_stu_msg_id ?: "")
        } else if (messageTag == "courseMessage") {
            params.put("app_stu_msg_id", courseMessageBean?.app_stu_msg_id ?: "")
        }
        val body = HttpUtils.createRequestBody(params)
        val apiManager = HttpUtils.getApiManager()
        // The request runs asynchronously, and Retrofit on Android calls these callbacks on the
        // main thread, so they can touch views and show toasts.
        apiManager.readMessage(body).enqueue(object : Callback<Mobile<Any>> {
            // A network failure does nothing, so the flag stays "0" and the request is sent again
            // the next time the screen opens.
            override fun onFailure(call: Call<Mobile<Any>>, t: Throwable) {
            }

            override fun onResponse(call: Call<Mobile<Any>>, response: Response<Mobile<Any>>?) {
                // Success needs a non-null body whose own code is 200. A successful HTTP status
                // alone is not enough.
                if (response != null && response.body() != null && response.body()!!.code == 200) {
                    if (messageTag == "systemFragment") {
                        // The check keeps the event from being posted twice if the bean is already
                        // marked as read.
                        if (respMessageBean?.app_stu_msg_read != "1") {
                            respMessageBean?.app_stu_msg_read = "1"
                            // The event carries "200" plus a constant that tells listeners which
                            // kind of message was read.
                            EventBus.getDefault()
                                .post(
                                    MessageEvent(
                                        200.toString(),
                                        ConstantUtils.SYSTEM_NOTICE_ISREAD
                                    )
                                )
                        }
                        Log.e("info", "系统消息已读")
                    } else if (messageTag == "courseMessage") {
                        if (courseMessageBean?.app_stu_msg_read != "1") {
                            courseMessageBean?.app_stu_msg_read = "1"
                            EventBus.getDefault()
                                .post(
                                    MessageEvent(
                                        200.toString(),
                                        ConstantUtils.COURSE_NOTICE_ISREAD
                                    )
                                )
                        }
                        Log.e("info", "课程消息已读")
                    }
                } else {
                    // Any other outcome, including a null body or a non-200 code, shows the
                    // server's message, or an empty toast when there is none.
                    val toastShow = response?.body()?.message ?: ""
                    ToastUtils.toastShowShort(this@MessageDetailsActivity, toastShow)
                }


            }
        }
        )
    }
}
