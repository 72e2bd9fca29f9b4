/*
 * Plain category record of id, name, parameter, sort, status, type, URL, admin and thumbnail
 * strings, all nullable and null by default.
 */
package com.braviro.BraviRoApp.bean

class RespCat {
    var app_indx_cat_id: String? = null
    var app_indx_cat_name: String? = null
    var app_indx_cat_param: String? = null
    var app_indx_cat_sort: String? = null
    var app_indx_cat_status: String? = null
    var app_indx_cat_type: String? = null
    var app_indx_cat_url: String? = null
    var app_indx_cat_admin: String? = null
    var app_indx_thumb: String? = null
}
