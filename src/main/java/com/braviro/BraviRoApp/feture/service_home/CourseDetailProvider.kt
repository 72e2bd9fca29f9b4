/*
 * Fetches two detail records for the continuing-registration screens: a course detail by class_id
 * and stu_id, and a regular-course schedule by stu_id and curr_id. Each method builds a fresh
 * ordered map, posts it through the same API manager and handles the reply asynchronously. On code
 * 200 with non-null data, it passes the parsed object to the success callback. A 200 reply without
 * data shows a fixed toast, and any other code shows the server message; neither case calls a
 * callback. Transport errors call failCallBack with 1.
 */
package com.braviro.BraviRoApp.feture.service_home

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.servicebean.ClassScgeduleDetailsBean
import com.braviro.BraviRoApp.bean.servicebean.ContinueMyCourseDetailBean
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*续报课程详情*/
class CourseDetailProvider {


    fun getDatas(
        context: Context, stuId: String, classId: String,
        failCallBack: (Int) -> Unit,
        sucCallback: (ContinueMyCourseDetailBean) -> Unit //成功返回数据


    ) {

        // Local per call, so calls on one instance do not share request state.
        val map = LinkedHashMap<String, String>()
        map["class_id"] = classId
        map["stu_id"] = stuId

        val body = HttpUtils.createRequestBody(map)

        HttpUtils.getApiManager4().getCoutinueCourDetails(body).enqueue(object : Callback<Mobile<ContinueMyCourseDetailBean?>> {
            override fun onFailure(call: Call<Mobile<ContinueMyCourseDetailBean?>>, t: Throwable) {
                failCallBack.invoke(1)
            }

            override fun onResponse(
                call: Call<Mobile<ContinueMyCourseDetailBean?>>,
                response: Response<Mobile<ContinueMyCourseDetailBean?>>?
            ) {
                if (response?.body()?.code==200 ) {

                    Log.e("info", "接口数据" + Gson().toJson(response?.body()))

                    // The body is read again here; the !! below depends on this null check.
                    if (response?.body()?.data!=null) {

                        sucCallback.invoke(response?.body()?.data!!)
                    }else{
                        // Empty data calls neither callback, so the caller is left without a
                        // result.
                        ToastUtils.toastShowShort(context, "数据结构异常")
                    }
                }else{

                    // Falls back to an empty message when the body is missing.
                    val message= response?.body()?.message?:""
                    ToastUtils.toastShowShort(context, message)

                }

            }
        })
    }






    /**得到正课课程表**/
    fun getClassScheduleDetails(
        context: Context, stuId: String, curr_id: String,
        failCallBack: (Int) -> Unit,
        sucCallback: (ClassScgeduleDetailsBean) -> Unit //成功返回数据


    ) {

        // The body is ordered stu_id then curr_id, the reverse of getDatas.
        val map = LinkedHashMap<String, String>()
        map["stu_id"] = stuId
        map["curr_id"] = curr_id

        Log.e("info", "学生"+stuId)
        Log.e("info", "2学生"+curr_id)

        val body = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager4().getClassScheduleDetails(body).enqueue(object : Callback<Mobile<ClassScgeduleDetailsBean?>> {
            override fun onFailure(call: Call<Mobile<ClassScgeduleDetailsBean?>>, t: Throwable) {
                // Transport failure reports code 1, the same as getDatas.
                failCallBack.invoke(1)
            }

            override fun onResponse(

                call: Call<Mobile<ClassScgeduleDetailsBean?>>,
                response: Response<Mobile<ClassScgeduleDetailsBean?>>?
            ) {
                if (response?.body()?.code==200 ) {

                    Log.e("info", "接口数据" + Gson().toJson(response?.body()))

                    if (response?.body()?.data!=null) {

                        sucCallback.invoke(response?.body()?.data!!)

                    }else{
                        // Same fixed toast as getDatas when a 200 reply has no data.
                        ToastUtils.toastShowShort(context, "数据结构异常")
                    }

                }else{

                    // A missing body leaves an empty message for the toast.
                    val message= response?.body()?.message?:""
                    ToastUtils.toastShowShort(context, message)

                }

            }
        })
    }




}
