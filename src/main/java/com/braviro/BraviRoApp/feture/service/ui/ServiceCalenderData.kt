/*
 * Value pair of a date text and a number text, both mutable.
 */
package com.braviro.BraviRoApp.feture.service.ui

data class ServiceCalenderData(var date: String, var num: String)
