/*
 * Caches the answer TextView of one answer row, found once at construction, so adapter binds skip
 * repeated lookups.
 */
package com.braviro.BraviRoApp.feture.exam

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R

class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var answerTextView: TextView

    init {
        answerTextView = itemView.findViewById(R.id.answerTextView)
    }
}
