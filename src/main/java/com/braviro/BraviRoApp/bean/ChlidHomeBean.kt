/*
 * Holds an image as a String and a courseName typed as Int.
 */
package com.braviro.BraviRoApp.bean

class ChlidHomeBean(
    var imgRes: String,
    var courseName: Int
)
