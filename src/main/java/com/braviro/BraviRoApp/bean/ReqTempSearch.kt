package com.braviro.BraviRoApp.bean

/*模板模糊搜索*/
class ReqTempSearch {
    /**
     * Paging and filter values are all strings, and an empty string marks an unset filter.
     */
    var curPage: String? = ""//页码
    var rowNum: String? = ""//每页面条数

    /**模板列表筛选字段 begin */
    var gt_id: String? = "" // 学段id

    var grade_id: String? = "" // 年级id

    var st_id: String? = "" //学科id

    var subject_id: String? = "" //科目id

    var area_id: String? = ""// 地区id

    var dept_id: String? = "" //机构id

    var class_is_full: String? = "" // 是否报满

    var class_is_net: String? = "" //模板类型 默认空

    /**模板列表筛选字段 end */
}
