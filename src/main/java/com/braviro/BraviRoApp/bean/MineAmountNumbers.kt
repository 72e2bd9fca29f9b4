/*
 * Holds three nullable Int values: paid, unpaid and cart, each given at construction.
 */
package com.braviro.BraviRoApp.bean

class MineAmountNumbers(var paid: Int?,
                        var unpaid: Int?,
                        var cart: Int?)
