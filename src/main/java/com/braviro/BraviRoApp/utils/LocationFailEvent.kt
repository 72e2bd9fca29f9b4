/*
 * Event carrying a location failure message as a mutable field.
 */
package com.braviro.BraviRoApp.utils

data class LocationFailEvent(
        var msg: String
)
