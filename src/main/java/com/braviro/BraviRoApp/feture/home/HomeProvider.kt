/*
 * Fetches home-screen data through HomeService and hands the results to caller-supplied lambdas.
 * Each public method passes a Retrofit call and a ResponseCallBack to the inherited execute. On
 * failure only the status code is forwarded, and on success the payload is unwrapped from
 * Mobile.data. Filter results have the first option of each category marked checked before
 * delivery. Index data is flattened into an ordered list of section objects for display. The
 * service field is set once in init and force-unwrapped on every request.
 */
package com.braviro.BraviRoApp.feture.home

import com.braviro.BraviRoApp.bean.AdsBean
import com.braviro.BraviRoApp.bean.BannerListWrapper
import com.braviro.BraviRoApp.bean.CatListWrapper
import com.braviro.BraviRoApp.bean.CommonBottomData
import com.braviro.BraviRoApp.bean.ExamAndSchoolData
import com.braviro.BraviRoApp.bean.HeadLineData
import com.braviro.BraviRoApp.bean.HomeHeadData
import com.braviro.BraviRoApp.bean.IndexHotAndNew
import com.braviro.BraviRoApp.bean.IndexTitleData
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespIndex
import com.braviro.BraviRoApp.core.net.AbstractDataProvider
import com.braviro.BraviRoApp.core.net.ResponseCallBack

class HomeProvider : AbstractDataProvider<HomeApi>() {

    init {
        service = HomeService()
    }

    /**
     * A null or empty type sends no body at all. When type is present, a null stu_id becomes an
     * empty string.
     */
    fun getAllFilter(stu_id:String?, type:String?, failCallBack:(Int)->Unit,
                     succCallBack:(RespFilter) -> Unit){
        val params =if(type.isNullOrEmpty()) null else HomeApi.createFilterDataParams(stu_id ?: "", type ?: "")
        execute(service?.getAllFilterData(params)!!,
            object : ResponseCallBack<Mobile<RespFilter>> {
                override fun onFailure(statusCode: Int, msg: String?) {
                    failCallBack(statusCode)
                }
                override fun onDataReceive(data: Mobile<RespFilter>) {
                    // Defaults are preselected before succCallBack runs, so the caller already
                    // sees them checked.
                    initFilterSelected(data.data)
                    succCallBack(data.data)
                }
            })
    }

    /**
     * Marks the first entry of each non-empty list as checked: subject, season, area, the first
     * area's child, classType and classTime. Null or empty lists are skipped. Checked flags
     * already set on other entries are left as they are.
     */
    private fun initFilterSelected(respFilter: RespFilter?){
        if(!respFilter?.subject.isNullOrEmpty() && respFilter!!.subject!!.size>0){
            respFilter.subject!![0].checked = true
        }
        if(!respFilter?.season.isNullOrEmpty() && respFilter!!.season!!.size>0){
            respFilter.season!![0].checked = true
        }
        if(!respFilter?.area.isNullOrEmpty() && respFilter!!.area!!.size>0){
            respFilter.area!![0].checked = true
        }
        // Only the children of area[0] are examined, which pairs the default child with the
        // default area checked above.
        if(!respFilter?.area?.firstOrNull()?.child.isNullOrEmpty() && respFilter?.area?.get(0)?.child!!.size>0){
            respFilter.area!![0].child!![0].checked = true
        }
        if(!respFilter?.classType.isNullOrEmpty() && respFilter!!.classType!!.size>0){
            respFilter.classType!![0].checked = true
        }
        if(!respFilter?.classTime.isNullOrEmpty() && respFilter!!.classTime!!.size>0){
            respFilter.classTime!![0].checked = true
        }
    }
    /**
     * 获取首页数据
     */
    fun getIndexData(failCallBack:(Int)->Unit, succCallBack:(  List<Any> ) -> Unit){
        execute(service?.getIndexData()!!,
            object : ResponseCallBack<Mobile<RespIndex>> {
                override fun onFailure(statusCode: Int, msg: String?) {
                    failCallBack(statusCode)
                }
                override fun onDataReceive(data: Mobile<RespIndex>) {
                    succCallBack(convertHomeIndexData(data.data))
                }
            })
    }


    /**
     * Builds the feed in a fixed order, adding optional blocks only when their validity flag is
     * true. For example, a response where only the banner is valid yields five entries: head,
     * banner, exam-and-school, hot/new and bottom.
     */
    private fun convertHomeIndexData(respIndex: RespIndex):List<Any>{
        val list = ArrayList<Any>()
        list.add(HomeHeadData())
        // Each !! below runs only after its matching flag check, and it throws if the field is
        // still null.
        if(respIndex.isBannerValid){
            list.add(BannerListWrapper(respIndex.banner!!))
        }
        if(respIndex.isIndexCatValid){
            list.add(CatListWrapper(respIndex.indx_cat!!))
        }
        if(respIndex.isHeadLineValid){
            list.add(respIndex.headline!!)
        }
        list.add(ExamAndSchoolData())
        // Titled sections are added as a pair: an IndexTitleData header first, then the section's
        // data.
        if(respIndex.isActValid){
            list.add(IndexTitleData("青禾活动"))
            list.add(respIndex.jract!!)
        }
        if(respIndex.isParentValid){
            list.add(IndexTitleData("家长课堂"))
            list.add(respIndex.parent_cls_room!!)
        }
        // Hot and new lists are passed on without any validity check, so this block is always
        // present.
        val hot = respIndex.hot_class
        val new = respIndex.new_class
        list.add(IndexHotAndNew(hot, new))
        // This is the same flag as the earlier check. When it is true, the headline appears twice:
        // raw near the top and wrapped in HeadLineData under a title further down.
        if(respIndex.isHeadLineValid){
            list.add(IndexTitleData("青禾头条"))
            list.add(HeadLineData(respIndex.headline!!))
        }
        list.add(CommonBottomData())
        return list
    }

    /**
     * 加载首页广告
     */
    fun getAds(successCallBack: (List<AdsBean>) -> Unit,
               failCallBack: (Int) -> Unit){
        execute(service?.getAds()!!,
            object : ResponseCallBack<Mobile<List<AdsBean>>> {
                override fun onFailure(statusCode: Int, msg: String?) {
                    failCallBack(statusCode)
                }
                override fun onDataReceive(data: Mobile<List<AdsBean>>) {
                    successCallBack(data.data)
                }
            })
    }

    /**
     * Both lifecycle hooks do nothing.
     */
    override fun onResume() {

    }

    override fun onDestroy() {

    }
}
