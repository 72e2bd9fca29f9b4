/*
 * Walks the login flows as a user meets them: password, SMS code, WeChat with a phone to bind, and
 * a newly registered number that sets its password and fills in its profile. Each flow is judged
 * by UserUtils' login state and student id, by which screens finish, and by the accounts rows in
 * the test store. Replies from screens started for a result are played back with answer, so only
 * the screen under test is really run.
 */
package com.braviro.BraviRoApp.account

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.LoginPasswordActivity
import com.braviro.BraviRoApp.ui.activity.PerfectInformationActivity
import com.braviro.BraviRoApp.ui.activity.Register2Activity
import com.braviro.BraviRoApp.ui.activity.RegisterActivity
import com.braviro.BraviRoApp.ui.activity.SettingPwdActivity
import com.braviro.BraviRoApp.utils.UserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Logging in with a password, an SMS code or WeChat (binding a phone), and a new account's password after registering. */
class LoginTest : AccountAppTest() {

    @Test
    fun passwordLoginFromMineRefusesAWrongPasswordAndShowsTheStudentOnMine() {
        // The test starts signed out and reaches login through the mine tab, the way a user does.
        val main = start(MainActivity::class.java)
        tap(main, R.id.ll_mine)
        tap(main, R.id.cv_person)
        val login = start(LoginActivity::class.java, nextStarted(LoginActivity::class.java))
        tap(login, R.id.tv_passwordLogin)
        val pwd = start(LoginPasswordActivity::class.java, nextStarted(LoginPasswordActivity::class.java))
        typeIn(pwd, R.id.et_phone, "13800000002")
        typeIn(pwd, R.id.et_password, "wrong1")
        // A wrong password must show the wrong-account toast and leave the user signed out.
        tap(pwd, R.id.tv_login)
        waitFor("the refusal") { toast() == "账号或密码输入错误" }
        assertFalse(UserUtils.isUserLogin(app))

        typeIn(pwd, R.id.et_password, "abc123")
        tap(pwd, R.id.tv_login)
        // A correct login must finish both the password screen and the LoginActivity beneath it.
        waitFor("the login screens to close") { pwd.isFinishing && login.isFinishing }
        assertEquals("1003", UserUtils.getStuId(app))
        // The student id and the name on the still-open mine tab show the session reached the main
        // screen.
        assertEquals("李华", text(main, R.id.tv_userName))
    }

    @Test
    fun smsLoginWithTheIssuedCode() {
        val login = start(LoginActivity::class.java)
        typeIn(login, R.id.et_phone, "13800000002")
        // A code is requested, but a different, made-up code is typed, which must be refused.
        smsCode(login, R.id.tv_getCode, "13800000002")
        typeIn(login, R.id.et_code, "000000")
        tap(login, R.id.tv_login)
        waitFor("the refusal") { toast() == "验证码过期或无效" }

        // A second request issues a newer code, and smsCode returns it only once it differs from
        // the previous one.
        typeIn(login, R.id.et_code, smsCode(login, R.id.tv_getCode, "13800000002"))
        tap(login, R.id.tv_login)
        waitFor("the login") { UserUtils.isUserLogin(app) && login.isFinishing }
        assertEquals("1003", UserUtils.getStuId(app))
    }

    @Test
    fun weChatLoginOfANewWeChatUserBindsThePhone() {
        val login = start(LoginActivity::class.java)
        tap(login, R.id.tv_wechatLogin) // no WeChat app under Robolectric: the SDK reports it missing
        assertEquals("您还未安装微信客户端", toast())
        // WeChat's answer for an openid no account holds moves the login screen into its
        // bind-and-login step.
        weChatAnswers("oNew002")
        waitFor("the bind step") { text(login, R.id.tv_login) == "绑定并登录" }

        typeIn(login, R.id.et_phone, "13800000002")
        typeIn(login, R.id.et_code, smsCode(login, R.id.tv_getCode, "13800000002"))
        tap(login, R.id.tv_login)
        waitFor("the login") { UserUtils.isUserLogin(app) && login.isFinishing }
        // Binding stores that openid on the account of the typed phone.
        assertEquals("oNew002", store.find("accounts", "mobile", "13800000002")!!["openid"])
    }

    @Test
    fun aNewPhoneFromRegisterSetsItsPasswordThenCompletesTheProfileAndTheLoginAndRegisterScreensClose() {
        val register = start(RegisterActivity::class.java)
        tap(register, R.id.tv_nextRegister)
        val register2 = start(Register2Activity::class.java, nextStarted(Register2Activity::class.java))
        tap(register2, R.id.tv_register)
        // The register flow ends on LoginActivity. All of these screens must be finishing by the
        // end.
        val login = start(LoginActivity::class.java, nextStarted(LoginActivity::class.java))
        typeIn(login, R.id.et_phone, "13900000009")
        typeIn(login, R.id.et_code, smsCode(login, R.id.tv_getCode, "13900000009"))
        tap(login, R.id.tv_login)
        // A number with no account logs in by SMS and must then set a password.
        waitStarted("the password screen")
        val set = start(SettingPwdActivity::class.java, nextStarted(SettingPwdActivity::class.java))
        typeIn(set, R.id.et_password, "pass123")
        typeIn(set, R.id.et_confirmPassword, "pass124")
        tap(set, R.id.tv_login)
        // A confirmation that differs from the password is refused with the mismatch toast.
        assertEquals("两次输入的密码不一致，请重新输入", toast())
        typeIn(set, R.id.et_confirmPassword, "pass123")
        tap(set, R.id.tv_login)
        waitStarted("the profile screen")
        val next = nextStarted(PerfectInformationActivity::class.java)
        // The matching password is stored on the new account before the profile screen opens.
        assertEquals("pass123", store.find("accounts", "mobile", "13900000009")!!["password"])
        // The profile screen receives the new student's id.
        assertTrue(next.getStringExtra("stuId")!!.isNotEmpty())

        val info = start(PerfectInformationActivity::class.java, next)
        typeIn(info, R.id.et_studentName, "王小九")
        typeIn(info, R.id.et_birthday, "2016-01-02")
        // the grade and school screens' part (walked in ProfileTest): they answer with their pick
        tap(info, R.id.et_grade)
        // The grade screen's reply is played back with the grade's name and id.
        answer(info, Intent().putExtra("data", "二年级").putExtra("id", "2"))
        // The school picker is offered only after the city is known, so the tap is retried until
        // it starts an activity for result.
        waitFor("the school screen (once the profile gave the city)") { tap(info, R.id.et_schoolName); shadowOf(info).peekNextStartedActivityForResult() != null }
        // The school's reply also carries its city_id.
        answer(info, Intent().putExtra("data", "天津市和平区第一小学").putExtra("id", "1").putExtra("city_id", "120100"))
        tap(info, R.id.tv_sexMan)
        tap(info, R.id.tv_commit)
        // Submitting the profile must log the user in and finish the profile, password and login
        // screens.
        waitFor("the login screens to close") { UserUtils.isUserLogin(app) && info.isFinishing && set.isFinishing && login.isFinishing }
        // The two register screens opened at the start must be finishing too.
        assertTrue(register.isFinishing && register2.isFinishing)
    }

    private fun answer(from: Activity, data: Intent) {
        // The next activity started for result from [from] is taken.
        val asked = shadowOf(from).nextStartedActivityForResult
        // RESULT_OK and data are returned against that same intent, so the reply matches the
        // request.
        shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, data)
    }
}
