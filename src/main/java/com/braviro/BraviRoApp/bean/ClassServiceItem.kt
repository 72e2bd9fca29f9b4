package com.braviro.BraviRoApp.bean

/**
 * 班级服务item
 */
class ClassServiceItem
