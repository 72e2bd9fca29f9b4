/*
 * Opens the teacher detail page when a course row's avatar is tapped, passing the teacher's id and
 * name from the bound course record as extras.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.view.View

import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.ui.activity.teacher.TeacherActivity

class CourseTeacherClickListener(private val adapter: CourseAdapter, private val model: RespCourse.RespCourseChild2?) : View.OnClickListener {

    override fun onClick(v: View) {
        // Nothing happens when the id is null or empty, so a tap on a record without a teacher has
        // no effect.
        if (!model?.class_teacher_id.isNullOrEmpty()){
            val intent = Intent(adapter.activity, TeacherActivity::class.java)
            intent.putExtra("TEACHER_ID",model?.class_teacher_id)
            intent.putExtra("TEACHER_NAME",model?.class_teacher_name)
            adapter.activity.startActivity(intent)
        }
    }
}
