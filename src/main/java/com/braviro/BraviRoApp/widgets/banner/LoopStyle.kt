/*
 * Transition styles for the banner; Empty is the only value.
 */
package com.braviro.BraviRoApp.widgets.banner

/**
 * 轮播切换样式；Empty 为普通平移
 */
enum class LoopStyle {
    Empty
}
