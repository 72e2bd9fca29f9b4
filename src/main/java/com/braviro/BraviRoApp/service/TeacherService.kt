/*
 * Declares teacher queries as reactive streams keyed by teacher id: a TeacherInfo, a list of
 * TeacherClass and a TeacherEvaluation, the last two also taking curPage and rowNum.
 */
package com.braviro.BraviRoApp.service

import com.braviro.BraviRoApp.data.protocol.TeacherClass
import com.braviro.BraviRoApp.data.protocol.TeacherEvaluation
import com.braviro.BraviRoApp.data.protocol.TeacherInfo
import rx.Observable

interface TeacherService {

    fun getTeacherInfo(teacherId: String): Observable<TeacherInfo>

    fun getTeacherClass(teacherId: String, curPage: Int, rowNum: Int): Observable<List<TeacherClass>>

    fun getTeacherEvaluation(teacherId: String, curPage: Int, rowNum: Int): Observable<TeacherEvaluation>

}
