/*
 * Groups the teacher queries: every method asks RetrofitFactory.instance for a TeacherApi
 * implementation, wraps its arguments in the matching request object and returns the Observable
 * without subscribing, so threading and BaseResp handling belong to the caller.
 */
package com.braviro.BraviRoApp.data.respository

import com.braviro.BraviRoApp.data.net.RetrofitFactory
import com.braviro.BraviRoApp.data.net.TeacherApi
import com.braviro.BraviRoApp.data.protocol.BaseResp
import com.braviro.BraviRoApp.data.protocol.TeacherClass
import com.braviro.BraviRoApp.data.protocol.TeacherClassReq
import com.braviro.BraviRoApp.data.protocol.TeacherEvaluation
import com.braviro.BraviRoApp.data.protocol.TeacherEvaluationReq
import com.braviro.BraviRoApp.data.protocol.TeacherInfo
import com.braviro.BraviRoApp.data.protocol.TeacherInfoReq

import rx.Observable

class TeacherRepository {

    fun getTeacherInfo(teacherId: String): Observable<BaseResp<TeacherInfo>> {
        return RetrofitFactory.instance.create(TeacherApi::class.java)
                .getTeacherInfo(TeacherInfoReq(teacherId))
    }

    /**
     * curPage and rowNum go into the request as given, with no range check here;
     * getTeacherEvaluation takes the same pair but returns one TeacherEvaluation rather than a
     * list.
     */
    fun getTeacherClass(teacherId: String, curPage: Int, rowNum: Int): Observable<BaseResp<List<TeacherClass>>> {
        return RetrofitFactory.instance.create(TeacherApi::class.java)
                .getTeacherClass(TeacherClassReq(teacherId, curPage, rowNum))
    }

    fun getTeacherEvaluation(teacherId: String, curPage: Int, rowNum: Int): Observable<BaseResp<TeacherEvaluation>> {
        return RetrofitFactory.instance.create(TeacherApi::class.java)
                .getTeacherEvaluation(TeacherEvaluationReq(teacherId, curPage, rowNum))
    }

}
