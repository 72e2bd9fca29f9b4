/*
 * A static guide screen for checking the network; it only titles itself and closes on the back
 * icon.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import com.braviro.BraviRoApp.R

/**
 * 检测网络的指引界面
 */
class NetworkSetupGuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because findViewById looks up the title and back
        // views inside it.
        setContentView(R.layout.activity_network_setup_guide_layout)
        initView()
        initListeners()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "检查网络"
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
