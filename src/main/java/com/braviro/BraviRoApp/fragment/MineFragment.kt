/*
 * Shows the signed-in student's "mine" screen: the profile card, masked account balance, cart and
 * unpaid-order badges, and a menu that opens other screens. It also shares a WeChat mini-program
 * card. EventBus pushes profile edits and login changes in. Retrofit fetches the balance on resume
 * and after login, and ProductProvider or MainActivity's callback supplies badge counts. A
 * Gson-parsed UserMessageBean is cached from shared preferences, and the same bean is updated by
 * events so later clicks read current values. Register with EventBus in initView and unregister in
 * onDestroy.
 */
package com.braviro.BraviRoApp.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.MineAmountNumbers
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.feture.product.ProductProvider
import com.braviro.BraviRoApp.ui.activity.AccountManagementActivity
import com.braviro.BraviRoApp.ui.activity.AdmissionReportActivity
import com.braviro.BraviRoApp.ui.activity.CouponActivity
import com.braviro.BraviRoApp.ui.activity.FeedbackActivity
import com.braviro.BraviRoApp.ui.activity.InviteNewStudentActivity
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.MyCourseActivity1
import com.braviro.BraviRoApp.ui.activity.PendingPaymentActivity
import com.braviro.BraviRoApp.ui.activity.RefundActivity
import com.braviro.BraviRoApp.ui.activity.ShoppingBagActivity
import com.braviro.BraviRoApp.ui.activity.user.UserCenterActivity
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ImageLoader
import com.braviro.BraviRoApp.utils.MessageEvent
import com.braviro.BraviRoApp.utils.StatusBarUtil
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.bellevex.JswApp.fragments.BaseFragment
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import java.nio.ByteBuffer

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MineFragment : BaseFragment() {

    /**
     * Created in initView, so getMineAmountNumbers must not run before initView or the lateinit
     * read throws.
     */
    private lateinit var mProductProvider: ProductProvider

    /**
     * Stays null until initUserInfo parses stored JSON, and every event update uses safe calls, so
     * edits received before that are not cached.
     */
    private var userMessageBean: UserMessageBean? = null
    /**
     * Written only by a successful getMoney response and read only when the balance checkbox is
     * checked; a failed or pending request leaves the last value, starting at "0.0".
     */
    private var balanceOf: String = "0.0"

    /**
     * Delivered on the main thread, so the views can be touched directly; keys not listed in the
     * when are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: MessageEvent) {
        var firstMessage = event.firstMessage
        // firstMessage selects which field changed and twoMesaage carries its new value; name,
        // avatar and grade refresh the view, while phone and birthday only update the cached bean.
        when (firstMessage) {
            "studentName" -> {
                tv_userName?.text = event.twoMesaage
                // Keeping the bean in step matters because iv_setting later reads the phone number
                // from it rather than from storage.
                userMessageBean?.stu_name = event.twoMesaage
            }
            "phoneNumber" -> {
                userMessageBean?.stu_common_tel = event.twoMesaage
            }
            "headImage" -> {
                ImageLoader.display(activity, riv_header, event.twoMesaage, R.drawable.icon_header)
                userMessageBean?.stu_app_portrait_url = event.twoMesaage
            }
            "grade" -> {
                tv_grade?.text = event.twoMesaage
                if (userMessageBean != null) {
                    userMessageBean?.stu_grade_name = event.twoMesaage
                    Log.e("info", "修改的年级----------------------" + event.twoMesaage)
                }
            }
            "birthday" -> {
                userMessageBean?.stu_birth_day = event.twoMesaage
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_mine
    }

    /**
     * The balance is refetched on every resume, but only balanceOf changes; the visible text
     * updates the next time the checkbox is checked.
     */
    override fun onResume() {
        super.onResume()
        if (!mUserID.isNullOrEmpty()) {
            getMoney(mUserID)
        }
        // Re-masks the balance on each resume; the listener fires only if the box was checked,
        // otherwise tv_money keeps its current text.
        cbCheckBox.isChecked = false
    }


    /**
     * 数量
     */
    private fun getMineAmountNumbers() {
        // Skips the request when detached, since the success branch casts activity to
        // MainActivity.
        if (activity != null) {
            // On success the lambda gets a count object whose cart and unpaid may be null; on
            // error only a log line is written and the badges keep their old state.
            mProductProvider.getMineAmount(mUserID, {
                //购物车
                var totalSize = 0
                val cart = it.cart
                // A null or non-positive count hides its badge and adds nothing to the total.
                if (cart != null && cart > 0) {
                    tvCartNumbers?.beVisible()
                    // Badges cap their text, not the total: cart 150 shows "99+", but 150 is still
                    // added to totalSize.
                    if (cart >= 100) {
                        tvCartNumbers?.text = "99+"
                    } else {
                        tvCartNumbers?.text = cart.toString()
                    }
                    totalSize += cart
                } else {
                    tvCartNumbers?.beGone()
                }
                val unPaid = it.unpaid
                if (unPaid != null && unPaid > 0) {
                    tv_paymentNumber?.beVisible()
                    if (unPaid >= 100) {
                        tv_paymentNumber?.text = "99+"
                    } else {
                        tv_paymentNumber?.text = unPaid.toString()
                    }

                    totalSize += unPaid
                } else {
                    tv_paymentNumber?.beGone()
                }
                // Example: cart 150 and unpaid 3 give totalSize 153, passed as "153" to
                // MainActivity; both zero or null clears its unread mark instead.
                if (totalSize > 0) {
                    // This hard cast assumes the host is MainActivity; the callback in initView
                    // uses a safe cast instead.
                    val context = activity as MainActivity
                    context.onMineUnReadMsg(totalSize.toString())
                } else {
                    val context = activity as MainActivity
                    context.clearMineUnReadMsg()
                }
            }, { errorCode, errorMsg ->
                Log.e("getAmountError", "code $errorCode, errorMsg: $errorMsg")
            })

        }
    }


    override fun initView() {
        (activity as? MainActivity)?.setCallBackMineShopNumber(object : MainActivity.CallBackMineShopNumber {
            // Same badge logic as getMineAmountNumbers, but driven by MainActivity pushing counts,
            // so the badges can change without this fragment making a request.
            override fun callback(data: MineAmountNumbers) {
                Log.e("info", "购物车反回Mine" + data.cart)
                var totalSize = 0
                val cart = data.cart
                if (cart != null && cart > 0) {
                    tvCartNumbers?.beVisible()
                    if (cart >= 100) {
                        tvCartNumbers?.text = "99+"
                    } else {
                        tvCartNumbers?.text = data.cart.toString()
                    }
                    totalSize += cart
                } else {
                    tvCartNumbers?.beGone()
                }
                val unPaid = data.unpaid
                if (unPaid != null && unPaid > 0) {
                    tv_paymentNumber?.beVisible()
                    if (unPaid >= 100) {
                        tv_paymentNumber?.text = "99+"
                    } else {
                        tv_paymentNumber?.text = data.unpaid.toString()
                    }

                    totalSize += unPaid
                } else {
                    tv_paymentNumber?.beGone()
                }

                // A detached fragment makes both casts yield null, so neither MainActivity method
                // is called.
                if (totalSize > 0) {
                    val context = activity as? MainActivity
                    context?.onMineUnReadMsg(totalSize.toString())
                } else {
                    val context = activity as? MainActivity
                    context?.clearMineUnReadMsg()

                }
            }

        })

        // EventBus throws if the same subscriber registers twice, so the check lets initView run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Must be assigned here before any call to getMineAmountNumbers.
        mProductProvider = ProductProvider()
        val title = tvTitleName.layoutParams as? RelativeLayout.LayoutParams
        // Pushes the title below the status bar; for example a 72 px status bar and a 5 dp step of
        // 15 px give a 87 px top margin.
        title?.topMargin = StatusBarUtil.getStatusBarHeight(context) + DensityUtils.dp2px(5f)
        tvTitleName?.layoutParams = title

        val setting = iv_setting.layoutParams as? RelativeLayout.LayoutParams
        setting?.topMargin = StatusBarUtil.getStatusBarHeight(context) + DensityUtils.dp2px(5f)
        iv_setting?.layoutParams = setting

        val person = cv_person?.layoutParams as? RelativeLayout.LayoutParams
        // The person card uses a 40 dp step instead of 5 dp, so it sits lower than the title and
        // settings icon.
        person?.topMargin = StatusBarUtil.getStatusBarHeight(context) + DensityUtils.dp2px(40f)
        cv_person?.layoutParams = person


    }

    /**
     * Every listed view routes to onClick, which dispatches on the view id.
     */
    override fun initListener() {
        ll_payment?.setOnClickListener(this)
        ll_refund?.setOnClickListener(this)
        cv_person?.setOnClickListener(this)
        iv_setting?.setOnClickListener(this)
        rl_course?.setOnClickListener(this)
        rl_coupon?.setOnClickListener(this)
        rl_feedback?.setOnClickListener(this)
        ll_shopping?.setOnClickListener(this)
        rl_admission?.setOnClickListener(this)
        ll_pendingPayment?.setOnClickListener(this)
        rlInviteNew?.setOnClickListener(this)
        btShare?.setOnClickListener(this)

        cbCheckBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // The analytics event is logged on every toggle, including the uncheck made in
                // onResume when the box was checked.
                MobclickAgent.onEvent(activity, "112")
                // Checked shows the last fetched balance string; unchecked masks it.
                if (isChecked) {
                    tv_money?.text = balanceOf
                } else {
                    tv_money?.text = "*****"
                }
            }
        })
    }

    override fun initData() {
        // The !! throws if the fragment is detached when initData runs.
        if (UserUtils.isUserLogin(activity!!)) {
            goLoginTextView?.beGone()
            tv_userName?.beVisible()
            ll_linearLayout?.beVisible()
            balanceLinearLayout?.beVisible()
            initUserInfo()
        } else {
            // Logged out: the login prompt replaces the name and balance rows, and the avatar and
            // badges are reset.
            goLoginTextView?.beVisible()
            tv_userName?.beGone()
            ll_linearLayout?.beGone()
            balanceLinearLayout?.beGone()
            riv_header?.setImageResource(R.drawable.icon_header) //头像为默认头像
            tv_paymentNumber?.beGone()
            tvCartNumbers?.beGone()

        }
    }

    private fun initUserInfo() {
        try {
            // Reads the stored user JSON through SPUtils; a missing value comes back as the empty
            // default and skips parsing.
            val userJson = SPUtils.getStringPreference(activity!!, "JuRenApp", "UserMessageBean", "")
            if (!userJson.isNullOrEmpty()) {
                // Gson may leave fields null, so each view below falls back to an empty string.
                userMessageBean = Gson().fromJson(userJson, UserMessageBean::class.java)
                if (userMessageBean != null) {
                    tv_userName?.text = userMessageBean?.stu_name ?: ""
                    tv_city?.text = userMessageBean?.stu_current_ss_city_name ?: ""
                    tv_grade?.text = userMessageBean?.stu_grade_name ?: ""
                    ImageLoader.display(activity, riv_header, userMessageBean?.stu_app_portrait_url, R.drawable.icon_header)
                }
            }
        } catch (e: Exception) {
            // A parse or storage error is only printed, leaving userMessageBean and the views as
            // they were.
            e.printStackTrace()
        }
    }

    //获取余额
    private fun getMoney(stuid: String?) {
        Log.e("lallalallaallala", stuid.toString())
        var paramsStr = mutableMapOf<String, String>()
        // The request body carries the stuId from UserUtils, or an empty string when none is
        // stored.
        paramsStr.put("stuId", UserUtils.getStuId(activity!!) ?: "")
        val requestBody = HttpUtils.createRequestBody(paramsStr)
        HttpUtils.getApiManager().totalMoney(requestBody)
                .enqueue(object : Callback<Mobile<String>> {
                    override fun onResponse(call: Call<Mobile<String>>, response: Response<Mobile<String>>) {
                        // Success means HTTP data arrived with a body code of 200; a null data
                        // field is stored as "0".
                        if (response != null && response.body()?.code == 200) {
                            val data = response.body()?.data ?: "0"
                            balanceOf = data
                        } else {
                            // A non-200 body shows its message as a toast, or an empty toast if
                            // none; activity?.let skips it once the fragment is detached.
                            val message = response.body()?.message ?: ""
                            activity?.let { ToastUtils.toastShowShort(it, message) }
                        }
                    }

                    // Network failures are ignored, so balanceOf keeps its previous value.
                    override fun onFailure(call: Call<Mobile<String>>, t: Throwable) {
                    }
                })
    }

    /**
     * Most rows require login and otherwise open LoginActivity; btShare and rlInviteNew do not
     * check login.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btShare -> {
                MobclickAgent.onEvent(activity, "9")
                val wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")//第一个参数为上下文，第二Wei为微信key
                wxApi.registerApp("YOUR_WECHAT_APP_ID")//注册到微信

                // Returning here sends nothing and shows no message when WeChat is not installed.
                if (!wxApi.isWXAppInstalled) {//判断有无安装微信客户端
                    return
                }

// 微信小程序网页
                val miniProgramObj = WXMiniProgramObject()
                miniProgramObj.webpageUrl = "http://www.qq.com" // 兼容低版本的网页链接
                miniProgramObj.miniprogramType = 0// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = " YOUR_MINI_PROGRAM_ID"     // 小程序原始id
                miniProgramObj.path = "pages/Searchlist/Searchlist?class_id=3"            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                val msg = WXMediaMessage(miniProgramObj)
                msg.title = "打开小程序"                    // 小程序消息title
                msg.description = "小程序消息Desc"               // 小程序消息desc
                // The cover is the raw pixel bytes of a bundled drawable, produced by getThumb.
                msg.thumbData = getThumb(BitmapFactory.decodeResource(activity?.resources, R.drawable.icon_message_remind))                      // 小程序消息封面图片

                val req = SendMessageToWX.Req()
                req.transaction = ""
                req.message = msg
                req.scene = 0  // 目前支持会话
                wxApi.sendReq(req)
            }

            R.id.cv_person -> {
                MobclickAgent.onEvent(activity, "113")
                // The analytics event is logged before the login check, so it also counts
                // logged-out taps.
                if (UserUtils.isUserLogin(activity!!)) {
                    val intent = Intent(activity, UserCenterActivity::class.java)
                    startActivity(intent)
                } else {
                    goToLoginActivity()
                }
            }

            R.id.iv_setting -> {
                MobclickAgent.onEvent(activity, "111")
                if (UserUtils.isUserLogin(activity!!)) {
                    val intent = Intent(activity, AccountManagementActivity::class.java)
                    // This inner check is always true once the outer one passed; the extra may
                    // still be null if the bean never loaded.
                    if (UserUtils.isUserLogin(activity!!)) {
                        intent.putExtra("phoneNumber", userMessageBean?.stu_common_tel)
                    }
                    startActivity(intent)
                } else {
                    goToLoginActivity()
                }
            }
            R.id.rl_course -> {//我的课程
                // Here the analytics event is logged only for logged-in users, unlike cv_person
                // and ll_shopping.
                if (UserUtils.isUserLogin(activity!!)) {
                    MobclickAgent.onEvent(activity, "119")
                    val intent = Intent(activity, MyCourseActivity1::class.java)
                    startActivity(intent)
                } else {
                    goToLoginActivity()
                }
            }
            R.id.rl_coupon -> {//我的优惠券
                if (UserUtils.isUserLogin(activity!!)) {
                    MobclickAgent.onEvent(activity, "118")
                    val intent = Intent(activity, CouponActivity::class.java)
                    startActivity(intent)
                } else {
                    goToLoginActivity()
                }
            }

            R.id.ll_shopping -> {
                MobclickAgent.onEvent(activity, "114")
                if (UserUtils.isUserLogin(activity!!)) {
                    val intent = Intent(activity, ShoppingBagActivity::class.java)
                    startActivity(intent)
                } else {
                    goToLoginActivity()
                }
            }
            R.id.ll_payment -> {
                MobclickAgent.onEvent(activity, "115")
                if (UserUtils.isUserLogin(activity!!)) {
                    val intent = Intent(activity, RefundActivity::class.java)
                    // ll_payment and ll_refund open the same RefundActivity and differ only in
                    // this "data" extra, 1 here and 2 for refunds.
                    intent.putExtra("data", 1)
                    startActivity(intent)
                } else {
                    goToLoginActivity()
                }
            }

            R.id.ll_pendingPayment -> {
                MobclickAgent.onEvent(activity, "116")
                if (UserUtils.isUserLogin(activity!!)) {
                    val intent = Intent(activity, PendingPaymentActivity::class.java)
                    startActivity(intent)
                } else {
                    goToLoginActivity()
                }
            }
            R.id.ll_refund -> {
                MobclickAgent.onEvent(activity, "117")
                if (UserUtils.isUserLogin(activity!!)) {
                    val intent = Intent(activity, RefundActivity::class.java)
                    intent.putExtra("data", 2)
                    startActivity(intent)
                } else {
                    goToLoginActivity()
                }
            }
            R.id.rl_feedback -> {//投诉建议
                MobclickAgent.onEvent(activity, "120")
                if (!UserUtils.isUserLogin(activity!!)) {
                    goToLoginActivity()
                } else {
                    val intentFeedback = Intent(activity, FeedbackActivity::class.java)
                    startActivity(intentFeedback)
                }
            }
            R.id.rl_admission -> {
                if (UserUtils.isUserLogin(activity!!)) {
                    val intent = Intent(activity, AdmissionReportActivity::class.java)
                    startActivity(intent)
                } else {
                    goToLoginActivity()
                }
            }

            // Opens the invite screen without a login check or analytics event.
            R.id.rlInviteNew -> {
                val intent = Intent(activity, InviteNewStudentActivity::class.java)
                startActivity(intent)
            }

        }
    }



    /**
     * Copies the bitmap's raw pixels, not an encoded image; a null bitmap throws at the !!.
     */
    private fun getThumb(myBitmap: Bitmap?): ByteArray? {
        // The buffer is sized to the bitmap's byte count, e.g. 40000 bytes for a 100 x 100
        // ARGB_8888 bitmap.
        val buffer = ByteBuffer.allocate(myBitmap!!.byteCount)
        myBitmap.copyPixelsToBuffer(buffer)

        // Returns the buffer's backing array, so its length equals byteCount.
        return buffer.array()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration in initView so EventBus stops delivering to a destroyed
        // fragment.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Starts login from this fragment; login results come back through onLoginStateChanged rather
     * than an activity result.
     */
    private fun goToLoginActivity() {
        val intent = Intent(activity, LoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * 监听登录状态的变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(loginEvent: LoginEvent) {
        val loginState = loginEvent.loginState
        // Success refetches the balance and redraws the logged-in views; failure only redraws,
        // which shows the logged-out state. Any other state is ignored.
        if (loginState == LoginEvent.STATE_SUCCESS) {
            getMoney(mUserID)
            initData()
        } else if (loginState == LoginEvent.STATE_FAIL) {
            Log.e("onLoginStateChange", "MineFragment")
            initData()
        }
    }


}
