/*
 * Wraps the service-home network calls. Each public method builds a parameter map and either turns
 * it into a request body with HttpUtils.createRequestBody or passes it as is. It then enqueues a
 * Retrofit call on one of the HttpUtils API managers and reports back through the two lambdas the
 * caller supplies. Every transport failure calls failCallBack(1), and a body code of 200 unpacks
 * the data into sucCallBack, while most other codes only show the server message as a short toast.
 * Three methods reuse the shared map field, and getAllItems keeps the filter it receives after
 * marking default selections.
 */
package com.braviro.BraviRoApp.feture.service_home

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.MessageNumberBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.ReqSearch
import com.braviro.BraviRoApp.bean.RespCat
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespSubject
import com.braviro.BraviRoApp.bean.VersionBean
import com.braviro.BraviRoApp.bean.servicebean.CityBean
import com.braviro.BraviRoApp.bean.servicebean.ContinueClassHorizontal
import com.braviro.BraviRoApp.bean.servicebean.CourseHeadClass
import com.braviro.BraviRoApp.bean.servicebean.MyCourseitem
import com.braviro.BraviRoApp.bean.MineAmountNumbers
import com.braviro.BraviRoApp.bean.PhoneBunberBean
import com.braviro.BraviRoApp.bean.RedEnvelopeBean
import com.braviro.BraviRoApp.common.AppManager
import com.braviro.BraviRoApp.core.config.SystemUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServiceHomeProvider {

    /**
     * Holds the last filter set returned by getAllItems, already given default selections by
     * statusSelected; it stays null until that call succeeds with non-null data.
     */
    private var ballCardRespFilter: RespFilter? = null // 筛选条件数据
    /**
     * Shared parameter map used by getTopItem, getSeasionContinueClass and getgetMyCourseList;
     * each clears it before filling it. Other methods build their own local map instead.
     */
    val map: MutableMap<String, String> = LinkedHashMap()

    /**
     * Service获取头item数据
     */
    fun getTopItem(
        context: Context,
        stuId: String,
        failCallBack: (code: Int) -> Unit,
        sucCallBack: (data: MutableList<CourseHeadClass>) -> Unit
    ) {
        // Clearing matters because the map is shared: without it, an earlier course-list call
        // would leave class_status, curPage and rowNum in this request beside stu_id.
        map.clear()
        map["stu_id"] = stuId
        // The body is built from the map at once, before the call is enqueued.
        val createRequestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager4().getServiceTopItem(createRequestBody)
            .enqueue(object : Callback<Mobile<CourseHeadClass>> {
                override fun onFailure(call: Call<Mobile<CourseHeadClass>>, t: Throwable) {
                    Log.e("info", "头item数据" + t + "哈哈" + call)
                    failCallBack(1)
                }

                override fun onResponse(
                    call: Call<Mobile<CourseHeadClass>>,
                    response: Response<Mobile<CourseHeadClass>>?
                ) {
                    // The code check reads the parsed body; a null response or null body makes the
                    // comparison false and falls to the toast branch.
                    if (response?.body()?.code == 200) {
                        val list = mutableListOf<CourseHeadClass>()
                        list.clear()
                        // The endpoint returns a single CourseHeadClass, which is wrapped in a
                        // list: present data gives a one-item list, null data gives an empty list,
                        // and sucCallBack runs in both cases.
                        if (response.body()!!.data != null) {
                            list.add(response.body()!!.data)
                        }
                        Log.e("info", "头item数据" + Gson().toJson(response.body()))
                        // 成功
                        sucCallBack(list)
                    } else {
                        // Non-200 codes only show the server message, or empty text when it is
                        // absent; neither callback runs.
                        ToastUtils.toastShowShort(context, response?.body()?.message ?: "")
                    }
                }
            })
    }

    /**
     * Service获取红包判断数据
     */
    fun getRedEnvelope(
        context: Context,
        stu_id: String,
        failCallBack: (code: Int) -> Unit,
        sucCallBack: (data: Boolean) -> Unit
    ) {
        // A local map is used here, so the shared map field is left untouched.
        val map = mutableMapOf<String, String>()
        map["stu_id"] = stu_id
        val createRequestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager4().getRedEnvelope(createRequestBody).enqueue(object : Callback<Mobile<RedEnvelopeBean>> {
            override fun onFailure(call: Call<Mobile<RedEnvelopeBean>>, t: Throwable) {
                failCallBack(1)
            }

            override fun onResponse(call: Call<Mobile<RedEnvelopeBean>>, response: Response<Mobile<RedEnvelopeBean>>?) {
                // Success needs both code 200 and non-null data; a missing enable flag counts as
                // false, so a data object without it yields sucCallBack(false).
                if (response?.body()?.code == 200) {
                    if (response.body()!!.data != null) {
                        val enable = response.body()!!.data?.enable ?: false
                        sucCallBack(enable)
                    } else {
                        // With code 200 but null data, a fixed toast is shown and no callback
                        // runs.
                        ToastUtils.toastShowShort(context, "返回数据异常!!")
                    }
                } else {
                    ToastUtils.toastShowShort(context, response?.body()?.message ?: "")
                }
            }
        })

    }


    /**
     * 根据 city_id 获取客服电话
     */
    fun getPhoneNumber(context: Context, failCallBack: (code: Int) -> Unit, sucCallBack: (data: Any?) -> Unit) {
        val map = mutableMapOf<String, String>()
        // The city id comes from UserUtils for the given context rather than from a parameter, and
        // the map is sent as query data, not as a request body.
        map["city_id"] = UserUtils.getCityId(context)
        HttpUtils.getApiManager().getPhoneNumber(map).enqueue(object : Callback<Mobile<PhoneBunberBean>> {
            // A failed request or a non-200 code calls failCallBack(1).
            override fun onFailure(call: Call<Mobile<PhoneBunberBean>>, t: Throwable) {
                failCallBack(1)
            }

            override fun onResponse(call: Call<Mobile<PhoneBunberBean>>, response: Response<Mobile<PhoneBunberBean>>?) {
                if (response?.body()?.code == 200) {
                    // With code 200 but null data, neither callback runs and nothing is written to
                    // preferences.
                    if (response.body()!!.data != null) {
                        // A missing contact_number becomes an empty string, which is still passed
                        // to SPUtils under file JuRenApp and key PhoneNumber before sucCallBack
                        // receives the same value.
                        val phoneNumber = response.body()!!.data?.contact_number ?: ""
                        SPUtils.setStringPreferences(context, "JuRenApp", "PhoneNumber", phoneNumber)
                        sucCallBack(phoneNumber)
                    }
                } else {
                    failCallBack(1)
                }
            }
        })

    }

    // 检查更新
    fun getUpdateVersion(
        context: Context,
        failCallBack: (code: Int) -> Unit,
        sucCallBack: (data: VersionBean?) -> Unit
    ) {
        // The red-envelope popup flag is set to false before the check starts; only onFailure sets
        // it back to true, so after any response it stays false.
        AppManager.popUpRedEnvelope = false

        val map = mutableMapOf<String, String>()
        // Sends the platform name, the installed version name and type 0 as the request body.
        map["os"] = "Android"
        map["version"] = SystemUtils.getLocalVersionName(context)
        map["type"] = "0"
        val createRequestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager3().getVersionApp(createRequestBody).enqueue(object : Callback<Mobile<VersionBean>> {
            override fun onFailure(call: Call<Mobile<VersionBean>>, t: Throwable) {
                // 判断版本更新时, 红包正常弹出
                AppManager.popUpRedEnvelope = true
                failCallBack(1)
            }

            override fun onResponse(call: Call<Mobile<VersionBean>>, response: Response<Mobile<VersionBean>>?) {
                if (response?.body()?.code == 200) {
                    val data = response.body()!!.data
                    // The full VersionBean reaches sucCallBack only when both
                    // appVersionNeedToUpdate and appVersionPictureAddr are non-empty; otherwise an
                    // empty VersionBean() is passed. Example: an update flag with an empty picture
                    // address gives VersionBean(), and so does null data.
                    if (!data?.appVersionNeedToUpdate.isNullOrEmpty()) {
                        if (!data?.appVersionPictureAddr.isNullOrEmpty()) {
                            sucCallBack(data)
                        } else {
                            sucCallBack(VersionBean())
                        }
                    } else {
                        sucCallBack(VersionBean())
                    }
                }
            }
        })
    }

    // 获取续报接口
    fun getSeasionContinueClass(
        context: Context,
        stuId: String,
        failCallBack: (code: Int) -> Unit,
        sucCallBack: (data: ContinueClassHorizontal) -> Unit
    ) {
        map.clear()
        // Only stu_id is sent, like getTopItem, after the shared map is cleared.
        map["stu_id"] = stuId
        val createRequestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager4().getSeasonContinueClass(createRequestBody)
            .enqueue(object : Callback<Mobile<ContinueClassHorizontal>> {
                override fun onFailure(call: Call<Mobile<ContinueClassHorizontal>>, t: Throwable) {
                    failCallBack(1)
                }

                override fun onResponse(
                    call: Call<Mobile<ContinueClassHorizontal>>,
                    response: Response<Mobile<ContinueClassHorizontal>>?
                ) {
                    if (response?.body()?.code == 200) {
                        // The data is handed on without a null check, and sucCallBack runs before
                        // the body is logged.
                        val data = response.body()!!.data
                        sucCallBack(data)
                        Log.e("info", "续报班课" + Gson().toJson(response.body()))
                    } else {
                        ToastUtils.toastShowShort(context, response?.body()?.message ?: "")
                    }
                }
            })
    }

    // 我的课程 item 数据获取
    fun getgetMyCourseList(
        context: Context,
        stuId: String,
        class_satus: String,
        curPage: String,
        rowNum: String,
        failCallBack: (code: Int) -> Unit,
        sucCallBack: (data: MutableList<MyCourseitem>?) -> Unit
    ) {
        map.clear()
        map["stu_id"] = stuId
        // The parameter class_satus is sent under the key class_status; paging values go through
        // as the strings the caller gives.
        map["class_status"] = class_satus
        map["curPage"] = curPage
        map["rowNum"] = rowNum
        val createRequestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager4().getServicePagerMyCourseList(createRequestBody)
            .enqueue(object : Callback<Mobile<MutableList<MyCourseitem>>> {
                override fun onFailure(call: Call<Mobile<MutableList<MyCourseitem>>>, t: Throwable) {
                    failCallBack(1)
                }

                override fun onResponse(
                    call: Call<Mobile<MutableList<MyCourseitem>>>,
                    response: Response<Mobile<MutableList<MyCourseitem>>>?
                ) {
                    if (response?.body()?.code == 200) {
                        // A new list copies the returned items, so the caller always gets a
                        // mutable list; null or empty data gives an empty list, and sucCallBack
                        // runs in both cases.
                        val list = mutableListOf<MyCourseitem>()
                        list.clear()
                        Log.e("info", "我的课程" + Gson().toJson(response.body()))
                        if (response.body()!!.data != null && response.body()!!.data.isNotEmpty()) {
                            list.addAll(response.body()!!.data)
                        }
                        sucCallBack(list)
                    } else {
                        ToastUtils.toastShowShort(context, response?.body()?.message ?: "")
                    }
                }
            })
    }

    /**
     * 搜课搜索Items
     */
    fun getServerSearchItems(
        context: Context,
        stuId: String,
        pageCount: Int,
        reqSearch: ReqSearch,
        city_id: String,
        failCallBack: (code: Int) -> Unit,
        sucCallBack: (data: List<RespCourse.RespCourseChild2>?) -> Unit
    ) {
        val map = mutableMapOf<String, String>()
        // Page size is fixed at 10 rows, and curPage is the caller's page number as text, so page
        // 2 sends curPage=2 and rowNum=10.
        map["curPage"] = pageCount.toString()
        map["rowNum"] = "10"
        map["city_id"] = city_id
        Log.e("info", "id年部" + reqSearch.gt_id)
        Log.e("info", "id年级" + reqSearch.grade_id)
        Log.e("info", "id学科" + reqSearch.subject_id)
        Log.e("info", "id季节" + reqSearch.st_id)
        Log.e("info", "id区域" + reqSearch.area_id)
        Log.e("info", "id校区" + reqSearch.dept_id)
        Log.e("info", "id班级类型" + reqSearch.ct_id)
        Log.e("info", "id上课时间" + reqSearch.class_week_val)
        Log.e("info", "id是否隐藏校区" + reqSearch.class_is_integral)
        Log.e("info", "id是否显示满班" + reqSearch.class_is_full)
        Log.e("info", "id关键字" + reqSearch.keyword)
        // gt_id and grade_id are always sent, as empty strings when null, while every later field
        // is added only when non-empty.
        map["gt_id"] = reqSearch.gt_id ?: ""
        map["grade_id"] = reqSearch.grade_id ?: ""
        // Example: a subject_id of 3 adds subject_id=3, while null or an empty string leaves the
        // key out entirely, so the request carries no subject filter.
        reqSearch.subject_id.let { if (!it.isNullOrEmpty()) map["subject_id"] = it.toString() }
        reqSearch.st_id.let { if (!it.isNullOrEmpty()) map["st_id"] = it.toString() }
        reqSearch.area_id.let { if (!it.isNullOrEmpty()) map["area_id"] = it.toString() }
        reqSearch.dept_id.let { if (!it.isNullOrEmpty()) map["dept_id"] = it.toString() }
        // class_is_integral is sent under the key class_is_net, not under its own name.
        reqSearch.class_is_integral.let { if (!it.isNullOrEmpty()) map["class_is_net"] = it.toString() }
        reqSearch.class_is_full.let { if (!it.isNullOrEmpty()) map["class_is_full"] = it.toString() }
        reqSearch.ct_id.let { if (!it.isNullOrEmpty()) map["ct_id"] = it.toString() }
        reqSearch.class_week_val.let {
            if (!it.isNullOrEmpty()) map["class_week_val"] = it.toString()
        }
        // The keyword goes under the key Keyword, with a capital K.
        reqSearch.keyword.let { if (!it.isNullOrEmpty()) map["Keyword"] = it.toString() }

        val createRequestBody =
            HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager4().search(createRequestBody)
            .enqueue(object : Callback<Mobile<List<RespCourse.RespCourseChild2>>> {
                override fun onFailure(
                    call: Call<Mobile<List<RespCourse.RespCourseChild2>>>,
                    t: Throwable
                ) {
                    failCallBack(1)
                }

                override fun onResponse(
                    call: Call<Mobile<List<RespCourse.RespCourseChild2>>>,
                    response: Response<Mobile<List<RespCourse.RespCourseChild2>>>?
                ) {
                    if (response?.body()?.code == 200) {
                        Log.e("info", "搜课列表item" + Gson().toJson(response.body()))
                        // A null list with code 200 shows a fixed toast and calls no callback; an
                        // empty list still goes to sucCallBack.
                        val respitems = response.body()?.data
                        if (respitems != null) {
                            sucCallBack(respitems)
                        } else {
                            ToastUtils.toastShowShort(context, "搜课列表数据异常！")
                        }
                    } else {
                        ToastUtils.toastShowShort(context, response?.body()?.message ?: "")
                    }
                }
            })
    }

    /**
     * 搜课专用 获取分类列表
     */
    fun getClassificationListDatas(
        context: Context,
        stu_id: String,
        failCallBack: (code: Int) -> Unit,
        sucCallBack: (data: MutableList<RespCat>?) -> Unit
    ) {
        val map = mutableMapOf<String, String>()
        // The tag list is requested with a body built from an empty map.
        val createRequestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager4().searchTagList(createRequestBody).enqueue(object : Callback<Mobile<MutableList<RespCat>>> {
            override fun onFailure(call: Call<Mobile<MutableList<RespCat>>>, t: Throwable) {
                failCallBack(1)

            }

            override fun onResponse(
                call: Call<Mobile<MutableList<RespCat>>>,
                response: Response<Mobile<MutableList<RespCat>>>?
            ) {
                if (response?.body()?.code == 200) {
                    Log.e("info", "获取分类列表" + Gson().toJson(response.body()))
                    val list = response.body()?.data
                    // Same pattern as the search call: a null list gives a toast and no callback,
                    // and any non-null list, even an empty one, goes to sucCallBack.
                    if (list != null) {
                        sucCallBack(list)
                    } else {
                        ToastUtils.toastShowShort(context, "获取分类列表数据异常")
                    }
                } else {
                    ToastUtils.toastShowShort(context, response?.body()?.message ?: "")
                }
            }
        })

    }

    /**
     * 搜课 获取全部筛选条件
     */
    fun getAllItems(
        context: Context,
        stu_id: String,
        type: String,
        city: String,
        failCallBack: (code: Int) -> Unit,
        sucCallBack: (data: RespFilter) -> Unit
    ) {
        val map = mutableMapOf<String, String>()
        // city_id, stu_id and type are sent as a plain map rather than a request body.
        map["city_id"] = city
        map["stu_id"] = stu_id
        map["type"] = type
        HttpUtils.getApiManager4().getSearchAllFilter(map)
            .enqueue(object : Callback<Mobile<RespFilter>> {
                override fun onFailure(call: Call<Mobile<RespFilter>>, t: Throwable) {
                    failCallBack(1)
                }

                override fun onResponse(
                    call: Call<Mobile<RespFilter>>?,
                    response: Response<Mobile<RespFilter>>?
                ) {
                    if (response?.body()?.code == 200) {
                        Log.e("info", "获取筛选条件" + Gson().toJson(response.body()))
                        val s = Gson().toJson(response.body())
                        println("888获取筛选条件$s")
                        if (response.body()!!.data != null) {
                            // The filter is stored in ballCardRespFilter and given default
                            // selections before sucCallBack. The caller therefore receives it with
                            // each group's first option already checked, and the stored field
                            // points to the same object.
                            ballCardRespFilter = response.body()!!.data
                            statusSelected(ballCardRespFilter)
                            sucCallBack(ballCardRespFilter!!)
                        } else {
                            ToastUtils.toastShowShort(context, "搜课筛选项数据异常！")
                        }
                    } else {
                        ToastUtils.toastShowShort(context, response?.body()?.message ?: "")
                    }
                }
            })
    }

    // 各筛选项默认选中第一项
    private fun statusSelected(respFilter: RespFilter?) {
        // Each group is touched only when present and non-empty, and a null filter leaves
        // everything alone. Only entry 0 is set, with no other flags cleared: a season list of
        // three entries gets just its first one checked.
        respFilter?.subject?.let { if (it.size > 0) it[0].checked = true }
        respFilter?.season?.let { if (it.size > 0) it[0].checked = true }
        respFilter?.area?.let { if (it.size > 0) it[0].checked = true }
        // For area, the first child of the first area is also checked, so the default area and its
        // first sub-entry are selected together; a null or empty child list is skipped.
        respFilter?.area?.let {
            if (it.size > 0 && it[0].child != null)
                if (it[0].child!!.size > 0) it[0].child!![0].checked = true
        }
        respFilter?.classType?.let { if (it.size > 0) it[0].checked = true }
        respFilter?.classTime?.let { if (it.size > 0) it[0].checked = true }
    }

    /**
     * 获取城市列表
     */
    fun getCityList(
        context: Context,
        failCallBack: (code: Int) -> Unit,
        sucCallBack: (data: MutableList<CityBean>) -> Unit
    ) {
        // The city list request takes no parameters.
        HttpUtils.getApiManager4().getDatasCytys().enqueue(object : Callback<Mobile<MutableList<CityBean>>> {
            override fun onFailure(call: Call<Mobile<MutableList<CityBean>>>, t: Throwable) {
                failCallBack(1)
            }

            override fun onResponse(
                call: Call<Mobile<MutableList<CityBean>>>?,
                response: Response<Mobile<MutableList<CityBean>>>?
            ) {
                if (response?.body()?.code == 200) {
                    Log.e("info", "城市" + Gson().toJson(response.body()))
                    // Non-null data goes straight to sucCallBack as the list the response holds.
                    if (response.body()!!.data != null) {
                        sucCallBack(response.body()!!.data)
                    } else {
                        ToastUtils.toastShowShort(context, "获取城市列表数据异常！")
                    }
                } else {
                    ToastUtils.toastShowShort(context, response?.body()?.message ?: "")
                }
            }
        })
    }


    /***********************单独筛选网络访问********************************/
    /**
     * 根据年级选择获取学科
     */
    fun getAccordGradeSubject(
        context: Context,
        gt_id: String,
        failCallBack: (code: Int) -> Unit,
        sucCallBack: (data: ArrayList<RespSubject>) -> Unit
    ) {
        val map = mutableMapOf<String, String>()
        // gt_id is sent as a plain map parameter, not as a request body.
        map["gt_id"] = gt_id.toString()
        HttpUtils.getApiManager4().getSubject(map)
            .enqueue(object : Callback<Mobile<List<RespSubject>>> {
                override fun onFailure(call: Call<Mobile<List<RespSubject>>>, t: Throwable) {
                    failCallBack(1)
                }

                override fun onResponse(
                    call: Call<Mobile<List<RespSubject>>>?,
                    response: Response<Mobile<List<RespSubject>>>?
                ) {
                    if (response?.body()?.code == 200) {
                        Log.e("info", "根据年级选择学科" + Gson().toJson(response.body()))
                        val subjects = response.body()?.data
                        if (subjects != null) {
                            // The returned list is cast to ArrayList to match the callback's
                            // parameter type.
                            sucCallBack(subjects as ArrayList<RespSubject>)
                        } else {
                            ToastUtils.toastShowShort(context, "根据年级查询学科失败")
                        }
                    } else {
                        ToastUtils.toastShowShort(context, response?.body()?.message ?: "")
                    }
                }
            })
    }

    /**
     * 获取未读消息数量
     */
    fun getUnMessageNumber(
        context: Context,
        stu_id: String,
        failCallBack: (code: Int) -> Unit,
        sucCallBack: (data: MessageNumberBean) -> Unit
    ) {
        // 构造网络请求的map参数
        val map = mutableMapOf<String, String>()
        // The student id is sent under the key app_stu_id for this endpoint.
        map["app_stu_id"] = stu_id
        val createRequestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager4().getUnReadMessage(createRequestBody)
            .enqueue(object : Callback<Mobile<MessageNumberBean>> {
                override fun onFailure(call: Call<Mobile<MessageNumberBean>>, t: Throwable) {
                    failCallBack(1)
                }

                override fun onResponse(
                    call: Call<Mobile<MessageNumberBean>>,
                    response: Response<Mobile<MessageNumberBean>>?
                ) {
                    if (response?.body()?.code == 200) {
                        Log.e("info", "获取维度消息" + Gson().toJson(response.body()))
                        val messageNumberBean = response.body()?.data
                        if (messageNumberBean != null) {
                            sucCallBack(messageNumberBean)
                        } else {
                            ToastUtils.toastShowShort(context, "获取消息数量数据异常")
                        }
                    } else {
                        ToastUtils.toastShowShort(context, response?.body()?.message ?: "")
                    }
                }
            })
    }

    /**
     * 获取购物车数量
     */
    fun getShopNumers(
        context: Context,
        stu_id: String,
        failCallBack: (code: Int) -> Unit,
        sucCallBack: (data: Int) -> Unit
    ) {
        val map = mutableMapOf<String, String>()
        // The student id goes under the key stuId, in a plain map, to the getApiManagerJava
        // endpoint.
        map["stuId"] = stu_id
        HttpUtils.getApiManagerJava().mineAmount(map)
            .enqueue(object : Callback<Mobile<MineAmountNumbers>> {
                override fun onFailure(call: Call<Mobile<MineAmountNumbers>>, t: Throwable) {
                    failCallBack(1)
                }

                override fun onResponse(
                    call: Call<Mobile<MineAmountNumbers>>?,
                    response: Response<Mobile<MineAmountNumbers>>?
                ) {
                    if (response?.body()?.code == 200) {
                        val number = response.body()?.data
                        if (number != null) {
                            // The cart count is reported only when it is positive; null data, a
                            // null cart, or a count of zero or less all give 0. Example: cart 5
                            // gives 5, and cart 0 or -1 gives 0.
                            if (number.cart != null && number.cart!! > 0) {
                                sucCallBack(number.cart!!)
                            } else {
                                sucCallBack(0)
                            }
                        } else {
                            sucCallBack(0)
                        }
                    } else {
                        // A non-200 code still reports 0 before showing the server message, so
                        // sucCallBack always receives a count once a response arrives;
                        // failCallBack runs only from onFailure.
                        sucCallBack(0)
                        ToastUtils.toastShowShort(context, response?.body()?.message ?: "")
                    }
                }
            })
    }
}
