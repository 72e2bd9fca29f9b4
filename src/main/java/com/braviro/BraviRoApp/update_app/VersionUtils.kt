/*
 * Gives a static entry point that passes the version data, the update mode, the image and the APK
 * address to the shared UpdateDialogUtils instance to build its dialog.
 */
package com.braviro.BraviRoApp.update_app

import android.app.Activity

import com.braviro.BraviRoApp.bean.VersionBean

class VersionUtils {
    var activity: Activity? = null
    companion object {

        fun checkVersion(activity: Activity, mVersionBean: VersionBean,appVersionNeedToUpdate:String,appVersionPictureAddr:String,apkUrl:String) {
            UpdateDialogUtils.getInstance().createDialog(mVersionBean, activity,appVersionNeedToUpdate,appVersionPictureAddr,apkUrl)
        }
    }
}
