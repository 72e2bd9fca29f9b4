package com.braviro.BraviRoApp.ui.activity

import android.util.Log
import android.widget.AdapterView
import android.widget.ScrollView
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.ReqSearch
import com.braviro.BraviRoApp.bean.RespArea
import com.braviro.BraviRoApp.bean.RespClassTime
import com.braviro.BraviRoApp.bean.RespClassType
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespGtname
import com.braviro.BraviRoApp.bean.RespSeason
import com.braviro.BraviRoApp.bean.RespSubject
import com.braviro.BraviRoApp.interfaces.OnFilterDataInterfaces
import com.braviro.BraviRoApp.ui.adapter.SearchResultTagAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.DataInterfaceCallbackUtils
import retrofit2.Call

class SearchResultActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var city_id = "" //这个是设置的城市id

    private var respFilterType = "10001" //这个是设定的请求类型

    private var respFilterBean: RespFilter? = null

    private var subjectList : MutableList<RespSubject>?=null
    private var subjectName : String?=null
    private var gtnameList : MutableList<RespGtname>?=null
    private var areaList : MutableList<RespArea>?=null
    private var historyList: MutableList<RespClassType> = mutableListOf()
    private var historyTagAdapter : SearchResultTagAdapter<RespClassType>?=null
    private var historyTimeList : MutableList<RespClassTime> = mutableListOf()
    private var historyTagTimeAdapter : SearchResultTagAdapter<RespClassTime>?=null
    private var seasonList : List<RespSeason>?=null
    private var seasionBoolean = false
    private var grade_id:String?=null
    private var grade_name:String?=null
    private var reqSearch :ReqSearch ?=null
    private var app_indx_cat_param : String ?= null
    private var app_area_id : String ?= null
    private var app_campus_id : String ?= null
    private var gt_id:String?=null
    private var gt_name:String?=null
    private fun getAllFilterData(){
        DataInterfaceCallbackUtils.getFilterData(object :OnFilterDataInterfaces{
            override fun onFilterData(respFilter: RespFilter?, type: String) {
                // Only a successful response applies the filters and refreshes the list. onError
                // leaves the screen unchanged.
                respFilterBean = respFilter
                success()
            }
            override fun onError(call: Call<Mobile<RespFilter>>, t: Throwable) {
            }
        },respFilterType,city_id)
    }

    //把筛选数据应用到筛选栏，然后刷新列表
    private fun success(){

        if(respFilterBean != null){
            if (respFilterBean?.gtname !=null){
                gtnameList?.clear()
                gtnameList = respFilterBean?.gtname as MutableList<RespGtname>?
            }
            if(respFilterBean?.subject != null){
                subjectList?.clear()
                subjectList = respFilterBean?.subject as MutableList<RespSubject>?

                for (subList in subjectList?.withIndex() ?: emptyList()){
                    // Every checked subject writes subject_id, so the last checked one is sent.
                    if (subList.value.checked!!){
                        // Writes to reqSearch use safe calls and have no effect while it is null.
                        reqSearch?.subject_id = subList.value.subject_id
                        subjectName = subList.value.subject_name
                        if(subList.index!=0){
                            findViewById<TextView>(R.id.tv_subject).setTextColor(getResources().getColor(R.color.color_11a556))
                            findViewById<TextView>(R.id.tv_subject).text = subjectName
                        }

                    }
                }
            }
            if(respFilterBean?.area != null){
                areaList?.clear()
                areaList = respFilterBean?.area as MutableList<RespArea>?
            }
            if(respFilterBean?.classType != null) {
                historyList?.clear()
                var ll =  respFilterBean?.classType
                historyList = ll as MutableList<RespClassType>
                historyTagAdapter?.onlyAddAll("class", historyList)
                val oneViewHeight  = historyTagAdapter?.oneViewHeight ?: 0
                // The viewport is three tag rows tall plus 55. For example, a row height of 40
                // gives 175. With no adapter the height is only 55.
                findViewById<ScrollView>(R.id.scroll).layoutParams.height = (oneViewHeight * 3)+55
            }
            if(respFilterBean?.classTime != null){
                historyTimeList?.clear()
                var ll = respFilterBean?.classTime
                historyTimeList = ll as MutableList<RespClassTime>
                historyTagTimeAdapter?.onlyAddAll("time", historyTimeList)
            }
        }
        // Type "10003" skips grade preselection entirely.
        if(respFilterType != "10003"){
            // 年级
            if(respFilterBean?.gtname!!.size > 0){
                // If several grade types have status "1", the last one decides gt_id.
                for (i in 0 until respFilterBean?.gtname!!.size) {
                    if(respFilterBean?.gtname!!.get(i)?.status == "1"){
                        gt_id = respFilterBean?.gtname!!.get(i)?.gt_id
                        gt_name = respFilterBean?.gtname!!.get(i)?.gt_name
                        respFilterBean?.gtname!!.get(i)?.setChecked(true)
                        Log.e("lalalalalal",reqSearch?.gt_id.toString())
                        reqSearch?.gt_id = gt_id
                    }
                   // Child grades are scanned under every grade type, not only the checked one. If
                   // several have status "1", the last one sets grade_id and the label.
                   for((k,_) in respFilterBean?.gtname!!.get(i).child.withIndex()){
                       println("*** : ${respFilterBean?.gtname!!.get(i)?.child?.get(k)?.status}")
                        if(respFilterBean?.gtname!!.get(i)?.child?.get(k)?.status == "1"){
                            grade_id = respFilterBean?.gtname!!.get(i)?.child?.get(k)?.grade_id
                            grade_name = respFilterBean?.gtname!!.get(i)?.child?.get(k)?.grade_name
                            respFilterBean?.gtname!!.get(i)?.child?.get(k)?.setChecked(true)
                            reqSearch?.grade_id=grade_id
                            findViewById<TextView>(R.id.tv_grade).text = grade_name
                        }
                    }
                }
                // If no grade type has status "1", the first entry becomes the default. gt_id is a
                // field, so a value kept from an earlier call also skips this fallback.
                if (gt_id.isNullOrEmpty()) {
                    gt_id = respFilterBean?.gtname!!.get(0).gt_id
                    reqSearch?.gt_id=gt_id
                }
            }
        }
        if (respFilterBean!=null){
            //判断是否选中校区的
            if (!app_area_id.isNullOrEmpty()){
                if(!app_campus_id.isNullOrEmpty()){
                    respFilterBean!!.area?.forEachIndexed { index, areaBean ->
                        areaBean.checked = areaBean.area_id == app_area_id
                        if(respFilterBean!!.area?.get(index)?.area_id == app_area_id){
                            if( respFilterBean!!.area?.get(index)?.child != null){
                                if(respFilterBean!!.area?.get(index)?.child!!.size >0){
                                    respFilterBean!!.area?.get(index)?.child?.forEachIndexed { cIndex, childBean ->
                                        if(childBean.dept_id == app_campus_id){
                                            // Index 0 leaves the label as it is, as in the subject
                                            // and season lists, so the first entry keeps the
                                            // default text.
                                            if(cIndex!=0) {
                                                findViewById<TextView>(R.id.tv_campus).text = childBean.dept_name
                                            }
                                            childBean.checked = true
                                        }
                                    }
                                }
                            }
                        }else{
                            if( respFilterBean!!.area?.get(index)?.child != null){
                                if(respFilterBean!!.area?.get(index)?.child!!.size >0){
                                    respFilterBean!!.area?.get(index)?.child?.forEach {
                                        it.checked = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if(!respFilterBean?.season.isNullOrEmpty()){
            seasonList = respFilterBean?.season
            seasonList?.forEachIndexed { stIndex, respSeason ->
                if(!app_indx_cat_param.isNullOrEmpty() ){
                    if(app_indx_cat_param == respSeason.st_id){
                        respSeason.checked=true
                        reqSearch?.st_id = respSeason.st_id
                    findViewById<TextView>(R.id.tv_season).text = respSeason.st_name
                    seasionBoolean=true
                    }else{
                        respSeason.checked=false
                    }
                }else{
                    if (respSeason.checked==true){
                        Log.e("info","选择季节")
                        seasionBoolean=true
                        reqSearch?.st_id = respSeason.st_id?:""
                        if(stIndex!=0) {
                            findViewById<TextView>(R.id.tv_season).text = respSeason.st_name
                        }
                    }else{
                        respSeason.checked=false
                    }
                }
            }
            Log.e("info","季节时间"+seasionBoolean)
            // If no season was chosen, the first season is checked and sent, while the label shows
            // the generic "季节" text.
            if(!seasionBoolean){
                if(respFilterBean?.season!=null && respFilterBean?.season?.isNotEmpty()!!){
                    respFilterBean?.season!!.get(0).setChecked(true)//默认选择第一个季节
                    reqSearch?.st_id=respFilterBean?.season?.get(0)?.st_id ?: ""
                    findViewById<TextView>(R.id.tv_season).text = "季节"
                }
            }

        }
      // This runs even when no filter data arrived, so the list refreshes with whatever reqSearch
      // already holds.
      getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
    }
}
