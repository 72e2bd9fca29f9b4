/*
 * Second registration step: it supplies its layout id and routes taps on both the register and the
 * go-to-login text views to one click handler, which opens LoginActivity in either case.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.braviro.BraviRoApp.R

/**
 * 类功能描述：注册下一步页面
 */

class Register2Activity :LoginRelativeBaseActivity(),View.OnClickListener{
    override fun initListener() {
        // Both views use this activity as their listener, so onClick tells them apart by view id.
        findViewById<TextView>(R.id.tv_register).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_toLogin).setOnClickListener(this)
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_register2
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing is launched.
        when(v?.id){
            R.id.tv_register->{//注册
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }
            R.id.tv_toLogin -> {//去登录
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }

        }
    }
}
