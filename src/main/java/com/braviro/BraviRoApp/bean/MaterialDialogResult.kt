/*
 * Holds a chosen dialog id with an optional comm id and a price that defaults to 0.0.
 */
package com.braviro.BraviRoApp.bean

data class MaterialDialogResult(var id: String,
                                var commId:String?=null,
                                var commPrice:Double=0.0)
