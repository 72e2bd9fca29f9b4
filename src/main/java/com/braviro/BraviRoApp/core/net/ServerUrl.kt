package com.braviro.BraviRoApp.core.net

/**
 * The one place that reads the system property server.url; unset, each caller keeps its own host.
 */
object ServerUrl {
    @JvmStatic
    fun of(default: String): String = System.getProperty("server.url") ?: default
}
