/*
 * Implements TeacherService by forwarding the teacher id, plus curPage and rowNum unchanged for
 * the class and evaluation lists, to a TeacherRepository, then returning that stream after the
 * convert extension. Each method first stores a newly constructed repository in the public field.
 */
package com.braviro.BraviRoApp.service.impl

import com.braviro.BraviRoApp.data.protocol.TeacherClass
import com.braviro.BraviRoApp.data.protocol.TeacherEvaluation
import com.braviro.BraviRoApp.data.protocol.TeacherInfo
import com.braviro.BraviRoApp.data.respository.TeacherRepository
import com.braviro.BraviRoApp.ext.convert
import com.braviro.BraviRoApp.service.TeacherService
import rx.Observable

class TeacherServiceImpl : TeacherService {

    /**
     * Public and lateinit, so it is unset until a method runs, and it is overwritten by every
     * call, so a value assigned from outside is not kept.
     */
    lateinit var teacherRepository: TeacherRepository

    override fun getTeacherInfo(teacherId: String): Observable<TeacherInfo> {
        teacherRepository = TeacherRepository()
        return teacherRepository.getTeacherInfo(teacherId).convert()

    }

    override fun getTeacherClass(teacherId: String, curPage: Int, rowNum: Int): Observable<List<TeacherClass>> {
        teacherRepository = TeacherRepository()
        return teacherRepository.getTeacherClass(teacherId, curPage, rowNum).convert()
    }

    override fun getTeacherEvaluation(teacherId: String, curPage: Int, rowNum: Int): Observable<TeacherEvaluation> {
        teacherRepository = TeacherRepository()
        return teacherRepository.getTeacherEvaluation(teacherId, curPage, rowNum).convert()
    }

}
