/*
 * Carries a single nullable contact phone number.
 */
package com.braviro.BraviRoApp.bean

class PhoneBunberBean{
    var contact_number: String? = null
}
