/*
 * Shows the splash screen, sizing two images to the screen width. After a 2-second delay it routes
 * to the guide page, an ad screen or MainActivity. When the stored install flag is true, an ad
 * list is fetched and cached as JSON in preferences, and getAds later reads that cache to choose
 * between AdsActivity and MainActivity. The handler's pending callback is cleared in onDestroy.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.AdsBean
import com.braviro.BraviRoApp.feture.home.HomeProvider
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.widgets.MyHandler

class SplashActivity: BaseActivity() {

    /**
     * Carries the delayed navigation posted in initData.
     */
    val handler = MyHandler(this)

    private lateinit var mHomeProvider: HomeProvider
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
        //按屏幕宽度减去边距等比缩放图片
        try {
            // Height keeps the bitmap's aspect ratio in integer maths. For example, a 600x200
            // bitmap with ww = 780 gives hh = 200*780/600 = 260.
            var bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_splash_text)
            var w = bitmap.width
            var h = bitmap.height
            var ww = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(100f)
            var hh = h * ww / w
            var ivThroughTrain = findViewById<ImageView>(R.id.ivImageTop)
            // The safe cast yields null when the parent layout isn't a LinearLayout, and then both
            // size assignments are skipped.
            var linearLayoutParams = ivThroughTrain.layoutParams as? LinearLayout.LayoutParams
            linearLayoutParams?.height = hh
            linearLayoutParams?.width = ww
            var ivImageTop = findViewById<ImageView>(R.id.ivImageTop)
            ivImageTop.layoutParams = linearLayoutParams

            bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_spalsh_logo)
            w = bitmap.width
            h = bitmap.height
            ww = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(150f)
            hh = h * ww / w
            val ivLogoText = findViewById<ImageView>(R.id.ivLogoText)
            linearLayoutParams = ivLogoText.layoutParams as? LinearLayout.LayoutParams
            linearLayoutParams?.height = hh
            linearLayoutParams?.width = ww
            val ivLogoText2 = findViewById<ImageView>(R.id.ivLogoText)
            ivLogoText2.layoutParams = linearLayoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initListener() {

    }

    override fun initData() {
        mHomeProvider = HomeProvider()
        // The flag defaults to false, so a device with no stored value goes to the guide page.
        val isFirstInstall = SPUtils.getBooleanPreference(this, "juren", "isFirstInstall", false)
        if (isFirstInstall) {
            // The fetch only writes the cache; the delayed block reads it. If this callback
            // arrives after the 2-second delay, getAds sees whatever was cached earlier, or
            // nothing.
            mHomeProvider.getAds({ data ->
                val json = Gson().toJson(data)
                SPUtils.setStringPreferences(this, "JuRenApp", "ADS_LIST", json)
            }, {})
        }

        handler.postDelayed({
            if (isFirstInstall) {
                getAds()
            } else {
                startActivity(Intent(this, GuidePageActivity::class.java))
                finish()
            }
        }, 2000)
    }

    /**
     * Only the first cached ad is considered. It is shown only when app_ad_is_show equals "1"; a
     * missing, empty or empty-list cache goes straight to MainActivity.
     */
    private fun getAds() {
        val saveAdsJson = SPUtils.getStringPreference(this, "JuRenApp", "ADS_LIST", "")
        if (saveAdsJson.isNullOrEmpty()) {
            gotoMainAct()
        } else {
            val listType = object : TypeToken<List<AdsBean>>() {}.getType()
            val list: List<AdsBean>? = Gson().fromJson<List<AdsBean>>(saveAdsJson, listType)
           if (!list.isNullOrEmpty()){
                val bean = list[0]
                if (bean.app_ad_is_show == "1") {
                    var intent = Intent(this, AdsActivity::class.java)
                    intent.putExtra("data", bean)
                    startActivity(intent)
                    finish()
                } else {
                    gotoMainAct()
                }
            }else{
               gotoMainAct()
           }
        }
    }

    private fun gotoMainAct() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
    /**
     * Dropping pending callbacks keeps the delayed navigation from starting activities after this
     * one is destroyed.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onClick(v: View?) {

    }
}
