package com.braviro.BraviRoApp.bean

object FilterType {
    /**
     * It shares "10001" with JUREN_SCHOOL_INDEX_TYPE, so comparing values cannot tell the two
     * apart.
     */
    const val TYPE_NORMAL = "10001"//默认类型: 大中小班聚任或者学校等
    const val TYPE_SEARCH = "TYPE_SEARCH"//搜索类型

    const val KAKA_CAT_INDEX_TYPE = "10003"//筛选分类
    const val SEASON_CAT_INDEX_TYPE = "4"//筛选分类
    const val SMALL_JUREN_INDEX_TYPE = "5"//筛选分类
    const val JUREN_SCHOOL_INDEX_TYPE = "10001"//筛选分类
}
