/*
 * Retrofit service with one POST that sends a StudentEvaReq body and emits the student evaluation
 * wrapped in BaseResp.
 */
package com.braviro.BraviRoApp.data.net

import com.braviro.BraviRoApp.data.protocol.BaseResp
import com.braviro.BraviRoApp.data.protocol.StudentEvaReq
import com.braviro.BraviRoApp.data.protocol.StudentEvaResp

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface StudentApi {
    //学员评价
    @POST("/student/v3/StudentEvaluate/getStudentEvaluate")
    fun getStudentEvaluate(@Body req: StudentEvaReq): Observable<BaseResp<StudentEvaResp>>
}
