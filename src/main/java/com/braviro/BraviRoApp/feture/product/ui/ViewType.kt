package com.braviro.BraviRoApp.feture.product.ui

/**
 * Row type ids for the list. Each value must stay unique, since a repeated id makes two kinds of
 * row share one holder.
 */
object ViewType {

    const val ITEM_COURSE = 0 // 课程

    const val ITEM_COURSE_TITLE = 1 // 课程标题：上课、考试时间

    const val ITEM_COURSE_TABLE = 2 // 课表

    const val ITEM_GOOD_COURSE = 3 // 好课推荐

    const val ITEM_COUNP = 4 // 优惠券

    const val ITEM_ACT = 5 // 活动

    const val ITEM_COURSE_BOTTOM = 6 //购买须知，常见问题，建议上课流程,课程介绍

    const val ITEM_IMG_DESC = 7 //图片文字描述

    const val ITEM_NEXT_CLASS = 8 //下次课

    const val ITEM_BOLD_TITLE = 10 //粗体字

    const val ITEM_CLASS_SERVICE = 11 //售后服务的undecided

    const val ITEM_EVALUATION = 12 //学员评价

    const val ITEM_TEACHER_EVALUATE_TITLE = 14 //老师评论Title

    const val ITEM_TEACHET_EVALUATE_LIST = 15 //老师评论列表

    const val STUDENT_EVALUATE_NUMBER = 16 //共多少条

    const val STUDENT_EVALUATE_EMPTY_IMAGE = 17 //空布局

    /**
     * Declared out of order: 13 fills the gap between 12 and 14, and 9 stays unused.
     */
    const val ITEM_GOOD_COURSE_TITLE = 13//好课title（为什么选择我们/最新开班）


    const val ITEM_DIVIDER1 = 101 // 横线

    const val ITEM_DIVIDER10 = 110
}
