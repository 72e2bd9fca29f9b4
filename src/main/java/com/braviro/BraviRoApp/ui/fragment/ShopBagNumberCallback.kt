/*
 * Takes an Int and discards it, so invoking it has no effect.
 */
package com.braviro.BraviRoApp.ui.fragment

object ShopBagNumberCallback : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }
}
