package com.braviro.BraviRoApp.common

/**
 * App-wide state shared by screens.
 */
object AppManager {
    /** 首页是否可以弹出红包 */
    @set:JvmName("changePopUpRedEnvelope")
    var isPopUpRedEnvelope = false

    /** Same flag as [isPopUpRedEnvelope]. */
    var popUpRedEnvelope: Boolean
        get() = isPopUpRedEnvelope
        @JvmName("assignPopUpRedEnvelope") set(value) {
            isPopUpRedEnvelope = value
        }

    fun setPopUpRedEnvelope(popUp: Boolean) {
        isPopUpRedEnvelope = popUp
    }
}
