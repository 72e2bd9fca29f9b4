/*
 * Wraps an AlertDialog styled with R.style.MyDialogStyle. The init block sets the title, message,
 * cancelability and two buttons, then builds the dialog once. showDialog displays that same
 * instance each time.
 */
package com.braviro.BraviRoApp.feture.login

import android.content.Context
import android.support.v7.app.AlertDialog

import com.braviro.BraviRoApp.R

class ConfirmDialog(val context: Context, val cancelAble: Boolean = true,
                    val title: String, val tipMessage: String,
                    val cancelText: String = "取消", val confirmText: String = "确定") {

    /**
     * Declared above init so it already exists when the init block runs, because Kotlin runs
     * property initializers and init blocks in source order.
     */
    private val alertDialogBuilder =
            AlertDialog.Builder(context, R.style.MyDialogStyle)
    private lateinit var alertDialog: AlertDialog


    /**
     * Reuses the dialog created in init, so it can be called again after a dismissal.
     */
    fun showDialog() {
        alertDialog.show()
    }

    init {
        alertDialogBuilder.setMessage(tipMessage).setTitle(title)
        alertDialogBuilder.setCancelable(cancelAble)
        // 取消按钮不做额外处理
        alertDialogBuilder.setNegativeButton(cancelText) { _, _ ->

        }
        // The lambda reads alertDialog only when the button is clicked, and by then create() in
        // this block has assigned it.
        alertDialogBuilder.setPositiveButton(confirmText) { _, _ ->
            alertDialog.dismiss()
        }
        alertDialog = alertDialogBuilder.create()
    }

}
