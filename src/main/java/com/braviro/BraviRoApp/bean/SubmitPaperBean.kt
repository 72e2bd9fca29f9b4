/*
 * Holds an optional caption and report URL, and both stay null until assigned.
 */
package com.braviro.BraviRoApp.bean

class SubmitPaperBean
{
    var paper_caption: String?=null
    var report_url: String? = null
}
