/*
 * Splash screen that opens LoginActivity and finishes itself 3000 ms after creation. Meanwhile it
 * requests home data for the stored student id, with callbacks that do nothing. onDestroy removes
 * the pending runnable, so leaving early does not launch login. It also cancels the request using
 * the same student id.
 */
package com.braviro.BraviRoApp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespIndex
import com.braviro.BraviRoApp.interfaces.OnHomeDataInterface
import com.braviro.BraviRoApp.utils.DataInterfaceCallbackUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.widgets.MyHandler

import retrofit2.Call

class LoadingActivity: Activity() {

    private var handler: MyHandler? = null
    private var runnable: Runnable?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        initView()
        initData()
    }

    fun initView(){
        // The handler must exist before postDelayed, and it is the same instance that onDestroy
        // removes the runnable from.
        handler = MyHandler(this)
        runnable = Runnable {
            startActivity(Intent(this@LoadingActivity, LoginActivity::class.java))
            finish()
        }
        handler?.postDelayed(runnable, 3000)
    }

    fun initData(){
        val stuId = UserUtils.getStuId(this@LoadingActivity)
        DataInterfaceCallbackUtils.getHomeData(object :OnHomeDataInterface{
            override fun onHomeData(respIndex: RespIndex?) {

            }
            override fun onError(call: Call<Mobile<RespIndex>>?, t: Throwable?) {
            }
        }, stuId)
    }

    override fun onDestroy() {
        super.onDestroy()
        runnable?.let { handler?.removeCallbacks(it) }
        val stuId = UserUtils.getStuId(this@LoadingActivity)
        // Cancellation uses the student id read again, so it matches the request from initData
        // only if the stored id has not changed in between.
        DataInterfaceCallbackUtils.homeDataCancle(stuId)
    }

}
