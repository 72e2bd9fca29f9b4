package com.braviro.BraviRoApp.utils

import android.content.Context
import java.io.File

object FileUtils {
    /** Copies the asset [assetName] to [destPath] unless that file already exists. */
    fun copyFile(assetName: String, destPath: String, context: Context) {
        val dest = File(destPath)
        if (dest.exists()) return
        try {
            context.assets.open(assetName).use { input -> dest.outputStream().use { input.copyTo(it) } }
        } catch (e: Exception) {
            e.printStackTrace()
            dest.delete()
        }
    }
}
