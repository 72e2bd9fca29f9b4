/*
 * Groups seven distinct integer codes, 0 through 6, in a companion object so they are read as
 * ServiceCardData.X without creating an instance.
 */
package com.braviro.BraviRoApp.feture.service.ui

class ServiceCardData {
    companion object {
        //课表
        const val SCHEDULE_TYPE = 0
        //报告
        const val REPORT_TYPE = 1
        //学校查询
        const val SCHOOL_SEARCH_TYPE = 2
        //答疑
        const val QA_TYPE = 3
        //在线课程
        const val ONLINE_CLASS = 4
        //学习资源
        const val LEARN_RESOURCES = 5
        //课堂动态
        const val CLASS_DYANMIC = 6
    }
}
