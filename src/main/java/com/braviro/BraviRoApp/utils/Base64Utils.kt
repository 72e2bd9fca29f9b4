/*
 * Converts text to and from single-line Base64 using Android's Base64 with NO_WRAP, so encoded
 * output never contains line breaks. Both directions return an empty string for empty input.
 */
package com.braviro.BraviRoApp.utils

import android.util.Base64

object Base64Utils {

    /**
     * 将字符串编码为base64
     * @param src 待编码的字符串
     * @return 返回base64编码
     */
    fun encode(src: String) : String {
        if (src.isEmpty()){
            return ""
        }
        // Kotlin's toByteArray uses UTF-8, matching the String(ByteArray) call in decode, so text
        // round-trips.
        val encode = src.toByteArray()
        val encodeToString = Base64.encodeToString(encode, Base64.NO_WRAP)
        return encodeToString
    }

    /**
     * 将base64字符串解码为原始字符串
     * @param dest 待解码的base64字符串
     * @return 返回解码后的字符串，解码结果为空时返回原字符串，解码失败时返回空字符串
     */
    fun decode(dest: String) : String {
        if (dest.isEmpty()){
            return ""
        }
        return try {
            val decodeToString = String(Base64.decode(dest, Base64.NO_WRAP))
            if (decodeToString.isNullOrEmpty()){
                dest
            }else{
                decodeToString
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

}
