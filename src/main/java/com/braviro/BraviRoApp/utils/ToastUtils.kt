/*
 * Shows a toast centered on screen whose view is inflated from R.layout.toast_layout, with the
 * message put in its txt_toast TextView. An empty message shows nothing. The two methods differ
 * only in the value passed to setDuration.
 */
package com.braviro.BraviRoApp.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.braviro.BraviRoApp.R

object ToastUtils {
    fun toastShowShort(context: Context, data: String) {
        if (data.length == 0)
            return
        var toast = Toast(context)
        toast.setDuration(2000)
        toast.setGravity(Gravity.CENTER, 0, 0)
        var toastLayout = View.inflate(context, R.layout.toast_layout, null)
        var toastText = toastLayout.findViewById<TextView>(R.id.txt_toast)
        toastText.text = data
        // A custom view replaces the default toast layout, so the text lives only in the inflated
        // TextView.
        toast.setView(toastLayout)
        toast.show()
    }

    fun toastShowLong(context: Context, data: String) {
        if (data.length == 0)
            return
        var toast = Toast(context)
        toast.setDuration(Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        var toastLayout = View.inflate(context, R.layout.toast_layout, null)
        var toastText = toastLayout.findViewById<TextView>(R.id.txt_toast)
        toastText.text = data
        toast.setView(toastLayout)
        toast.show()
    }
}
