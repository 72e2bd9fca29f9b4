/*
 * Diagnosis report screen built on DiagnoseBaseActivity that returns 1 from from(). A chosen entry
 * opens its report_url in WebViewActivity, and jumpFragment sends a subject id on to
 * AdmissionDiagnosisActivity.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent

import com.braviro.BraviRoApp.bean.RespAdmissionDiagnosis

/**
 * Description:诊断报告
 */
class AdmissionReportActivity : DiagnoseBaseActivity() {
    override fun from(): Int {
        return 1
    }

    override fun initTitle() {
        setTitle("诊断报告")
        isVisibleBack(true)
    }

    /**
     * Passes the subject under the key subject_id so the diagnosis screen opens for that subject.
     */
    override fun jumpFragment(subjectID: String) {
        var intent = Intent(this, AdmissionDiagnosisActivity::class.java)
        intent.putExtra("subject_id", subjectID)
        startActivity(intent)
    }

    override fun gotoDetailActivity(data: RespAdmissionDiagnosis.RespAdmissionDiagnosisChild) {
        ///诊断报告打开详情
        var intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("title", "诊断报告")
        intent.putExtra("url", data.report_url)
        startActivity(intent)
    }

}
