package com.braviro.BraviRoApp.utils

/**
 * 定位成功事件
 */
data class LocationLatLonEvent(
        var latitude: Double,
        var longitude: Double
)
