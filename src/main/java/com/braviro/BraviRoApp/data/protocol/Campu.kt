/*
 * Campus record with area, address, coordinates held as strings and telephone; only checked is
 * mutable, defaulting to false.
 */
package com.braviro.BraviRoApp.data.protocol

data class Campu(var checked: Boolean =false,val app_area_id:String,val app_area_name:String,val app_campus_address:String,val app_campus_coordinate_x:String,val app_campus_coordinate_y:String,val app_campus_id:String,val app_campus_name:String,val app_campus_tel:String)
