package com.braviro.BraviRoApp.bean

/**
 * 学习资料筛选类型
 */
data class LearnResourcesTypeBean(
        var checked: Boolean = false,
        var res_type_id:String,
        var res_type_name:String
)
