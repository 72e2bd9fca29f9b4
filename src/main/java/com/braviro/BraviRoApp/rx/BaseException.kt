package com.braviro.BraviRoApp.rx

/**
 *
 * 异常处理类
 *
 */
class BaseException(val code: Int, val flag: Boolean, val msg: String) : Throwable()
