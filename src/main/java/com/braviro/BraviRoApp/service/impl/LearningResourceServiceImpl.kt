/*
 * Implements LearningResourceService by delegating each call to a LearningResourceRepository and
 * passing its stream through the convert extension before returning it. Every method first assigns
 * a freshly built repository to the shared field, so no call reuses an earlier instance and the
 * field holds only the one made by the latest call.
 */
package com.braviro.BraviRoApp.service.impl

import com.braviro.BraviRoApp.data.protocol.LROptDetail
import com.braviro.BraviRoApp.data.protocol.LRStuOpt
import com.braviro.BraviRoApp.ext.convert
import com.braviro.BraviRoApp.service.LearningResourceService
import com.braviro.teacher.data.respository.LearningResourceRepository
import rx.Observable

class LearningResourceServiceImpl : LearningResourceService {

    /**
     * Being lateinit, this field has no value until one of the methods below runs, and reading it
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var learningResourceRepository: LearningResourceRepository

    override fun getLearningResourceStuOpt(stuId: String, resId: String): Observable<LRStuOpt> {
        learningResourceRepository = LearningResourceRepository()
        return learningResourceRepository.getLearningResourceStuOpt(stuId, resId).convert()
    }

    override fun getStuOpt(stuId: String, resId: String): Observable<List<LRStuOpt>> {
        learningResourceRepository = LearningResourceRepository()
        return learningResourceRepository.getStuOpt(stuId, resId).convert()
    }

    override fun getLearningResourceOptDetail(resOptId: String): Observable<LROptDetail> {
        learningResourceRepository = LearningResourceRepository()
        return learningResourceRepository.getLearningResourceOptDetail(resOptId).convert()
    }

}
