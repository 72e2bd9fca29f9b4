/*
 * Tests the coupon screens reached from the Mine tab: the three status pages of the student's
 * coupons, redeeming an offline code, the use-coupon page and the balance that stays masked until
 * its checkbox is ticked. Pages are chosen by tapping their tab titles, as a user would, and each
 * check first waits until that page's fragment has a view and its data. Store records are read or
 * removed directly, to check what a redemption recorded or to force an empty page.
 */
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** My coupons by status, redeeming a code, the use-coupon page, the masked balance. */
class CouponTest : AppTest() {

    /**
     * Only works after signIn; signed out, the same taps start the login screen instead.
     */
    private fun openCoupons(): CouponActivity {
        val main = start(MainActivity::class.java)
        tap(main, R.id.ll_mine)
        tap(main, R.id.rl_coupon)
        return start(CouponActivity::class.java, nextStarted(CouponActivity::class.java))
    }

    /** Taps tab [i]'s title as a user does and gives the page. */
    private fun page(a: CouponActivity, i: Int): View {
        // The titles are listed in the ViewPager's page order, so index i names the tab whose page
        // is i.
        val title = listOf("未使用", "已使用", "已过期")[i]
        // The tab is found among ClipPagerTitleView views by its title text and tapped, instead of
        // setting the pager's current item directly.
        tap(views(a.window.decorView).filterIsInstance<ClipPagerTitleView>().first { it.text == title }, "tab $title")
        val vp = a.findViewById<ViewPager>(R.id.vp_coupon)
        assertEquals(i, vp.currentItem)
        // The fragment's view stays null until the pager has created it, so the page is returned
        // only after that.
        waitFor("page $i") { (vp.adapter as ViewPagerAdapter).getItem(i).view != null }
        return (vp.adapter as ViewPagerAdapter).getItem(i).view!!
    }

    /**
     * Depth-first, each parent before its children.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    @Test
    fun myCouponsAreListedByStatusWithTheirRules() {
        signIn()
        val coupons = openCoupons()
        assertEquals("优惠券", text(coupons, R.id.tv_title))
        val unused = page(coupons, 0)
        waitFor("unused coupons") { texts(unused).contains("新学员50元券") }
        // Each coupon appears only on the page for its status.
        assertFalse(texts(unused).contains("20元体验券") || texts(unused).contains("暑期班30元券"))
        val used = page(coupons, 1)
        waitFor("used coupons") { texts(used).contains("20元体验券") }
        assertFalse(texts(used).contains("新学员50元券") || texts(used).contains("暑期班30元券"))
        val expired = page(coupons, 2)
        waitFor("expired coupons") { texts(expired).contains("暑期班30元券") }
        assertFalse(texts(expired).contains("新学员50元券") || texts(expired).contains("20元体验券"))
        // The redemption entry is shown only on the unused page.
        assertEquals(View.VISIBLE, unused.findViewById<View>(R.id.tvCouponRedemption).visibility)
        assertEquals(View.GONE, used.findViewById<View>(R.id.tvCouponRedemption).visibility)

        tap(coupons, R.id.tv_right)
        val rules = nextStarted(WebViewActivity::class.java)
        assertEquals("优惠规则", rules.getStringExtra("title"))
        assertTrue(rules.getStringExtra("url").endsWith("/h5/coupon_rule.html"))
    }

    @Test
    fun couponsNeedALoginAndAnEmptyPageSaysSo() {
        val main = start(MainActivity::class.java)
        tap(main, R.id.ll_mine)
        tap(main, R.id.rl_coupon)
        nextStarted(LoginActivity::class.java)

        val stuId = signIn()
        // Removes this student's coupons, so the used page has nothing to show.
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
        tap(unused, R.id.tvCouponRedemption)
        val redeem = start(CouponRedemptionActivity::class.java, nextStarted(CouponRedemptionActivity::class.java))
        // The code comes from the store's offlineCodes records.
        redeem.findViewById<TextView>(R.id.etText).text = "JR2024VIP88"
        tap(redeem, R.id.mSubmitBtn)
        // A successful redemption closes the screen.
        waitFor("the redemption") { redeem.isFinishing }
        assertEquals("兑换成功", toast())
        // The code's record now names the redeeming student in usedBy.
        assertEquals(stuId, str(store.find("offlineCodes", "offlineCode", "JR2024VIP88"), "usedBy"))
        // Tapping the unused tab again returns the page, which must now list the newly granted
        // coupon.
        val page0 = page(coupons, 0)
        waitFor("the new coupon") { texts(page0).contains("老学员八八折券") }

        // A fresh redemption screen, started without extras, for the two refusals.
        val again = start(CouponRedemptionActivity::class.java)
        again.findViewById<TextView>(R.id.etText).text = "JR2024VIP88"
        tap(again, R.id.mSubmitBtn)
        waitFor("the refusal") { toast() == "该兑换码已被使用" }
        again.findViewById<TextView>(R.id.etText).text = "NOSUCHCODE"
        tap(again, R.id.mSubmitBtn)
        waitFor("the refusal") { toast() == "兑换码不存在，请核对后再试" }
        // Refused codes leave the screen open.
        assertFalse(again.isFinishing)
        // Repeating the code granted no second coupon: the store still holds exactly one of that
        // template.
        assertEquals(1, store.list("myCoupons").count { str(it, "appDiscountTemplateName") == "老学员八八折券" })
    }

    @Test
    fun theUseCouponPageListsItsRowsAndOpensTheRules() {
        val check = start(CouponCheckActivity::class.java)
        assertEquals("使用优惠券", text(check, R.id.tv_title))
        // With no sign-in and no extras, the page still lists three rows.
        assertEquals(3, check.findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_coupon).adapter!!.itemCount)
        tap(check, R.id.tv_right)
        assertEquals("优惠规则", nextStarted(WebViewActivity::class.java).getStringExtra("title"))
    }

    @Test
    fun theBalanceIsMaskedUntilTapped() {
        signIn()
        val main = start(MainActivity::class.java)
        tap(main, R.id.ll_mine)
        val cb = main.findViewById<CheckBox>(R.id.cbCheckBox)
        // Unticks first if needed, then ticks, so every poll ends ticked and reads the shown
        // balance: from ticked, tap, tap ends ticked; from unticked, one tap does.
        waitFor("the balance") { if (cb.isChecked) tap(cb); tap(cb); text(main, R.id.tv_money) == "50.00" }
        // Unticking masks the balance again.
        tap(cb)
        assertEquals("*****", text(main, R.id.tv_money))
    }
}
