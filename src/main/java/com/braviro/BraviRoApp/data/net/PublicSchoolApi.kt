/*
 * Retrofit service for public school lookup. One POST returns the area list and another returns
 * school names, both as lists inside BaseResp. Each call takes its request object as the body and
 * is delivered through an RxJava Observable.
 */
package com.braviro.BraviRoApp.data.net

import com.braviro.BraviRoApp.data.protocol.BaseResp
import com.braviro.BraviRoApp.data.protocol.PublicSchoolArea
import com.braviro.BraviRoApp.data.protocol.PublicSchoolAreaReq
import com.braviro.BraviRoApp.data.protocol.PublicSchoolName
import com.braviro.BraviRoApp.data.protocol.PublicSchoolNameReq

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Observable

interface PublicSchoolApi {
    /**
     * 获取地区列表
     */
    @POST("/student/PublicSchool/getAreaList")
    fun getAreaList(@Body req:PublicSchoolAreaReq):Observable<BaseResp<List<PublicSchoolArea>>>

    /**
     * 获取学校名称
     */
    @POST("/student/PublicSchool/getSchoolList")
    fun getSchoolList(@Body req:PublicSchoolNameReq):Observable<BaseResp<List<PublicSchoolName>>>
}
