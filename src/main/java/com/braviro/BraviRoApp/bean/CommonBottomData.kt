package com.braviro.BraviRoApp.bean

/**
 * 显示底部
 * 显示没有更多数据
 */
class CommonBottomData
