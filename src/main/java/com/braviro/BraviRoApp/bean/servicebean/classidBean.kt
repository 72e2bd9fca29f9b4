/*
 * Wraps a single mutable, nullable class id string that is null by default.
 */
package com.braviro.BraviRoApp.bean.servicebean

class classidBean {
    var class_id:String?=null
}
