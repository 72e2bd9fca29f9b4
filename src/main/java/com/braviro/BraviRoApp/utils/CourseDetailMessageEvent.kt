/*
 * Carries either a position or two messages, depending on which constructor built it. The other
 * fields stay null.
 */
package com.braviro.BraviRoApp.utils

class CourseDetailMessageEvent {


    var firstMessage: String? = null
    var twoMesaage: String? = null
    var position: String? = null

    constructor(position: String?) {
        this.position = position
    }

    constructor(firstMessage: String?, twoMesaage: String?) {
        this.firstMessage = firstMessage
        this.twoMesaage = twoMesaage
    }

}
