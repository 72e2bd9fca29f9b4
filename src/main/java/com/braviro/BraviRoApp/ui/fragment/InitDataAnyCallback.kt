/*
 * Ignores its argument and is passed as a no-op handler to getPhoneNumber.
 */
package com.braviro.BraviRoApp.ui.fragment

internal object InitDataAnyCallback : (Any?) -> Unit{
    override fun invoke(it: Any?) {
    }
}
