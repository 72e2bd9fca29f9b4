/*
 * Wraps three learning-resource endpoints. Each method gets a LearningResourceApi from
 * RetrofitFactory.instance, packs its string arguments into a request object and returns the API's
 * Observable of BaseResp unchanged. Checking the response code is left to the caller, for example
 * through BaseFunc.
 */
package com.braviro.teacher.data.respository

import com.braviro.BraviRoApp.data.net.LearningResourceApi
import com.braviro.BraviRoApp.data.net.RetrofitFactory
import com.braviro.BraviRoApp.data.protocol.BaseResp
import com.braviro.BraviRoApp.data.protocol.LROptDetail
import com.braviro.BraviRoApp.data.protocol.LROptDetailReq
import com.braviro.BraviRoApp.data.protocol.LROptReq
import com.braviro.BraviRoApp.data.protocol.LRStuOpt
import com.braviro.BraviRoApp.data.protocol.LRStuOptReq
import rx.Observable

/**
 * Holds no state: every call invokes create again rather than reusing a stored API object.
 */
class LearningResourceRepository {

    //获取学员是否点赞或者收藏
    fun getLearningResourceStuOpt(stu_id: String, res_id: String): Observable<BaseResp<LRStuOpt>> =
            RetrofitFactory.instance.create(LearningResourceApi::class.java)
                    .getLearningResourceStuOpt(LRStuOptReq(stu_id, res_id))

    //获取点赞或者收藏列表
    fun getStuOpt(stu_id: String, res_id: String): Observable<BaseResp<List<LRStuOpt>>> =
            RetrofitFactory.instance.create(LearningResourceApi::class.java)
                    .getStuOpt(LROptReq(stu_id, res_id))

    //获取点赞或者收藏详情
    fun getLearningResourceOptDetail(resOptId: String): Observable<BaseResp<LROptDetail>> =
            RetrofitFactory.instance.create(LearningResourceApi::class.java)
                    .getLearningResourceOptDetail(LROptDetailReq(resOptId))
}
