/*
 * Retrofit service for teacher data under the /teacher path. It has three POST calls, for profile
 * details, the classes currently taught and evaluations. Each takes its own request type as the
 * body. The class call returns a list, and the other two return a single object, all wrapped in
 * BaseResp and delivered through RxJava Observables.
 */
package com.braviro.BraviRoApp.data.net

import com.braviro.BraviRoApp.data.protocol.BaseResp
import com.braviro.BraviRoApp.data.protocol.TeacherClass
import com.braviro.BraviRoApp.data.protocol.TeacherClassReq
import com.braviro.BraviRoApp.data.protocol.TeacherEvaluation
import com.braviro.BraviRoApp.data.protocol.TeacherEvaluationReq
import com.braviro.BraviRoApp.data.protocol.TeacherInfo
import com.braviro.BraviRoApp.data.protocol.TeacherInfoReq

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface TeacherApi {
    /**
     * 教师详细信息
     */
    @POST("/teacher/Teacher/getTeacherInfo")
    fun getTeacherInfo(@Body req: TeacherInfoReq): Observable<BaseResp<TeacherInfo>>

    /**
     * 教师 正在教授的班级
     */
    @POST("/teacher/Teacher/getTeacherClass")
    fun getTeacherClass(@Body req: TeacherClassReq): Observable<BaseResp<List<TeacherClass>>>

    /**
     * 教师评价
     */
    @POST("/teacher/Teacher/getTeacherEvaluate")
    fun getTeacherEvaluation(@Body req: TeacherEvaluationReq): Observable<BaseResp<TeacherEvaluation>>
}
