/*
 * Reads the user's session from the "JuRenApp" preferences through SPUtils. Two Gson JSON strings
 * live there under the keys "UserBean" and "UserMessageBean", the same keys CacheUtil writes and
 * clears. Each call reads and parses afresh, with nothing held in memory. UserBean supplies stuId
 * and token, and UserMessageBean supplies the city id and the name.
 */
package com.braviro.BraviRoApp.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.UserBean
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.ui.activity.LoginActivity

class UserUtils {
    companion object {

        /**
         * Checks only the "UserBean" key. When it is empty, this starts LoginActivity from the
         * given activity and returns false. Any stored string counts as logged in.
         */
        fun isLogin(activity: Activity):Boolean {

            val beanString = SPUtils.getStringPreference(
                activity,
                "JuRenApp", "UserBean",
                ""
            )
            if (TextUtils.isEmpty(beanString)){
                activity.startActivity(Intent(activity, LoginActivity::class.java))
                return false
            }

            val userBean = Gson().fromJson<UserBean>(beanString, UserBean::class.java)
            return true

        }

        /**
         * Checks the other key, "UserMessageBean", and starts nothing. When only one key is
         * stored, this and isLogin give different answers.
         */
        fun isUserLogin(context: Context): Boolean {
            val beanString = SPUtils.getStringPreference(
                context,
                "JuRenApp", "UserMessageBean",
                ""
            )

            if (beanString.isNullOrEmpty()) {
                return false
            }
            return true

        }

        fun getStuId(activity: Context): String {
            val beanString = SPUtils.getStringPreference(
                activity,
                "JuRenApp", "UserBean",
                ""
            )
            if (TextUtils.isEmpty(beanString)){
                return ""
            }

            val userBean = Gson().fromJson<UserBean>(beanString, UserBean::class.java)

            // If Gson leaves stuId null, the template yields the text "null" rather than an empty
            // string. The same holds for the other getters.
            return "${userBean.stuId}"
        }

        fun getToken(activity: Context): String {
            val beanString = SPUtils.getStringPreference(
                activity,
                "JuRenApp", "UserBean",
                ""
            )
            if (TextUtils.isEmpty(beanString)){
                return ""
            }
            val userBean = Gson().fromJson<UserBean>(beanString, UserBean::class.java)

            return "${userBean.token}"
        }

        fun getCityId(activity: Context): String {
            val userMessageBeanString = SPUtils.getStringPreference(
                activity,
                "JuRenApp", "UserMessageBean",
                ""
            )
            if (TextUtils.isEmpty(userMessageBeanString)){
                // This fixed city id is returned whenever no UserMessageBean is stored.
                return "120100"
            }

            val userMessageBean = Gson().fromJson<UserMessageBean>(userMessageBeanString,UserMessageBean::class.java)

            return "${userMessageBean.stu_current_ss_city_id}"

        }

        //获取用户名
        fun getUserName(activity: Context): String {
            // This is the only getter that catches exceptions, such as a Gson parse failure, and
            // turns them into an empty string. The others let them propagate.
            try {
                val userMessageBeanString = SPUtils.getStringPreference(
                    activity,
                    "JuRenApp", "UserMessageBean",
                    ""
                )
                if (TextUtils.isEmpty(userMessageBeanString)){
                    return ""
                }

                val userMessageBean = Gson().fromJson<UserMessageBean>(userMessageBeanString,UserMessageBean::class.java)

                return "${userMessageBean.stu_name}"
            }catch (e:Exception){
                e.printStackTrace()
                return ""
            }

        }
    }
}
