/*
 * Ignores its Int and is the other no-op handler passed to getPhoneNumber.
 */
package com.braviro.BraviRoApp.ui.fragment

internal object InitDataIntCallback : (Int) -> Unit{
    override fun invoke(p1: Int) {

    }
}
