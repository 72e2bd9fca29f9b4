/*
 * Deletes the voice clip at index from SubmitAnswerActivity's listVoice and tells the record
 * button the new count. It then either clears the voice area and resets the bottom bar when none
 * remain, or rebuilds the clip views through initAddVoice.
 */
package com.braviro.BraviRoApp.ui.activity

import android.view.View
import android.widget.LinearLayout

import cn.obdelin.audiorecord.recorder.AudioRecordButton

import com.braviro.BraviRoApp.R

class VoiceIconClickListener(private val index: Int,private val activity: SubmitAnswerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.listVoice.removeAt(index)
        activity.findViewById<AudioRecordButton>(R.id.mAudioButton).setAudioSize(activity.listVoice.size)
        if (activity.listVoice.size == 0) {
            activity.findViewById<LinearLayout>(R.id.llAddVoice).removeAllViews()
            activity.initBottomState("all")
        } else {
            activity.initAddVoice()
        }
    }
}
