/*
 * Plays a recorded clip when its label is tapped, animating the label's left drawable during
 * playback. The running animation is shared through activity.animationDrawable, so each tap first
 * stops whichever label was animating.
 */
package com.braviro.BraviRoApp.ui.activity

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView

import cn.obdelin.audiorecord.recorder.MediaManager

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ItemVoiceBean
import com.braviro.BraviRoApp.utils.CommonUtil

class VoiceTextClickListener(private val tvImage: TextView,private val itemVoiceBean: ItemVoiceBean,private val activity: SubmitAnswerActivity):View.OnClickListener{
    override fun onClick(v: View?) {
        // Rapid repeat taps are ignored, so one burst of clicks does not restart playback several
        // times.
        if (!CommonUtil.isFastClick()) {
            // Resetting to frame 0 before stopping leaves the previous label showing its idle
            // frame rather than a mid-animation one.
            activity.animationDrawable?.selectDrawable(0)
            activity.animationDrawable?.stop()
            tvImage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_show, 0, 0, 0)
            // Setting start_show again gives a fresh drawable to animate. The cast requires that
            // resource to be an AnimationDrawable.
            activity.animationDrawable = tvImage.compoundDrawables[0] as AnimationDrawable
            activity.animationDrawable?.start()
            MediaManager.playSound(itemVoiceBean.recoder?.filePathString, object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {
                    // This runs when this clip finishes. By then the shared animationDrawable may
                    // belong to a different label, which would be the one stopped, while this
                    // label is still reset to its idle icon.
                    activity.animationDrawable?.selectDrawable(0)
                    activity.animationDrawable?.stop()
                    tvImage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_show, 0, 0, 0)
                }

            })
        }
    }

}
