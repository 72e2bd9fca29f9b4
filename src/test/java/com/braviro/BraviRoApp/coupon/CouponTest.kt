package com.braviro.BraviRoApp.coupon

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.CouponActivity
import com.braviro.BraviRoApp.ui.activity.CouponCheckActivity
import com.braviro.BraviRoApp.ui.activity.CouponRedemptionActivity
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.WebViewActivity
import com.braviro.BraviRoApp.ui.adapter.ViewPagerAdapter
import com.braviro.stub.server.Store.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** A10: my coupons by status, redeeming a code, the use-coupon page, the masked balance. */
class CouponTest : AppTest() {

    private fun openCoupons(): CouponActivity {
        val main = start(MainActivity::class.java)
        click(main, R.id.ll_mine)
        click(main, R.id.rl_coupon)
        return start(CouponActivity::class.java, nextStarted(CouponActivity::class.java))
    }

    private fun page(a: CouponActivity, i: Int): View {
        val vp = a.findViewById<ViewPager>(R.id.vp_coupon)
        vp.currentItem = i
        waitFor("page $i") { (vp.adapter as ViewPagerAdapter).getItem(i).view != null }
        return (vp.adapter as ViewPagerAdapter).getItem(i).view!!
    }

    @Test
    fun myCouponsAreListedByStatusWithTheirRules() {
        signIn()
        val coupons = openCoupons()
        assertEquals("优惠券", text(coupons, R.id.tv_title))
        val unused = page(coupons, 0)
        waitFor("unused coupons") { texts(unused).contains("新学员50元券") }
        assertFalse(texts(unused).contains("20元体验券") || texts(unused).contains("暑期班30元券"))
        val used = page(coupons, 1)
        waitFor("used coupons") { texts(used).contains("20元体验券") }
        assertFalse(texts(used).contains("新学员50元券") || texts(used).contains("暑期班30元券"))
        val expired = page(coupons, 2)
        waitFor("expired coupons") { texts(expired).contains("暑期班30元券") }
        assertFalse(texts(expired).contains("新学员50元券") || texts(expired).contains("20元体验券"))
        assertEquals(View.VISIBLE, unused.findViewById<View>(R.id.tvCouponRedemption).visibility)
        assertEquals(View.GONE, used.findViewById<View>(R.id.tvCouponRedemption).visibility)

        click(coupons, R.id.tv_right)
        val rules = nextStarted(WebViewActivity::class.java)
        assertEquals("优惠规则", rules.getStringExtra("title"))
        assertTrue(rules.getStringExtra("url").endsWith("/h5/coupon_rule.html"))
    }

    @Test
    fun couponsNeedALoginAndAnEmptyPageSaysSo() {
        val main = start(MainActivity::class.java)
        click(main, R.id.ll_mine)
        click(main, R.id.rl_coupon)
        nextStarted(LoginActivity::class.java)

        val stuId = signIn()
        store.list("myCoupons").removeIf { str(it, "stuId") == stuId }
        val used = page(openCoupons(), 1)
        waitFor("the empty view") { texts(used).contains("没有已使用的优惠券") }
    }

    @Test
    fun aSeedCodeRedeemsOnceIntoTheUnusedList() {
        val stuId = signIn()
        val coupons = openCoupons()
        val unused = page(coupons, 0)
        waitFor("unused coupons") { texts(unused).contains("新学员50元券") }
        unused.findViewById<View>(R.id.tvCouponRedemption).performClick()
        val redeem = start(CouponRedemptionActivity::class.java, nextStarted(CouponRedemptionActivity::class.java))
        redeem.findViewById<TextView>(R.id.etText).text = "JR2024VIP88"
        click(redeem, R.id.mSubmitBtn)
        waitFor("the redemption") { redeem.isFinishing }
        assertEquals("兑换成功", toast())
        assertEquals(stuId, str(store.find("offlineCodes", "offlineCode", "JR2024VIP88"), "usedBy"))
        val page0 = page(coupons, 0)
        waitFor("the new coupon") { texts(page0).contains("老学员八八折券") }

        val again = start(CouponRedemptionActivity::class.java)
        again.findViewById<TextView>(R.id.etText).text = "JR2024VIP88"
        click(again, R.id.mSubmitBtn)
        waitFor("the refusal") { toast() == "该兑换码已被使用" }
        again.findViewById<TextView>(R.id.etText).text = "NOSUCHCODE"
        click(again, R.id.mSubmitBtn)
        waitFor("the refusal") { toast() == "兑换码不存在，请核对后再试" }
        assertFalse(again.isFinishing)
        assertEquals(1, store.list("myCoupons").count { str(it, "appDiscountTemplateName") == "老学员八八折券" })
    }

    @Test
    fun theUseCouponPageListsItsRowsAndOpensTheRules() {
        val check = start(CouponCheckActivity::class.java)
        assertEquals("使用优惠券", text(check, R.id.tv_title))
        assertEquals(3, check.findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_coupon).adapter!!.itemCount)
        click(check, R.id.tv_right)
        assertEquals("优惠规则", nextStarted(WebViewActivity::class.java).getStringExtra("title"))
    }

    @Test
    fun theBalanceIsMaskedUntilTapped() {
        signIn()
        val main = start(MainActivity::class.java)
        click(main, R.id.ll_mine)
        val cb = main.findViewById<CheckBox>(R.id.cbCheckBox)
        waitFor("the balance") { cb.isChecked = false; cb.isChecked = true; text(main, R.id.tv_money) == "50.00" }
        cb.isChecked = false
        assertEquals("*****", text(main, R.id.tv_money))
    }
}
