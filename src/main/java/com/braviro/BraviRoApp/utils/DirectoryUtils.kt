/*
 * Builds file paths under an app root folder and measures or clears the cache directory. The root
 * is the external storage directory plus APP_NAME while external storage is mounted, and otherwise
 * the internal files dir plus APP_NAME. It is recomputed on every call, so it follows any change
 * in storage state. init and the path getters create missing directories on demand, and
 * initSharePath copies three named files to the getters' paths through FileUtils. getCacheDirSize
 * sums file lengths through listFolderFiles and formats the total, while deleteFileOrFolder
 * removes files recursively.
 */
package com.braviro.BraviRoApp.utils

import android.content.Context
import android.os.Environment
import android.util.Log
import com.braviro.BraviRoApp.utils.wechat.pay.MD5
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object DirectoryUtils {


    private val APP_NAME = "JuRenApp"
    private val APK_PATH = "apk"


    /**
     * 获取应用根目录路径
     *
     * @return 文件路径
     */
    private fun getBaseFilePath(context: Context): String {
        var path = ""
        // Only MEDIA_MOUNTED counts as writable; a read-only mount falls back to internal storage.
        if (isExternalStorageWritable()) {
            path = Environment.getExternalStorageDirectory().toString() + File.separator + APP_NAME
        } else {
            val f = context.filesDir
            path = f!!.absolutePath + File.separator + APP_NAME
        }
        return path
    }

    /**
     * 初始化创建目录
     */
    fun init(context: Context) {
        var f = File(getBaseFilePath(context))
        if (!f.exists())
            f.mkdirs()
        // The root is rebuilt and checked again after mkdirs, so the log reports whether the
        // folder now exists.
        f = File(getBaseFilePath(context))
        if (f.exists()) {
            Log.e("ffffff", f.absolutePath)
        } else {
            Log.e("ffffff", "createFaile " + f.absolutePath)
        }
    }

    /**
     * 检测SD卡是否可写
     *
     * @return 是否可写
     */
    private fun isExternalStorageWritable(): Boolean {
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED == state) {
            return true
        }
        return false
    }

    /**
     * 检测SD卡是否可读
     *
     * @return 是否可读
     */
    private fun isExternalStorageReadable(): Boolean {
        val state = Environment.getExternalStorageState()
        // Unlike the writable check, a read-only mount also counts as readable.
        if (Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state) {
            return true
        }
        return false
    }

    /**
     * 获取apk下载全路径
     *
     * @return 全路径
     */
    fun getUpGradeDir(context: Context, downLoadUrl: String): String {
        // The file name is the MD5 digest of the URL's bytes, so the same download URL always maps
        // to the same apk path.
        val f = File(getBaseFilePath(context) + File.separator + APK_PATH)
        if (!f.exists())
            f.mkdirs()
        return f.absolutePath + File.separator + MD5.getMessageDigest(downLoadUrl.toByteArray()) + ".apk"
    }

    /**
     * 初始化目录下分享等默认文件
     */
    fun initSharePath(context: Context) {
        FileUtils.copyFile("share.png", getShareImgPath(context), context)
        FileUtils.copyFile("report.jpg", getShareReportImgPath(context), context)
        FileUtils.copyFile("share_icon.jpg", getCourseImgPath(context), context)
    }

    /**
     * 获取分享图片路径
     *
     * @param context
     * @return 全路径
     */
    fun getShareImgPath(context: Context): String {
        // All three share paths are files placed directly in the root folder, which is created if
        // it is missing.
        val f = File(getBaseFilePath(context) + File.separator)
        if (!f.exists())
            f.mkdirs()

        return f.absolutePath + File.separator + "share.png"
    }


    /**
     * 获取分享报告图片路径
     */
    fun getShareReportImgPath(context: Context): String {
        val f = File(getBaseFilePath(context) + File.separator)
        if (!f.exists())
            f.mkdirs()

        return f.absolutePath + File.separator + "report.jpg"
    }

    /**
     * 获取课程图片Path
     */
    fun getCourseImgPath(context: Context): String {
        val f = File(getBaseFilePath(context) + File.separator)
        if (!f.exists())
            f.mkdirs()

        return f.absolutePath + File.separator + "share_icon.jpg"
    }


    /**
     * 获得应用程序的缓存文件总大小
     */
    fun getCacheDirSize(context: Context): String {
        var size: Long = 0
        val cacheDir = context.cacheDir
        for (f in cacheDir.listFiles()) {
            Log.e("folder path", f.absolutePath)
            size += listFolderFiles(f)
        }
        val format = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
        val sizeMB = size.toDouble() / 1024 / 1024
        if (sizeMB >= 1) {
            return "" + format.format(sizeMB).toDouble() + "MB"
        } else {
            return "" + format.format(size.toDouble() / 1024).toDouble() + "KB"
        }
    }

    /**
     * 递归删除文件夹下的文件
     */
    fun deleteFileOrFolder(file: File) {
        if (!file.exists()) {
            return
        }
        Log.e("delete file", "000000000")
        // Directories are only descended into and never deleted themselves, so the folder tree
        // stays in place with its files removed.
        if (file.isDirectory) {// 文件夹
            Log.e("delete file", "文件夹 " + file.absolutePath)
            val files = file.listFiles()
            for (f in files) {
                deleteFileOrFolder(f)
            }
        } else {//文件
            val path = file.absolutePath
            Log.e("delete file", "结果 " + file.delete() + " 路径 " + path)
        }
    }

    /**
     * 递归遍历文件夹，返回文件总大小
     */
    private fun listFolderFiles(file: File): Long
    {
        // Returns the summed length of every file beneath file, or 0 when it does not exist.
        var size: Long = 0
        if (!file.exists()) {
            return 0
        }
        Log.e("delete file", "000000000")
        if (file.isDirectory) {// 文件夹
            Log.e("delete file", "文件夹 aaaa " + file.absolutePath)
            val files = file.listFiles()
            for (f in files) {
                size += listFolderFiles(f)
            }
        } else {// 文件大小
            Log.e("delete file", "aaaa 路径 " + file.absolutePath)
            size += file.length()
        }
        return size
    }


}
