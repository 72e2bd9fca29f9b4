package com.braviro.BraviRoApp.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/** Starts [intent] for a page's link; a link that no installed app takes is dropped, not a crash. */
fun Context.startIfHandled(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}
