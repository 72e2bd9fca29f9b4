/*
 * Wraps one nullable enable flag that defaults to false.
 */
package com.braviro.BraviRoApp.bean

class RedEnvelopeBean {
    var enable: Boolean? = false
}
