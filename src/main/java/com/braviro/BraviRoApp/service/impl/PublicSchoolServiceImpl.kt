/*
 * Implements PublicSchoolService by handing area and school lookups to a PublicSchoolRepository
 * and returning its stream after the convert extension. Each method builds a new repository and
 * stores it in the field before calling it, so no state carries between calls.
 */
package com.braviro.BraviRoApp.service.impl

import com.braviro.BraviRoApp.data.protocol.PublicSchoolArea
import com.braviro.BraviRoApp.data.protocol.PublicSchoolName
import com.braviro.BraviRoApp.data.respository.PublicSchoolRepository
import com.braviro.BraviRoApp.ext.convert
import com.braviro.BraviRoApp.service.PublicSchoolService
import rx.Observable

class PublicSchoolServiceImpl : PublicSchoolService {

    /**
     * Unset until the first method call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var publicSchoolRepository: PublicSchoolRepository

    override fun getAreaList(cityId: String): Observable<List<PublicSchoolArea>> {
        publicSchoolRepository = PublicSchoolRepository()
        return publicSchoolRepository.getAreaList(cityId).convert()
    }

    override fun getSchoolList(area_id: String, grade_id: String): Observable<List<PublicSchoolName>> {
        publicSchoolRepository = PublicSchoolRepository()
        return publicSchoolRepository.getSchoolList(area_id, grade_id).convert()
    }

}
