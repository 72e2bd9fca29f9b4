/*
 * Describes a folder of images and its selectable files, all serializable. Setting dir stores the
 * path and derives name, so dir must be set before name or dir is read. Reading name earlier
 * throws, and reading dir earlier fails on its non-null assertion.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

/**
 * 图片文件夹
 */
class ImageFloder : Serializable {
    // 文件夹名字
    lateinit var name: String
        private set
    var selected = "false"
    // 图片的文件夹路径
    var dir: String
        get() = dirValue!!
        set(value) {dirValue = value
            val lastIndexOf = value.lastIndexOf("/")
            // Substring starts at the last slash, so name keeps it: /a/b gives /b. A path with no
            // slash makes substring(-1) throw.
            name = value.substring(lastIndexOf)}

    private var dirValue: String? = null
    // 第一张图片的路径
    var firstImagePath: String
        get() = firstImagePathValue.toString()
        set(value) {firstImagePathValue = value}

    private var firstImagePathValue: String? = null
    // 文件夹中的图片
    var images = ArrayList<SelectImgBean>()


    class SelectImgBean(var isChecked:Boolean,filePath: String,var time:Long,var type: String) :
        Serializable {
        /**
         * 选中item 的样式
         */
        var selectPosition = 0
        private var path: String? = null

        private var filePathValue: String? = filePath
        var filePath: String
            get() = filePathValue.toString()
            set(value) {filePathValue = value}
    }
}
