/*
 * Declares public school lookups as reactive streams: areas within a city, then school names for
 * an area and grade.
 */
package com.braviro.BraviRoApp.service

import com.braviro.BraviRoApp.data.protocol.PublicSchoolArea
import com.braviro.BraviRoApp.data.protocol.PublicSchoolName
import rx.Observable

interface PublicSchoolService {

    fun getAreaList(cityId: String): Observable<List<PublicSchoolArea>>

    fun getSchoolList(area_id: String, grade_id: String): Observable<List<PublicSchoolName>>

}
