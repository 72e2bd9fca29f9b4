/*
 * Admission diagnosis screen built on DiagnoseBaseActivity. It returns 0 from from(), where the
 * report screen returns 1, sets its own title and back button, and opens AnswerActivity for the
 * chosen paper.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent

import com.braviro.BraviRoApp.bean.RespAdmissionDiagnosis

/**
 * Description:入学诊断
 */
class AdmissionDiagnosisActivity : DiagnoseBaseActivity() {

    override fun from(): Int {
        return 0
    }

    override fun initTitle() {
        setTitle("入学诊断")
        isVisibleBack(true)
    }

    /**
     * The paper id and caption are sent as strings through templates, and the duration keeps its
     * own type.
     */
    override fun gotoDetailActivity(data: RespAdmissionDiagnosis.RespAdmissionDiagnosisChild) {
        var intent = Intent(this, AnswerActivity::class.java)
        intent.putExtra("paperId", "${data.paper_id}")
        intent.putExtra("paper_caption", "${data.paper_caption}")
        intent.putExtra("duration", data.duration)
        startActivity(intent)
    }

    override fun jumpFragment(subjectID: String) {

    }

}
