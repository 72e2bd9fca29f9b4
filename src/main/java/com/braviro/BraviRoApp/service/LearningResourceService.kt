/*
 * Declares learning resource queries as reactive streams: the LRStuOpt for a student and resource,
 * a list of LRStuOpt for the same pair, and an LROptDetail by resOptId.
 */
package com.braviro.BraviRoApp.service

import com.braviro.BraviRoApp.data.protocol.LROptDetail
import com.braviro.BraviRoApp.data.protocol.LRStuOpt
import rx.Observable

interface LearningResourceService {

    fun getLearningResourceStuOpt(stuId: String, resId: String): Observable<LRStuOpt>

    fun getStuOpt(stuId: String, resId: String): Observable<List<LRStuOpt>>

    fun getLearningResourceOptDetail(resOptId: String): Observable<LROptDetail>

}
