/*
 * Lets implementers supply their background image, given as a string resource.
 */
package com.braviro.BraviRoApp.feture.talent.bean

//背景图片资源
interface ITalentBg {
    fun getBackGroundResource(): String
}
