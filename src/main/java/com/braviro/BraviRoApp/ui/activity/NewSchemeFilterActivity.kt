/*
 * Entry screen for incoming deep-link URIs. The "form" query parameter is compared with
 * SchemeNavigator constants to pick a destination, and the id, url, type or result_id parameters
 * are passed along. An unmatched source opens MainActivity, and so does any exception, such as
 * when the intent carries no data. The finally block always closes this activity, so it never
 * stays on the back stack after dispatching.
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

class NewSchemeFilterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheme)

        val uri = intent.data

        try {
            // If intent.data is null, this call throws, and the catch block opens MainActivity
            // instead.
            val from = uri.getQueryParameter("form")
            /**
             * 传过来的参数
             */
            var strId = uri.getQueryParameter("id")?:""
            // A missing id or type becomes "" before it is passed to the search screen.
            var type = uri.getQueryParameter("type")?:""
            Log.e("NewSchemeFilterActivity", "$from")
            Log.e("info", "99999传进来的id$strId")

            if (from == SchemeNavigator.SCHEME_FROM_OPEN_SEARCH) {
                SchemeNavigator.gotoSearchResultActivityShare(
                    this,
                    term_id = strId,
                    type = type
                )
            } else if (from == SchemeNavigator.SCHEME_FROM_BANNER && SchemeNavigator.isOwnPage(uri.getQueryParameter("url"))) {
                val url = uri.getQueryParameter("url")
                SchemeNavigator.gotoBannerDetailActivityWithNOShare(this, url)
            } else if (from == SchemeNavigator.SCHEME_FROM_INFORMATION) {
                val id = uri.getQueryParameter("id")
                // The page address is built from the GRADE host; for example, id 42 gives host +
                // "/index.php/PageView/index?id=42".
                val url =
                    HostAndPortConfig.getHostAndUrl(HostType.GRADE) + "/index.php/PageView/index?id=" + id
                Log.e("NewSchemeFilterActivity", url)
                SchemeNavigator.gotoInformationDetailWithNOShare(this, url)
            } else if (from == SchemeNavigator.SCHEME_FROM_COURSE) {
                val id = uri.getQueryParameter("id")
                SchemeNavigator.gotoCourseDetailBrowserActivity(this, id)
            } else if (from == SchemeNavigator.SCHEME_FROM_REPORT) {
                val url = uri.getQueryParameter("url")
                val result_id = uri.getQueryParameter("result_id")
                Log.e("ssssssaaa", url)
                // result_id is appended as one more query parameter; for example, url ".../r?x=1"
                // with result_id 7 becomes ".../r?x=1&result_id=7".
                SchemeNavigator.gotoReportDetailWithNoShare(this, "$url&result_id=$result_id")
            }else if (from == SchemeNavigator.SCHEME_FROM_OPEN_COURSE) {
                val url = uri.getQueryParameter("url")
                SchemeNavigator.gotoInformationDetailWithNOShare(this, url)
            } else {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            }
        } catch (e: Exception) {
            val i = Intent(this, MainActivity::class.java)
            startActivity(i)
            e.printStackTrace()
        } finally {
            // Runs after every branch and after the catch block, so this screen closes in all
            // cases.
            finish()
        }
    }
}
