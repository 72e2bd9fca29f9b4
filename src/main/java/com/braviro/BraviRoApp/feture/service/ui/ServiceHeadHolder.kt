/*
 * Looks up seven LinearLayout sections in a RecyclerView header row once, when the holder is
 * built, and keeps them in fields so code holding the holder can reach them without searching the
 * view tree again.
 */
package com.braviro.BraviRoApp.feture.service.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.braviro.BraviRoApp.R

/**
 * The inflated item view must contain every id looked up below.
 */
class ServiceHeadHolder(itemView:View) :RecyclerView.ViewHolder(itemView){
    lateinit var scheduleLinearLayout: LinearLayout
    lateinit var reportLinearLayout : LinearLayout
    lateinit var schoolSearchLinearLayout : LinearLayout
    lateinit var questionLinearLayout : LinearLayout
    lateinit var llOnlineClass : LinearLayout
    lateinit var llLearnResources : LinearLayout
    lateinit var llClassDynamic : LinearLayout

    /**
     * Field names do not always match resource ids: courseAttendanceLayout,
     * learningMaterialsLayout and classStatusLayout fill the schedule, learn-resources and
     * class-dynamic fields.
     */
    init {
        scheduleLinearLayout =itemView.findViewById(R.id.courseAttendanceLayout)
        reportLinearLayout = itemView.findViewById(R.id.reportLinearLayout)
        schoolSearchLinearLayout = itemView.findViewById(R.id.schoolSearchLinearLayout)
        questionLinearLayout = itemView.findViewById(R.id.questionLinearLayout)
        llOnlineClass = itemView.findViewById(R.id.llOnlineClass)
        llLearnResources = itemView.findViewById(R.id.learningMaterialsLayout)
        llClassDynamic = itemView.findViewById(R.id.classStatusLayout)
    }
}
