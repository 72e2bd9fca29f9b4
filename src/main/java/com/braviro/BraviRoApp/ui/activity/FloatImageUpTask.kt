/*
 * Runs one second after the finger lifts and does the same work as FloatImageCancelTask: it marks
 * the share image as shown and slides it back into place.
 */
package com.braviro.BraviRoApp.ui.activity

import android.view.animation.TranslateAnimation
import android.widget.ImageView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.utils.DensityUtils

import java.util.TimerTask

class FloatImageUpTask (val touchListener: SearchResultTouchListener): TimerTask(){
    override fun run() {
        touchListener.activity.runOnUiThread(Runnable {
            touchListener.activity.isShowFloatImage =true
            val w = DensityUtils.dp2px(15F)
            // For example, if the image is 100 px wide and 15 dp comes to 30 px, x is -80, so the
            // slide starts 80 px to the right and ends at 0.
            val x = -(w + touchListener.activity.findViewById<ImageView>(R.id.ivShare).layoutParams.width / 2).toFloat()
            val animation = TranslateAnimation(-x, 0F, 0F, 0F)
            animation.setDuration(500)
            animation.setFillAfter(true)
            touchListener.activity.findViewById<ImageView>(R.id.ivShare).startAnimation(animation)
            touchListener.activity.findViewById<ImageView>(R.id.ivShare).alpha = 1f
        })
    }
}
