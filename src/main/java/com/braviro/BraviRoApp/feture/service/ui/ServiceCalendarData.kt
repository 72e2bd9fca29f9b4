/*
 * Mutable holder of a single Long timestamp, compared by value as a data class.
 */
package com.braviro.BraviRoApp.feture.service.ui

data class ServiceCalendarData(var timeStamp: Long)
