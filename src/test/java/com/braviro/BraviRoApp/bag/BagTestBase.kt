package com.braviro.BraviRoApp.bag

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.ShoppingBagActivity
import com.braviro.BraviRoApp.ui.activity.ShoppingConfirmOrderActivity
import com.braviro.BraviRoApp.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayResp
import com.braviro.BraviRoApp.wxapi.WXEntryActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Bag, checkout and order helpers: bag records in the stand-in's store, the WeChat app as a host that answers a payment. */
abstract class BagTestBase : AppTest() {

    fun bag(stuId: String, vararg classIds: String) =
        classIds.forEach { store.add("cart", "id", mutableMapOf<String, Any>("stuId" to stuId, "classId" to it, "type" to "1")) }


    fun texts(a: Activity) = texts(a.window.decorView)

    /** The bag opened as its callers do (no extras), once its discount preview has come back. */
    fun openBag(count: Int): ShoppingBagActivity {
        val bag = start(ShoppingBagActivity::class.java)
        waitFor("the bag's total") { text(bag, R.id.tv_goPay) == "去结算($count)" && text(bag, R.id.tv_totalPrice).startsWith("¥") }
        return bag
    }

    /** From the bag to the confirmation screen, priced. */
    fun confirm(stuId: String, vararg classIds: String): ShoppingConfirmOrderActivity {
        bag(stuId, *classIds)
        val bag = openBag(classIds.size)
        tap(bag, R.id.tv_goPay)
        val confirm = start(ShoppingConfirmOrderActivity::class.java, nextStarted(ShoppingConfirmOrderActivity::class.java))
        waitFor("the confirmed total") { confirm.totalPrice.isNotEmpty() }
        return confirm
    }

    /** Agrees and submits; gives the stand-in's unpaid order. */
    fun submit(confirm: ShoppingConfirmOrderActivity): MutableMap<String, Any> {
        val n = store.list("orders").size
        if (!confirm.findViewById<CheckBox>(R.id.protrolCheckBox).isChecked) tap(confirm, R.id.protrolCheckBox)
        tap(confirm, R.id.tv_shopping)
        waitFor("the order") { store.list("orders").size > n }
        return store.list("orders").last()
    }

    fun dialogOf(a: Activity): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing && activityOf(it.context) == a }

    private fun activityOf(c: android.content.Context?): Activity? = c as? Activity ?: (c as? android.content.ContextWrapper)?.let { activityOf(it.baseContext) }

    /** Lets the main looper run posted work and a frame's layout pass (rebinding rows, laying out what was just shown). */
    fun settle() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))

    fun dialogText(d: Dialog) = texts(d.window!!.decorView)

    /** Taps the view [id] of [a]'s showing dialog as a user does. */
    fun tapDialog(a: Activity, id: Int) = settle().let { tap(dialogOf(a).window!!.decorView, id) }

    /** Taps the view showing [text] in dialog [d] as a user does. */
    fun tapText(d: Dialog, text: String) = settle().let { tap(views(d.window!!.decorView).first { it is TextView && it.text == text }) }

    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** WeChat's answer to a pay request, sent back through the SDK's channel to WXPayEntryActivity. Never "paid". */
    fun weChatAnswers(errCode: Int, prepayId: String): WXPayEntryActivity {
        require(errCode != 0) { "the WeChat stand-in never answers paid" }
        return weChatSends(PayResp().apply { this.errCode = errCode; this.prepayId = prepayId; errStr = "" }, WXPayEntryActivity::class.java)
    }

    /** The mini program's answer, back through WXEntryActivity: extMsg "0" (not paid). */
    fun miniProgramAnswersUnpaid(): WXEntryActivity =
        weChatSends(WXLaunchMiniProgram.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL; extMsg = "0" }, WXEntryActivity::class.java)

    private fun <T : Activity> weChatSends(resp: BaseResp, entry: Class<T>): T {
        val b = Bundle()
        resp.toBundle(b)
        b.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = entry.name
            content = "weixin://sendresp"
            bundle = b
        })
        return start(entry, nextStarted(entry))
    }
}

/** WeChat's provider the SDK asks to launch a mini program: records each request's arguments. */
class WeChatHost : android.content.ContentProvider() {
    companion object { val queries = mutableListOf<List<String>>() }
    override fun query(uri: android.net.Uri, p: Array<out String>?, s: String?, args: Array<out String>?, o: String?): android.database.Cursor? {
        queries.add(listOf(uri.toString()) + args.orEmpty())
        return null
    }
    override fun onCreate() = true
    override fun getType(uri: android.net.Uri): String? = null
    override fun insert(uri: android.net.Uri, v: android.content.ContentValues?): android.net.Uri? = null
    override fun delete(uri: android.net.Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<out String>?) = 0
}
