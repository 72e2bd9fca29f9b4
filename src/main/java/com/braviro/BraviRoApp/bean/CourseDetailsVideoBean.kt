/*
 * Holds a video's id and URL, both nullable and null until assigned.
 */
package com.braviro.BraviRoApp.bean

class CourseDetailsVideoBean{
    var video_id:String?=null

    var video_url:String?=null
}
