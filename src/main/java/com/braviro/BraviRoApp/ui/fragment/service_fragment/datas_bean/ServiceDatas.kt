/*
 * Holds the data behind a course-service screen as a set of nullable slots, one per kind of
 * section: a title, a course header, a list of titled entries, a filter header and several
 * member-less types. Each slot starts null and changes only through its setter, except title,
 * which has no setter and so stays null as far as this code goes. CourseHeadClass keeps its
 * lesson, class, campus, room, time and coordinate values as nullable Strings with getters only.
 * CourseFilterHead keeps four filter entries, each with a label, a Boolean show flag and a color
 * resource id, and is the only nested type whose state can be changed here. The types share no
 * state and need no call order.
 */
package com.braviro.BraviRoApp.ui.fragment.service_fragment.datas_bean

import com.braviro.BraviRoApp.R

/**
 * Every slot is independent, so any mix of them may be null at once, and a reader must null-check
 * each getter before use.
 */
class ServiceDatas{

    /**
     * No setter exists for this field, so nothing in this class ever assigns it.
     */
    private var title: String? = null
    private var courseone: CourseHeadClass? = null
    private var courseTwo: List<CourseTwoClass>? = null
    private var courseThree: CourseThreeClass? = null
    /**实际数据**/
    private var courseItem: CourseItems? = null
    /**实际数据为空**/
    private var courseHeadEmpty: CourseHeadEmpty? = null
    /**实际上课日程**/
    private var courseCurriculum: CourseCurriculum? = null
    /**筛选头**/
    private var courseCourseFilterHead:CourseFilterHead? =null

    /**
     * Returns null unless the field is filled from outside this class's own code.
     */
    fun getTitle(): String? {
        return title
    }

    fun getCourseone(): CourseHeadClass? {
        return courseone
    }

    fun setCourseone(courseone: CourseHeadClass?) {
        this.courseone = courseone
    }

    fun getCourseTwo(): List<CourseTwoClass>? {
        return courseTwo
    }

    /**
     * Stores the caller's list reference as given; null and an empty list are both accepted and
     * kept apart.
     */
    fun setCourseTwo(courseTwo: List<CourseTwoClass>?) {
        this.courseTwo = courseTwo
    }

    fun getCourseThree(): CourseThreeClass? {
        return courseThree
    }

    fun setCourseThree(courseThree: CourseThreeClass? ) {
        this.courseThree = courseThree
    }

    fun getCourseItem(): CourseItems? {
        return courseItem
    }

    fun setCourseItem(courseItem: CourseItems? ) {
        this.courseItem = courseItem
    }

    fun getCourseHeadEmpty(): CourseHeadEmpty? {
        return courseHeadEmpty
    }

    fun setCourseHeadEmpty(courseHeadEmpty: CourseHeadEmpty? ) {
        this.courseHeadEmpty = courseHeadEmpty
    }

    fun getCourseCurriculum(): CourseCurriculum? {
        return courseCurriculum
    }

    fun setCourseCurriculum(courseCurriculum: CourseCurriculum? ) {
        this.courseCurriculum = courseCurriculum
    }

    fun getCourseCourseFilterHead(): CourseFilterHead? {
        return courseCourseFilterHead
    }

    fun setCourseCourseFilterHead(courseCourseFilterHead: CourseFilterHead? ) {
        this.courseCourseFilterHead = courseCourseFilterHead
    }

    /**课程表头**/
    class CourseHeadClass{
        /**
         * All fields here are read-only from outside and nothing in this class assigns them, so
         * each getter returns null until the object is populated by other means.
         */
        private var total_curr: String? = null
        private var curr_id: String? = null
        private var curr_class_id: String? = null
        private var curr_class_name: String? = null
        private var curr_teacher_name: String? = null
        private var class_campus_id: String? = null
        private var class_campus_name: String? = null
        private var curr_room_id: String? = null
        private var curr_room_name: String? = null
        private var curr_class_date: String? = null
        private var curr_start_time: String? = null
        private var curr_end_time: String? = null
        private var class_total_num: String? = null
        /**
         * Coordinates are kept as Strings, so any caller needing numbers must parse them and
         * handle null or malformed text.
         */
        private var app_campus_coordinate_x: String? = null
        private var app_campus_coordinate_y: String? = null

        /**
         * Kept as a String even though the name suggests a count; no numeric check happens here.
         */
        fun getTotal_curr(): String? {
            return total_curr
        }

        fun getCurr_id(): String? {
            return curr_id
        }

        fun getCurr_class_id(): String? {
            return curr_class_id
        }

        fun getCurr_class_name(): String? {
            return curr_class_name
        }

        fun getCurr_teacher_name(): String? {
            return curr_teacher_name
        }

        fun getClass_campus_id(): String? {
            return class_campus_id
        }

        fun getClass_campus_name(): String? {
            return class_campus_name
        }

        fun getCurr_room_id(): String? {
            return curr_room_id
        }

        fun getCurr_room_name(): String? {
            return curr_room_name
        }

        fun getCurr_class_date(): String? {
            return curr_class_date
        }

        fun getCurr_start_time(): String? {
            return curr_start_time
        }

        fun getCurr_end_time(): String? {
            return curr_end_time
        }

        fun getClass_total_num(): String? {
            return class_total_num
        }

        fun getApp_campus_coordinate_x(): String? {
            return app_campus_coordinate_x
        }

        fun getApp_campus_coordinate_y(): String? {
            return app_campus_coordinate_y
        }
    }

    /**课程表two**/
    class CourseTwoClass{
        /**
         * Getter-only, like the outer title, so it reads null unless filled elsewhere.
         */
        private var title: String? = null
        fun getTitle(): String? {
            return title
        }
    }

    /**
     * Declares no members, so an instance carries no data beyond its type.
     */
    class CourseThreeClass{
    }

    class CourseItems{
    }


    class CourseMore{
    }


    class CourseEmpty{
    }

    /**
     * Member-less like CourseHeadClass's empty peers, so only the instance's presence in its slot
     * can matter.
     */
    class CourseHeadEmpty{}
    class CourseCurriculum{}

    /**
     * Each of the four filters uses the same three fields, a label, a show flag and a color, and
     * each setter changes just one field, so updating a filter fully takes up to three calls.
     */
    class CourseFilterHead{
        /**
         * Each label starts with a fixed default text, so getters never return null.
         */
        private var subjectName: String = "学科"
        /**
         * All four show flags start false.
         */
        private var subjectShow: Boolean=false
        private var seasionName: String = "季节"
        private var seasionShow: Boolean=false
        private var campusName: String = "校区"
        private var campusShow: Boolean=false
        private var screeningName: String = "筛选"
        private var screeningShow: Boolean=false
        /**
         * Holds a color resource id, not a resolved ARGB value, so a caller must resolve it
         * through the resources before applying it to a view.
         */
        private var subjectColor: Int = R.color.color_333333
        private var seasionColor: Int = R.color.color_333333
        private var campusColor: Int = R.color.color_333333
        private var screeningColor: Int = R.color.color_333333


       fun  getSubjectName():String{
            return subjectName
        }
        /**
         * Takes a non-null String; an empty string is stored as is, replacing the default label.
         */
        fun  setSubjectName(subjectName :String){
            this.subjectName=subjectName
        }
        fun  getSeasionName():String{
            return seasionName
        }
        fun  setSeasionName(seasionName :String){
            this.seasionName=seasionName
        }
        fun  getCampusName():String{
            return campusName
        }
        fun  setCampusName(campusName :String){
            this.campusName=campusName
        }
        fun  getScreeningName():String{
            return screeningName
        }
        fun  setScreeningName(screeningName :String){
            this.screeningName=screeningName
        }
//颜色
        fun  getSubjectColor():Int{
            return subjectColor
        }
        /**
         * Accepts any Int without checking that it names a color resource.
         */
        fun  setSubjectColor(subjectColor :Int){
            this.subjectColor=subjectColor
        }
        fun  getSeasionColor():Int{
            return seasionColor
        }
        fun  setSeasionColor(seasionColor :Int){
            this.seasionColor=seasionColor
        }
        fun  getCampusColor():Int{
            return campusColor
        }

        fun  setCampusColor(campusColor :Int){
            this.campusColor=campusColor
        }
        fun  getScreeningColor():Int{
            return screeningColor
        }
        fun  setScreeningColor(screeningColor :Int){
            this.screeningColor = screeningColor
        }

        /**控制显隐***/

        fun  getSubjectShow():Boolean{
            return subjectShow
        }
        /**
         * Only stores the flag; nothing here acts on it, so showing or hiding the entry is left to
         * the reader of this value.
         */
        fun  setSubjectShow(subjectShow :Boolean){
            this.subjectShow=subjectShow
        }

        fun  getSeasionShow():Boolean{
            return seasionShow
        }
        fun  setSeasionShow(seasionShow :Boolean){
            this.seasionShow = seasionShow
        }

        fun  getCampusShow():Boolean{
            return campusShow
        }
        fun  setCampusShow(campusShow :Boolean){
            this.campusShow = campusShow
        }

        fun  getScreeningShow():Boolean{
            return screeningShow
        }
        /**
         * Flags are independent, so several filters may be marked shown at the same time.
         */
        fun  setScreeningShow(screeningShow :Boolean){
            this.screeningShow=screeningShow
        }

    }

}
