/*
 * Stores and reads the two user JSON strings kept in the "JuRenApp" preferences. The getters
 * return the raw JSON, or an empty string when absent, and leave parsing to the caller. The
 * setters serialize with Gson and overwrite any earlier value.
 */
package com.braviro.BraviRoApp.utils.cache

import android.content.Context

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.UserBean
import com.braviro.BraviRoApp.bean.UserMessageBean

object CacheUtil {
    fun getUserBeanCache(context: Context): String {
        val beanString = SPUtils.getStringPreference(
            context,
            "JuRenApp",
            "UserBean",
            ""
        )
        return beanString

    }

    fun setUserBeanCache(context: Context, userBean: UserBean) {
        //设置缓存
        var UserBeanString = Gson().toJson(userBean)

        SPUtils.setStringPreferences(
            context,
            "JuRenApp",
            "UserBean",
            UserBeanString
        )

    }


    fun getUserMessageBeanCache(context: Context): String {
        val beanString = SPUtils.getStringPreference(
            context,
            "JuRenApp",
            "UserMessageBean",
            ""
        )
        return beanString
    }

    fun setUserMessageBeanCache(context: Context, userMessageBean: UserMessageBean) {
        //设置缓存
        var UserMessageBeanString = Gson().toJson(userMessageBean)


        SPUtils.setStringPreferences(
            context,
            "JuRenApp",
            "UserMessageBean",
            UserMessageBeanString
        )

    }

    /**
     * Removes both keys. After this, UserUtils.isLogin sends the user to LoginActivity, and
     * getCityId falls back to its default.
     */
    fun clearCache(context: Context) {

        SPUtils.deletePrefereceKey(context, "JuRenApp", "UserBean")
        SPUtils.deletePrefereceKey(context, "JuRenApp", "UserMessageBean")

    }
}
