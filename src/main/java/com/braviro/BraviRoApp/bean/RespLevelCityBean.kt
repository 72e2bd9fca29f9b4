package com.braviro.BraviRoApp.bean

/**
 * 省 / 市 / 区三级地址，child 为下一级
 */
class RespLevelCityBean {
    var name: String? = null
    var child: List<RespLevelCityBean>? = null
}
