package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.AdsBean
import com.braviro.BraviRoApp.bean.ShareData
import com.braviro.BraviRoApp.widgets.MyHandler

import kotlinx.android.synthetic.main.activity_ads.*

/**
 * Description:启动页
 */
class AdsActivity : BaseActivity() {

    private lateinit var data: AdsBean
    private var handler: MyHandler? = null
    private var count = 3
    var isResume: Boolean = true
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_ads
    }

    override fun initView() {
        handler = MyHandler(this)
        // The cast throws if the "data" extra is missing or is not an AdsBean.
        data = intent.getSerializableExtra("data") as AdsBean
        Glide.with(this).load(data.app_ad_img).into(imageView)
        imageView.setOnClickListener {
            var intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", data.app_ad_url)
            intent.putExtra("title", "详情")
            intent.putExtra(
                "KEY_SHARE_DATA",
                ShareData("${data.app_ad_title ?: "红包"}", "${data.app_ad_cont ?: "内容"}", data.app_ad_thumb, "${data.app_ad_url ?: ""}")
            )
            intent.putExtra("isStartMain", true)
            startActivity(intent)
            finish()
        }
        tvTime.text = "${count}跳过"
        // Counts down from 3 with one tick per second. Ticks at 1s and 2s relabel to 2 and 1, and
        // the tick at 3s opens MainActivity if the screen is resumed, or a later tick once it is
        // resumed again. The runnable reposts itself every time, so only onDestroy stops it.
        runable = Runnable {
            if (count <= 1 && isResume) {
                gotoMainAct()
            }
            count--
            if (count > 0) {
                tvTime.text = "${count}跳过"
            }
            //每隔1s循环执行run方法
            handler?.postDelayed(runable, 1000)
        }
        handler?.postDelayed(runable, 1000)
        tvTime.setOnClickListener {
            gotoMainAct()
        }
    }

    private fun gotoMainAct() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private var runable: Runnable? = null

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
    }

    override fun onResume() {
        super.onResume()
        isResume = true
    }

    override fun onPause() {
        super.onPause()
        // While paused the countdown does not open MainActivity; onResume sets this back to true.
        isResume = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the self-reposting countdown so it stops ticking after the screen is destroyed.
        handler?.removeCallbacks(runable)
    }
}
