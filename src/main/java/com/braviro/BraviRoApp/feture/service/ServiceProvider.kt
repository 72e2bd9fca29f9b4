/*
 * Wraps the two ServiceApi endpoints in callback-style methods. Each method builds a JSON body
 * with ServiceApi's companion helpers, gets a Call from the SService set in init, and hands it to
 * execute with a ResponseCallBack. The schedule and per-day count methods turn each returned date
 * string into a calendarview Calendar via getSchemeCalendar. They key a HashMap by that Calendar's
 * toString(), ready for marking days on a calendar view. getServiceList instead maps course dates
 * to class ids, and getAllCourseNum turns every failure into an empty list.
 */
package com.braviro.BraviRoApp.feture.service

import android.util.Log
import com.google.gson.Gson
import com.haibin.calendarview.Calendar
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.core.net.AbstractDataProvider
import com.braviro.BraviRoApp.core.net.ResponseCallBack
import com.braviro.BraviRoApp.feture.service.ui.ServiceCalenderData
import com.braviro.BraviRoApp.feture.service.ui.ServiceClassData
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.RequestBody

class ServiceProvider : AbstractDataProvider<ServiceApi>() {
    companion object {
        /**
         * Shared by every instance and used only in getScheduleList. Its pattern expects
         * hyphen-separated year-month-day strings, and parse throws ParseException on text it
         * cannot read, including the empty string.
         */
        val simpleDateFormat:SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    }
    init {
        // Every request method reads this field and throws NullPointerException before sending
        // anything if it is null.
        service = SService()
    }

    fun  getServiceList(stu_id: String, curPage:String,
                        class_open_date: String?,
                        failCallBack:(Int) -> Unit,
        sucCallBack: (List<ServiceClassData>,  HashMap<String, String>) -> Unit) {
        var params: RequestBody
        // With no date the list is requested with 300 rows, otherwise with the helper's default of
        // 20. Either way, a null or empty date is sent as date "".
        if (class_open_date == null || class_open_date.isEmpty()) {
            params = ServiceApi.createServiceListParams(stu_id, curPage, class_open_date, 300)
        } else {
            params = ServiceApi.createServiceListParams(stu_id, curPage, class_open_date)
        }
        val call = service?.getServiceList(params)?:throw NullPointerException()

        execute(call, object : ResponseCallBack<Mobile<List<ServiceClassData>>>{
            override fun onFailure(statusCode: Int, msg: String?) = failCallBack(statusCode)
            override fun onDataReceive(data: Mobile<List<ServiceClassData>>) {
                // Keys are course dates and values are class ids, with null fields stored as "".
                // Two classes on the same date leave only the last one's id.
                var map = HashMap<String, String>()
                if (data.data != null) {
                    for (i in data.data) {
                        map.put(i.course_date?:"",i.class_id?:"")
                    }
                }
                sucCallBack(data.data ,map)
            }
        })
    }



    fun getScheduleList( stu_id: String, curPage:String, class_open_date: String?,
                         failCallBack:(Int) -> Unit,
                         sucCallBack: (List<ServiceClassData>
                                       ,  HashMap<String, Calendar>) -> Unit) {
        var params: RequestBody
        // Same row choice as getServiceList: 300 rows without a date, 20 with one.
        if (class_open_date == null || class_open_date.isEmpty()) {
            params = ServiceApi.createServiceListParams(stu_id, curPage, class_open_date, 300)
        } else {
            Log.e("info","课程表1111")
            Log.e("info","课程表时间${class_open_date}")
            Log.e("info","id课程表${stu_id}")
            Log.e("info","333课程表${curPage}")
            params = ServiceApi.createServiceListParams(stu_id, curPage, class_open_date)
        }
        val call = service?.getServiceList(params)?:throw NullPointerException()

        execute(call, object : ResponseCallBack<Mobile<List<ServiceClassData>>>{
            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack(statusCode)
                Log.e("info","id课程表${statusCode}")
            }
                override fun onDataReceive(data: Mobile<List<ServiceClassData>>) {
                Log.e("info","678课程表${Gson().toJson(data)}")
                // Keys are the toString() of a scheme Calendar, and values are a second, equal
                // Calendar built from the same day. Several classes on one day therefore collapse
                // into a single entry.
                var map = HashMap<String, com.haibin.calendarview.Calendar>()


                // Any exception, sucCallBack's own included, is printed and reported through
                // failCallBack with the response code.
                try {
                if(data.data!=null){
                    for (i in data.data) {


                            var course_id = i.class_id
                            var date_string = i.curr_class_date?:""
                            // A null curr_class_date becomes "", which makes parse throw and sends
                            // the whole response to failCallBack, so no partial map is delivered.
                            var date = simpleDateFormat.parse(date_string)
                            var calender = java.util.Calendar.getInstance()
                            calender.setTime(date)

                            // java.util.Calendar months run from 0, so adding 1 turns March,
                            // returned as 2, into month 3 for the calendarview Calendar.
                            map.put(getSchemeCalendar(
                                    calender.get(java.util.Calendar.YEAR),
                                    calender.get(java.util.Calendar.MONTH) + 1,
                                    calender.get(java.util.Calendar.DAY_OF_MONTH),
                                    -12526811, ""
                            ).toString(),
                            getSchemeCalendar(
                                    calender.get(java.util.Calendar.YEAR),
                                    calender.get(java.util.Calendar.MONTH) + 1,
                                    calender.get(java.util.Calendar.DAY_OF_MONTH),
                                    -12526811, ""
                            )
                            )
                    }
                }

                    Log.e("onDataReceive","${map.size}")
                    sucCallBack(data.data, map)

                } catch ( e :Exception) {
                    e.printStackTrace()
                    // Reports the code carried in the response body rather than a transport
                    // status.
                    failCallBack(data.code)
                }
               }
        })
    }



    /**
     * Always asks for the empty date and never reports failure: a transport failure or any body
     * code other than 200 reaches sucCallBack as an empty list.
     */
    fun getAllCourseNum(stu_id: String,
                        sucCallBack: (   List<ServiceCalenderData>) -> Unit)  {

        val params = ServiceApi.createServiceCalenderParams(stu_id, "")

        val call = service?.getAllCoureseNum(params)?:throw NullPointerException()

        execute(call, object : ResponseCallBack<Mobile<List<ServiceCalenderData>>>{
            override fun onFailure(statusCode: Int, msg: String?) {
                var list :List<ServiceCalenderData> = ArrayList()
                sucCallBack(list)
            }

            override fun onDataReceive(data: Mobile<List<ServiceCalenderData>>) {
                if (data.code == 200) {
                    sucCallBack(data.data)
                } else {
                    var list :List<ServiceCalenderData> = ArrayList()
                    sucCallBack(list)
                }

            }
        })
    }

    /**
     * Fetches per-day class counts for one month. tea_id goes into the body under the stu_id key,
     * because createServiceCalenderParams has only that field.
     */
    fun getAllCourseNumm(tea_id : String,
                         dateYearmonth : String,
                         sucCallBack: (HashMap<String, Calendar>) -> Unit,
                         failCallBack: (Int) -> Unit
    ) {
        val params = ServiceApi.createServiceCalenderParams(tea_id, dateYearmonth)

        val call = service?.getAllCoureseNum(params)?:throw NullPointerException()

        execute(call, object : ResponseCallBack<Mobile<List<ServiceCalenderData>>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack(statusCode)
            }
            override fun onDataReceive(data: Mobile<List<ServiceCalenderData>>) {
                Log.e("info","获取每日课程数量${Gson().toJson(data)}")
                try {

                var map = HashMap<String, com.haibin.calendarview.Calendar>()
                if(data.data != null) {
                    for(i in data.data) {

                            var calender = java.util.Calendar.getInstance()
                            val formatter1: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                            // A fresh formatter per entry; the ParsePosition overload returns null
                            // on bad input instead of throwing, and setTime(null) then throws,
                            // landing in the catch, which reports through failCallBack.
                            val pos = ParsePosition(0)
                            val str1: Date? = formatter1.parse(i.date, pos)
                            calender.setTime(str1)

                            // Keyed the same way as getScheduleList, so repeated dates collapse
                            // and each value equals the Calendar its key came from.
                            map.put(getSchemeCalendar(
                                    calender.get(java.util.Calendar.YEAR),
                                    calender.get(java.util.Calendar.MONTH) + 1,
                                    calender.get(java.util.Calendar.DAY_OF_MONTH),
                                    -12526811, ""
                            ).toString(), getSchemeCalendar(
                                calender.get(java.util.Calendar.YEAR),
                                calender.get(java.util.Calendar.MONTH) + 1,
                                calender.get(java.util.Calendar.DAY_OF_MONTH),
                                -12526811, ""
                        )
                        )
                    }
                }

                    // Because this call is inside the try, an exception thrown by sucCallBack
                    // itself is also reported through failCallBack with data.code.
                    sucCallBack(map)

            } catch ( e :Exception) {
                    e.printStackTrace()
                    failCallBack(data.code)
                }

            }
        })

    }

    /**
     * 自定义日期
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        // Builds a calendarview Calendar for one day. The month must already be 1-based, and color
        // becomes the day's scheme colour.
        val calendar =Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color//如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        // The day ends with three schemes: an empty default Scheme followed by two texts sharing
        // one colour.
        calendar.addScheme(Calendar.Scheme())
        calendar.addScheme(-0xff7800, "假")
        calendar.addScheme(-0xff7800, "节")
        return calendar
    }

    /**
     * Both lifecycle overrides have empty bodies, so this class adds no work when its owner
     * resumes or is destroyed.
     */
    override fun onDestroy() {

    }

    override fun onResume() {

    }
}
