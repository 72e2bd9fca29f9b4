/*
 * Gathers the sections of one index response as nullable fields. Read-only flags tell whether the
 * main sections hold data.
 */
package com.braviro.BraviRoApp.bean

class RespIndex {

      var jract:RespActivity? = null

      var hot_class:RespCourse? = null

      var parent_cls_room:RespParentClassroom? = null

      var new_class:RespCourse? = null

      var indx_cat:List<RespCat>? = null

      var about_jr:List<RespUnderStandChild>? = null

      var headline:RespHeadline? = null

      var banner:List<RespBanner>? = null

      var act25:RespBanner? = null


    /**
     * Each flag is true only when the field, and for wrapper objects also its inner list, is
     * non-null and non-empty; the null check short-circuits before the !! is reached.
     */
    val isBannerValid: Boolean
        get() = banner != null && !banner?.isEmpty()!!
    val isIndexCatValid: Boolean
        get() = indx_cat != null && !indx_cat?.isEmpty()!!
    val isHeadLineValid: Boolean
        get() = headline != null && headline?.list != null && !headline?.list?.isEmpty()!!
    val isActValid: Boolean
        get() = jract != null && jract?.list != null && !jract?.list?.isEmpty()!!
    val isParentValid: Boolean
        get() = parent_cls_room != null && parent_cls_room?.list != null && !parent_cls_room?.list?.isEmpty()!!
    val isAboutJr: Boolean
        get() = about_jr != null && !about_jr?.isEmpty()!!
}
