/*
 * Maps each indicator position to the gravity that LoopLayout applies to its dot row.
 */
package com.braviro.BraviRoApp.widgets.banner

import android.view.Gravity

/**
 * 指示器在底部的位置
 */
enum class IndicatorLocation(val gravity: Int) {
    Left(Gravity.START), Center(Gravity.CENTER_HORIZONTAL), Right(Gravity.END)
}
