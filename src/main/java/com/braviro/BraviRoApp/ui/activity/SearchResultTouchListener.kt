/*
 * Hides the floating share image while the view is dragged and brings it back one second after the
 * gesture ends. All of its state lives on the activity: startY, upTime, timer and
 * isShowFloatImage.
 */
package com.braviro.BraviRoApp.ui.activity

import android.view.MotionEvent
import android.view.View

import java.util.Timer

class SearchResultTouchListener(val activity: SearchResultActivity) : View.OnTouchListener {

    override fun onTouch(v: View, m: MotionEvent): Boolean {
        when (m.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch within a second of the last lift cancels the pending task, so the
                // image stays hidden.
                if(System.currentTimeMillis() - activity.upTime < 1000){
                    activity.timer?.cancel()
                }
                activity.startY = m.y
            }
            MotionEvent.ACTION_MOVE -> {
                //滑动时隐藏悬浮图片
                if(Math.abs(activity.startY - m.y) > 10&& activity.isShowFloatImage){
                    activity.hideFloatImage()
                }
                // startY moves with every event, so the 10 px threshold is measured between
                // consecutive moves, not from the down point.
                activity.startY = m.y
            }
            MotionEvent.ACTION_UP -> {
                if(!activity.isShowFloatImage){
                    activity.upTime = System.currentTimeMillis()
                    // A fresh Timer is made each time because a cancelled java.util.Timer cannot
                    // schedule tasks again.
                    activity.timer = Timer()
                    val timer =FloatImageUpTask(this)
                    activity.timer?.schedule(timer, 1000)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if(!activity.isShowFloatImage){
                    activity.upTime = System.currentTimeMillis()
                    activity.timer = Timer()
                    val timer = FloatImageCancelTask(this)
                    activity.timer?.schedule(timer, 1000)
                }
            }

        }
        // Returning false leaves the event unconsumed, so the view's own scrolling still runs.
        return false
    }
}
