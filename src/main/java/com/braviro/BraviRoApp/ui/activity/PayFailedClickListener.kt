/*
 * Dialog click handler for the payment-failed dialog; it only dismisses the dialog.
 */
package com.braviro.BraviRoApp.ui.activity

import android.support.v7.app.AlertDialog
import android.view.View

import com.braviro.BraviRoApp.utils.DialogUtils

internal object PayFailedClickListener : DialogUtils.OnDialogClickListener {
    override fun onClick(view: View?, dialog: AlertDialog?) {
        dialog?.dismiss()
    }
}
