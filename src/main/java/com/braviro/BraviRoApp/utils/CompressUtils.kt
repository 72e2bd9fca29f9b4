/*
 * compressFile first reads only the image size and picks a power-of-two sample so the longer side
 * ends at most 1280 px. It then decodes, writes a JPEG into cache/compress and hands that file, or
 * null, to OnCompress.
 */
package com.braviro.BraviRoApp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * 图片压缩：长边缩到 1280px 以内，JPEG 质量 80，写入缓存目录
 */
object CompressUtils {
    private const val MAX_SIDE = 1280

    interface OnCompress {
        /** the compressed file, or null when the image could not be read or written */
        fun onSuccess(files: File?)
    }

    /**
     * Calls onSuccess once, on the calling thread; a null file or any exception gives null.
     */
    fun compressFile(context: Context, file: File?, onCompress: OnCompress) {
        onCompress.onSuccess(try {
            if (file == null) null else compress(context, file)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        })
    }

    private fun compress(context: Context, file: File): File? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        var sample = 1
        // Doubles until the longer side fits: 4000x3000 tries 4000, 2000 and then 1000, so sample
        // is 4. An unreadable file leaves outWidth at -1, so sample stays 1 and the second decode
        // returns null.
        while (maxOf(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, options) ?: return null
        val dir = File(context.cacheDir, "compress")
        dir.mkdirs()
        val out = File(dir, "${System.currentTimeMillis()}_${file.nameWithoutExtension}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bitmap.recycle()
        return out
    }
}
