/*
 * Fetches one student's evaluation: getStudentEvaluate packs the class and student ids into a
 * StudentEvaReq and returns the StudentApi Observable untouched, leaving subscription, threading
 * and BaseResp unwrapping to the caller.
 */
package com.braviro.BraviRoApp.data.respository

import com.braviro.BraviRoApp.data.net.RetrofitFactory
import com.braviro.BraviRoApp.data.net.StudentApi
import com.braviro.BraviRoApp.data.protocol.BaseResp
import com.braviro.BraviRoApp.data.protocol.StudentEvaReq
import com.braviro.BraviRoApp.data.protocol.StudentEvaResp

import rx.Observable

class StudentRepository {

    fun getStudentEvaluate(classId: String, stuId: String): Observable<BaseResp<StudentEvaResp>> {
        return RetrofitFactory.instance.create(StudentApi::class.java)
                .getStudentEvaluate(StudentEvaReq(classId, stuId))
    }

}
