package com.braviro.BraviRoApp.utils

object UriUtils {
    private val IMG_SRC = Regex("src=\"[^\"]*\"")

    /** First `src="..."` attribute found in [html] (quotes included), "" if none. */
    fun getImgStr(html: String): String = IMG_SRC.find(html)?.value ?: ""
}
