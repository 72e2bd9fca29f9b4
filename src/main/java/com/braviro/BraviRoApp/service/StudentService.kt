/*
 * Declares a single query returning a student's evaluation within a class.
 */
package com.braviro.BraviRoApp.service

import com.braviro.BraviRoApp.data.protocol.StudentEvaResp
import rx.Observable

interface StudentService {

    fun getStudentEvaluate(classId: String, stuId: String): Observable<StudentEvaResp>

}
