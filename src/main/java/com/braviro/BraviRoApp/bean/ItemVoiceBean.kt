package com.braviro.BraviRoApp.bean

import cn.obdelin.audiorecord.recorder.Recorder

/**
 * 语音item
 */
class ItemVoiceBean {
    /**
     * 语音时长
     */
    var time: Long? = null
    /**
     * 语音对象
     */
    var recoder: Recorder? = null
}
