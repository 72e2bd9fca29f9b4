/*
 * Keeps a list row's two text views, one of them an HtmlTextView, found once by id so binding code
 * can set option text without searching the row again.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R

import org.sufficientlysecure.htmltextview.HtmlTextView

class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
{
    lateinit var tv_option :HtmlTextView
    lateinit var optionTextView: TextView
    /**
     * Both lookups run when the holder is built, so the lateinit fields are set before any caller
     * reads them.
     */
    init {
        tv_option = itemView.findViewById(R.id.tv_option)
        optionTextView = itemView.findViewById(R.id.optionTextView)
    }
}
