/*
 * Requests a student's continuing-registration classes from the server and flattens the reply into
 * one mixed list of section-title rows and class rows. getDatas posts wp_id and stu_id
 * asynchronously. On code 200 it first reports the first item's systime, then passes the list
 * built by mAdjusrData. Any other code only shows the server message as a toast. The map and
 * listDatas fields are shared by every call on the same instance, and mAdjusrData writes its rows
 * into listDatas.
 */
package com.braviro.BraviRoApp.feture.service_home

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.servicebean.ContinueClassSingUpBean
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*续报报名*/
class ContinueClassSingUpProvider {

    /**
     * Reused by every call; LinkedHashMap keeps the body fields in insertion order, wp_id then
     * stu_id.
     */
    val map: MutableMap<String, String> = LinkedHashMap()
    /**
     * Cleared on each successful reply before it is rebuilt; every success callback gets this same
     * instance.
     */
    var listDatas = ArrayList<Any>()

    fun getDatas(
        context: Context, stuId: String,wp_id:String,
        failCallBack: (Int) -> Unit,
        sucCallBack: (List< Any>) -> Unit, //返回数据回掉
        sucTimeCallBack: ( String) -> Unit


    ) {
        // Clearing drops the previous call's entries, since the map is a field and not local.
        map.clear()
        map["wp_id"] = wp_id
        map["stu_id"] = stuId
        val body = HttpUtils.createRequestBody(map)

        // enqueue returns at once; the callbacks below run later, when the reply or error arrives.
        HttpUtils.getApiManager4().getCountinueClassList(body).enqueue(object : Callback<Mobile<List<ContinueClassSingUpBean?>>> {
            override fun onFailure(call: Call<Mobile<List<ContinueClassSingUpBean?>>>, t: Throwable) {
                // Every transport error reports the same code 1, and the Throwable is not passed
                // on.
                failCallBack.invoke(1)
            }

            override fun onResponse(
                call: Call<Mobile<List<ContinueClassSingUpBean?>>>,
                response: Response<Mobile<List<ContinueClassSingUpBean?>>>?
            ) {

               // A null response or body makes this comparison false, so it falls to the toast
               // branch.
               if (response?.body()?.code==200) {
                   listDatas.clear()

                   if (response?.body()?.data?.isNotEmpty()==true) {

                       Log.e("info", "返回数据" + Gson().toJson(response?.body()))


                       // Only the first season's systime is reported, with "0" when that item or
                       // its systime is null.
                       sucTimeCallBack.invoke(response?.body()?.data?.get(0)?.systime?:"0")

                       // mAdjusrData appends to the just-cleared listDatas and returns that same
                       // list.
                       sucCallBack.invoke(mAdjusrData(response?.body()?.data))

                   } else {
                       // Empty data still counts as success and hands over the emptied listDatas.
                       sucCallBack.invoke(listDatas)
                   }


               }else{
                   // A non-200 reply calls none of the three callbacks; it shows the message, or
                   // an empty string if there is no body.
                   val message= response?.body()?.message?:""
                   ToastUtils.toastShowShort(context, message)
               }

            }
        })
    }






    /**
     * Keeps only seasons with a non-empty name. Each content group of type "1", "2" or "3" with a
     * non-empty classlist adds one title row and then its classes; other types are skipped. The
     * title row carries the season name only when the group is at index 0 of content. Example: a
     * season "Winter" with [type 1 with classes A and B, type 3 with class C] yields
     * WinterAndOrigintTitle("Winter", "原班续报"), A, B, WinterRecommendTitle("推荐班级"), C. If the group
     * at index 0 is skipped, no row for that season carries the season name.
     */
    private fun mAdjusrData(data: List<ContinueClassSingUpBean?>?): List< Any> {

        data?.forEachIndexed { _, seasonBean ->
            val seasonClassName = seasonBean?.season?.name

            // A null or empty season name drops the whole season, with all its groups.
            if (null != seasonClassName && seasonClassName.isNotEmpty()) {

            seasonBean?.content?.let{data_Child->

                data_Child.forEachIndexed { index, continueClassSingUpClassListBean ->
                    val type =continueClassSingUpClassListBean?.type

                   // Type is matched as a string, so "1", "2" and "3" select the original-class,
                   // cross-class and recommended sections.
                   if (type=="1"){
                       val classlist=continueClassSingUpClassListBean?.classlist
                       if (!classlist.isNullOrEmpty()) {
                           //原班续报
                           if (index == 0) {//第一个添加第一行
                               listDatas.add(ContinueClassSingUpBean.WinterAndOrigintTitle(seasonClassName, "原班续报"));
                           } else {
                               listDatas.add(ContinueClassSingUpBean.WinterOrigintTitle("原班续报"));
                           }
                           classlist?.let {

                               // Stamps each class bean in place with the season id, or "" when it
                               // is null, plus the season name and group type, so a class row can
                               // be traced to its season without its title row.
                               it.forEach { bean ->
                                   bean.id=seasonBean?.season?.id?:""
                                   bean.seasionClassName=seasonClassName
                                   bean.type=type

                               }
                               // The classes follow their title row directly, which keeps each
                               // section contiguous in the flat list.
                               listDatas.addAll(it);
                           };


                       }


                   } else if (type=="2"){

                       val classlist=continueClassSingUpClassListBean?.classlist
                       //跨报班级
                       if (!classlist.isNullOrEmpty()) {

                           if (index == 0) {//第一个添加第一行
                               listDatas.add(ContinueClassSingUpBean.WinterAndAccrossTitle(seasonClassName,  "跨报班级"));
                           } else {

                               listDatas.add(ContinueClassSingUpBean.WinterAccrossTitle("跨报班级"));
                           }

                           classlist?.let {

                               it.forEach { bean ->
                                   bean.id=seasonBean?.season?.id?:""
                                   bean.seasionClassName=seasonClassName
                                   bean.type=type?:""

                               }

                               // Cross-class rows follow the same title-then-classes order as type
                               // "1".
                               listDatas.addAll(it);
                           };


                       }


                   }else if (type=="3"){

                       val classlist=continueClassSingUpClassListBean?.classlist
                       //推荐班级
                       if (!classlist.isNullOrEmpty()) {

                           if (index == 0) {//第一个添加第一行
                               listDatas.add(ContinueClassSingUpBean.WinterAndRecommendTitle(seasonClassName,"推荐班级"));
                           } else {

                               listDatas.add(ContinueClassSingUpBean.WinterRecommendTitle("推荐班级"));
                           }

                           classlist?.let {

                               it.forEach { bean ->
                                   bean.id=seasonBean?.season?.id?:""
                                   bean.seasionClassName=seasonClassName
                                   bean.type=type?:""

                               }
                               // Recommended classes are appended last within their group, in
                               // server order.
                               listDatas.addAll(it);
                           };


                       }
                   }



                }
            }






            }
        }


        // Returns the field itself, not a copy.
        return listDatas



    }






}
