/*
 * A stateless dialog button handler that only dismisses the dialog it receives and ignores the
 * view.
 */
package com.braviro.BraviRoApp.ui.activity

import android.support.v7.app.AlertDialog
import android.view.View

import com.braviro.BraviRoApp.utils.DialogUtils

/**
 * 描述：点击时关闭对话框
 */
internal object ContinueCourseDetailsDismissListener : DialogUtils.OnDialogClickListener {
    override fun onClick(view: View?, dialog: AlertDialog) {
        dialog.dismiss()
    }
}
