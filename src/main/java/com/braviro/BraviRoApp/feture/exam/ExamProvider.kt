/*
 * Wraps the exam network requests for callers. Each request method builds a body with an ExamApi
 * factory and takes a Call from the ExamService set in init. It hands that Call to the inherited
 * execute along with a ResponseCallBack, which unwraps the Mobile envelope and passes the result
 * to the caller's lambdas. Most failures report only the status code. addQuestion instead folds
 * success and failure into one flag and message.
 */
package com.braviro.BraviRoApp.feture.exam

import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.PaperOptionBean
import com.braviro.BraviRoApp.bean.RespAdmissionDiagnosis
import com.braviro.BraviRoApp.bean.SubmitPaperBean
import com.braviro.BraviRoApp.core.net.AbstractDataProvider
import com.braviro.BraviRoApp.core.net.ResponseCallBack

class ExamProvider : AbstractDataProvider<ExamApi>() {

    init {
        // Set at construction, before any request method can run, because every one of them reads
        // service right away.
        service = ExamService()
    }

    override fun onResume() {
      }

    override fun onDestroy() {

    }

    /**
     * Fetches one page of papers for a student, subject and grade, with the page number passed as
     * a string. On failure, msg is dropped and only statusCode reaches failCallBack.
     */
    fun getPaperList(stu_id: String, paper_subject_id: String, paper_grade_id: String, currentpage: String,
                     failCallBack : (Int) -> Unit, sucCallBack: (RespAdmissionDiagnosis) -> Unit){
        val body = ExamApi.createGetPaperListParams(stu_id, paper_subject_id, paper_grade_id, currentpage)
        val paperList = service?.getPaperList(body)
        execute(paperList!!, object : ResponseCallBack<Mobile<RespAdmissionDiagnosis>>{
            override fun onDataReceive(respData: Mobile<RespAdmissionDiagnosis>) {
                // The caller gets only the envelope's data, not its message.
                sucCallBack.invoke(respData!!.data)

            }

            override fun onFailure(statusCode: Int, msg: String?) {
               failCallBack?.invoke(statusCode)
            }

        })

    }

    /**
     * Needs only the student id, and its success and failure routing matches getPaperList.
     */
    fun getPaperOption(stu_id: String, failCallBack : (Int) -> Unit, successCallBack : (PaperOptionBean) -> Unit){
        val body = ExamApi.createPaperOption(stu_id)
        val paperOption = service?.getPaperOption(body)
        execute(paperOption!!, object : ResponseCallBack<Mobile<PaperOptionBean>>{
            override fun onDataReceive(respData: Mobile<PaperOptionBean>) {
                successCallBack.invoke(respData!!.data)
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack.invoke(statusCode)
            }

        })
    }

    /**
     * Reports through a single callback, so a server rejection and a transport failure both arrive
     * as false with a message.
     */
    fun addQuestion(stu_id: String, paper_id: String, paper_caption: String,
                             paper_level:String, start_time: String, end_time:String, item_total:String, item_right:String,
                             result_content: List<Map<String, String>>, callBack: (Boolean, String) -> Unit) {
        val body = ExamApi.createAddQuestionParams(stu_id, paper_id, paper_caption, paper_level, start_time, end_time,
                                    item_total, item_right, result_content)
        val call = service?.addQuestion(body)
        execute(call!!, object : ResponseCallBack<Mobile<String>>{
            override fun onDataReceive(respData: Mobile<String>) {
                // Success only when data is exactly the string "true", so for example "TRUE", "1"
                // or null all give false.
                if (respData.data == "true"){
                    callBack(true, respData?.message ?: "")
                }else{
                    callBack(false, respData?.message ?: "")
                }

            }

            override fun onFailure(statusCode: Int, msg: String?) {
                // The transport message is used here, falling back to an empty string when it is
                // null.
                callBack(false, msg ?: "")
            }

        })
    }

    /**
     * Sends the student, paper, times and result_content without the caption, level or counts used
     * by addQuestion, and returns a parsed SubmitPaperBean.
     */
    fun addCoupons(stu_id: String, paper_id: String, start_time: String, end_time: String,
                    result_content: List<Map<String, String>>, failCallBack: (Int) -> Unit, callBack: (SubmitPaperBean) -> Unit){
        val body = ExamApi.createAddParams(stu_id, paper_id, start_time, end_time, result_content)
        val call = service?.addCoupons(body)
        execute(call!!, object : ResponseCallBack<Mobile<SubmitPaperBean>>{
            override fun onDataReceive(respData: Mobile<SubmitPaperBean>) {
                callBack(respData.data)
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack.invoke(statusCode)
            }

        })
    }

}
