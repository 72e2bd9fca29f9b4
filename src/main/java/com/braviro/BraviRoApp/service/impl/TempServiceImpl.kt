/*
 * Implements TempService by building a TempRepository per call, storing it in the public field,
 * and returning the repository's campus or search stream after convert.
 */
package com.braviro.BraviRoApp.service.impl

import com.braviro.BraviRoApp.bean.ReqTempSearch
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.data.protocol.CampusQueryResp
import com.braviro.BraviRoApp.data.respository.TempRepository
import com.braviro.BraviRoApp.ext.convert
import com.braviro.BraviRoApp.service.TempService
import rx.Observable

class TempServiceImpl : TempService {

    lateinit var tempRepository: TempRepository

    override fun tempCampusQuery(): Observable<List<CampusQueryResp>> {
        tempRepository =  TempRepository()
        return tempRepository.tempCampusQuery().convert()
    }

    /**
     * The ReqTempSearch object is handed to the repository as given, with no checks or changes
     * here.
     */
    override fun search(req: ReqTempSearch): Observable<List<RespCourse.RespCourseChild2>> {
        tempRepository =  TempRepository()
        return tempRepository.search(req).convert()
    }

}
