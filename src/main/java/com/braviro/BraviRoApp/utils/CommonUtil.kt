package com.braviro.BraviRoApp.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

object CommonUtil {
    private const val MIN_CLICK_DELAY = 1000L
    private var lastClickTime = 0L

    /** true when called again within 1 s of the last call that returned false */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < MIN_CLICK_DELAY) return true
        lastClickTime = now
        return false
    }

    /** Saves [bmp] as Pictures/<name>.jpg, adds it to the gallery and asks the media scanner to index it. */
    @JvmStatic
    fun saveBmp2Gallery(bmp: Bitmap?, name: String, context: Context) {
        if (bmp == null) return
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        val file = File(dir, "$name.jpg")
        try {
            FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, file.name, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }
}
