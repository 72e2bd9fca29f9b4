/*
 * Holds two calls to TempApi: tempCampusQuery sends no arguments and yields a BaseResp list of
 * campuses, while search forwards the caller's ReqTempSearch object as it is. Both return the raw
 * Observable for the caller to subscribe.
 */
package com.braviro.BraviRoApp.data.respository

import com.braviro.BraviRoApp.bean.ReqTempSearch
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.data.net.RetrofitFactory
import com.braviro.BraviRoApp.data.net.TempApi
import com.braviro.BraviRoApp.data.protocol.BaseResp
import com.braviro.BraviRoApp.data.protocol.CampusQueryResp

import rx.Observable

class TempRepository {
    fun tempCampusQuery(): Observable<BaseResp<List<CampusQueryResp>>> {
        return RetrofitFactory.instance.create(TempApi::class.java)
                .tempCampusQuery()
    }

    fun search(reqSearch: ReqTempSearch): Observable<BaseResp<List<RespCourse.RespCourseChild2>>> {
        return RetrofitFactory.instance.create(TempApi::class.java)
                .search(reqSearch)
    }

}
