package com.braviro.BraviRoApp.bean

/**
 * 分割线
 */
class CommonDivider10
