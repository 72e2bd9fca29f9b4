package com.braviro.BraviRoApp.data.protocol

/**
 * Describe:学校
 */
data class School(var school_id:String,var school_name:String)
