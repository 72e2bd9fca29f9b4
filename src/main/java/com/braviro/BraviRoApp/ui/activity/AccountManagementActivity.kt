/*
 * Account settings screen: it shows the masked phone number and the WeChat binding state, and
 * sends each row to its page or server call. The phone number comes from the launching intent. The
 * WeChat state comes from the cached user message, which onWechatChanged updates before initData
 * redraws. Binding starts WeChat authorisation and completes when the code arrives over EventBus.
 * Unbinding and logout call the server directly. Logout deletes both cached user entries and posts
 * a failed login event without checking the response code, then closes the screen.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.feture.login.ConfirmDialog
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.cache.CacheUtil
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import kotlinx.android.synthetic.main.activity_account_management.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 账号管理：绑定手机号、修改密码、微信绑定/解绑、关于我们、退出登录。由 MineFragment 带 phoneNumber 启动。
 */
class AccountManagementActivity : BaseActivity() {
    private var phoneNumber: String? = null
    private var userMessage: UserMessageBean? = null

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_account_management

    override fun initView() {
        setTitle("账号管理")
        isVisibleBack(true)
        // This can be null when the launcher sent no number; initData then shows it as is.
        phoneNumber = intent.getStringExtra("phoneNumber")
    }

    override fun initData() {
        val cache = CacheUtil.getUserMessageBeanCache(this)
        // An empty cache leaves userMessage null. WeChat then shows as unbound, and
        // onWechatChanged skips its cache update.
        if (cache.isNotEmpty()) userMessage = Gson().fromJson(cache, UserMessageBean::class.java)
        // An 11-digit number keeps its first three and last four digits, so 12345678901 becomes
        // 123****8901; numbers of any other length show unmasked.
        tv_phone.text = phoneNumber?.takeIf { it.length == 11 }?.let { it.substring(0, 3) + "****" + it.substring(7) } ?: phoneNumber
        // A bound account shows the nickname, or 已绑定 when the nickname is empty.
        tv_wechat.text = if (userMessage?.stu_openid.isNullOrEmpty()) "未绑定" else userMessage?.stu_wx_nick_name.takeUnless { it.isNullOrEmpty() } ?: "已绑定"
    }

    override fun initListener() {
        listOf(rl_phone, rl_password, rl_wechat, rl_about, tv_logout).forEach { it.setOnClickListener(this) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_phone -> startActivity(Intent(this, ForgetPosswordActivity::class.java)
                    .putExtra("source", "account").putExtra("phoneNumber", phoneNumber))
            R.id.rl_password -> startActivity(Intent(this, ForgetPosswordActivity::class.java).putExtra("phoneNumber", phoneNumber))
            // No openid means unbound, so the tap starts WeChat authorisation; otherwise it calls
            // setWeChatbinding, and on code 200 it clears the cached openid.
            R.id.rl_wechat -> if (userMessage?.stu_openid.isNullOrEmpty()) sendWxAuth(this) else
                HttpUtils.getApiManager2().setWeChatbinding(body("stuId" to mUserID)).onBody {
                    // The server message is shown whatever the code; the fallback text is used
                    // only when there is no response body or message.
                    toast(it?.message ?: "请求失败, 请检查您的网络")
                    if (it?.code == 200) onWechatChanged(null)
                }
            R.id.rl_about -> startActivity(Intent(this, AboutUsActivity::class.java))
            R.id.tv_logout -> HttpUtils.getApiManager2().exitLogin(body("stuId" to UserUtils.getStuId(this))).onBody {
                SPUtils.deletePrefereceKey(this, "JuRenApp", "UserBean")
                SPUtils.deletePrefereceKey(this, "JuRenApp", "UserMessageBean")
                EventBus.getDefault().post(LoginEvent(LoginEvent.STATE_FAIL))
                finish()
            }
        }
    }

    /** WXEntryActivity 发回的微信授权码：绑定微信 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxCode(code: String) = wxAuthData(this, code) { auth ->
        HttpUtils.getApiManager2().setWeChatunBind(body("stuId" to mUserID, "openid" to auth.openid, "unionid" to auth.unionid)).onBody {
            // On success the returned openid is cached and a dialog confirms it; a failure only
            // shows a toast.
            if (it?.code == 200) onWechatChanged(auth.openid) else toast(it?.message ?: "请求失败, 请检查您的网络")
        }
    }

    private fun onWechatChanged(openid: String?) {
        userMessage?.let {
            // Writing the openid into the cached user message keeps the new state when the screen
            // is reopened.
            it.stu_openid = openid
            CacheUtil.setUserMessageBeanCache(this, it)
        }
        if (openid != null) ConfirmDialog(this, title = "提示", tipMessage = "微信绑定成功").showDialog()
        // Rereading the cache redraws the WeChat label with the new state.
        initData()
    }
}
