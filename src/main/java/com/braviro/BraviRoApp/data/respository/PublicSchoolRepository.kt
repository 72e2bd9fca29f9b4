/*
 * Wraps the public-school endpoints: each method builds the matching request object from its
 * string arguments and hands it to a PublicSchoolApi implementation fetched from
 * RetrofitFactory.instance. The returned Observable is not subscribed here; callers subscribe to
 * it, for example through execute, and unwrap BaseResp themselves.
 */
package com.braviro.BraviRoApp.data.respository

import com.braviro.BraviRoApp.data.net.PublicSchoolApi
import com.braviro.BraviRoApp.data.net.RetrofitFactory
import com.braviro.BraviRoApp.data.protocol.BaseResp
import com.braviro.BraviRoApp.data.protocol.PublicSchoolArea
import com.braviro.BraviRoApp.data.protocol.PublicSchoolAreaReq
import com.braviro.BraviRoApp.data.protocol.PublicSchoolName
import com.braviro.BraviRoApp.data.protocol.PublicSchoolNameReq

import rx.Observable

class PublicSchoolRepository {

    fun getAreaList(cityId: String): Observable<BaseResp<List<PublicSchoolArea>>> {
        return RetrofitFactory.instance.create(PublicSchoolApi::class.java)
                .getAreaList(PublicSchoolAreaReq(cityId))
    }

    fun getSchoolList(area_id: String, grade_id: String): Observable<BaseResp<List<PublicSchoolName>>> {
        return RetrofitFactory.instance.create(PublicSchoolApi::class.java)
                .getSchoolList(PublicSchoolNameReq(area_id, grade_id))
    }
}
