/*
 * Holds the row with two rounded image entries. The constructor looks up both images. bindData
 * attaches a click listener to each one.
 */
package com.braviro.BraviRoApp.feture.home.ui.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView

class IndexExamSchoolHolder : RecyclerView.ViewHolder {

    private val riv_campusQuery: RoundedImageView;
    private val riv_admissionDiagnosis: RoundedImageView;

    constructor(itemView: View) : super(itemView) {
        riv_campusQuery = itemView.findViewById(R.id.riv_campusQuery);
        riv_admissionDiagnosis = itemView.findViewById(R.id.riv_admissionDiagnosis);
    }

    fun bindData(context: Context) {

        // setOnClickListener keeps a single listener, so rebinding a recycled holder replaces the
        // previous one rather than stacking them.
        riv_campusQuery.setOnClickListener {

        }

        riv_admissionDiagnosis.setOnClickListener {

        }

    }


}
