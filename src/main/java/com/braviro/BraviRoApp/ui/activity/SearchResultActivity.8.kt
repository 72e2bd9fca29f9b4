package com.braviro.BraviRoApp.ui.activity

import android.util.Log
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ReqSearch
import com.braviro.BraviRoApp.bean.RespArea
import com.braviro.BraviRoApp.bean.RespClassTime
import com.braviro.BraviRoApp.bean.RespClassType
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespGtname
import com.braviro.BraviRoApp.bean.RespSeason
import com.braviro.BraviRoApp.bean.RespSubject
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.adapter.SearchResultTagAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils

// initializeState1 fills the search filter views (grade, campus, subject, season, class type,
// class time and the two switches) from the filter data and the current search request,
// then refreshes the list.
class SearchResultActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var historyList = mutableListOf<RespClassType>()
    private var historyTimeList = mutableListOf<RespClassTime>()
    private var subjectList: MutableList<RespSubject>?=null
    private var seasonList:MutableList<RespSeason>?=null
    private var areaList: MutableList<RespArea>?=null
    private var respFilterBean: RespFilter?=null
    private var gtnameList:MutableList<RespGtname>?=null
    private var reqSearch: ReqSearch?=null
    private var respFilterType = "10001"
    private var historyTagAdapter: SearchResultTagAdapter<RespClassType>?=null
    private var historyTagTimeAdapter: SearchResultTagAdapter<RespClassTime>?=null

    private fun initializeState1(){

        // Type "10003" hides the grade row and leaves the grade and gtname check state exactly as
        // it was.
        if( respFilterType== "10003"){
            findViewById<LinearLayout>(R.id.ll_grade).beGone()
        }else{
            findViewById<LinearLayout>(R.id.ll_grade).beVisible()
            //grade_name
            var firsrGrade= false
            respFilterBean?.gtname?.forEach {
                // Only the group whose gt_id matches has its children reset. Children of the other
                // groups keep whatever status and checked values they already had.
                if(reqSearch?.gt_id== it.gt_id){
                    //是上传入的
                    it.status= "1"
                    it.checked= true
                    it.child.forEach { chile1->
                        if(reqSearch?.grade_id== chile1.grade_id){
                            chile1.status= "1"
                            chile1.checked= true
                            findViewById<TextView>(R.id.tv_grade).text= chile1.grade_name
                            firsrGrade= true
                        }else{
                            chile1.status= "0"
                            chile1.checked= false
                        }
                    }
                }else{
                    it.status= "0"
                    it.checked= false
                }
            }
            //没有适合的
            if(!firsrGrade) {
                findViewById<TextView>(R.id.tv_grade).text= "不限"
                respFilterBean?.gtname?.let {
                    if(it.isNotEmpty()){
                        it[0].checked= true
                    }
                }
            }

            //初始化的展示结果
            respFilterBean?.gtname?.let {
                if(it.isNotEmpty()){
                    gtnameList?.clear()
                    // This stores the same list object, not a copy, so any change to gtnameList
                    // also changes respFilterBean.gtname. The area, subject and season lists below
                    // are shared the same way.
                    gtnameList= respFilterBean?.gtname
                }
            }
        }

        //二级
        var firsrArea= false
        var firsrDept= false
        respFilterBean?.area?.forEachIndexed{index1, bean1->
            if(reqSearch?.area_id== bean1.area_id){
                //地区规定的
                bean1.checked= true
                //一级
                respFilterBean?.area!![index1].child.forEachIndexed { index2, bean2 ->
                    if(reqSearch?.dept_id== bean2.dept_id){
                        //校区规定的
                        //还要判断是否是不限有区别开来
                        if(index2!=0){
                            bean2.checked= true
                            findViewById<TextView>(R.id.tv_campus).text= bean2.dept_name
                            firsrDept= true
                            Log.e("info","666666666666校区")
                        }
                    }else{
                        bean2.checked= false
                        Log.e("info","766666666666校区")
                    }
                }
                firsrArea= true
            }else{
                bean1.checked= false
                Log.e("info","966666666666校区")
            }
        }
        if(!firsrDept){
            findViewById<TextView>(R.id.tv_campus).text= "校区"
            Log.e("info","866666666666校区")
        }
        if(!firsrArea) {
            respFilterBean?.area?.let {
                if(it.isNotEmpty()){
                    it[0].checked= true
                    findViewById<TextView>(R.id.tv_campus).text= "校区"
                }

            }
        }
        respFilterBean?.area?.let {
            if (it.isNotEmpty()) {
                areaList?.clear()
                areaList = respFilterBean?.area
            }
        }
        //初始化
        Log.e("info","获取上传条件3")
        var firsrSubject= false
        respFilterBean?.subject?.forEachIndexed{index, bean ->
            if(reqSearch?.subject_id== bean.subject_id){
                // If the request matches index 0, that entry counts as no choice. The flag stays
                // false, so the fallback checks it[0] and shows "学科". Season below follows the
                // same rule with "季节".
                if(index!=0){
                    bean.checked= true
                    findViewById<TextView>(R.id.tv_subject).text= bean.subject_name
                    firsrSubject= true
                }

            }else{
                bean.checked= false
            }
        }
        //没有适合的
        if(!firsrSubject) {
            respFilterBean?.subject?.let {
                if(it.isNotEmpty()){
                    it[0].checked= true
                    findViewById<TextView>(R.id.tv_subject).text= "学科"
                }
            }
        }
        respFilterBean?.subject?.let {
            if(it.isNotEmpty()){
                subjectList?.clear()
                subjectList= respFilterBean?.subject
            }
        }

        Log.e("info","获取上传条件4学科${subjectList?.size}")
        var firsrSeason= false
        respFilterBean?.season?.forEachIndexed{index, bean1 ->
            if(reqSearch?.st_id== bean1.st_id){
                if(index!=0){
                    bean1.checked= true
                    findViewById<TextView>(R.id.tv_season).text= bean1.st_name
                    firsrSeason= true
                }

            }else{
                bean1.checked= false
            }
        }

        //没有适合的
        if(!firsrSeason) {
            respFilterBean?.season?.let {
                if(it.isNotEmpty()){
                    it[0].checked= true
                    findViewById<TextView>(R.id.tv_season).text= "季节"
                }
            }
        }
        respFilterBean?.season?.let {
            if(it.isNotEmpty()){
                seasonList?.clear()
                seasonList= respFilterBean?.season
            }
        }
        Log.e("info","获取上传条件5")
        var firsrclassType= false
        respFilterBean?.classType?.forEach{
            // Unlike subject and season, a match at index 0 counts here, and no label text is set.
            if(reqSearch?.ct_id== it.ct_id){
                it.checked= true
                firsrclassType= true

            }else{
                it.checked= false
            }
        }
        //没有适合的
        if(!firsrclassType) {
            respFilterBean?.classType?.let {
                if(it.isNotEmpty()){
                    it[0].checked= true
                }
            }
        }
        respFilterBean?.classType?.let {
            if(it!= null&& it.isNotEmpty()){
                historyList.clear()
                historyList= it
                // Runs only when classType is non-empty. Otherwise the adapter keeps its old
                // items.
                historyTagAdapter?.onlyAddAll("class", historyList)
                val itemHeight=  historyTagAdapter?.getOneViewHeight()?: 0
                val scroll = findViewById<ScrollView>(R.id.scroll)
                val layoutParams = scroll?.layoutParams
                // The scroll area is sized to three tag rows plus 55 px. For a row height of 40
                // that gives 40*3+55 = 175. If the adapter is null, the height comes out as just
                // 55.
                layoutParams?.height= itemHeight* 3+55
            }
        }
        Log.e("info","获取上传条件6")
        var firsrTime= false
        respFilterBean?.classTime?.forEach{
            if(reqSearch?.class_week_val== it.class_week_val){
                it.checked= true
                firsrTime= true
            }else{
                it.checked= false
            }
        }
        //没有适合的
        if(!firsrTime) {
            respFilterBean?.classTime?.let {
                if(it.isNotEmpty()){
                    it[0].checked= true
                }
            }
        }
        respFilterBean?.classTime?.let {
            if(it!= null&& !it.isNullOrEmpty()){
                historyTimeList.clear()
                historyTimeList= it
                Log.e("info","时间集合list${historyTimeList.size}")
                historyTagTimeAdapter?.onlyAddAll("time", historyTimeList)
            }
        }

        Log.e("info","获取上传条件7")
        // Values other than "0" or "1", including null, leave the switch as it is. The same holds
        // for sw_hideSchool.
        if(reqSearch?.class_is_full == "0"){
            findViewById<Switch>(R.id.sw_class).isChecked= false
        }else if(reqSearch?.class_is_full == "1"){
            findViewById<Switch>(R.id.sw_class).isChecked = true
        }
        if(reqSearch?.class_is_integral == "0"){
            findViewById<Switch>(R.id.sw_hideSchool).isChecked= false
        }else if(reqSearch?.class_is_integral == "1"){
            findViewById<Switch>(R.id.sw_hideSchool).isChecked = true
        }
        Log.e("info","获取上传条件8")
        // The refresh runs last, after every filter view reflects reqSearch.
        getRefreshDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
        Log.e("info","获取上传条件9")
    }

}
