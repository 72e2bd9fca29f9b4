/*
 * Handles a click on a row's exercise-details link. Unless CommonUtil.isFastClick flags a fast
 * repeat, it starts ExerciseDetailActivity with the student id as "STU_ID" and the row's res_id as
 * "RES_ID", using the adapter's activity as the context.
 */
package com.braviro.BraviRoApp.ui.activity.resource

import android.content.Intent
import android.view.View

import com.braviro.BraviRoApp.data.protocol.LearningResource
import com.braviro.BraviRoApp.utils.CommonUtil
import com.braviro.BraviRoApp.utils.UserUtils

internal class ResourceDetailClickListener(
    private val adapter: LearnResourceAdapter,
    private val model: LearningResource?
) : View.OnClickListener {


    override fun onClick(view: View?) {
        if (!CommonUtil.isFastClick()) {
            val intent = Intent(adapter.activity, ExerciseDetailActivity::class.java)
            intent.putExtra("STU_ID", UserUtils.getStuId(adapter.activity))
            intent.putExtra("RES_ID", model?.res_id)
            adapter.activity.startActivity(intent)
        }
    }
}
