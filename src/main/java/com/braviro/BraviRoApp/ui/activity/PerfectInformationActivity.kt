/*
 * Collects a student's profile (name, sex, birthday, grade, city and school) and submits it to the
 * server. On start, initData reads the student id from the intent, prefills the form through a
 * scenes-1 user-message request when an id is present, and loads the city list for the picker.
 * Grade and school come back from child activities through onActivityResult, which shares the
 * gradeId, schoolId and city_id fields with the picker and the prefill. Submitting validates the
 * form, posts it, caches the returned user and then fetches study info; only that second response
 * closes the login-related activities and posts the success event.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.braviro.BraviRoApp.JRApplication
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.UserBean
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.bean.servicebean.CityBean
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.feture.service_home.ServiceHomeProvider
import com.braviro.BraviRoApp.ui.activity.user.SchoolActivity
import com.braviro.BraviRoApp.utils.ToastUtils.toastShowShort
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.cache.CacheUtil
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.DateTimePickerDialogFragment
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_perfect_information.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
 *
 * 完善学生信息
 *
 */

class PerfectInformationActivity : LoginRelativeBaseActivity() {


    /**
     * Student id from the intent; when null the form starts empty, with no prefill request.
     */
    private var stuId: String? = null
    /**
     * Passed unchanged as nickName on submit; the elvis in initData turns a missing extra into an
     * empty string, so it is never null once initData has run.
     */
    private var nickname: String? = null
    //是否需要在当前页面提示切换成功
    private var promptMsgType = PROMPT_MESSAGE_TYPE_NONE
    /**
     * Server ids behind the displayed grade and school texts; the visible text and these ids are
     * set together by the prefill and by onActivityResult, so the text alone does not prove an id
     * exists.
     */
    private var gradeId: String? = null
    private var schoolId: String? = null
    /**
     * City id and name can be written by three paths: the prefill response, the city picker and
     * the school result (id only). Whichever runs last wins, and submit sends city_id as cityId.
     */
    private var city_id: String? = null
    private var city_name: String? = null
    private var county: String? = null
    private var dateTimePicker: DateTimePickerDialogFragment? = null

    /**
     * Created in initData and used for the city list and the call made after a school is picked.
     */
    private var serviceProvider: ServiceHomeProvider? = null
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_perfect_information
    }

    override fun initView() {
        setTitle("完善信息")
        isVisibleBack(true)
    }

    /**
     * Every clickable field routes to onClick in this activity, which switches on the view id.
     */
    override fun initListener() {
        tv_commit.setOnClickListener(this)
        et_birthday.setOnClickListener(this)
        et_grade.setOnClickListener(this)
        et_schoolName.setOnClickListener(this)
        tv_sexMan.setOnClickListener(this)
        tv_sexWomen.setOnClickListener(this)
        etCity.setOnClickListener(this)
    }

    override fun initData() {
        serviceProvider = ServiceHomeProvider()
        tv_sexMan.isSelected = false
        tv_sexWomen.isSelected = false
        // Reading this before the prefill matters because getUserMessage1 sends it as stu_id.
        stuId = intent.getStringExtra("stuId")
        nickname = intent.getStringExtra("nickname") ?: ""
        Log.e("info", "学生id$stuId")

        //获取是否需要提示切换成功的信息  在此页面进行切换则需要提示
        promptMsgType = intent.getIntExtra(PROMPT_MESSAGE_TYPE, PROMPT_MESSAGE_TYPE_NONE)

        if (stuId != null) {
            getUserMessage1()
        }
        // The first lambda handles failure with a toast; the second receives the city list and
        // rebuilds both parallel lists from scratch, so a repeat call leaves no duplicates.
        serviceProvider?.getCityList(this, { toastShowShort(this, "网络异常") }, {
            cityList.clear()
            cityListName.clear()
            cityList.addAll(it)
            // Each CityBean gets exactly one entry in cityListName, an empty string for a blank
            // name, so picker index n always maps to cityList[n].
            for (data: CityBean in cityList) {
                val str = data.city_name
                if (str.isNullOrEmpty()) {
                    cityListName.add("")
                    continue
                }
                str?.let {
                    // Safe because empty names were skipped above; keeps the last character so a
                    // trailing "市" can be dropped for display, e.g. "XX市" shows as "XX".
                    val last = str.substring(it.length - 1, it.length)

                    if (last == "市") {
                        cityListName.add(it.substring(0, it.length - 1))
                    } else {
                        cityListName.add(it)
                    }
                }
            }
        })

    }

    /**
     * 加载学生已有的信息  用于填充当前补全信息的界面
     */
    private fun getUserMessage1() {
        // Asks for scenes "1" with the snake_case key stu_id, unlike submit, which uses stuId.
        val params = LinkedHashMap<String, String?>()
        params["stu_id"] = stuId.toString()
        params["scenes"] = "1"
        val body = HttpUtils.createRequestBody(params)
        val apiManager4 = HttpUtils.getApiManager4()
        apiManager4.getUserMessage(body).enqueue(object : Callback<Mobile<UserMessageBean>> {
            override fun onFailure(call: Call<Mobile<UserMessageBean>>, t: Throwable) {

            }

            override fun onResponse(call: Call<Mobile<UserMessageBean>>, response: Response<Mobile<UserMessageBean>>) {
                // A non-200 code or missing body shows the server message, or an empty toast when
                // there is none; failure is silent.
                if (response == null || response.body()?.code != 200) {
                    val message = response?.body()?.message ?: ""
                    toastShowShort(this@PerfectInformationActivity, message)
                } else {
                    val bean = response?.body()?.data

                    bean?.let {
                        //姓名
                        it.stu_name?.let {
                            et_studentName.setText(it)
                        }
                        //性别
                        it.stu_sex?.let {
                            // Sex is encoded as "0" for the man option and "1" for the woman
                            // option, the same codes submit sends back; any other value leaves
                            // both unselected.
                            if (it == "0") {
                                tv_sexMan.isSelected = true
                            } else if (it == "1") {
                                tv_sexWomen.isSelected = true
                            }
                        }
                        //生日
                        if (!it.stu_birth_day.isNullOrEmpty()) {
                            et_birthday.setText(it.stu_birth_day)
                        }
                        //年级
                        if (!it.stu_grade_name.isNullOrEmpty()) {
                            et_grade.setText(it.stu_grade_name)
                            // gradeId is only taken along with a non-empty grade name, so a
                            // name-less grade leaves both text and id unchanged.
                            gradeId = it.stu_grade_id
                        }
                        //城市
                        // The student's own city; 120100 stays the default for one without a city.
                        city_id = it.stu_current_ss_city_id?.takeIf { it.isNotEmpty() } ?: "120100"

                        // The stored name keeps any "市" suffix, since it is passed to
                        // SchoolActivity as KEY_CITY_NAME; only the displayed text is trimmed.
                        city_name = it.stu_current_ss_city_name ?: ""
                        it.stu_current_ss_city_name?.takeIf { it.isNotEmpty() }?.let {

                            val last = it.substring(it.length - 1, it.length)
                            if (last == "市") {
                                etCity.setText(it.substring(0, it.length - 1))
                            } else {
                                etCity.setText(it)
                            }
                        }

                        //学校
                        if (!it.stu_current_study_school.isNullOrEmpty()) {
                            et_schoolName.setText(it.stu_current_study_school)
                            // The same rule as grade: the school id is copied only when a school
                            // name is present.
                            schoolId = it.stu_current_study_school_id
                        }

                        //区域
                        if (!it.stu_current_ss_county_name.isNullOrEmpty()) {
                            county = it.stu_current_ss_county_name
                        }

                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {

        // A null view matches no branch and does nothing.
        when (v?.id) {
            R.id.et_birthday -> {
                showDatePickDialog()
            }
            R.id.et_grade -> {
                // Request code 0 marks a grade pick in onActivityResult; the current gradeId is
                // passed so the picker can show it.
                val intent = Intent(this, CheckGradeActivity::class.java)
                intent.putExtra(CheckGradeActivity.KEY_GRADE_ID, gradeId)
                startActivityForResult(intent, 0);
            }
            R.id.et_schoolName -> {
                // School choice depends on the grade, so it is blocked until grade text exists;
                // request code 1 marks the school result.
                if (TextUtils.isEmpty(et_grade.text.toString())) {
                    toastShowShort(this, "请先选择年级")
                    return
                }
                val intent = Intent(this, SchoolActivity::class.java)
                intent.putExtra("KEY_GRADE_ID", gradeId ?: "")
                //年级名称
                intent.putExtra("KEY_GRADE_NAME", et_grade.text.toString())
                intent.putExtra("KEY_CURRENT_SCHOOL_NAME", et_schoolName.text.toString())
                // Checked after the extras are added, so the intent is simply dropped when no city
                // is set.
                if (city_id.isNullOrEmpty()) {
                    toastShowShort(this, "请先选择城市")
                    return
                }
                intent.putExtra("KEY_CITY_ID", city_id ?: "")
                intent.putExtra("KEY_CITY_NAME", city_name ?: "")
                startActivityForResult(intent, 1);
            }

            R.id.tv_sexMan -> {
                // Tapping a selected option clears it, and selecting one always clears the other,
                // so at most one sex is selected and none is also possible.
                tv_sexMan.isSelected = !tv_sexMan.isSelected
                tv_sexWomen.isSelected = false
            }

            R.id.tv_sexWomen -> {
                tv_sexWomen.isSelected = !tv_sexWomen.isSelected
                tv_sexMan.isSelected = false
            }

            R.id.tv_commit -> {
                // Only name, birthday, grade and school are checked here; city and sex are checked
                // inside perfectUserInfo, which has to re-enable the button on its own early
                // returns.
                if (TextUtils.isEmpty(et_studentName.text.toString())) {
                    toastShowShort(this, "学员姓名为空")
                    return
                }
                if (TextUtils.isEmpty(et_birthday.text.toString())) {
                    toastShowShort(this, "出生日期为空")
                    return
                }
                if (TextUtils.isEmpty(et_grade.text.toString())) {
                    toastShowShort(this, "年级为空")
                    return
                }
                if (TextUtils.isEmpty(et_schoolName.text.toString())) {
                    toastShowShort(this, "请选择学校")
                    return
                }
                // Disabled to block repeat submits; the early returns, a non-200 reply and a
                // network failure re-enable it.
                tv_commit.setEnabled(false)
                perfectUserInfo()

            }

            R.id.etCity -> showPickViwe()
        }
    }

    /**
     * 完善信息提交
     */
    private fun perfectUserInfo() {
        val params = LinkedHashMap<String, String?>()
        // Null values such as a missing schoolId or stuId still go into the map; how HttpUtils
        // encodes them is up to createRequestBody.
        params["stuId"] = stuId
        params["birthDay"] = et_birthday.text.toString()
        params["grade"] = gradeId
        params["name"] = et_studentName.getText().toString()
        params["school"] = schoolId
        params["nickName"] = nickname
        if (city_id.isNullOrEmpty()) {
            toastShowShort(this, "请选择城市")
            tv_commit.setEnabled(true)
            return

        }
        params["cityId"] = city_id


        when {
            // The man option wins the check first, but onClick keeps both from being selected at
            // once.
            tv_sexMan.isSelected -> params["sex"] = "0"
            tv_sexWomen.isSelected -> params["sex"] = "1"
            else -> {
                toastShowShort(this, "请选择性别")

                tv_commit.setEnabled(true)
                return
            }
        }

        val body = HttpUtils.createRequestBody(params)
        val apiManager = HttpUtils.getApiManager()
        apiManager.submitMessage(body).enqueue(object : Callback<Mobile<UserBean>> {
            override fun onResponse(call: Call<Mobile<UserBean>>, response: Response<Mobile<UserBean>>) {
                if (response == null || response.body()?.code != 200) {
                    val message = response?.body()?.message ?: ""
                    toastShowShort(this@PerfectInformationActivity, message)
                    tv_commit.setEnabled(true)
                } else {
                    // Success with a null data field does nothing further, and the button stays
                    // disabled.
                    val userBean = response?.body()?.data

                    userBean?.let {
                        //清除缓存
                        CacheUtil.clearCache(this@PerfectInformationActivity)
                        //登录失败
                        notifyLoginState(LoginEvent.STATE_FAIL)

                        //个人信息储存到本地
                        CacheUtil.setUserBeanCache(this@PerfectInformationActivity, it)
                        //获取学习信息
                        getUserMessage()

                        // Shown only when the caller passed PROMPT_MESSAGE_TYPE_SWITCH; the
                        // default NONE skips it.
                        if (promptMsgType == PROMPT_MESSAGE_TYPE_SWITCH) {
                            toastShowShort(this@PerfectInformationActivity, SWITCH_SUCCEED_PROMPT_MESSAGE)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<Mobile<UserBean>>, t: Throwable) {
                tv_commit.setEnabled(true)
            }
        })
    }

    /**
     * 获取学习信息
     */
    private fun getUserMessage() {
        // Reads the student id through UserUtils rather than the stuId field, after the new user
        // bean was cached, and requests scenes "0".
        val params = LinkedHashMap<String, String?>()
        params["stu_id"] = UserUtils.getStuId(this)
        params["scenes"] = "0"
        val body = HttpUtils.createRequestBody(params)
        val apiManager4 = HttpUtils.getApiManager4()
        apiManager4.getUserMessage(body).enqueue(object : Callback<Mobile<UserMessageBean>> {
            override fun onFailure(call: Call<Mobile<UserMessageBean>>, t: Throwable) {
                toastShowShort(this@PerfectInformationActivity, "网络异常")
                // Network failure here re-enables submit so the user can retry the whole flow.
                tv_commit.setEnabled(true)
            }

            override fun onResponse(call: Call<Mobile<UserMessageBean>>, response: Response<Mobile<UserMessageBean>>) {
                if (response == null || response.body()?.code != 200) {
                    val message = response?.body()?.message ?: ""
                    toastShowShort(this@PerfectInformationActivity, message)
                } else {
                    val bean = response?.body()?.data

                    bean?.let {
                        //缓存学习信息
                        CacheUtil.setUserMessageBeanCache(this@PerfectInformationActivity, it)

                        //结束需要登录的activity
                        JRApplication.instance.finishLoginRElativeActivities()

                        //发送登录成功事件
                        notifyLoginState(LoginEvent.STATE_SUCCESS)
                    }
                }
            }
        })
    }


    /**
     * Posts on the default EventBus; perfectUserInfo sends STATE_FAIL right after clearing the
     * cache, and getUserMessage sends STATE_SUCCESS once study info is cached.
     */
    fun notifyLoginState(state: Int) {
        EventBus.getDefault().post(LoginEvent(state))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data, or with a code other than RESULT_OK, leave every field as it was.
        if (data != null) {

            when (resultCode) {
                RESULT_OK -> {
                    when (requestCode) {
                        0 -> {
                            // Both children return the display name under "data" and the id under
                            // "id".
                            val gradeName = data?.getStringExtra("data") ?: ""
                            gradeId = data.getStringExtra("id")
                            et_grade?.setText(gradeName)
                        }
                        1 -> {
                            serviceProvider?.getPhoneNumber(this, {}, {})

                            county = data.getStringExtra("county")
                            val schoolName = data?.getStringExtra("data") ?: ""
                            schoolId = data.getStringExtra("id")
                            //获取学校的时候需要返回前界面选择的城市
                            city_id = data.getStringExtra("city_id")
                            et_schoolName.setText(schoolName)

                        }
                    }
                }
            }
        }
    }

    /**
     * Parallel lists filled by the getCityList callback; until it arrives both are empty and the
     * picker shows nothing.
     */
    private var cityList = ArrayList<CityBean>()
    private var cityListName = ArrayList<String>()

    private fun showPickViwe() {
        val pickerView = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                // Guards against a pick made before the city list has loaded, when indexing would
                // fail.
                if (cityList.isEmpty()) {
                    return
                }

                // options1 indexes both lists, which line up one-to-one as built in initData; the
                // stored name keeps its full form while the text shows the trimmed one.
                city_id = cityList[options1].city_id ?: ""
                city_name = cityList[options1].city_name ?: ""
                etCity.setText(cityListName[options1])
            }
        })

                .setContentTextSize(20)
                .setDividerColor(resources.getColor(R.color.color_cfcece))
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(resources.getColor(R.color.color_eff8f3))
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(resources.getColor(R.color.color_666666))
                .setSubmitColor(resources.getColor(R.color.color_11a665))
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true) //切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideColor(resources.getColor(R.color.color_99000000)).build<String>()

        pickerView.show()
        // Options are set after show(); the library fills the wheel from cityListName.
        pickerView.setPicker(cityListName)
    }

    private fun showDatePickDialog() {
        // Starting selection when the birthday field is empty or not in the three-part "y-m-d"
        // form.
        var startYear = 2016
        var startMonth = 7
        var startDay = 30
        if (!et_birthday.text.isNullOrEmpty()) {
            val strings = et_birthday.text.toString().split("-")
            // Expects exactly three dash-separated parts as written by onCertainClicked, e.g.
            // "2010-03-05" gives year 2010, month 3, day 5.
            if (strings.isNotEmpty() && strings.size == 3) {
                startYear = strings[0].toInt()
                startMonth = strings[1].toInt()
                startDay = strings[2].toInt()
            }
        }
        val date = Calendar.getInstance()
        // The range runs from the last day of the year 21 years back to the last day of the
        // current year; if the current year is Y, that is Y-21-12-31 to Y-12-31.
        val minYear = date.get(Calendar.YEAR) - 21
        val maxYear = date.get(Calendar.YEAR)
        dateTimePicker = DateTimePickerDialogFragment.Builder.getInstance()
                .setStartTime(minYear, 12, 31)//起始日期
                .setEndTime(maxYear, 12, 31)//结束日期
                .setSelectedDate(startYear, startMonth, startDay)//选中的时间
                .setDivideColor(Color.TRANSPARENT)//去掉分割线
                .create()
        dateTimePicker?.setOnCertainClickListener(object : DateTimePickerDialogFragment.OnCertainClickListener {
            override fun onCertainClicked(year: Int, month: Int, day: Int) {
                // Zero-pads month and day so the text matches the three-part format parsed above,
                // e.g. 3 becomes "03".
                val month1 = String.format("%02d", month)
                val day1 = String.format("%02d", day)
                et_birthday.setText("$year-$month1-$day1")
            }

        })
        dateTimePicker?.show(supportFragmentManager, "")
    }

    companion object {
        /**
         * Intent extra key for the prompt type; a value of PROMPT_MESSAGE_TYPE_SWITCH makes a
         * successful submit show SWITCH_SUCCEED_PROMPT_MESSAGE.
         */
        const val PROMPT_MESSAGE_TYPE = "PROMPT_MESSAGE_TYPE"
        const val PROMPT_MESSAGE_TYPE_NONE = 0
        const val PROMPT_MESSAGE_TYPE_SWITCH = 1
        const val SWITCH_SUCCEED_PROMPT_MESSAGE = "切换成功"
    }
}
