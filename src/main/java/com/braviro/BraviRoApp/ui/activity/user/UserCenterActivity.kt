/*
 * Shows the signed-in student's profile, lists the other students linked to the account and lets
 * the user switch to one of them. Each time the screen resumes, initUserInfo fills the header from
 * the cached UserMessageBean JSON and getOtherStu fetches the other students. That result decides
 * whether the list or the add-student row is shown. A switch runs switchStudent, then finLogin,
 * then getUserMessage. Only a 200 from finLogin caches the new UserBean and starts getUserMessage,
 * which caches the new profile, announces a successful login, refreshes this screen and reloads
 * the list. isShowPromptMsg is shared between switchStudent and getUserMessage, so the success
 * toast appears only after a switch the user asked for.
 */
package com.braviro.BraviRoApp.ui.activity.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.braviro.BraviRoApp.JRApplication
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.StudentsList
import com.braviro.BraviRoApp.bean.UserBean
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.common.AppManager
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.presenter.usercenter.UserCenterPresenter
import com.braviro.BraviRoApp.presenter.usercenter.view.IUserCenterView
import com.braviro.BraviRoApp.ui.activity.PerfectInformationActivity
import com.braviro.BraviRoApp.ui.activity.PersonActivity
import com.braviro.BraviRoApp.ui.activity.base.BaseMVPActivity
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ImageLoader
import com.braviro.BraviRoApp.utils.MessageEvent
import com.braviro.BraviRoApp.utils.StatusCode
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.cache.CacheUtil
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.dialog.ProgressDialog
import com.braviro.BraviRoApp.widgets.switchstudent.SwitchStudentsListAdapter
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_user_center.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserCenterActivity : BaseMVPActivity<UserCenterPresenter>(), IUserCenterView {
    /**
     * Created in initView with the switching text, shown only by finLogin and dismissed by the
     * callbacks of finLogin and getUserMessage.
     */
    private var mLoadingDialog: ProgressDialog? = null
    /**
     * Overwritten by each initUserInfo call that finds a non-empty cache.
     */
    private var userMessageBean: UserMessageBean?=null
    /**
     * Taken from the data of a non-200 finLogin response and passed on to
     * PerfectInformationActivity or StatusCode.
     */
    private var stuId:String?=null
    /**
     * Set by switchStudent and cleared only after the success toast, so it stays true if the
     * switch chain fails before that point.
     */
    private var isShowPromptMsg: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_center)
        initView()
        initListeners()

    }

    /**
     * Runs on every return to the foreground, so profile changes written to the cache elsewhere
     * and a changed current student show up here.
     */
    override fun onResume() {
        super.onResume()
        initUserInfo()

        getOtherStu(UserUtils.getStuId(this))
    }

    private fun initView(){

        tv_title.text="个人中心"
        mLoadingDialog = ProgressDialog(this)
        mLoadingDialog?.setLoadingText("切换中...")
    }

    private fun initListeners(){
        iv_back.setOnClickListener {
            finish()
        }
        cv_person.setOnClickListener {
            MobclickAgent.onEvent(this, "130")
            val intent=Intent(this,PersonActivity::class.java)
            startActivity(intent)
        }
        ll_add_student.setOnClickListener {
            ToastUtils.toastShowLong(this,"添加学员功能开发中，敬请期待哦~")
        }
    }

    private fun initUserInfo(){
        // An empty or missing cache entry skips every update, and the views keep their layout or
        // previous values.
        val messageBean = CacheUtil.getUserMessageBeanCache(this)
        if (!messageBean.isNullOrEmpty()) {
            userMessageBean = Gson().fromJson(messageBean, UserMessageBean::class.java)

            userMessageBean ?: return

            tv_userName.text = userMessageBean?.stu_name
            // Removes every occurrence of the suffix, so "北京市" is shown as "北京".
            val city = userMessageBean?.stu_current_ss_city_name?.replace("市", "")
            tv_city.text = city
            tv_grade.text = userMessageBean?.stu_grade_name

            tv_student_number.text = "示例教育学号: ${userMessageBean?.stu_number}"
            ImageLoader.display(this,riv_header,userMessageBean?.stu_app_portrait_url,R.drawable.icon_header)
        }
    }

    /**
     * 获取其他学员
     */
    private fun getOtherStu(userId:String){

        val inputs = mutableMapOf<String, String>()
        inputs["stuId"] = userId

        val body = HttpUtils.createRequestBody(inputs)
        // A body whose code is not 200, or a missing body, changes nothing, so the list or add row
        // keeps its previous visibility.
        HttpUtils.getApiManager2().getOtherStu(body).enqueue(object : Callback<Mobile<StudentsList>> {
            override fun onFailure(call: Call<Mobile<StudentsList>>?, t: Throwable?) {
                ToastUtils.toastShowShort(applicationContext, "请求失败, 请检查您的网络")
            }

            override fun onResponse(call: Call<Mobile<StudentsList>>?, response: Response<Mobile<StudentsList>>?) {
                response?.body()?.also { bean->
                    if (bean.code==200){
                        val data=bean.data
                        // The list is shown only when at least one other student comes back. A
                        // null or empty studentVos shows the add-student row instead.
                        if (data?.studentVos!=null&&data.studentVos.isNotEmpty()) {
                            val adapter = SwitchStudentsListAdapter(this@UserCenterActivity,
                                    data.studentVos)
                            rv_students.adapter = adapter
                            showList()
                        }else{
                            showAddStuBtn()
                        }
                    }
                }
            }
        })
    }

    /**
     * 切换学员
     */
    fun switchStudent(userId:String){
        // Set before the request so that getUserMessage, reached only on success, knows to show
        // the toast.
        isShowPromptMsg=true
        finLogin(userId)
    }

    private fun finLogin(userId:String){
        mLoadingDialog?.show()

        val inputs = mutableMapOf<String, String>()
        inputs["stuId"] = userId

        val body = HttpUtils.createRequestBody(inputs)
        HttpUtils.getApiManager2().finLogin(body).enqueue(object : Callback<Mobile<UserBean>> {
            override fun onFailure(call: Call<Mobile<UserBean>>?, t: Throwable?) {
                ToastUtils.toastShowShort(this@UserCenterActivity, "请求失败, 请检查您的网络")
                mLoadingDialog?.dismiss()
            }

            override fun onResponse(call: Call<Mobile<UserBean>>?, response: Response<Mobile<UserBean>>?) {

                mLoadingDialog?.dismiss()
                // The clear message is posted on every response, whatever its code, before the
                // result is checked.
                EventBus.getDefault().post(MessageEvent("200", ConstantUtils.MESSAGE_CLEAR))

                // Branches in order: a missing code toasts the server message or the network text.
                // Code 10006 opens PerfectInformationActivity with prompt type 1, adding stuId
                // only when it is non-empty. Any other code goes to StatusCode and then toasts.
                if (response == null || response.body()?.code != 200) {
                    if (null == response?.body()?.code){
                        ToastUtils.toastShowShort(this@UserCenterActivity, response?.body()?.message ?: "请求失败, 请检查您的网络")
                        return
                    }else if(null != response && 10006 == response.body()?.code){
                        stuId = response.body()?.data?.stuId
                        val intent = Intent(this@UserCenterActivity, PerfectInformationActivity::class.java)
                        if (!TextUtils.isEmpty(stuId)){
                            intent.putExtra("stuId", stuId)
                        }
                        intent.putExtra("PROMPT_MESSAGE_TYPE",1)
                        startActivity(intent)
                        return
                    }
                    stuId = response?.body()?.data?.stuId
                    if (!stuId.isNullOrEmpty()){
                        // The code is non-null here because the null-code case returned above.
                        StatusCode(this@UserCenterActivity,response?.body()?.code!!,stuId)
                    }else{
                        StatusCode(this@UserCenterActivity,response?.body()?.code!!,"")
                    }
                    ToastUtils.toastShowShort(this@UserCenterActivity, response?.body()?.message ?: "请求失败, 请检查您的网络")
                    return
                }
                // Reached only with a non-null response whose code is 200.
                val userBean = response.body()?.data

                if (userBean != null) {
                    // The new user is cached before getUserMessage, which reads the student id
                    // from UserUtils.getStuId rather than from the userId passed to switchStudent.
                    CacheUtil.setUserBeanCache(this@UserCenterActivity,userBean)

                    //获取个人信息
                    getUserMessage()
                }
            }
        })
    }

    /**
     * 获取用户个人信息
     */
    private fun getUserMessage() {
        val inputs = mutableMapOf<String, String>()
        // scenes is sent as the fixed value "0".
        inputs["stu_id"] = UserUtils.getStuId(this)
        inputs["scenes"] = "0"
        val body = HttpUtils.createRequestBody(inputs)
        HttpUtils.getApiManager4().getUserMessage(body).enqueue(object : Callback<Mobile<UserMessageBean>> {
            override fun onFailure(call: Call<Mobile<UserMessageBean>>?, t: Throwable?) {
                // Failure only dismisses the dialog, with no toast, and isShowPromptMsg stays set.
                mLoadingDialog?.dismiss()
            }

            override fun onResponse(call: Call<Mobile<UserMessageBean>>?, response: Response<Mobile<UserMessageBean>>?) {
                mLoadingDialog?.dismiss()
                if (response == null || response.body()?.code != 200) {
                    ToastUtils.toastShowShort(this@UserCenterActivity, response?.body()?.message ?: "请求失败, 请检查您的网络")
                    return
                }

                val userMessageBean: UserMessageBean? = response?.body()?.data

                if (userMessageBean != null) {
                    // The order matters here. The profile is cached first, then login-related
                    // activities are finished and STATE_SUCCESS is posted. initUserInfo then
                    // re-reads the cache just written, and the list is reloaded for the current
                    // student id.
                    CacheUtil.setUserMessageBeanCache(this@UserCenterActivity,userMessageBean)
                    JRApplication.instance.finishLoginRElativeActivities()
                    notifyLoginState(LoginEvent.STATE_SUCCESS)
                    initUserInfo()
                    getOtherStu(UserUtils.getStuId(this@UserCenterActivity))

                    if (isShowPromptMsg){
                        ToastUtils.toastShowShort(this@UserCenterActivity,"切换成功")
                        isShowPromptMsg=false
                    }

                    // Runs only after a non-null profile arrives, on this screen's initial load as
                    // well as on a switch.
                    AppManager.setPopUpRedEnvelope(true)
                }
            }
        })
    }

    /**
     * The list and the add-student row are kept mutually exclusive, here and in showAddStuBtn.
     */
    private fun showList(){
        tv_other_student.visibility= View.VISIBLE
        rv_students.visibility= View.VISIBLE
        ll_add_student.visibility= View.GONE
    }

    private fun showAddStuBtn(){
        tv_other_student.visibility= View.GONE
        rv_students.visibility= View.GONE
        ll_add_student.visibility= View.VISIBLE
    }

    private fun notifyLoginState(state: Int) {
        EventBus.getDefault().post(LoginEvent(state))
    }

    /**
     * Delivered on the main thread. STATE_SUCCESS, including the one getUserMessage posts, causes
     * no action. STATE_FAIL closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(loginEvent: LoginEvent) {
        val loginState = loginEvent.loginState
        when (loginState) {
            LoginEvent.STATE_SUCCESS -> {
            }
            LoginEvent.STATE_FAIL -> {
                Log.e("onLoginStateChange","UserCenterActivity")
                finish()
            }
        }
    }
}
