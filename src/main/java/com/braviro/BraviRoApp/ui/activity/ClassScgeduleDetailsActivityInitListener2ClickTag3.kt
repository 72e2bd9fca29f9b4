/*
 * Click handler for the single-button playback-not-ready notice, and all it does is close the
 * dialog.
 */
package com.braviro.BraviRoApp.ui.activity

import android.support.v7.app.AlertDialog
import android.view.View
import com.braviro.BraviRoApp.utils.DialogUtils

internal object ClassScgeduleDetailsActivityInitListener2ClickTag3 : DialogUtils.OnDialogClickListener {
    override fun onClick(view: View, dialog: AlertDialog) {
        dialog.dismiss()
    }
}
