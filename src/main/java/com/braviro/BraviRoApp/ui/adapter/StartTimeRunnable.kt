/*
 * A single shared Runnable whose run does nothing when posted or called.
 */
package com.braviro.BraviRoApp.ui.adapter

object StartTimeRunnable: Runnable {
    // 空操作
    override fun run() {
    }
}
