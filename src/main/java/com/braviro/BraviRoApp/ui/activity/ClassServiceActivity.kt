/*
 * Static course-service screen. setContentView supplies the layout, initView sets the title text
 * and initListener makes the back icon finish the activity. initData and onClick do nothing.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braviro.BraviRoApp.R

class ClassServiceActivity : BaseActivity() {
    override fun initData() {
    }

    override fun onClick(v: View?) {
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text="课程服务"
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return  R.layout.activity_class_service
    }
}
