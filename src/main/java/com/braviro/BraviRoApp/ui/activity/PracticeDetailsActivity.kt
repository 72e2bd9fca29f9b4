/*
 * Shows a practice-details screen with a back arrow and a green "提交" action in the title bar. The
 * activity is its own click listener: back closes it and "提交" opens SubmitAnswerActivity.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.beVisible
import kotlinx.android.synthetic.main.activity_practice_details.*

class PracticeDetailsActivity : BaseActivity() {

    override fun initData() {

    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_practice_details
    }

    override fun initView() {
        tv_title.text = "练习详情"
        tv_right.beVisible()
        tv_right.text = "提交"
        tv_right.setTextColor(resources.getColor(R.color.color_11a665))
    }

    override fun initListener() {
        // Each registered view is routed to onClick, which dispatches by comparing view ids.
        iv_back.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        ll_noSubmitted.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
         when(v?.id){
            iv_back.id-> finish()
            ll_submitted.id->{

            }
            tv_right.id->{
                startActivity(Intent(this,SubmitAnswerActivity::class.java))
            }
        }
    }


}
