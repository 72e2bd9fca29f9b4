/*
 * Lets the user pick a district within a city, then hands off to school selection and relays the
 * chosen school back to its caller. onCreate reads the grade and city extras and asks the
 * presenter for that city's areas. The presenter's onAreaListResult callback fills the list.
 * Tapping an area records its id and starts SchoolChooserActivity for a result. When that result
 * returns, onActivityResult adds the area id and finishes with it.
 */
package com.braviro.BraviRoApp.ui.activity.user

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.data.protocol.PublicSchoolArea
import com.braviro.BraviRoApp.interfaces.OnItemClickListener
import com.braviro.BraviRoApp.presenter.usercenter.AreaChooserPresenter
import com.braviro.BraviRoApp.presenter.usercenter.view.IAreaChooserView
import com.braviro.BraviRoApp.ui.activity.base.BaseMVPActivity
import com.braviro.BraviRoApp.ui.adapter.SchoolChooserAreaAdapter
import com.braviro.BraviRoApp.widgets.RecyclerItemDecoration
import kotlinx.android.synthetic.main.activity_area_chooser_layout.*

/**
 * 区县选择
 */
class AreaChooserActivity : BaseMVPActivity<AreaChooserPresenter>(), IAreaChooserView {

    // Replaced by each onAreaListResult call. Click positions index into this list, so it must be
    // the same list the adapter was built from.
    private var mAreaList = mutableListOf<PublicSchoolArea>()
    private var mAreaAdapter: SchoolChooserAreaAdapter? = null
    private var mGradeID: String? = null
    private var mGradeName: String? = null
    private var mCityName: String? = null
    // Set on item click and read in onActivityResult, so it holds the area that led to the
    // returned school.
    private var mSelectedAreaID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_area_chooser_layout)

        mPresenter = AreaChooserPresenter()
        // The presenter reports back through mView, so this must be set before getAreaList is
        // called below.
        mPresenter.mView = this

        findViewById<TextView>(R.id.tv_title).text = "选择学校"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener { finish() })

        mGradeID = intent.getStringExtra(SchoolActivity.KEY_GRADE_ID)
        mGradeName = intent.getStringExtra(SchoolActivity.KEY_GRADE_NAME)
        mCityName = intent.getStringExtra(SchoolActivity.KEY_CITY_NAME)

        val mCityID = intent.getStringExtra(SchoolActivity.KEY_CITY_ID)
        // The list is filled only when the presenter calls onAreaListResult; until then the
        // RecyclerView has no adapter.
        mPresenter.getAreaList(mCityID)
        mMsgView.text = "您当前在${mCityName}，请选择学校所在区域"

    }

    override fun onAreaListResult(areaList: List<PublicSchoolArea>) {
        mAreaList = areaList.toMutableList()
        retrieveAreaList()
    }

    // Each call builds a new layout manager and a new adapter over the current mAreaList.
    private fun retrieveAreaList() {

        // 填充区域列表到Recycler
        val mLayoutManager = LinearLayoutManager(this)
        mAreaListView.layoutManager = mLayoutManager
        mAreaListView.addItemDecoration(RecyclerItemDecoration(this, 1, 2, R.color.color_000000))
        mAreaAdapter = SchoolChooserAreaAdapter(mAreaList, this)
        mAreaListView.adapter = mAreaAdapter
        mAreaAdapter?.let { it.onItemClickListener = object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                // 标记选中的区域位置
                mAreaAdapter?.setSelectIndex(position)

                // 取区域ID
                mSelectedAreaID = mAreaList[position].area_id

                // Grade and current school name are forwarded from this activity's own incoming
                // intent, not from the stored fields.
                val intent = Intent(this@AreaChooserActivity, SchoolChooserActivity::class.java)
                intent.putExtra(SchoolActivity.KEY_AREA_ID, mSelectedAreaID)
                intent.putExtra(SchoolActivity.KEY_GRADE_ID, getIntent().getStringExtra(SchoolActivity.KEY_GRADE_ID))
                intent.putExtra(SchoolActivity.KEY_GRADE_NAME, getIntent().getStringExtra(SchoolActivity.KEY_GRADE_NAME))
                intent.putExtra(SchoolActivity.KEY_CURRENT_SCHOOL_NAME, getIntent().getStringExtra(SchoolActivity.KEY_CURRENT_SCHOOL_NAME))
                // Request code 1 is the literal that onActivityResult checks for.
                startActivityForResult(intent, 1)

            }

        } }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or data-less result leaves this screen open, so another area can be picked.
        if (data != null && resultCode == RESULT_OK && requestCode == 1) {
            val intent = Intent()
            // SchoolActivity reads the keys county, id and data, so renaming any of them here
            // breaks that screen.
            intent.putExtra("county", mSelectedAreaID)
            intent.putExtra("id", data.getStringExtra("id"))
            intent.putExtra("data", data.getStringExtra("data"))
            setResult(RESULT_OK, intent)
            finish()
        }
    }
}
