/*
 * Holds compile-time constants: development and release server base URLs plus two city ID strings.
 */
package com.braviro.base.common

class BaseConstant {

    companion object {
        const val DEV_SERVER_URL = "http://dev.example"

        const val RELEASE_SERVER_URL = "https://release.example"

        const val CITY_ID_BEIJING: String = "110100"
        const val CITY_ID_TIANJIN: String = "120100"
    }

}
