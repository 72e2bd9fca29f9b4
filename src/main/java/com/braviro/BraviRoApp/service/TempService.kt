/*
 * Declares the Temp queries: a campus list with no arguments, and a course search driven by a
 * ReqTempSearch that returns RespCourseChild2 items.
 */
package com.braviro.BraviRoApp.service

import com.braviro.BraviRoApp.bean.ReqTempSearch
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.data.protocol.CampusQueryResp
import retrofit2.http.Body
import rx.Observable

interface TempService {

    fun tempCampusQuery(): Observable<List<CampusQueryResp>>

    fun search(@Body req: ReqTempSearch): Observable<List<RespCourse.RespCourseChild2>>

}
