/*
 * Retrofit service with three POST endpoints for learning resources. Each call sends its request
 * object as the body and returns an RxJava Observable of a BaseResp wrapper. The optional-detail
 * call and the student-detail call each yield one object. The work-detail call, declared as
 * getStuOpt, yields a list of LRStuOpt, so callers must handle an empty list.
 */
package com.braviro.BraviRoApp.data.net

import com.braviro.BraviRoApp.data.protocol.BaseResp
import com.braviro.BraviRoApp.data.protocol.LROptDetail
import com.braviro.BraviRoApp.data.protocol.LROptDetailReq
import com.braviro.BraviRoApp.data.protocol.LROptReq
import com.braviro.BraviRoApp.data.protocol.LRStuOpt
import com.braviro.BraviRoApp.data.protocol.LRStuOptReq

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface LearningResourceApi {
    /**
     * 获取学习资料
     */
    @POST("/student/v3/LearningResource/getLearningResourceOptDetail")
    fun getLearningResourceOptDetail(@Body req: LROptDetailReq): Observable<BaseResp<LROptDetail>>

    /**
     * 学习资料学生详情
     */
    @POST("/student/v3/LearningResource/getLearningResourceStuOpt")
    fun getLearningResourceStuOpt(@Body req: LRStuOptReq): Observable<BaseResp<LRStuOpt>>

    /**
     * 作业详情
     */
    @POST("/student/v3/MyWork/getWorkDetail")
    fun getStuOpt(@Body req: LROptReq): Observable<BaseResp<List<LRStuOpt>>>
}
