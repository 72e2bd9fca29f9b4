/*
 * Nested types mirror an image-upload response: the outer layer carries code, message and data,
 * and data's inner layer carries the file's name, key, description and view URL. Every field is a
 * nullable val that starts as null.
 */
package com.braviro.BraviRoApp.bean

/**

 * @Description: 上传图片到qiniu 返回bean
 */
class QiNiuBean {
    val nameValuePairs: NameValuePairs? = null

    class NameValuePairs {
        val code: String? = null
        val message: String? = null
        val data: DataCalss? = null

        class DataCalss {
            val nameValuePairs: NameValuePairsChild? = null

            class NameValuePairsChild {
                val fname: String? = null
                val fkey: String? = null
                val desc: String? = null
                val view_url: String? = null
            }
        }
    }
}
