/*
 * Shows a full-screen, bottom-anchored dialog with two share rows and a cancel button. The
 * constructor stores the listener, and onCreate inflates the layout and wires the clicks. Both
 * rows pass the tapped view to the same OnDialogClickListener, so the caller tells them apart by
 * view id.
 */
package com.braviro.BraviRoApp.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.braviro.BraviRoApp.R

class InviteNewStudentDialog : Dialog {


    private var mContext: Context? = null
    private var onClickListener: OnDialogClickListener? = null

    interface OnDialogClickListener {
        fun onClick(view: View)
    }

    constructor(context: Context,onClickListener: OnDialogClickListener): super(context, R.style.DialogBackgroundNull){

        mContext = context
        this.onClickListener = onClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

       var view: View = View.inflate(context, R.layout.item_invite_newstudent_dialog, null)

        var llWeChat: LinearLayout = view.findViewById(R.id.llWeChat) as LinearLayout
        var llWeChatFrient: LinearLayout = view.findViewById(R.id.llWeChatFrient) as LinearLayout
        var tvCancel: TextView = view.findViewById(R.id.tvCancel) as TextView


        llWeChat.setOnClickListener {
            if (it != null && onClickListener != null){
                onClickListener?.onClick(it)
            }
        }
        llWeChatFrient.setOnClickListener {
            if (it != null && onClickListener != null){
                onClickListener?.onClick(it)
            }
        }

        tvCancel.setOnClickListener {
            // Dismisses only while the dialog is still showing.
            if(isShowing){

                dismiss()
            }
        }

        // The window is stretched to full width and height with bottom gravity. Back or a touch
        // outside cancels it.
        setContentView(view)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

    }



}
