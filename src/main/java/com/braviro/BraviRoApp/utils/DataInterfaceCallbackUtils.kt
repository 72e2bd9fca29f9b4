/*
 * Fetches home-page data and filter options over Retrofit and passes results to listener
 * interfaces supplied by the caller. getHomeData hands off to getData, which sends stu_id, keeps
 * the Call in homeDataCall for homeDataCancle, and caches the body data in respIndex before
 * calling onHomeData. getFilterData hands off to getAllFilterData, which sends stu_id from
 * UserUtils with type and city_id. On success it caches the result in ballCardRespFilter, marks
 * the first option of each list with statusSelected, then calls onFilterData. The cached results
 * live on this singleton object, so every reader sees the most recent response.
 */
package com.braviro.BraviRoApp.utils

import android.util.Log
import com.google.gson.Gson
import com.braviro.BraviRoApp.JRApplication
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespIndex
import com.braviro.BraviRoApp.interfaces.OnFilterDataInterfaces
import com.braviro.BraviRoApp.interfaces.OnHomeDataInterface
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TreeMap

object DataInterfaceCallbackUtils {
    private var ballSchoolCardRespFilter: RespFilter? = null
    private var respFilter: RespFilter? = null
    /**
     * Latest filter options, with their first items already checked, replaced on each successful
     * filter request.
     */
    internal var ballCardRespFilter: RespFilter? = null
    /**
     * Latest home data, overwritten on every response whose body code is 200, even when its data
     * is null.
     */
    internal var respIndex: RespIndex? = null
    private var ballSmallJrCardRespFilter: RespFilter? = null
    /**
     * Only the most recent home request is kept, so homeDataCancle can reach that one and no
     * earlier call still in flight.
     */
    private var homeDataCall: Call<Mobile<RespIndex>>? = null

    /**
     * 首页数据
     */

    fun getHomeData(onHomeDataInterface: OnHomeDataInterface, stu_id: String) {
        getData(onHomeDataInterface, stu_id)
    }

    private fun getData(onHomeDataInterface: OnHomeDataInterface, stu_id: String) {
        val map = TreeMap<String, String>()
        map.put("stu_id", stu_id)
        // The Call is stored by also() before enqueue, so a cancel issued right after getHomeData
        // already finds it.
        HttpUtils.getApiManager()
                .getIndexData2(map)
                .also { homeDataCall = it }
                .enqueue(object : Callback<Mobile<RespIndex>> {

                    override fun onResponse(
                            call: Call<Mobile<RespIndex>>?,
                            response: Response<Mobile<RespIndex>>?
                    ) {

                        // Only a non-null response whose body has code 200 and non-null data
                        // reaches onHomeData; an HTTP error or a non-200 body is reported
                        // through onError.
                        if (response != null) {
                            if (response.body() != null && response.body()!!.code
                                    === 200
                            ) {
                                respIndex = response.body()?.data
                                // A 200 body with null data calls neither onHomeData nor onError,
                                // so the listener hears nothing.
                                if (respIndex != null) {
                                    onHomeDataInterface.onHomeData(respIndex)
                                }
                            } else {
                                onHomeDataInterface.onError(
                                        call,
                                        Throwable("HTTP " + response.code())
                                )
                            }
                        }

                    }

                    override fun onFailure(
                            call: Call<Mobile<RespIndex>>?,
                            t: Throwable?
                    ) {
                        // Network errors reach the listener here; Retrofit also calls onFailure
                        // when the call is cancelled, so homeDataCancle ends in onError.
                        onHomeDataInterface.onError(call, t)
                    }
                })
    }

    /**
     * Cancels whichever home request was started last and does nothing if none was started; the
     * stu_id map plays no part in the cancel.
     */
    fun homeDataCancle(stu_id: String) {
        val map = HashMap<String, String>()
        map.put("stu_id", stu_id)
        homeDataCall?.cancel()
    }

    /**
     * 首页筛选数据
     */
    fun getFilterData(onFilterDataInterfaces: OnFilterDataInterfaces, type: String, city: String) {
        getAllFilterData(onFilterDataInterfaces, type, city)

    }

    /**
     * 获取所有筛选数据
     */
    private fun getAllFilterData(
            onFilterDataInterfaces: OnFilterDataInterfaces,
            type: String,
            city: String
    ) {
        // A LinkedHashMap keeps stu_id, type and city_id in insertion order.
        val map = LinkedHashMap<String, String>()
        map.put("stu_id", UserUtils.getStuId(JRApplication.instance))
        map.put("type", type)
        map.put("city_id", city)
        Log.e("info", "城市" + city)
        Log.e("info", "类型" + type)
        Log.e("info", "用户" + city)
        HttpUtils.getApiManager4().getAllFilterData(map)
                .enqueue(object : Callback<Mobile<RespFilter>> {
                    override fun onResponse(
                            call: Call<Mobile<RespFilter>>?,
                            response: Response<Mobile<RespFilter>>?
                    ) {
                        // Logs the body as JSON; a null body serializes as the text null.
                        Log.e("info", "筛选条件" + Gson().toJson(response?.body()))
                        if (response != null) {
                            if (response.body() != null && response.body()!!.code
                                    === 200
                            ) {
                                // Only a 200 body with non-null data reaches onFilterData; other
                                // responses call neither listener method.
                                if (response.body()!!.data != null) {
                                    ballCardRespFilter = response.body()!!.data
                                    // Defaults are checked before the listener runs, so it
                                    // receives options with a selection already made.
                                    statusSelected(ballCardRespFilter)
                                    onFilterDataInterfaces.onFilterData(
                                            ballCardRespFilter,
                                            type
                                    )
                                }
                            }
                        }
                    }

                    override fun onFailure(
                            call: Call<Mobile<RespFilter>>?,
                            t: Throwable?
                    ) {
                        onFilterDataInterfaces.onError(call, t)
                    }
                })
    }


    /**
     * 把所有条件的第一项设为选中状态
     *
     * @param respFilter 筛选条件，可为空
     */
    internal fun statusSelected(respFilter: RespFilter?) {
        // Sets checked on element 0 of subject, season, area, classType and classTime, skipping a
        // null respFilter and any null or empty list. Other items keep whatever flag they had. For
        // area = [A(child=[a1, a2]), B], A and a1 become checked.
        if (respFilter?.subject != null) {
            if (respFilter.subject.size > 0) {
                respFilter.subject[0].checked = true
            }
        }

        if (respFilter?.season != null) {
            if (respFilter.season.size > 0) {
                respFilter.season[0].checked = true
            }
        }

        if (respFilter?.area != null) {
            if (respFilter.area.size > 0) {
                respFilter.area[0].checked = true
            }
        }

        // The first child of the first area is also checked, but only when that area has a
        // non-empty child list.
        if (respFilter?.area != null && respFilter.area.size > 0) {
            if (respFilter.area[0].child != null) {
                if (respFilter.area[0].child.size > 0) {
                    respFilter.area[0].child[0].checked = true
                }
            }
        }

        if (respFilter?.classType != null) {
            if (respFilter.classType.size > 0) {
                respFilter.classType[0].checked = true
            }
        }

        if (respFilter?.classTime != null) {
            if (respFilter.classTime.size > 0) {
                respFilter.classTime[0].checked = true
            }
        }
    }

}
