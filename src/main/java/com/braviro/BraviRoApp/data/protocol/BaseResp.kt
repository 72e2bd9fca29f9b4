/*
 * Generic response envelope carrying a status code, flag and message alongside a typed data
 * payload.
 */
package com.braviro.BraviRoApp.data.protocol

data class BaseResp<T>(val code:Int,val flag:Boolean,val message:String,val data:T)
