package com.braviro.BraviRoApp.bean

class ReqSearch {
    var curPage: String? = ""//页码
    var rowNum: String? = ""//每页面条数

    /** 课程列表筛选字段 begin */
    var gt_id: String? = "" // 学段id

    var grade_id: String? = "" // 年级id

    var st_id: String? = "" //学科id

    var subject_id: String? = "" //科目id

    var area_id: String? = "" //地区id

    var dept_id: String? = "" //机构id

    var class_is_full: String? = "" //是否报满

    /**
     * term_id, class_status and class_is_integral start null while the other filters start empty,
     * so an unset value differs by field.
     */
    var term_id: String? =null //学期

    var class_season_id: String? = ""
    var class_subject_id: String? = ""
    var class_status: String?=null
    var res_type_id: String? = ""
    var ct_id: String? = "" //课程类型（精品班型）
    var class_week_val: String? = "" //上课时间（周）
    var keyword: String? = "" //搜索关键字
    var status: String? = "" // 是否报名 1=已报名 0=未报名
    var class_is_integral: String?=null
    /** 课程列表筛选字段 end */
}
