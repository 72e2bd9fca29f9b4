/*
 * Home section holding a title, numeric id and child item list.
 */
package com.braviro.BraviRoApp.bean

class RespHomeBean(var title:String,var id:Int,var list:List<ChlidHomeBean>){

}
