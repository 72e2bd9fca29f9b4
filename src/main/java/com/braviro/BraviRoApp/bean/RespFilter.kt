package com.braviro.BraviRoApp.bean

import java.io.Serializable

/**
 * Filter option lists, one per category; each list may be null when absent.
 */
class RespFilter : Serializable {

    var area: List<RespArea>? = null
    var season: List<RespSeason>? = null
    var gtname: List<RespGtname>? = null
    var classType: List<RespClassType>? = null
    var status: List<RespStatus>? = null
    var subject: List<RespSubject>? = null
    var classTime: List<RespClassTime>? = null
    var type: List<LearnResourcesTypeBean>? = null
}
