/*
 * Accepts an Int and ignores it, serving as a do-nothing callback.
 */
package com.braviro.BraviRoApp.ui.fragment

object MessageNumberCallback : (Int) -> Unit{
    override fun invoke(p1: Int) {
    }
}
