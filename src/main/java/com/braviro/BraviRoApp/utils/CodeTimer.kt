/*
 * Drives a resend-code button: each tick disables the TextView and shows the whole seconds left,
 * and finishing enables it again.
 */
package com.braviro.BraviRoApp.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 验证码倒计时：计时中按钮不可点，显示剩余秒数
 */
class CodeTimer(millisInFuture: Int, countDownInterval: Int, private val textView: TextView) :
    CountDownTimer(millisInFuture.toLong(), countDownInterval.toLong()) {
    /** true from the first tick until the countdown finishes */
    var isStart = false

    override fun onTick(millisUntilFinished: Long) {
        isStart = true
        textView.isEnabled = false
        // Integer division drops the fraction, so 4 500 ms left shows 4s.
        textView.text = "${millisUntilFinished / 1000}s后重新发送"
    }

    override fun onFinish() {
        isStart = false
        textView.isEnabled = true
        textView.text = "重新发送"
    }
}
