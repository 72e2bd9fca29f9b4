/*
 * Holds a private top-level getter for a debug base URL, and fixes the generated JVM class name to
 * HostAndPortConfigKt.
 */
@file:JvmName("HostAndPortConfigKt")

package com.braviro.BraviRoApp.core.net

private fun getDebugUrl(): String {
    return "http://debug.app.example"
}
