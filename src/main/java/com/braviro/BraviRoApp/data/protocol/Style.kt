/*
 * Immutable value holding border, font and padding settings as plain strings.
 */
package com.braviro.BraviRoApp.data.protocol

data class Style (
    val border: String,
    val font: String,
    val padding: String
)
