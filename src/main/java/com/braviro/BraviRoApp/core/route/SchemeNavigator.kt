/*
 * Builds Intents for the app's detail screens (web pages, course details, diagnosis reports, class
 * schedules and evaluations) and starts them. Many of these Intents carry share data. Its URL is
 * the page URL plus tracking query parameters: addParamStartContact appends the separator and
 * getSchemeParam appends the parameters. Some entry points first call isExsitMianActivity. If the
 * main activity is found, the Intent starts at once. Otherwise the Intent is queued with addTask
 * and startApp launches the splash screen in a new task. The queue lives in the companion object,
 * so every caller shares it, and it stays filled until clearTask runs.
 */
package com.braviro.BraviRoApp.core.route

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import java.net.URLEncoder

import com.braviro.BraviRoApp.JRApplication
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.bean.RespActivity
import com.braviro.BraviRoApp.bean.RespAdmissionDiagnosis
import com.braviro.BraviRoApp.bean.RespBanner
import com.braviro.BraviRoApp.bean.RespHeadline
import com.braviro.BraviRoApp.bean.RespParentClassroom
import com.braviro.BraviRoApp.bean.RespUnderStandChild
import com.braviro.BraviRoApp.bean.ShareData
import com.braviro.BraviRoApp.core.net.HostAndPortConfig
import com.braviro.BraviRoApp.core.net.HostType
import com.braviro.BraviRoApp.feture.product.ProductProvider
import com.braviro.BraviRoApp.ui.activity.ClassScgeduleDetailsActivity
import com.braviro.BraviRoApp.ui.activity.ContinueClassCourseDetailActivity
import com.braviro.BraviRoApp.ui.activity.ContinueCourseDetailsActivity
import com.braviro.BraviRoApp.ui.activity.CourseDetailActivity
import com.braviro.BraviRoApp.ui.activity.ReportWebViewActivity
import com.braviro.BraviRoApp.ui.activity.SearchResultActivity
import com.braviro.BraviRoApp.ui.activity.SplashActivity
import com.braviro.BraviRoApp.ui.activity.WebVideoActivity
import com.braviro.BraviRoApp.ui.activity.WebViewActivity
import com.braviro.BraviRoApp.ui.activity.evaluation.CurriculumEvaluationActivity
import com.braviro.BraviRoApp.utils.AppUtils
import com.braviro.BraviRoApp.utils.ConstantUtils

/**
 * Holds no instance state: every member sits in the companion object, so callers use it without
 * creating an instance.
 */
class SchemeNavigator {
    companion object {
        //        分享链接中 form 参数的来源标识
        var SCHEME_FROM_INFORMATION = "10001"    //资讯
        /**
         * Each source code is a var, so reassigning one changes the form value of every URL built
         * after that point.
         */
        var SCHEME_FROM_COURSE = "10002"   //点点讲堂
        var SCHEME_FROM_REPORT = "10003"   //诊断报告
        var SCHEME_FROM_BANNER = "10004"   //banner
        var SCHEME_FROM_OPEN_COURSE = "10005"  //公开课
        var SCHEME_FROM_OPEN_SEARCH = "20000" //筛选结果

        /**
         * Opens the search results screen for one filter id, with fixed from_where and
         * respFilterType extras; the type argument is not read.
         */
        fun gotoSearchResultActivityShare(context: Context, term_id: String, type: String) {
            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra("from_where", ConstantUtils.NEW_SCHEME_FILTER_ACTIVITY)
            intent.putExtra("respFilterType", "10001")
            intent.putExtra("id", term_id)
            Log.e("info", "是否存在" + isExsitMianActivity(context))
            // When the main activity is not found, the Intent is only queued and the splash screen
            // is launched in its place; the queued Intent can then be reached only through
            // getTask.
            if (!isExsitMianActivity(context)) {
                SchemeNavigator.addTask(intent)
                startApp(context)
            } else {
                context.startActivity(intent)
            }
        }

        //banner
        fun gotoBannerDetailActivity(context: Context, bannerData: RespBanner) {
            val intent = Intent(context, WebViewActivity::class.java)
            val urlSb = StringBuffer("")
            urlSb.append(bannerData.app_banner_img_url.toString())
            addParamStartContact(urlSb)
            urlSb.append(getSchemeParam(SCHEME_FROM_BANNER, "", bannerData.app_banner_img_url
                    ?: ""))
            // Null names and contents fall back to fixed placeholder text, so ShareData always
            // gets non-null title and content strings.
            val data = ShareData(bannerData.app_banner_name
                    ?: "示例头条", bannerData.app_banner_cont
                    ?: "内容", bannerData.getShareImage(), urlSb.toString())
            intent.putExtra("KEY_SHARE_DATA", data)
            intent.putExtra("title", "详情")
            intent.putExtra("url", bannerData.app_banner_img_url)
            Log.e("info", "banner 分享url " + data.shareUrl)
            // Starts directly with no main-activity check and no flags; Android rejects this from
            // a non-Activity Context unless FLAG_ACTIVITY_NEW_TASK is set.
            context.startActivity(intent)

        }

        /** Whether a link's page lies on the app's own host, the only pages a link may open here. */
        fun isOwnPage(url: String?): Boolean =
                Uri.parse(url ?: "").host == Uri.parse(HostAndPortConfig.getHostAndUrl(HostType.GRADE)).host

        /**
         * Opens the same web screen as gotoBannerDetailActivity but adds no KEY_SHARE_DATA extra,
         * and it defers through the task queue when the main activity is absent.
         */
        fun gotoBannerDetailActivityWithNOShare(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)

            intent.putExtra("title", "详情")
            intent.putExtra("url", url)
            if (!isExsitMianActivity(context)) {
                addTask(intent)
                startApp(context)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * The falg argument is passed on as the isRefresh extra and defaults to true; the Intent
         * starts at once, with no queueing.
         */
        fun gotoWebViewActivity(context: Context, url: String, title: String, falg: Boolean = true) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            intent.putExtra("isRefresh", falg)
            context.startActivity(intent)
        }

        //资讯详情
        fun gotoInformationParentDetail(context: Context, model: RespParentClassroom.RespParentClassroomChild) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", model.app_news_share_url)
            intent.putExtra("title", "资讯详情")
            val urlSb = StringBuffer()
            urlSb.append(model.app_news_share_url)
            addParamStartContact(urlSb)
            urlSb.append(getSchemeParam(SCHEME_FROM_INFORMATION, model.app_news_id
                    ?: "", ""))
            val shareData = ShareData(model.app_news_share_title
                    ?: "示例头条", model.app_news_share_content
                    ?: "内容", model.app_news_share_img, urlSb.toString())
            intent.putExtra("KEY_SHARE_DATA", shareData)
            context.startActivity(intent)
        }

        //头条 --更多---进入详情
        fun gotoInformationUnderStandDetail(context: Context, model: RespUnderStandChild) {
            // The title extra is the item name, which can be null, while only the ShareData title
            // gets the placeholder fallback.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", model.app_about_jr_share_url)
            intent.putExtra("title", model.app_about_jr_name)
            val urlSb = StringBuffer()
            urlSb.append(model.app_about_jr_share_url)
            Log.e("app_about_jr_share_url", model.app_about_jr_share_url.toString())
            addParamStartContact(urlSb)
            // Here the link is tagged with the banner source code and carries its own encoded URL
            // instead of an id, as in gotoBannerDetailActivity.
            urlSb.append(getSchemeParam(SCHEME_FROM_BANNER, "", model.app_about_jr_share_url
                    ?: ""))
            val shareData = ShareData(model.app_about_jr_name
                    ?: "示例头条", model.app_about_jr_share_content
                    ?: "内容", model.app_about_jr_thumb, urlSb.toString())
            intent.putExtra("KEY_SHARE_DATA", shareData)
            context.startActivity(intent)
        }

        //公开课
        fun gotoInformationActivityDetail(context: Context, model: RespActivity.RespActivityChild) {
            // Opens WebVideoActivity instead of the plain web view, and tags the share link with
            // the open-course source code and the encoded page URL.
            val intent = Intent(context, WebVideoActivity::class.java)
            intent.putExtra("url", model.app_news_share_url)
            intent.putExtra("title", "公开课详情")
            val urlSb = StringBuffer()
            urlSb.append(model.app_news_share_url)
            addParamStartContact(urlSb)
            urlSb.append(getSchemeParam(SCHEME_FROM_OPEN_COURSE, "", model.app_news_share_url
                    ?: ""))
            Log.e("sssss", model.app_news_share_url ?: "")
            Log.e("sssss111", urlSb.toString())
            val shareData = ShareData(model.app_news_share_title
                    ?: "示例头条", model.app_news_share_content
                    ?: "内容", model.app_news_share_img, urlSb.toString())
            intent.putExtra("KEY_SHARE_DATA", shareData)
            context.startActivity(intent)
        }

        //资讯头条
        fun gotoInformationHeadLineDetail(context: Context, model: RespHeadline.RespHeadlineChild) {
            // Builds the same share URL as gotoInformationParentDetail (information source code,
            // news id, empty url) from a headline item.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", model.app_news_share_url)
            intent.putExtra("title", "资讯详情")
            val urlSb = StringBuffer()
            urlSb.append(model.app_news_share_url)
            addParamStartContact(urlSb)
            urlSb.append(getSchemeParam(SCHEME_FROM_INFORMATION, model.app_news_id
                    ?: "", ""))
            val shareData = ShareData(model.app_news_share_title
                    ?: "示例头条", model.app_news_share_content
                    ?: "内容", model.app_news_share_img, urlSb.toString())
            Log.e("fffffff", "kkk " + shareData.shareUrl)
            Log.e("fffffff", "kkklll $urlSb")
            intent.putExtra("KEY_SHARE_DATA", shareData)
            context.startActivity(intent)
        }

        //资讯详情，先上报阅读数
        fun gotoInformationHeadActivityDetail(context: Context, model: RespActivity.RespActivityChild) {

            // The read count is reported through a new ProductProvider before the page opens;
            // nothing here waits for or checks the result. A null news id is reported as an empty
            // string.
            val mProductProvider = ProductProvider()
            mProductProvider.setReadInc(model.app_news_id ?: "")

            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", model.app_news_share_url)
            intent.putExtra("title", "资讯详情")
            val urlSb = StringBuffer()
            urlSb.append(model.app_news_share_url)
            addParamStartContact(urlSb)
            urlSb.append(getSchemeParam(SCHEME_FROM_INFORMATION, model.app_news_id
                    ?: "", ""))
            val shareData = ShareData(model.app_news_share_title
                    ?: "示例头条", model.app_news_share_content
                    ?: "内容", model.app_news_share_img, urlSb.toString())
            intent.putExtra("KEY_SHARE_DATA", shareData)
            context.startActivity(intent)
        }

        /**
         * Same flow as gotoBannerDetailActivityWithNOShare: a generic detail title, no share data,
         * and deferral when the main activity is absent.
         */
        fun gotoInformationDetailWithNOShare(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)

            intent.putExtra("title", "详情")
            intent.putExtra("url", url)
            if (!isExsitMianActivity(context)) {
                addTask(intent)
                startApp(context)
            } else {
                context.startActivity(intent)
            }
        }

        //诊断报告详情
        fun gotoReportDetailActivity(context: Context, data: RespAdmissionDiagnosis.RespAdmissionDiagnosisChild) {

            // The report screen gets isDownload and isReport set to true; the share data uses a
            // fixed description and an empty image.
            val intent = Intent(context, ReportWebViewActivity::class.java)

            intent.putExtra("title", "诊断报告")
            intent.putExtra("isDownload", true)
            intent.putExtra("url", data.report_url)
            val urlSb = StringBuffer()
            urlSb.append(data.report_url)
            // The log prints the URL after the separator is added but before the parameters.
            addParamStartContact(urlSb)
            Log.e("lalalala", urlSb.toString())
            urlSb.append(getSchemeParam(SCHEME_FROM_REPORT, data.result_id
                    ?: "", data.report_url ?: ""))
            val shareData = ShareData(
                    data.paper_caption ?: "诊断报告",
                    "诊断学习水平, 推荐适合班型, 让学生努力和提升的方向更加明确!",
                    "", urlSb.toString())
            intent.putExtra("isReport", true)
            intent.putExtra("KEY_SHARE_DATA", shareData)
            context.startActivity(intent)
        }

        /**
         * Sets the same extras as gotoReportDetailActivity except KEY_SHARE_DATA, and it defers
         * through the queue when the main activity is absent.
         */
        fun gotoReportDetailWithNoShare(context: Context, url: String) {

            val intent = Intent(context, ReportWebViewActivity::class.java)

            intent.putExtra("title", "诊断报告")
            Log.e("ssssssbbb", url)
            intent.putExtra("isDownload", true)
            intent.putExtra("url", url)
            intent.putExtra("isReport", true)
            if (!isExsitMianActivity(context)) {
                addTask(intent)
                startApp(context)
            } else {
                context.startActivity(intent)
            }
        }


        /**
         * Must run after the base URL is appended and before getSchemeParam. It appends & if the
         * buffer already holds a ? anywhere, otherwise ?. For example, a?b=1 becomes a?b=1& and a
         * becomes a?.
         */
        private fun addParamStartContact(urlSb: StringBuffer) {
            Log.e("banner", urlSb.toString())
            if (urlSb.toString().contains("?")) {
                urlSb.append("&")
            } else {
                urlSb.append("?")
            }
        }

        //跳转点点课程详细
        fun gotoCourseDetailActivity(context: Context,
                                     keyAppClassHotClassId: String, hasCoupon: Boolean = true,
                                     isBtnSignVisible: Boolean = true, app_push_msg_id: String = "") {
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra("KEY_APP_CLASS_HOT_CLASS_ID", keyAppClassHotClassId)
            intent.putExtra("KEY_APP_CLASS_HAS_COUPON", hasCoupon)
            intent.putExtra("KEY_BTN_SIGN_VISIABLE", isBtnSignVisible)
            intent.putExtra("APP_PUSH_MSG_ID", app_push_msg_id)
            intent.putExtra("KEY_SHARE_URL",
                    HostAndPortConfig.getHostAndUrl(HostType.GRADE) + "/webapp/class/CourseDetails.html?" + getSchemeParam(SCHEME_FROM_COURSE, keyAppClassHotClassId, "") + "&isShare=1")
            context.startActivity(intent)
        }

        //跳转点点课程详细
        fun gotoCourseDetailBrowserActivity(context: Context,
                                            keyAppClassHotClassId: String, hasCoupon: Boolean = true,
                                            isBtnSignVisible: Boolean = true, app_push_msg_id: String = "") {

            // Sets the same extras and share URL as gotoCourseDetailActivity; the only difference
            // is the main-activity check with queueing.
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra("KEY_APP_CLASS_HOT_CLASS_ID", keyAppClassHotClassId)
            intent.putExtra("KEY_APP_CLASS_HAS_COUPON", hasCoupon)
            intent.putExtra("KEY_BTN_SIGN_VISIABLE", isBtnSignVisible)
            intent.putExtra("APP_PUSH_MSG_ID", app_push_msg_id)
            val urlSbUrl = HostAndPortConfig.getHostAndUrl(HostType.GRADE) + "/webapp/class/CourseDetails.html?" + getSchemeParam(SCHEME_FROM_COURSE, keyAppClassHotClassId, "") + "&isShare=1"
            intent.putExtra("KEY_SHARE_URL", urlSbUrl)

            if (!isExsitMianActivity(context)) {
                SchemeNavigator.addTask(intent)
                startApp(context)
            } else {
                context.startActivity(intent)
            }
        }

        //跳转连续包班点点课程详情
        fun gotoContinueClassCourseDetailActivity(context: Context,
                                                  keyAppClassHotClassId: String, hasCoupon: Boolean = true,
                                                  isBtnSignVisible: Boolean = true, app_push_msg_id: String = "") {
            // Opens the continuous-class screen but shares the same CourseDetails.html link as the
            // single-course methods, and starts at once.
            val intent = Intent(context, ContinueClassCourseDetailActivity::class.java)
            intent.putExtra("KEY_APP_CLASS_HOT_CLASS_ID", keyAppClassHotClassId)
            intent.putExtra("KEY_APP_CLASS_HAS_COUPON", hasCoupon)
            intent.putExtra("KEY_BTN_SIGN_VISIABLE", isBtnSignVisible)
            intent.putExtra("APP_PUSH_MSG_ID", app_push_msg_id)
            intent.putExtra("KEY_SHARE_URL", HostAndPortConfig.getHostAndUrl(HostType.GRADE) + "/webapp/class/CourseDetails.html?" + getSchemeParam(SCHEME_FROM_COURSE, keyAppClassHotClassId, "") + "&isShare=1")
            context.startActivity(intent)
        }


        //跳转点点课程详细
        fun toCourseDetailActivity(context: Context,
                                   keyAppClassHotClassId: String, hasCoupon: Boolean = true,
                                   isBtnSignVisible: Boolean = true, app_push_msg_id: String = "", isRefresh: Boolean = false) {
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra("KEY_APP_CLASS_HOT_CLASS_ID", keyAppClassHotClassId)
            intent.putExtra("KEY_APP_CLASS_HAS_COUPON", hasCoupon)
            intent.putExtra("KEY_BTN_SIGN_VISIABLE", isBtnSignVisible)
            intent.putExtra("APP_PUSH_MSG_ID", app_push_msg_id)
            intent.putExtra("IS_REFRESH", isRefresh)
            // Assigning flags replaces any flags already set. Adding FLAG_ACTIVITY_NEW_TASK lets
            // this Intent start from a non-Activity Context, and it is also the flag the queued
            // copy will carry.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val urlSbUrl = HostAndPortConfig.getHostAndUrl(HostType.GRADE) + "/webapp/class/CourseDetails.html?" + getSchemeParam(SCHEME_FROM_COURSE, keyAppClassHotClassId, "") + "&isShare=1"
            intent.putExtra("KEY_SHARE_URL", urlSbUrl)

            if (!isExsitMianActivity(context)) {
                SchemeNavigator.addTask(intent)
                SchemeNavigator.startApp(context)
            } else {
                context.startActivity(intent)
            }
        }

        //点点讲堂的课堂详情页面
        fun goCourseDetailsActivity(context: Context, class_id: String) {
            // Both class-detail methods put the id under ContinueCourseDetailsActivity.CLASS_ID,
            // so the schedule screen reads the same key.
            val intent = Intent(context, ContinueCourseDetailsActivity::class.java)
            intent.putExtra(ContinueCourseDetailsActivity.CLASS_ID, class_id)
            context.startActivity(intent)
        }

        /**
         * 连续包班的课表详情界面
         */
        fun goClassScgeduleDetailsActivity(context: Context, class_id: String) {
            val intent = Intent(context, ClassScgeduleDetailsActivity::class.java)
            intent.putExtra(ContinueCourseDetailsActivity.CLASS_ID, class_id)
            context.startActivity(intent)
        }


        //提交点评
        fun goCurriculumEvaluationActivity(context: Context, app_class_id: String, app_curr_id: String? = null, app_stu_id: String, position: Int, isClassScgedule: Boolean = false) {
            // The extra keys are kept exactly as the target screen expects them. app_curr_id may
            // be null, and the position is passed as a String, not an Int.
            val intent = Intent(context, CurriculumEvaluationActivity::class.java)
            intent.putExtra("app_class_id", app_class_id)
            intent.putExtra("app_currr_id", app_curr_id)
            intent.putExtra("app_stu_id", app_stu_id)
            intent.putExtra("posion", position.toString())
            intent.putExtra("isClassScgedule", isClassScgedule)
            context.startActivity(intent)
        }


        /**
         * 获取埋点参数
         */
        private fun getSchemeParam(form: String, id: String?, url: String?): String {
            // A null or empty id leaves the id parameter out. The url goes through URLEncoder with
            // UTF-8 form encoding, so : and / become %3A and %2F and spaces become +. A null url
            // is turned into the text null before it is encoded, and an empty url gives url=.
            return if (id == null || id.isEmpty()) {
                "form=" + form + "&url=" + URLEncoder.encode(url.toString(), "UTF-8")
            } else {
                "form=" + form + "&id=" + id + "&url=" + URLEncoder.encode(url.toString(), "UTF-8")
            }
        }

        /**
         * Holds Intents that were deferred because the main activity was absent. They are kept in
         * insertion order, duplicates included, until clearTask empties the list.
         */
        private val shouldStartIntentTask = ArrayList<Intent>()

        fun addTask(intent: Intent) {
            shouldStartIntentTask.add(intent)
        }

        fun clearTask() {
            shouldStartIntentTask.clear()
        }

        /**
         * Returns the live list typed as a read-only List, so later addTask or clearTask calls
         * show through to anyone holding it.
         */
        fun getTask(): List<Intent> = shouldStartIntentTask


        /**
         * 判断 MainActivity 是否已经存在
         */

        private fun isExsitMianActivity(context: Context): Boolean {
            // Resolves the component for MainActivity; if the package manager finds none, the task
            // scan is skipped.
            val intent = Intent(context, MainActivity::class.java) // 要判断的activity
            val name = intent.resolveActivity(context.packageManager)
            var result = false
            if (name != null) {
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Looks at no more than 10 running tasks and compares each task's base activity
                // with the resolved component.
                val taskInfo = am.getRunningTasks(10)
                for (info in taskInfo) {
                    val baseActivity = info.baseActivity
                    Log.e("isisisisisis", baseActivity.className)
                    if (info.baseActivity == name) {
                        result = true
                        break
                    }
                }
            }
            // When the main activity does not resolve or no task matches, the answer comes from
            // the application's own started flag.
            if (!result) {
                result = JRApplication.instance.isMainActivityStarted()
            }
            return result
        }

        /**
         * Matches each running process name against the package name; a null package name is
         * compared as an empty string. The loop does not stop early, so the result is true as soon
         * as any entry matches.
         */
        fun isProessRunning(context: Context): Boolean {
            var isRunning = false
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val procInfos = am.runningAppProcesses

            for (run in procInfos) {
                if (run.processName == (AppUtils.getPackageName() ?: "")) {
                    isRunning = true
                }
            }


            return isRunning
        }

        /**
         * Checks whether the app still has a running task.
         *
         * @param context your current context.
         * @return 1 if the first running task belongs to the app, 2 if another running task does, otherwise 0.
         */
        fun isAppAlive(context: Context): Int {
            val activityManager = context
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Checks up to 20 tasks; an empty list returns 0 before the package name is looked up.
            val tasks = activityManager.getRunningTasks(20)
            if (tasks.isEmpty()) {
                return 0
            }

            val packageName = AppUtils.getPackageName()

            /**
             * the most recent running task
             */
            if (packageName == tasks[0].topActivity.packageName) {
                Log.e("info", "8877777")
                return 1
            }

            // Index 0 already failed the check above, so a match in this loop can only be a later
            // task, which gives 2.
            for (task in tasks) {
                if (packageName == task.topActivity.packageName) {
                    Log.e("info", "887777799")
                    return 2
                }
            }

            Log.e("info", "887777700")
            return 0
        }
        /**
         * Launches the splash screen with FLAG_ACTIVITY_NEW_TASK so any Context can start it; this
         * method does not itself start the queued Intents.
         */
        private fun startApp(context:Context){
            val intent = Intent(context, SplashActivity::class.java)
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
