/*
 * Entry point for deep-link intents: it reads the form query parameter of the incoming URI and
 * opens a banner, information, course or report detail screen through SchemeNavigator. Unknown
 * values and any exception fall back to MainActivity. It finishes itself in every case, so it
 * never stays open behind the screen it launched.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log

import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.net.HostAndPortConfig
import com.braviro.BraviRoApp.core.net.HostType
import com.braviro.BraviRoApp.core.route.SchemeNavigator

class SchemeFilterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheme)
        val intent = intent
        val uri = intent.data
        try {
            val from = uri.getQueryParameter("form")
            Log.e("SchemeFilterActivity", from.toString())
            // The banner route also needs isOwnPage to accept the url parameter; otherwise the
            // later comparisons are tried in order.
            if (from == SchemeNavigator.SCHEME_FROM_BANNER && SchemeNavigator.isOwnPage(uri.getQueryParameter("url"))) {//从banner进入
                val bannerUrl = uri.getQueryParameter("url")
                SchemeNavigator.gotoBannerDetailActivityWithNOShare(this,bannerUrl)
            } else if (from == SchemeNavigator.SCHEME_FROM_INFORMATION) {//从资讯进入
                val id = uri.getQueryParameter("id")
                // For id 42 this gives the GRADE host followed by /index.php/PageView/index?id=42;
                // a missing id is appended as the text null.
                val url = HostAndPortConfig.getHostAndUrl(HostType.GRADE) + "/index.php/PageView/index?id=" + id
                SchemeNavigator.gotoInformationDetailWithNOShare(this,url)
            } else if (from == SchemeNavigator.SCHEME_FROM_COURSE) {//从课程进入
                val id = uri.getQueryParameter("id")
                SchemeNavigator.gotoCourseDetailActivity(this,id)
            }else if (from == SchemeNavigator.SCHEME_FROM_REPORT){//从报告进入
                val id = uri.getQueryParameter("id")
                val url = "规定好的url前缀" + "?id=" + id
                SchemeNavigator.gotoReportDetailWithNoShare(this,url)
            }else if (from == SchemeNavigator.SCHEME_FROM_OPEN_COURSE){//从公开课进入
            } else{
                startActivity(Intent(this,MainActivity::class.java))
            }

        } catch (e: Exception) {
            // Exceptions such as calling getQueryParameter on a null data URI end here and open
            // MainActivity.
            startActivity(Intent(this,MainActivity::class.java))
            e.printStackTrace()
        } finally {
            finish()
        }
    }
}
