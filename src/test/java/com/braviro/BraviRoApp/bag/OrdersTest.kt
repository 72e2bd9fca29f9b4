/*
 * Tests the order screens against orders placed through the real bag and checkout flow: each test
 * submits one or more orders, throws away the activity starts that flow queued, then opens a list
 * screen and compares its rows with the returned order maps. Statuses the app cannot reach by
 * itself (paid, refunded) are set by writing straight into those maps. The next screen opened is
 * expected to show the change, so the tests assume the app reads those same maps. Unpaid, paid and
 * refunded lists are reached through PendingPaymentActivity and RefundActivity with the extras
 * their menu entries use.
 */
package com.braviro.BraviRoApp.bag

import android.support.v7.widget.RecyclerView
import android.view.View
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.ConfirmationOrderActivity
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.PendingPaymentActivity
import com.braviro.BraviRoApp.ui.activity.RefundActivity
import com.braviro.BraviRoApp.ui.activity.ViewDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Unpaid orders (countdown, cancel, pay), paid and refunded orders and one order's detail. */
class OrdersTest : BagTestBase() {

    /** As MineFragment's ll_pendingPayment starts it (no extras). */
    private fun unpaidList() = start(PendingPaymentActivity::class.java)

    /** As MineFragment's ll_payment (1) and ll_refund (2) start it. */
    private fun orders(data: Int) = start(RefundActivity::class.java, android.content.Intent().putExtra("data", data))

    @Test
    fun unpaidOrdersShowTheirCountdownAndTotalAndCancelOrPay() {
        val stu = signIn()
        val first = submit(confirm(stu, "3"))
        val second = submit(confirm(stu, "4"))
        // Drains every start queued by the bag and confirmation screens, so the nextStarted checks
        // below see only starts made by the unpaid list.
        while (shadowOf(app).nextStartedActivity != null) { }
        val list = unpaidList()
        val rv = list.findViewById<RecyclerView>(R.id.rv_pendingPayment)
        waitFor("the two orders") { texts(rv).contains("三年级数学思维寒假班") && texts(rv).contains("初一物理启蒙秋季班") }
        // Lets the rows rebind once more, so row 0 shows its countdown text and not an empty
        // placeholder.
        settle()
        // rows: countdown, item, pay row for each order, the newest first
        assertEquals(6, rv.adapter!!.itemCount)
        // Only the fixed parts of the countdown are checked, because the minutes left depend on
        // when the check runs.
        assertTrue(texts(row(rv, 0)).contains("分") && texts(row(rv, 0)).contains("失效，请尽快支付哦"))
        // Each order takes three rows, so two orders give six, and the second (newest) order's pay
        // row is index 2 while the first order's is index 5.
        assertEquals("应缴：¥" + second["totalFee"] + "\n立即付款\n取消订单\n", texts(row(rv, 2)))
        assertEquals("应缴：¥" + first["totalFee"] + "\n立即付款\n取消订单\n", texts(row(rv, 5)))

        // the newest order's pay row opens the pay-only confirmation with its trade number
        tapRow(rv, 2, R.id.tv_pay)
        val pay = nextStarted(ConfirmationOrderActivity::class.java)
        // The trade number travels under the extra "orderId", not under a key named for trade
        // numbers.
        assertEquals(second["outTradeNo"], pay.getStringExtra("orderId"))
        assertEquals("forPayMent", pay.getStringExtra("forPayMent"))

        // cancelling the first one leaves the other
        tapRow(rv, 5, R.id.tv_cancelOrder)
        // The cancel asks for confirmation first; its right-hand button is the one that goes
        // ahead.
        tapDialog(list, R.id.tv_right)
        // Waits on both the store's status and the list, since the row may vanish only after the
        // app reloads.
        waitFor("the cancel") { first["status"] == "cancelled" && !texts(rv).contains("三年级数学思维寒假班") }
        assertEquals("订单取消成功", toast())
        assertEquals("unpaid", second["status"])
        assertTrue(texts(rv).contains("初一物理启蒙秋季班"))
    }

    @Test
    fun noUnpaidOrdersShowsTheEmptyViewAndSignedOutOpensLogin() {
        val main = start(MainActivity::class.java)
        tap(main, R.id.ll_mine)
        tap(main, R.id.ll_pendingPayment)
        // Signed out, both the unpaid and the paid entries start the login screen instead of their
        // lists.
        nextStarted(LoginActivity::class.java)
        tap(main, R.id.ll_payment)
        nextStarted(LoginActivity::class.java)

        signIn()
        val list = unpaidList()
        // With no orders submitted for this student, the list shows its empty view.
        waitFor("the empty view") { texts(list).contains("您还没有相关订单") }
    }

    @Test
    fun aPaidOrderShowsInThePaidListAndItsDetailAndARefundedOneInTheRefundList() {
        val stu = signIn()
        val order = submit(confirm(stu, "1", "4"))
        while (shadowOf(app).nextStartedActivity != null) { }
        // set paid by the test (the stand-in never does)
        order["status"] = "paid"; order["payType"] = "1"; order["payTime"] = "2026-12-17 09:00:00"

        // Extra 1 selects the paid list; 2 (below) selects the refunded one, and each sets its own
        // title.
        val paid = orders(1)
        assertEquals("已付款", text(paid, R.id.tv_title))
        val rv = paid.findViewById<RecyclerView>(R.id.rv_refund)
        waitFor("the paid items") { texts(rv).contains("三年级数学思维秋季A班") && texts(rv).contains("初一物理启蒙秋季班") }
        @Suppress("UNCHECKED_CAST")
        val items = order["orderItemVoList"] as List<Map<String, Any>>
        items.forEach { assertTrue(texts(rv).contains("¥" + it["payPrice"])) }

        // Finds the physics row by its text, because the test does not fix the order of the two
        // items.
        tapRow(rv, (0 until rv.adapter!!.itemCount).first { texts(row(rv, it)).contains("初一物理启蒙秋季班") }, R.id.btn_check)
        val detail = start(ViewDetailsActivity::class.java, nextStarted(ViewDetailsActivity::class.java))
        val item = items.first { it["className"] == "初一物理启蒙秋季班" }
        assertEquals("初一物理启蒙秋季班", text(detail, R.id.tv_gradeName))
        assertEquals("¥" + item["payPrice"], text(detail, R.id.tv_money))
        // The activity discount is shown with a leading minus sign.
        assertEquals("-¥" + item["discountActPrice"], text(detail, R.id.tv_preferentialActivity))
        assertEquals("商户订单号：" + order["outTradeNo"], text(detail, R.id.tv_merchantsOrder))
        assertEquals("支付方式：微信支付", text(detail, R.id.tvMethodOfPayment))
        assertEquals("支付时间：2026-12-17 09:00:00", text(detail, R.id.tv_payTime))

        val refunded = orders(2)
        assertEquals("已退款", text(refunded, R.id.tv_title))
        // The order is paid but not refunded yet, so the refunded list is empty.
        waitFor("no refunds") { texts(refunded).contains("您还没有相关订单") }

        order["status"] = "refunded"; order["refundStartTime"] = "2026-12-17 10:00:00"
        // A new screen is opened after the status change instead of reusing the one above.
        val refunds = orders(2)
        waitFor("the refunded items") { texts(refunds.findViewById<View>(R.id.rv_refund)).contains("初一物理启蒙秋季班") }
        assertTrue(texts(refunds.findViewById<View>(R.id.rv_refund)).contains("2026-12-17 10:00:00"))
    }
}
