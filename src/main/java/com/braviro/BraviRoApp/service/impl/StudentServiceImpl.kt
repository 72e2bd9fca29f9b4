/*
 * Implements StudentService by creating a StudentRepository on each call, storing it in the public
 * field, and returning its evaluation stream passed through convert.
 */
package com.braviro.BraviRoApp.service.impl

import com.braviro.BraviRoApp.data.protocol.StudentEvaResp
import com.braviro.BraviRoApp.data.respository.StudentRepository
import com.braviro.BraviRoApp.ext.convert
import com.braviro.BraviRoApp.service.StudentService
import rx.Observable

class StudentServiceImpl : StudentService {

    lateinit var studentRepository: StudentRepository

    override fun getStudentEvaluate(classId: String, stuId: String): Observable<StudentEvaResp> {
        // Replaces any repository assigned from outside through the public field.
        studentRepository = StudentRepository()
        return studentRepository.getStudentEvaluate(classId, stuId).convert()
    }

}
