/*
 * Handles each start request as one download of the url extra through DownloadUtil, saved at the
 * path DirectoryUtils gives for that url. Progress goes out over EventBus as ProgressEvent values
 * from the download thread. On success it posts 100, launches the system installer and stops that
 * start id; on failure it deletes the partial file and stops.
 */
package com.braviro.BraviRoApp.update_app

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.support.v4.content.FileProvider
import com.braviro.BraviRoApp.utils.DirectoryUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Downloads the apk given as extra "url", posts [ProgressEvent]s, then opens the installer.
 */
class DownloadService : Service() {
    /**
     * Start-only service; binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val path = DirectoryUtils.getUpGradeDir(this, url)
        DownloadUtil.get().download(url, path, object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess() {
                EventBus.getDefault().post(ProgressEvent(100))
                install(File(path))
                stopSelf(startId)
            }

            override fun onDownloading(progress: Int) {
                // 100 is left to onDownloadSuccess, so it is posted exactly once.
                if (progress < 100) EventBus.getDefault().post(ProgressEvent(progress))
            }

            override fun onDownloadFailed() {
                File(path).delete()
                stopSelf(startId)
            }
        })
        // The system does not restart the service if the process is killed mid-download.
        return START_NOT_STICKY
    }

    private fun install(apk: File) {
        // From API 24 a content URI from the app's FileProvider authority is needed, since file
        // URIs may not be passed to other apps there.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            FileProvider.getUriForFile(this, "$packageName.fileprovider", apk)
        else Uri.fromFile(apk)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }
}
