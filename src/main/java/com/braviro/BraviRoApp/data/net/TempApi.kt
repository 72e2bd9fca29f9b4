/*
 * Retrofit service for course search and campus lookup under /index.php. Search posts a
 * ReqTempSearch body, while tempCampusQuery sends no body and returns campuses grouped with area.
 */
package com.braviro.BraviRoApp.data.net

import com.braviro.BraviRoApp.bean.ReqTempSearch
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.data.protocol.BaseResp
import com.braviro.BraviRoApp.data.protocol.CampusQueryResp

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface TempApi {
    @POST("/index.php/Course/getList")
    fun search(@Body req: ReqTempSearch): Observable<BaseResp<List<RespCourse.RespCourseChild2>>>

    @POST("/index.php/Campus/getCampusWithArea")
    fun tempCampusQuery(): Observable<BaseResp<List<CampusQueryResp>>>

}
