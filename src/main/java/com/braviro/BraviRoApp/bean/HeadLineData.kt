/*
 * Wraps one headline response object behind a single mutable reference.
 */
package com.braviro.BraviRoApp.bean

class HeadLineData(var headline:RespHeadline)
