/*
 * Mutable grouping of School entries under one ared_id and one py_initials value.
 */
package com.braviro.BraviRoApp.data.protocol

data class PublicSchoolName (
    var ared_id:String,
    var py_initials: String, //拼音
    var child:List<School>
)
