/*
 * Wraps a list of selected-image beans in an event; the list reference is stored as given.
 */
package com.braviro.BraviRoApp.utils

import com.braviro.BraviRoApp.bean.ImageFloder

class ImagesEvent(list:ArrayList<ImageFloder.SelectImgBean>){
    var selectImags:ArrayList<ImageFloder.SelectImgBean>?
    init {
        this.selectImags = list
    }
}
