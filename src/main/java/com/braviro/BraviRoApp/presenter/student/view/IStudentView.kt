/*
 * View callback for student evaluations; the empty default makes overriding it optional.
 */
package com.braviro.BraviRoApp.presenter.student.view

import com.braviro.BraviRoApp.data.protocol.StudentEvaResp
import com.braviro.BraviRoApp.presenter.base.view.IBaseView

interface IStudentView : IBaseView {

    fun onStudentEvaluationResult(evaluations: StudentEvaResp) {}

}
