package com.braviro.BraviRoApp.data.protocol

//教师课
data class TeacherClassReq(val teacher_id:String,val curPage: Int,val rowNum: Int)
