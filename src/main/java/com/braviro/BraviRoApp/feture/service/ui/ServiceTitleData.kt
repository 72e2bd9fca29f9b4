/*
 * Wraps one mutable title string in a data class with value equality.
 */
package com.braviro.BraviRoApp.feture.service.ui

data class ServiceTitleData(var title:String)
