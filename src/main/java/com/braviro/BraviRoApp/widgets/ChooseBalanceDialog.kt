/*
 * Builds a small dialog in code that offers to pay with the balance or not. The offered amount is
 * computed once in init from the two strings and shown in the first radio button. The confirm text
 * returns that amount or 0.0, depending on which button is checked, and then closes the dialog.
 */
package com.braviro.BraviRoApp.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

/**
 * 余额抵用选择：抵用金额取可用余额与商品价格中较小的一个，确定时回调抵用金额(不使用为 0)
 */
class ChooseBalanceDialog(context: Context, balance: String, price: String, isUsed: Boolean) : Dialog(context) {
    private var listener: OnConfirmClickListener? = null

    interface OnConfirmClickListener {
        fun onClick(money: Double)
    }

    init {
        // Unparseable strings count as 0 and the result is never negative. For example, balance
        // "30" and price "25.5" give 25.5, while balance "abc" gives 0.0.
        val money = Math.max(0.0, Math.min(balance.toDoubleOrNull() ?: 0.0, price.toDoubleOrNull() ?: 0.0))
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(pad, pad, pad, pad)
        layout.setBackgroundColor(Color.WHITE)
        layout.addView(TextView(context).apply { text = "余额抵用"; textSize = 16f; setTextColor(Color.BLACK) })
        val group = RadioGroup(context)
        // With nothing to deduct, this option cannot be picked, so the group falls back to not
        // using the balance.
        val use = RadioButton(context).apply { text = "使用余额抵用 ¥$money"; isEnabled = money > 0 }
        val notUse = RadioButton(context).apply { text = "不使用余额" }
        group.addView(use)
        group.addView(notUse)
        // This must come after addView. RadioGroup gives an id-less RadioButton a generated id
        // when it is added, and only then are use.id and notUse.id distinct.
        group.check(if (isUsed && money > 0) use.id else notUse.id)
        layout.addView(group)
        layout.addView(TextView(context).apply {
            text = "确定"
            gravity = Gravity.CENTER
            setPadding(0, pad, 0, 0)
            setTextColor(Color.parseColor("#11a665"))
            setOnClickListener {
                // Reports 0.0 unless the use option is checked. Init only checks it when money is
                // positive, and a disabled button cannot be checked by the user.
                listener?.onClick(if (group.checkedRadioButtonId == use.id) money else 0.0)
                dismiss()
            }
        })
        setContentView(layout)
    }

    fun setOnConfirmClickListener(listener: OnConfirmClickListener): ChooseBalanceDialog {
        this.listener = listener
        return this
    }
}
