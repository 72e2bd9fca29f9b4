/*
 * Receives an Int and does nothing with it, an empty callback.
 */
package com.braviro.BraviRoApp.ui.fragment

internal object UpdateVersionCallback : (Int) -> Unit{
    override fun invoke(p1: Int) {

    }
}
