/*
 * Holds a page of diagnosis papers and a total page count. isListValid is true only when the list
 * is non-null and non-empty. Each paper gives its answering time limit in seconds through
 * duration.
 */
package com.braviro.BraviRoApp.bean

class RespAdmissionDiagnosis {
    var totalPage: Int = 0
    var list: List<RespAdmissionDiagnosisChild>? = null

    /**
     * 是否有效
     */
    val isListValid: Boolean
        get() = list != null && !list!!.isEmpty()

    class RespAdmissionDiagnosisChild {
        var paper_id: String? = null
        var paper_caption: String? = null
        var paper_subject_id: String? = null
        var paper_grade_id: String? = null
        var paper_timeout: String? = null
        var result_id: String? = null
        var report_url: String? = null // 分享网络地址
        // 答卷计时时间,单位秒
        val duration: Long
            get() {
                var timeout: Long
                if (paper_timeout == null || paper_timeout!!.isEmpty()) {
                    timeout = ((30 * 60).toLong())

                } else {
                    timeout = java.lang.Long.parseLong(paper_timeout!!)

                    // paper_timeout counts minutes, so "45" gives 2700 seconds. A missing or empty
                    // value gives 1800, and non-numeric text throws NumberFormatException.
                    timeout = timeout * 60
                }
                return timeout
            }
    }
}
