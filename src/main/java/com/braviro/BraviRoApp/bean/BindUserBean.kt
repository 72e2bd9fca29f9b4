/*
 * Pairs a nullable stuId with a nullable mobile, compared by value.
 */
package com.braviro.BraviRoApp.bean

data class BindUserBean(var stuId: String?, var mobile: String?)
