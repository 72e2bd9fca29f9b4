/*
 * An area with its list of Campu records; its mutable checked flag defaults to false.
 */
package com.braviro.BraviRoApp.data.protocol

data class CampusQueryResp(var checked: Boolean=false,val area_id:String,val area_name:String,val campus:List<Campu>)
