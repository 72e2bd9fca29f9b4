package com.braviro.BraviRoApp.data.protocol

//单次得分详情请求结构
data class LROptDetailReq(
    val res_opt_id: String//单次得分UUID
)
