package com.braviro.BraviRoApp.bean

/**

 * @Description: 重要政策 法律声明
 */
class PrivacyPolicyBean {
    /**
     * Every field is nullable and starts null, so readers must handle absence.
     */
    var privacy: String? = null
    var register: String? = null
    var coupon_rule: String?=null //优惠券规则
    var mrshare: String?=null //分享规则
}
