/*
 * Keeps the user profile in a lazily created singleton backed by preferences. saveUser writes the
 * profile as JSON under file JuRenApp and key UserInfo, then caches it in mUser. getUserInfo
 * returns the cache, reading and parsing the stored JSON only while the cache is null. getInstance
 * builds the single instance with double-checked locking.
 */
package com.braviro.BraviRoApp.utils

import android.content.Context
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import com.google.gson.Gson
import com.braviro.BraviRoApp.bean.UserMessageBean

class JRUserUtils private constructor(){
    private var mUser: UserMessageBean? = null

    fun saveUser(context: Context, userMessageBean: UserMessageBean) {
        SPUtils.setStringPreferences(context, "JuRenApp", "UserInfo", Gson().toJson(userMessageBean))
        mUser = userMessageBean
    }

    fun getUserInfo(context: Context): UserMessageBean? {
        // Once loaded or saved, the cached object is returned without reading preferences again.
        if (mUser == null) {
            val userInfo = SPUtils.getStringPreference(context, "JuRenApp", "UserInfo", "")
            mUser = Gson().fromJson(userInfo, UserMessageBean::class.java)
        }
        return mUser
    }

    companion object {

        private var instance: JRUserUtils? = null

        fun getInstance(): JRUserUtils {
            if (instance == null) {
                synchronized(JRUserUtils::class.java) {
                    if (instance == null)
                        instance = JRUserUtils()
                }
            }
            return instance!!
        }
    }

}
