/*
 * Carries a user's token and profile fields as nullable strings and implements Serializable.
 */
package com.braviro.BraviRoApp.bean

import java.io.Serializable

class UserMessageBean: Serializable {

    /**
     * Every field defaults to null, including the token, so each read must handle a missing value.
     */
    var token: String? = null
    var stu_openid: String? = null   //微信openid
    var stu_app_portrait_url: String? = null    //微信头像
    var stu_wx_nick_name: String? = null    //微信昵称
    var stu_sex: String? = null    //性别（0：女，1：男）
    var stu_birth_day: String? = null    //出生日期
    var stu_current_study_school: String? = null    //学校
    var stu_current_study_school_id: String? = null   //学校id
    var stu_grade_id: String? = null   //年级id
    var stu_grade_name: String? = null   //年级
    var stu_common_tel: String? = null  //常用电话
    var stu_name: String? = null   //姓名
    var stu_current_ss_city_id: String? = null  //当前居住城市编号
    /**
     * The city and county names are separate from the city id above, and nothing here keeps them
     * consistent.
     */
    var stu_current_ss_city_name: String? = null
    var stu_current_ss_county_name: String? = null
    var register: String? = null
    var privacy: String? = null
    var stu_number: String? = null  //须知-学生编号
}
