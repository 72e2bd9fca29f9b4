/*
 * Exercises buying classes: the shopping bag's list, edit mode and invalid classes, then the order
 * confirmation with its coupons, balance and teaching material. It goes on to submitting, paying
 * through the WeChat app or mini program, the payment result screen and paying an unpaid order
 * again. Tests seed the test store's cart, orders, balances, coupons and pay config through
 * helpers such as bag, confirm and submit. They then drive the screens and compare what is shown
 * with the store's rows afterwards. Shown prices are parsed into BigDecimal, and payment failures
 * are followed through to the unpaid orders list.
 */
package com.braviro.BraviRoApp.bag

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.SeekBar
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.feture.coupon.ui.CouponSelectActivity
import com.braviro.BraviRoApp.ui.activity.ConfirmationOrderActivity
import com.braviro.BraviRoApp.ui.activity.CourseDetailActivity
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.PayResultActivity
import com.braviro.BraviRoApp.ui.activity.PendingPaymentActivity
import com.braviro.BraviRoApp.ui.activity.RefundActivity
import com.braviro.BraviRoApp.ui.activity.ShoppingBagActivity
import com.braviro.BraviRoApp.ui.activity.ShoppingConfirmOrderActivity
import com.braviro.BraviRoApp.ui.activity.WeChatPayOrderActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.time.Duration

/** Shopping bag, order confirmation and submit, WeChat payment, payment result, continue paying. */
class BagTest : BagTestBase() {

    /**
     * Keeps only digits and dots of a shown price. For example, ¥1,280.00 becomes 1280.00.
     */
    private fun price(s: String) = BigDecimal(s.replace(Regex("[^0-9.]"), ""))

    @Test
    fun bagListsValidAndInvalidClassesPreviewsTheDiscountDeletesAndClearsInvalid() {
        val stu = signIn()
        // Classes 1 and 4 are valid; class 6 must be listed as invalid.
        bag(stu, "1", "4", "6")
        val bag = start(ShoppingBagActivity::class.java) // as MineFragment's ll_shopping starts it
        val rv = bag.findViewById<RecyclerView>(R.id.rv_shopping)
        // The wait also needs the total's ¥ sign, so the discount preview has been filled before
        // it is read.
        waitFor("the bag") { texts(rv).contains("三年级数学思维秋季A班") && texts(rv).contains("初一物理启蒙秋季班") && text(bag, R.id.tv_totalPrice).startsWith("¥") }
        assertEquals("失效课程1个", text(bag, R.id.tv_failureCourse))
        assertTrue(texts(bag.findViewById<View>(R.id.rv_invalid)).contains("三年级数学思维春季A班"))
        // two autumn classes together: 100 off each
        assertEquals("去结算(2)", text(bag, R.id.tv_goPay))
        assertEquals("已优惠¥200.00", text(bag, R.id.tvDiscountAmount))
        // Each visible row's price is read through its tv_price view.
        val rows = (0 until rv.childCount).map { price(rv.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_price).text.toString()) }
        // The total must equal the sum of the rows less 200. For example, rows of 1000 and 800
        // give 1600. Doubles are compared within 0.001.
        assertEquals(rows.reduce(BigDecimal::add).subtract(BigDecimal(200)).toDouble(), price(text(bag, R.id.tv_totalPrice)).toDouble(), 0.001)

        // unticking one leaves a single class: no discount
        tapRow(rv, 1, R.id.cb_check)
        waitFor("the new preview") { text(bag, R.id.tv_goPay) == "去结算(1)" && text(bag, R.id.tv_totalPrice).startsWith("¥") }
        // With one class ticked, the total is that first row's price alone.
        assertEquals(rows[0].toDouble(), price(text(bag, R.id.tv_totalPrice)).toDouble(), 0.001)
        assertEquals(View.GONE, bag.findViewById<View>(R.id.tvDiscountAmount).visibility)

        // delete the first row through its confirm dialog
        tapRow(rv, 0, R.id.imgDelete)
        // The delete goes through only after the confirm dialog's tv_right is tapped.
        tapDialog(bag, R.id.tv_right)
        // The store change and the row leaving the list are awaited separately, as the list
        // refreshes after the server answers.
        waitFor("the delete") { store.list("cart").none { it["classId"] == "1" } }
        waitFor("the row gone") { !texts(rv).contains("三年级数学思维秋季A班") }

        // Clearing invalid classes must remove class 6 from the cart and hide the invalid card.
        tap(bag, R.id.tv_removeFailureCourse)
        waitFor("invalid cleared") { store.list("cart").none { it["classId"] == "6" } }
        assertEquals(View.GONE, bag.findViewById<View>(R.id.lv_card).visibility)
        assertFalse(bag.findViewById<View>(R.id.rv_invalid).isShown)
        // Only class 4 is left in the cart.
        assertEquals(listOf("4"), store.list("cart").map { it["classId"] })

        // a row opens its class's detail without the sign-up bar: the class is in the bag already
        tapRow(rv, 0, R.id.contentLayout)
        val detail = start(CourseDetailActivity::class.java, nextStarted(CourseDetailActivity::class.java))
        // The detail counts as loaded once its list has more than three items.
        waitFor("the detail") { detail.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount > 3 }
        // The sign-up button must be hidden because the class is already in the bag.
        assertFalse(detail.findViewById<View>(R.id.btnSignUp).isShown)
    }

    @Test
    fun editModeSelectsAllAndDeletesTheSelection() {
        val stu = signIn()
        bag(stu, "1", "4")
        val bag = openBag(2)
        tap(bag, R.id.tv_right)
        settle()
        // The title's right button enters edit mode and then reads as done.
        assertEquals("完成", text(bag, R.id.tv_right))
        // With nothing selected the delete button is disabled.
        assertFalse(bag.findViewById<View>(R.id.tv_delected).isEnabled)
        tap(bag, R.id.tv_delected)
        // A tap on the disabled button is still answered with the choose-a-class toast.
        assertEquals("请选择课程", toast())
        tap(bag, R.id.cb_selectedAll)
        // Select-all enables delete.
        assertTrue(bag.findViewById<View>(R.id.tv_delected).isEnabled)
        tap(bag, R.id.tv_delected)
        tapDialog(bag, R.id.tv_right)
        // The empty-bag message must appear once the store's cart is empty.
        waitFor("the bag emptied") { store.list("cart").isEmpty() && texts(bag).contains("当前购课袋中还没有课程") }
    }

    @Test
    fun checkoutWithNoClassTickedAsksForOneAndOpensNoOrder() {
        bag(signIn(), "1")
        val bag = openBag(1)
        // Unticking the only row leaves nothing to check out.
        tapRow(bag.findViewById(R.id.rv_shopping), 0, R.id.cb_check)
        settle()
        tap(bag, R.id.tv_goPay)
        assertEquals("请选择要结算的课程", toast())
        // No activity may have been started, so no order screen opened.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun notSignedInTheBagEntryOpensLogin() {
        val main = start(MainActivity::class.java)
        tap(main, R.id.ll_mine)
        tap(main, R.id.ll_shopping)
        nextStarted(LoginActivity::class.java)
    }

    @Test
    fun confirmingSubmitsAnUnpaidOrderAtTheShownPriceAndOpensWeChatPay() {
        val stu = signIn()
        val confirm = confirm(stu, "1", "4")
        val rv = confirm.findViewById<RecyclerView>(R.id.rv_confirmation)
        waitFor("the items") { texts(rv).contains("三年级数学思维秋季A班") && texts(rv).contains("初一物理启蒙秋季班") }
        // Two autumn classes give 200 off, and their books cost 60.
        assertEquals("-¥ 200.00", text(confirm, R.id.tvDiscountActTotalPrice))
        assertEquals("  ¥ 60.00", text(confirm, R.id.tv_material_price))

        tap(confirm, R.id.tv_shopping)
        assertEquals("请勾选《营销协议》", toast())
        // Submitting without the agreement ticked is refused, and no order is stored.
        assertTrue(store.list("orders").isEmpty())

        // submit returns the new order's row from the store.
        val order = submit(confirm)
        assertEquals("unpaid", order["status"])
        // BigDecimal equality counts scale, so the stored fee must carry the same decimals as the
        // screen's totalPrice string.
        assertEquals(BigDecimal(confirm.totalPrice), BigDecimal(order["totalFee"].toString()))
        assertEquals("60.00", order["bookOldTotalPrice"])
        // Submitting empties the cart.
        assertTrue(store.list("cart").isEmpty())
        waitFor("the pay screen") { shadowOf(app).peekNextStartedActivity() != null }
        val pay = nextStarted(WeChatPayOrderActivity::class.java)
        assertEquals(order["outTradeNo"], pay.getStringExtra(WeChatPayOrderActivity.ORDER_ID))
        // The pay screen gets the order's outTradeNo and the same total string as the
        // confirmation.
        assertEquals(confirm.totalPrice, pay.getStringExtra(WeChatPayOrderActivity.TOTAL_MONEY))
    }

    @Test
    fun aLateOrderAnswerOffersARetryThatSendsTheOrderAgain() {
        val confirm = confirm(signIn(), "3")
        tap(confirm, R.id.protrolCheckBox)
        synchronized(store) { // the stand-in answers nothing while the test holds its store
            tap(confirm, R.id.tv_shopping)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36)) // 5 s of progress, then the order dialog's 30 s
            val late = dialogOf(confirm)
            assertTrue(dialogText(late).contains("订单生成失败，请重试"))
            assertEquals(240, late.findViewById<SeekBar>(R.id.seek_bar).max)
            // Retry on the failure dialog sends the order again and brings back the progress
            // dialog.
            tapDialog(confirm, R.id.ll_retry)
            assertTrue(dialogText(dialogOf(confirm)).contains("正在为您生成订单"))
        }
        // Once the lock on store is released, the waiting request is answered and payment opens.
        waitFor("the pay screen") { shadowOf(app).peekNextStartedActivity() != null }
        nextStarted(WeChatPayOrderActivity::class.java)
        // Exactly one order must exist after the late answer and the retry.
        assertEquals(1, store.list("orders").size)
    }

    @Test
    fun confirmationTakesACouponTheBalanceAndNoTeachingMaterial() {
        val stu = signIn()
        val confirm = confirm(stu, "1")
        // Every step below is checked against this starting total: 60 less for the book, then 110
        // less with the 50 coupon, then 160 less with 50 of balance.
        val before = BigDecimal(confirm.totalPrice)
        val items = confirm.findViewById<RecyclerView>(R.id.rv_confirmation)
        // Row 0 is looked up again on each call, since the list rebinds after each change.
        val first = { row(items, 0) }

        // teaching material: untick the only book
        tapRow(items, 0, R.id.rl_teachingMaterial)
        // The book dialog is read from the activity's field. The !! fails the test if tapping the
        // row did not open it.
        val books = confirm.teachingMaterialDialog!!
        settle()
        // The dialog must hold exactly one checkbox.
        val box = views(books.window!!.decorView).filterIsInstance<CheckBox>().single()
        // The box is tapped only when it is checked, so it ends unticked either way.
        if (box.isChecked) tap(box)
        tapText(books, "确定")
        assertEquals("  ¥ 0.00", text(confirm, R.id.tv_material_price))
        assertEquals(before.subtract(BigDecimal(60)), BigDecimal(confirm.totalPrice))

        // per-item coupon: the student's 50 yuan coupon
        tapRow(items, 0, R.id.ll_gotoCoupon)
        val forResult = shadowOf(confirm).nextStartedActivityForResult
        // The coupon picker is started from the very intent the confirmation asked for, so its
        // result can be handed back by hand.
        val select = start(CouponSelectActivity::class.java, forResult.intent)
        assertEquals("使用优惠券", text(select, R.id.tv_title))
        val list = select.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the coupons") { texts(list).contains("新学员50元券") }
        tapRow(list, 0, R.id.leftLayout)
        select.onBackPressed()
        // Back sets the picker's result, which receiveResult delivers to the confirmation as if
        // the picker had closed.
        shadowOf(confirm).receiveResult(forResult.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        settle()
        assertEquals("优惠券抵用¥ 50.00", (first().findViewById<android.widget.TextView>(R.id.tv_useCoupons)).text.toString())
        assertEquals(before.subtract(BigDecimal(110)), BigDecimal(confirm.totalPrice))

        // balance: the student's 50.00
        tapRow(items, 0, R.id.rl_balance)
        // Balance is chosen through the dialog opened by tapping the balance row.
        chooseBalance(confirm)
        settle()
        assertEquals("-¥ 50.00", text(confirm, R.id.tv_balance))
        assertEquals(before.subtract(BigDecimal(160)), BigDecimal(confirm.totalPrice))

        val order = submit(confirm)
        // The order records 50 of coupon, 50 of balance and no books.
        assertEquals("50.00", order["discountTotalPrice"])
        assertEquals("50.00", order["accCardTotalCost"])
        assertEquals("0.00", order["bookOldTotalPrice"])
        assertEquals(BigDecimal(confirm.totalPrice), BigDecimal(order["totalFee"].toString()))
        // The student's balance drops to 0.00.
        assertEquals("0.00", store.find("balances", "stuId", stu)!!["balance"])
        // Coupon 5's status must now be 1.
        assertEquals(1, store.find("myCoupons", "appDiscountId", "5")!!["appDiscountStatus"])
    }

    @Test
    fun stackableCouponsAreTakenTogether() {
        val stu = signIn()
        // Coupon 5 is copied into a new HashMap under id 8, so the student has two such coupons
        // while the original row keeps its id.
        store.list("myCoupons").add(HashMap(store.find("myCoupons", "appDiscountId", "5")!!).apply { put("appDiscountId", "8") })
        val confirm = confirm(stu, "1")
        tapRow(confirm.findViewById(R.id.rv_confirmation), 0, R.id.ll_gotoCoupon)
        val select = start(CouponSelectActivity::class.java, shadowOf(confirm).nextStartedActivityForResult.intent)
        val list = select.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the coupons") { list.adapter?.itemCount == 2 }
        tapRow(list, 0, R.id.leftLayout)
        tapRow(list, 1, R.id.leftLayout)
        select.onBackPressed()
        // Both picks come back in the KEY_DISCOUNT_IDS list.
        assertEquals(2, (shadowOf(select).resultIntent.getSerializableExtra(CouponSelectActivity.KEY_DISCOUNT_IDS) as List<*>).size)
    }

    @Test
    fun aFreeOrderGoesStraightToTheResultPage() {
        val stu = signIn()
        // The balance is set far above any class price.
        store.find("balances", "stuId", stu)!!["balance"] = "99999.00"
        val confirm = confirm(stu, "3")
        // The balance counts as loaded once cacluteBalanceAvailable stops returning 0.0.
        waitFor("the balance") { confirm.cacluteBalanceAvailable() != "0.0" }
        tapRow(confirm.findViewById(R.id.rv_confirmation), 0, R.id.rl_balance)
        chooseBalance(confirm)
        // A balance that covers everything brings the shown total to 0.
        assertEquals("0", confirm.totalPrice)
        val order = submit(confirm)
        assertEquals("0.00", order["totalFee"])
        waitFor("the result") { shadowOf(app).peekNextStartedActivity() != null }
        // A zero-fee order skips payment and opens the result page marked as successful.
        assertTrue(nextStarted(PayResultActivity::class.java).getBooleanExtra(PayResultActivity.KEY_PAY_SUCCESS, false))
    }

    @Test
    fun weChatPayIsAskedWithTheServersPrepayAndACancelledAnswerLeavesTheOrderUnpaid() {
        val stu = signIn()
        val confirm = confirm(stu, "3")
        val order = submit(confirm)
        waitFor("the pay screen") { shadowOf(app).peekNextStartedActivity() != null }
        val payIntent = nextStarted(WeChatPayOrderActivity::class.java)

        // without WeChat nothing is sent; the back arrow closes the screen
        val noWeChat = start(WeChatPayOrderActivity::class.java, Intent(payIntent))
        // The screen fetches a prepay id from the server even without WeChat, and it is written
        // onto the order.
        waitFor("the prepay") { order["prepayId"] != null }
        waitFor("the toast") { toast() == "您还没有安装微信 请安装微信" }
        // Without WeChat nothing may be started.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        tap(noWeChat, R.id.iv_back)
        assertTrue(noWeChat.isFinishing)

        installWeChat()
        val pay = start(WeChatPayOrderActivity::class.java, Intent(payIntent))
        assertTrue(text(pay, R.id.tvMoney).contains(confirm.totalPrice))
        // With WeChat installed, the screen must send its request to the com.tencent.mm package.
        waitFor("WeChat") { shadowOf(app).peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
        // PayReq.fromBundle reads the request back from the started intent's extras.
        val req = PayReq().apply { fromBundle(shadowOf(app).nextStartedActivity.extras) }
        assertEquals(order["prepayId"], req.prepayId)
        assertEquals("wxd930ea5d5a258f4f", req.appId)

        // WeChat's reply is played back as a user cancel for this prepay id.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, req.prepayId)
        failureLeadsToTheUnpaidList(confirm, order)
    }

    @Test
    fun theMiniProgramChannelOpensTheOrderInWeChatAndItsUnpaidAnswerLeadsToTheUnpaidList() {
        // Pay config channel 1 makes payment go through the mini program.
        store.list("payConfig")[0]["channel"] = "1"
        val stu = signIn()
        installWeChat()
        val confirm = confirm(stu, "3")
        val order = submit(confirm)
        // WeChatHost records each query. The launch is the one whose first element ends with
        // /launchWXMiniprogram.
        waitFor("the mini program") { WeChatHost.queries.any { it[0].endsWith("/launchWXMiniprogram") } }
        val launch = WeChatHost.queries.last { it[0].endsWith("/launchWXMiniprogram") }
        // The launch must carry the mini program's order page with the order's outTradeNo and the
        // user's token.
        assertTrue(launch.toString(), launch.contains("pages/me/appToOrder/toOrder?order_id=${order["outTradeNo"]}&token=${UserUtils.getToken(app)}"))
        // Any queued starts are taken off the queue, so later checks see only new ones.
        while (shadowOf(app).nextStartedActivity != null) { }

        miniProgramAnswersUnpaid()
        failureLeadsToTheUnpaidList(confirm, order)
    }

    /** The payment's failure dialog on the confirmation screen leads to the unpaid orders; the order stays unpaid. */
    private fun failureLeadsToTheUnpaidList(confirm: ShoppingConfirmOrderActivity, order: Map<String, Any>) {
        // The failure dialog appears only after the main looper has run.
        settle()
        val failed = dialogOf(confirm)
        assertTrue(dialogText(failed).contains("支付失败"))
        // The failure dialog's confirm button leads to the unpaid orders list.
        tap(failed.window!!.decorView, R.id.tv_right)
        nextStarted(PendingPaymentActivity::class.java)
        // order is read as the store's own row here, so its status shows the store still holds it
        // unpaid.
        assertEquals("unpaid", order["status"])
    }

    @Test
    fun payResultShowsSuccessOrFailureAndLeadsOn() {
        val ok = start(PayResultActivity::class.java, Intent().putExtra(PayResultActivity.KEY_PAY_SUCCESS, true))
        assertEquals("支付成功", text(ok, R.id.describeTextView))
        // The hotline is filled from the server, hence the wait.
        waitFor("the hotline") { text(ok, R.id.tvPhone).isNotEmpty() }
        tap(ok, R.id.tvPaySuccess)
        // After success, the button opens RefundActivity with data 1.
        assertEquals(1, nextStarted(RefundActivity::class.java).getIntExtra("data", 0))

        val failed = start(PayResultActivity::class.java, Intent().putExtra(PayResultActivity.KEY_PAY_SUCCESS, false))
        assertEquals("支付失败", text(failed, R.id.describeTextView))
        tap(failed, R.id.tvPaySuccess)
        // After failure, the button reopens the shop's order confirmation with KEY_GET_RULE set.
        assertTrue(nextStarted(ShoppingConfirmOrderActivity::class.java).getBooleanExtra(PayResultActivity.KEY_GET_RULE, false))
    }

    @Test
    fun anUnpaidOrderIsPaidAgainFromItsConfirmationAndStaysUnpaidWhenCancelledInWeChat() {
        val stu = signIn()
        val order = submit(confirm(stu, "1", "4"))
        installWeChat()
        // The order's outTradeNo and the forPayMent marker open this screen for paying an existing
        // order.
        val pay = start(ConfirmationOrderActivity::class.java, Intent().putExtra("orderId", order["outTradeNo"].toString()).putExtra("forPayMent", "forPayMent"))
        val rv = pay.findViewById<RecyclerView>(R.id.rv_confirmation)
        waitFor("the order") { texts(rv).contains("初一物理启蒙秋季班") }
        assertEquals("¥" + order["totalFee"], text(pay, R.id.tv_totalPrice))
        // The existing order's total and discount are shown as stored.
        assertEquals("-¥200.00", text(pay, R.id.tvDiscountActTotalPrice))
        // The balance row is disabled here.
        assertFalse(row(rv, 0, R.id.rl_balance).isEnabled)
        // Starts left over from submitting are drained first.
        while (shadowOf(app).nextStartedActivity != null) { }

        tap(pay, R.id.tv_shopping)
        assertEquals("请勾选《营销协议》", toast())
        tap(pay, R.id.protrolCheckBox)
        tap(pay, R.id.tv_shopping)
        waitFor("WeChat") { shadowOf(app).peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
        val req = PayReq().apply { fromBundle(shadowOf(app).nextStartedActivity.extras) }
        // Paying again reuses the order's stored prepay id.
        assertEquals(order["prepayId"], req.prepayId)

        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, req.prepayId)
        // The main looper is run so the failure dialog shows before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(dialogText(dialogOf(pay)).contains("支付失败"))
        // The store's row for the order stays unpaid.
        assertEquals("unpaid", store.find("orders", "outTradeNo", order["outTradeNo"].toString())!!["status"])
    }

    @Test
    fun aStudentAddsAClassConfirmsSeesTheUnpaidOrderWithItsCountdownAndCancelsIt() {
        signIn()
        // Class 3 is opened with an empty share URL extra.
        val detail = start(CourseDetailActivity::class.java, Intent().putExtra(CourseDetailActivity.KEY_APP_CLASS_HOT_CLASS_ID, "3")
            .putExtra(CourseDetailActivity.KEY_SHARE_URL, ""))
        waitFor("the detail") { detail.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount > 3 }
        // Signing up adds the class and opens the bag.
        tap(detail, R.id.btnSignUp)
        waitFor("the bag") { shadowOf(app).peekNextStartedActivity() != null }
        val bag = start(ShoppingBagActivity::class.java, nextStarted(ShoppingBagActivity::class.java))
        waitFor("the class in the bag") { texts(bag.findViewById<View>(R.id.rv_shopping)).contains("三年级数学思维寒假班") && text(bag, R.id.tv_totalPrice).startsWith("¥") }
        tap(bag, R.id.tv_goPay)
        val confirm = start(ShoppingConfirmOrderActivity::class.java, nextStarted(ShoppingConfirmOrderActivity::class.java))
        // The total counts as ready once totalPrice is non-empty.
        waitFor("the total") { confirm.totalPrice.isNotEmpty() }
        val order = submit(confirm)
        // Starts from submitting are drained, so the unpaid list starts fresh.
        while (shadowOf(app).nextStartedActivity != null) { }

        val unpaid = start(PendingPaymentActivity::class.java) // as MineFragment's ll_pendingPayment starts it
        val rv = unpaid.findViewById<RecyclerView>(R.id.rv_pendingPayment)
        waitFor("the unpaid order") { texts(rv).contains("三年级数学思维寒假班") }
        settle()
        // The row's amount due must match the order's totalFee. The list's texts are passed as the
        // failure message.
        assertTrue(texts(rv), texts(rv).contains("应缴：¥" + order["totalFee"]))
        // The row also shows the order's expiry notice.
        assertTrue(texts(rv), texts(rv).contains("该订单将于") && texts(rv).contains("失效，请尽快支付哦"))
        tapRow(rv, 2, R.id.tv_cancelOrder)
        tapDialog(unpaid, R.id.tv_right)
        // Cancelling sets the order's status to cancelled, and the list then shows its no-orders
        // message.
        waitFor("the cancel") { order["status"] == "cancelled" && texts(unpaid).contains("您还没有相关订单") }
    }

    /** In the balance dialog: the first choice (use the balance), then 确定. */
    private fun chooseBalance(confirm: ShoppingConfirmOrderActivity) {
        // chooseBalanceDialog is the activity's field set when the balance row was tapped. The !!
        // fails the test if that tap opened nothing.
        val balance = confirm.chooseBalanceDialog!!
        settle()
        // The dialog's views are settled before the first radio button is chosen.
        tap(views(balance.window!!.decorView).filterIsInstance<RadioButton>().first())
        tapText(balance, "确定")
    }
}
