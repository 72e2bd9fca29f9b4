package com.braviro.BraviRoApp.update_app

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Empty started service that keeps the app process at service priority; the system restarts it
 * after killing it (START_STICKY).
 */
class KeepLifeService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}
