/*
 * Runs when a touch gesture is cancelled. It moves to the UI thread, marks the floating share
 * image as shown, and slides the image back in from the right over 500 ms at full opacity.
 */
package com.braviro.BraviRoApp.ui.activity

import android.view.animation.TranslateAnimation
import android.widget.ImageView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.utils.DensityUtils

import java.util.TimerTask

class FloatImageCancelTask (val touchListener: SearchResultTouchListener): TimerTask(){
    override fun run() {
        // Timer callbacks arrive on a background thread, and views may only be changed on the main
        // thread.
        touchListener.activity.runOnUiThread(Runnable {
            // Setting the flag first means the next drag hides the image again and lets
            // SearchResultTouchListener skip scheduling while it is shown.
            touchListener.activity.isShowFloatImage =true
            val w = DensityUtils.dp2px(15F)
            //起点在原位置右侧，偏移量为控件宽度的一半加15dp
            val x = -(w + touchListener.activity.findViewById<ImageView>(R.id.ivShare).layoutParams.width / 2).toFloat()
            //设置最终的移动距离是原来的位置
            val animation = TranslateAnimation(-x, 0F, 0F, 0F)
            animation.setDuration(500)
            //设置移动结束后保存移动之后的状态
            animation.setFillAfter(true)
            //开启移动
            touchListener.activity.findViewById<ImageView>(R.id.ivShare).startAnimation(animation)
            //设置透明度显示
            touchListener.activity.findViewById<ImageView>(R.id.ivShare).alpha = 1f
        })
    }

}
