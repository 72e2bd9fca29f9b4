/*
 * Builds the student-switch popup from a list of students, adding one item for each entry in
 * studentVos, in list order. The two overloads do the same work and differ only in whether the
 * list comes from a StudentsList or a Students object. When that list is null or empty, no popup
 * is built: a long toast says no other students are bound and null is returned, so callers must
 * check for null before showing anything.
 */
package com.braviro.BraviRoApp.widgets.switchstudent

import android.content.Context

import com.braviro.BraviRoApp.bean.Students
import com.braviro.BraviRoApp.bean.StudentsList
import com.braviro.BraviRoApp.utils.ToastUtils

object SwitchStudentUtils {
    fun initSwitchPopWindow(mContext: Context, studentsList: StudentsList) : SwitchStudentPopWindow? {
        //准备初始化弹窗
        return if(studentsList.studentVos != null && !studentsList.studentVos.isEmpty()){
            val builder = SwitchStudentPopWindow.Builder(mContext)
            for (student in studentsList.studentVos) {
                builder.addItem(student)
            }
            builder.build()
        }else {
            ToastUtils.toastShowLong(mContext,"您还没有绑定其他学员")
            null
        }
    }

    fun initSwitchPopWindow(mContext: Context, students: Students) : SwitchStudentPopWindow? {
        //准备初始化弹窗
        return if(students.studentVos != null && !students.studentVos.isEmpty()){
            val builder = SwitchStudentPopWindow.Builder(mContext)
            for (student in students.studentVos) {
                builder.addItem(student)
            }
            builder.build()
        }else {
            ToastUtils.toastShowLong(mContext,"您还没有绑定其他学员")
            null
        }
    }
}
