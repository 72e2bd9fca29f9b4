/*
 * Holds the views of one talent card, looked up once when the holder is created so that binding
 * needs no further searches. The adapter also stores the card's pending image load here.
 */
package com.braviro.BraviRoApp.feture.talent

import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.target.SimpleTarget
import com.braviro.BraviRoApp.R

class TalentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    var rootFrameLayout : FrameLayout
    var backgroundImage : ImageView
    var titleTextView : TextView
    var describeTextView : TextView
    var startTalentBtn : Button
    var reportBtn : Button
    var levelTextView : TextView
    /** The card image's load, cleared when the holder is bound again. */
    var imageTarget : SimpleTarget<Bitmap>? = null

    init {
        // Each field is non-null and typed, so every id must exist in the inflated layout as a
        // view of that field's type.
        rootFrameLayout = itemView.findViewById(R.id.rootFrameLayout)
        backgroundImage = itemView.findViewById(R.id.backgroundImage)
        titleTextView = itemView.findViewById(R.id.titleTextView)
        describeTextView = itemView.findViewById(R.id.describeTextView)
        startTalentBtn = itemView.findViewById(R.id.startTalentBtn)
        reportBtn = itemView.findViewById(R.id.reportBtn)
        levelTextView = itemView.findViewById(R.id.levelTextView)
    }
}
