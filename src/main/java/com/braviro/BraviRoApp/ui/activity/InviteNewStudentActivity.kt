/*
 * Shows an invite screen: the background image is sized to the full screen width at its own aspect
 * ratio, the coupon block is pushed down to half that height, and a list plus an underlined rules
 * line are set up. Taps are routed through one onClick. Back closes the screen. The invite button
 * opens a share dialog whose two entries only show a toast with their label. The rules line opens
 * the rules dialog only while the agreement checkbox is ticked.
 */
package com.braviro.BraviRoApp.ui.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.RelativeLayout

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.DeviceUtils

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.adapter.InviteNewStudentAdapter
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.widgets.dialog.InviteNewStudentDialog

import kotlinx.android.synthetic.main.activity_invite_newstudent.*

class InviteNewStudentActivity : BaseActivity() {

    private var imgWidth = 0
    private var imgheight = 0

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_invite_newstudent
    }

    override fun initView() {
        var width = DeviceUtils.getScreenSize(this@InviteNewStudentActivity).x
        // The decode fills opts.outWidth and opts.outHeight with the drawable's pixel size, which
        // gives the aspect ratio used below.
        val opts: BitmapFactory.Options = BitmapFactory.Options()
        BitmapFactory.decodeResource(
            resources,
            R.drawable.invite_newstudent_background,
            opts
        )
        // Scales the image height by screenWidth / imageWidth. For example, a 1080 px screen and a
        // 720x960 image give 1080 / 720 * 960 = 1440 px.
        var height = width.toFloat() / (opts.outWidth).toFloat() * (opts.outHeight).toInt()
        var backLayoutParams = ivBackground.layoutParams
        backLayoutParams.width = width
        backLayoutParams.height = height.toInt()
        ivBackground.layoutParams = backLayoutParams

        var couponsLayoutParams = rlCoupon.layoutParams as RelativeLayout.LayoutParams
        // Places the coupon block at half the scaled image height, so 720 px in the 1440 px
        // example.
        couponsLayoutParams.topMargin = height.toInt() / 2
        rlCoupon.layoutParams = couponsLayoutParams

        rlRvView.layoutManager = LinearLayoutManager(this@InviteNewStudentActivity)
        // The adapter holds the same listDatas instance, so later changes to that list show up
        // after another notifyDataSetChanged.
        adapter = InviteNewStudentAdapter(
            this@InviteNewStudentActivity,
            listDatas
        )
        rlRvView.adapter = adapter
        adapter?.notifyDataSetChanged()

        val spannableString = SpannableString("我已阅读并同意《邀请规则》")
        // Indices 7 to 13 (end exclusive) cover the bracketed title 《邀请规则》 at the end of the
        // 13-character string.
        spannableString.setSpan(UnderlineSpan(), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvInviteRules.setText(spannableString)
        // The text carries only an underline span and no clickable span, so the tap is handled by
        // the view's click listener set in initData.
        tvInviteRules.setMovementMethod(LinkMovementMethod.getInstance())
    }

    override fun initData() {
        tvInviteStudent.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tvInviteRules.setOnClickListener(this)
    }

    override fun initListener() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.baijiayun.live.ui.R.id.iv_back -> {
                finish()
            }
            R.id.tvInviteStudent -> {

                // A new dialog is built on every tap. Its callback reacts only to the two share
                // entries and only shows toasts.
                var dialog = InviteNewStudentDialog(this@InviteNewStudentActivity,
                    object : InviteNewStudentDialog.OnDialogClickListener {
                        override fun onClick(view: View) {
                            when (view.id) {
                                R.id.llWeChat -> {
                                    ToastUtils.toastShowLong(this@InviteNewStudentActivity, "微信")
                                }
                                R.id.llWeChatFrient -> {
                                    ToastUtils.toastShowLong(this@InviteNewStudentActivity, "朋友圈")
                                }
                            }
                        }
                    })
                if (!dialog!!.isShowing) {
                    dialog!!.show()
                }

            }
            R.id.tvInviteRules -> {

                // The rules dialog opens only when the checkbox is ticked. Otherwise a short toast
                // asks the user to agree first.
                if (cbCheck.isChecked) {
                    DialogUtils.couponsDialog(this@InviteNewStudentActivity, "邀请规则").show()
                } else {
                    ToastUtils.toastShowShort(this@InviteNewStudentActivity, "请同意邀请规则")
                }
            }
        }
    }

    private var listDatas: MutableList<String> = ArrayList()

    private var adapter: InviteNewStudentAdapter? = null
}
