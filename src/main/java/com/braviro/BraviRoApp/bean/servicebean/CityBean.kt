/*
 * Holds one city's id and name as nullable strings with snake_case names.
 */
package com.braviro.BraviRoApp.bean.servicebean

/**
 * 城市
 */
class CityBean {
    var city_id: String? = null
    var city_name: String? = null
}
