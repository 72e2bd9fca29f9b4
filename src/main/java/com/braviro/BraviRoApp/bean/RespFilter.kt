/*
 * Holds nullable filter option lists, all null by default. The val lists cannot be reassigned from
 * Kotlin. subject is mutable, so its contents can change in place.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

class RespFilter : Serializable {

    val area: List<RespArea>? = null
    val season: List<RespSeason>? = null
    var gtname: List<RespGtname>? = null
    val classType: List<RespClassType>? = null
    var status: List<RespStatus>? = null
    val subject: MutableList<RespSubject>? = null
    val classTime: List<RespClassTime>? = null
    var type: List<LearnResourcesTypeBean>? = null
}
