/*
 * One picked image's path, time, type and selection flag, copied from the constructor arguments.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

/**
 * 选取图片时的类型
 * */
class SelectImgBean(isChecked: Boolean, filePath: String, time: Long, type:String) : Serializable {
    var time: Long = 0
    var type:String//选择的图片类型
    var isChecked = false
    var filePath: String


    /**
     * Gives type and filePath their only values, since neither has an initializer.
     */
    init {
        this.isChecked = isChecked
        this.filePath = filePath
        this.time=time
        this.type=type
    }
}
