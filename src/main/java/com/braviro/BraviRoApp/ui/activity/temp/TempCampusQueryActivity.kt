/*
 * Lets the user pick an area and then a campus within it, then opens TempSearchResultActivity with
 * the filter ids it was started with plus the chosen area and campus. onCreate reads the incoming
 * ids, builds both lists and asks the presenter for data. onCampusQueryResult fills the area list
 * and preselects the first campus of the area at parentPosition. Area and campus taps update the
 * shared fields parentPosition, childList, areaId and campusId, which the confirm button reads
 * when it builds the next intent.
 */
package com.braviro.BraviRoApp.ui.activity.temp

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.data.protocol.Campu
import com.braviro.BraviRoApp.data.protocol.CampusQueryResp
import com.braviro.BraviRoApp.interfaces.OnItemClickListener
import com.braviro.BraviRoApp.presenter.temp.TempCampusQueryPresenter
import com.braviro.BraviRoApp.presenter.temp.view.ITempCampusQueryView
import com.braviro.BraviRoApp.ui.activity.base.BaseMVPActivity
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.ui.adapter.TempSchoolAreaAdapter
import com.braviro.BraviRoApp.utils.ToastUtils
import kotlinx.android.synthetic.main.temp_pop_campus.*

class TempCampusQueryActivity : BaseMVPActivity<TempCampusQueryPresenter>(), ITempCampusQueryView {
    private var adapter1: TempSchoolAreaAdapter? = null
    var adapter2: BaseRecyclerAdapter<Campu>? = null
    // Index into list of the selected area; it starts at 0, so the first area is the default
    // selection when results arrive.
    private var parentPosition: Int = 0
    private var list: List<CampusQueryResp> = ArrayList()
    // Campuses of the selected area; adapter2 is built with the initial empty list and is handed
    // each later list through refresh.
    var childList: List<Campu> = ArrayList()

    private var gtId: String = ""
    private var gradeId: String = ""
    private var subjectId: String = ""
    private var sessonId: String = ""
    private var areaId: String = ""
    // Empty until a campus is selected, and the confirm button refuses to continue while it is
    // empty.
    var campusId: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.temp_pop_campus)
        // Missing extras fall back to empty strings, so these fields are non-null when forwarded.
        gtId = intent.getStringExtra("PARAM_GT_ID")?: ""
        gradeId = intent.getStringExtra("PARAM_GRADE_ID")?: ""
        subjectId = intent.getStringExtra("PARAM_SUBJECT_ID")?: ""
        sessonId = intent.getStringExtra("PARAM_ST_ID")?: ""
        initView()
        // initView has already run, so both adapters exist when the result is delivered; mView
        // must be set before the query so the presenter has a view to call back.
        mPresenter = TempCampusQueryPresenter()
        mPresenter.mView = this
        mPresenter.tempCampusQuery()
        }

    private fun initView() {
        tv_title.text="选择校区"
        tv_right.text="确定"
        tv_right.setTextColor(resources.getColor(R.color.color_11a665))
        tv_right.typeface = Typeface.DEFAULT_BOLD
        tv_right.textSize = 15f
        tv_right.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if(campusId.isEmpty()){
                    ToastUtils.toastShowShort(this@TempCampusQueryActivity,"请选择校区")
                    return
                }
                val intent= Intent(this@TempCampusQueryActivity,TempSearchResultActivity::class.java)
                intent.putExtra("PARAM_GT_ID",gtId)
                intent.putExtra("PARAM_GRADE_ID",gradeId)
                intent.putExtra("PARAM_SUBJECT_ID",subjectId)
                intent.putExtra("PARAM_ST_ID",sessonId)
                intent.putExtra("PARAM_AREA_ID",areaId)
                // The chosen campus id is forwarded under the PARAM_DEPT_ID key.
                intent.putExtra("PARAM_DEPT_ID",campusId)
                startActivity(intent)
            }
        })
        iv_back.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }

        })
        rv_area.layoutManager = LinearLayoutManager(this)
        rv_schoolName.layoutManager = LinearLayoutManager(this)
        adapter1 = TempSchoolAreaAdapter(list,this)
        adapter1!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                // Example: tapping an area whose campuses are [A, B] clears both flags, checks A
                // and sets campusId to A's id; an area with no campuses leaves campusId empty, so
                // confirm is blocked.
                parentPosition = position
                adapter1!!.setSelectIndex(position)
                childList=list[parentPosition].campus
                campusId=""
                if(childList.isNotEmpty()){
                    for (childBean in childList) {
                        childBean.checked = false
                    }
                    childList[0].checked=true
                    campusId=childList[0].app_campus_id
                }
                adapter2?.refresh(childList)
                areaId=list[parentPosition].area_id
            }
        })
        // Rows are coloured by each campus's checked flag, so selection lives in the model objects
        // rather than in the adapter.
        adapter2 = object : BaseRecyclerAdapter<Campu>(childList,R.layout.item_school_name) {
            override fun onBindViewHolder(holder: SmartViewHolder, model: Campu, position: Int) {
                val school_name = holder.findViewById(R.id.school_name) as TextView
                if (model.checked) {
                    school_name.setTextColor(resources.getColor(R.color.color_11a556))
                } else {
                    school_name.setTextColor(resources.getColor(R.color.color_333333))
                }
                school_name.text = model.app_campus_name
                school_name.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Only the campus whose id matches the tapped one stays checked;
                        // notifyDataSetChanged redraws every row so the old highlight is cleared.
                        for (childBean in childList) {
                            childBean.checked = childBean.app_campus_id.equals(model.app_campus_id)
                        }
                        adapter2?.notifyDataSetChanged()
                        campusId=model.app_campus_id
                    }

                })
            }

        }
        rv_area.adapter = adapter1
        rv_schoolName.adapter = adapter2

    }

    override fun onCampusQueryResult(result: List<CampusQueryResp>) {
        // parentPosition is kept from earlier selection, which is 0 on the first load.
        list=result
        adapter1?.refresh(list)
        if(list.isEmpty()){
            return
        }
        childList=list[parentPosition].campus
        areaId=list[parentPosition].area_id
        // Checks the first campus without clearing the others, unlike the area tap handler.
        if(list[parentPosition].campus.isNotEmpty()){
            list[parentPosition].campus[0].checked=true
            campusId=list[parentPosition].campus[0].app_campus_id
        }
        adapter2?.refresh(childList)
    }
}
