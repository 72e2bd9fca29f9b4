/*
 * Groups search criteria as nullable strings: several ids, a Keyword and three class_ flags; any
 * criterion left unset stays null.
 */
package com.braviro.BraviRoApp.bean

class SearchResultShareBean {
    var area_id: String? = null
    var st_id: String? = null
    var gt_id: String? = null
    var subject_id: String? = null
    var grade_id: String? = null
    var term_id: String? = null
    var dept_id: String? = null
    var ct_id: String? = null
    var Keyword: String? = null

    var class_is_full: String? = null
    var class_is_net: String? = null
    var class_week_val: String? = null
}
