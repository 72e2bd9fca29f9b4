/*
 * Main school picker: shows the current school, sends the user through area and school choice, and
 * returns the pick to its caller. Tapping the school row starts AreaChooserActivity with the
 * grade, current school and city extras. Its result fills schoolId, schoolName and county and
 * enables the submit button. Submit finishes with those values plus the city id.
 */
package com.braviro.BraviRoApp.ui.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.presenter.usercenter.SchoolPresenter
import com.braviro.BraviRoApp.presenter.usercenter.view.ISchoolView
import com.braviro.BraviRoApp.ui.activity.base.BaseMVPActivity
import kotlinx.android.synthetic.main.activity_school_layout.*

/**
 * 学校选择（主）
 */
class SchoolActivity: BaseMVPActivity<SchoolPresenter>(), ISchoolView {

    // Request codes and intent extra keys, which AreaChooserActivity also reads and writes through
    // these same constants.
    companion object {
        // 请求码
        const val REQUEST_CODE_FOR_AREA = 0
        const val REQUEST_CODE_FOR_SCHOOL = 1

        const val KEY_GRADE_ID = "KEY_GRADE_ID"
        const val KEY_GRADE_NAME = "KEY_GRADE_NAME"
        const val KEY_CURRENT_SCHOOL_NAME = "KEY_CURRENT_SCHOOL_NAME"
        const val KEY_CITY_ID = "KEY_CITY_ID"
        const val KEY_CITY_NAME = "KEY_CITY_NAME"
        const val KEY_AREA_ID = "KEY_AREA_ID"

    }

    private var schoolId: String? = null
    private var schoolName: String? = null
    // These three fields stay null until a result from the area flow arrives.
    private var county: String?=null   //区县id

    private var city_id: String? = null
    private var city_name: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_school_layout)

        findViewById<TextView>(R.id.tv_title).text = "选择学校"

        //初始化所在学校
        mSchoolView.text = intent.getStringExtra(KEY_CURRENT_SCHOOL_NAME) ?: "请选择所在学校"
        city_id = intent.getStringExtra(KEY_CITY_ID)

        city_name = intent.getStringExtra(KEY_CITY_NAME)

        mSchoolLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@SchoolActivity, AreaChooserActivity::class.java)
                // 年级信息传递至区域选择界面
                intent.putExtra(KEY_GRADE_ID, getIntent().getStringExtra(KEY_GRADE_ID))
                intent.putExtra(KEY_GRADE_NAME, getIntent().getStringExtra(KEY_GRADE_NAME))
                intent.putExtra(KEY_CURRENT_SCHOOL_NAME, getIntent().getStringExtra(KEY_CURRENT_SCHOOL_NAME))
                intent.putExtra(KEY_CITY_ID,city_id)
                intent.putExtra(KEY_CITY_NAME,city_name)
                // REQUEST_CODE_FOR_AREA (0) is the only request code that onActivityResult acts
                // on.
                startActivityForResult(intent, REQUEST_CODE_FOR_AREA)
            }
        })

        iv_back.setOnClickListener { this.finish() }

        mSubmitBtn.setOnClickListener {
            val intent = Intent()
            // If submit is tapped before any result arrives, county, data and id are sent as null.
            intent.putExtra("county", county)
            intent.putExtra("data", schoolName)
            intent.putExtra("id", schoolId)
            intent.putExtra("city_id", city_id)
            setResult(RESULT_OK, intent)
            finish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads the county, id and data keys that AreaChooserActivity sets; any other outcome
        // leaves the screen unchanged.
        if (data != null && resultCode == RESULT_OK && requestCode == REQUEST_CODE_FOR_AREA) {

            county = data.getStringExtra("county")
            schoolId = data.getStringExtra("id")
            schoolName = data.getStringExtra("data")
            mSchoolView.text = schoolName
            // Switching the background and enabling the button mark that a school is now chosen.
            mSubmitBtn.setBackground(getResources().getDrawable(R.drawable.shape_ellipse_solid_gradient_180))
            mSubmitBtn.setEnabled(true)
        }

    }
}
