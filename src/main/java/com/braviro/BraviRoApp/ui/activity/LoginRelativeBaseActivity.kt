/*
 * Registers each login-related activity with the application instance on create. It unregisters
 * the activity on destroy, before the base class teardown runs.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle

import com.braviro.BraviRoApp.JRApplication

/**
 * 登陆及登陆相关页面Activity，该Activity中加入到application中
 **/

abstract class LoginRelativeBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JRApplication.instance.addLoginRelativeActivity(this)
    }

    override fun onDestroy() {
        JRApplication.instance.removeLoginRElativeActivity(this)
        super.onDestroy()
    }

}
