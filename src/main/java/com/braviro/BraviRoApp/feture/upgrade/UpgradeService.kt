/*
 * A bound service that gives clients an IUpgradeInterface binder. A downloadApk call through that
 * binder builds a notification whose custom layout shows the logo, a progress bar at 0 of 100 and
 * a label, then posts it. The notification and its manager are built anew inside each call, so
 * both lateinit fields are set before notify reads them.
 */
package com.braviro.BraviRoApp.feture.upgrade

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.widget.RemoteViews

import com.braviro.BraviRoApp.IUpgradeInterface
import com.braviro.BraviRoApp.R

class UpgradeService : Service() {
    private val mIntervalMills = 100

    /**
     * Every bind returns the same binder instance held in upgradeBinder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return upgradeBinder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    var upgradeBinder: IUpgradeInterface.Stub = object : IUpgradeInterface.Stub() {
        private lateinit var mUpgradeNotification: Notification
        private lateinit var mNotificationManager: NotificationManager

        // Must run before anything reads the two lateinit fields above; downloadApk calls it first
        // for that reason.
        private fun initNotification() {
            mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mUpgradeNotification = Notification(R.mipmap.ic_logo, "新消息", System.currentTimeMillis());
            //自定义Notification视图
            var upgradeView = RemoteViews(packageName, R.layout.notification_upgrade)
            //设置图片
            upgradeView.setImageViewResource(R.id.iv, R.mipmap.ic_logo);
            //设置进度条
            upgradeView.setProgressBar(R.id.pb, 100, 0, false);
            //显示内容
            upgradeView.setTextViewText(R.id.tv, "进度条");
            //布局设置到自定义的组件上去
            mUpgradeNotification.contentView = upgradeView;


        }

        override fun downloadApk(downloadPath: String) {
            initNotification()
            // Posting again with the fixed id 4353 replaces the earlier upgrade notification
            // instead of adding a second one.
            mNotificationManager.notify(4353, mUpgradeNotification)
        }

    }


}
