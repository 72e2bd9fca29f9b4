/*
 * Declares Retrofit POST endpoints for diagnosis papers and builds their JSON request bodies. A
 * caller first creates a RequestBody with one of the companion helpers, which put the fields into
 * an insertion-ordered map and serialize it with Gson. The caller then passes that body to an
 * endpoint method and runs the returned Call. Each endpoint declares its reply as Mobile around
 * its own payload type.
 */
package com.braviro.BraviRoApp.feture.exam

import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.PaperOptionBean
import com.braviro.BraviRoApp.bean.RespAdmissionDiagnosis
import com.braviro.BraviRoApp.bean.SubmitPaperBean

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ExamApi {
    /**
     * A path that starts with a slash is resolved from the host root, so any path in the Retrofit
     * base URL is dropped for these calls.
     */
    @POST("/index.php/Diagnosis/getPaperList")
    fun getPaperList(@Body body: RequestBody): Call<Mobile<RespAdmissionDiagnosis>>

    @POST("/index.php/Diagnosis/getPaperOption")
    fun getPaperOption(@Body body: RequestBody): Call<Mobile<PaperOptionBean>>

    @POST("/index.php/Diagnosis/addQuestion")
    fun addQuestion(@Body body: RequestBody): Call<Mobile<String>>

    /**
     * Unlike addQuestion, this path has no /index.php prefix, and the reply is declared as Mobile
     * of SubmitPaperBean rather than of String.
     */
    @POST("/Diagnosis/addQuestion")
    fun addCoupons(@Body body: RequestBody): Call<Mobile<SubmitPaperBean>>

    companion object {
        fun createGetPaperListParams(
                stu_id: String,
                paper_subject_id: String,
                paper_grade_id: String,
                currentpage: String): RequestBody {
            // LinkedHashMap keeps insertion order, so Gson writes the keys as put, e.g.
            // {"stu_id":"7","paper_subject_id":"2","paper_grade_id":"5","currentpage":"1"}, with
            // currentpage sent as a string.
            val map: LinkedHashMap<String, String> = LinkedHashMap()
            map.put("stu_id", stu_id)
            map.put("paper_subject_id", paper_subject_id)
            map.put("paper_grade_id", paper_grade_id)
            map.put("currentpage", currentpage)
            return RequestBody.create(
                    MediaType.parse("application/json"),
                    Gson().toJson(map))
        }

        fun createPaperOption(stu_id: String): RequestBody {
            val map = LinkedHashMap<String, String>()
            map.put("stu_id", stu_id)
            return RequestBody.create(
                    MediaType.parse("application/json"),
                    Gson().toJson(map))
        }
        fun createAddQuestionParams(stu_id: String,
                                    paper_id: String,
                                    paper_caption: String,
                                    paper_level: String,
                                    start_time: String,
                                    end_time: String,
                                    item_total: String,
                                    item_right: String,
                                    result_content: List<Map<String,String>>): RequestBody {
            // The values are typed Any so the list can sit beside strings. Gson renders
            // result_content as a JSON array of objects, while counts such as item_total stay
            // quoted strings.
            val map: LinkedHashMap<String, Any> = LinkedHashMap()
            map.put("stu_id", stu_id)
            map.put("paper_id", paper_id)
            map.put("paper_caption", paper_caption)
            map.put("paper_level", paper_level)
            map.put("start_time", start_time)
            map.put("end_time", end_time)
            map.put("item_total", item_total)
            map.put("item_right", item_right)
            map.put("result_content", result_content)
            return RequestBody.create(
                    MediaType.parse("application/json"),
                    Gson().toJson(map))
        }

        // Builds the same kind of body as createAddQuestionParams with only five keys, leaving out
        // caption, level and the item counts.
        fun createAddParams(
                stu_id: String,
                paper_id: String,
                start_time: String,
                end_time: String,
                result_content: List<Map<String, String>>): RequestBody {
            val map: LinkedHashMap<String, Any> = LinkedHashMap()
            map.put("stu_id", stu_id)
            map.put("paper_id", paper_id)
            map.put("start_time", start_time)
            map.put("end_time", end_time)
            map.put("result_content", result_content)
            return RequestBody.create(
                    MediaType.parse("application/json"),
                    Gson().toJson(map))
        }
    }
}
