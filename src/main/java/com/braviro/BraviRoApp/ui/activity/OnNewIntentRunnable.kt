/*
 * Compresses SubmitAnswerActivity's videoPath into the public Pictures directory at the activity's
 * w and h, with a bitrate argument of 8000000. It then closes the activity's dialog and either
 * loads the result or shows a failure toast.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Environment

import com.braviro.BraviRoApp.utils.ToastUtils
import com.iceteck.silicompressorr.SiliCompressor

class OnNewIntentRunnable(private val activity: SubmitAnswerActivity):Runnable{
    override fun run() {
        val compressedFilePath = SiliCompressor.with(activity).compressVideo(
            activity.videoPath, Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ).path, activity.w, activity.h, 8000000
        )
        // A null or empty path is treated as a failed compression.
        if (!compressedFilePath.isNullOrEmpty()) {
            activity.dissDialog()
            // Only initVideo is posted to the UI thread; dissDialog is called from whichever
            // thread runs this.
            activity.runOnUiThread {
                activity.initVideo(compressedFilePath!!)
            }
        } else {
            activity.dissDialog()
            ToastUtils.toastShowLong(activity,"视频压缩异常 请重新压缩!")
        }
    }
}
