/*
 * Serializable bean that pairs a nullable list of cart strings with one DiscountActBean rule.
 */
package com.braviro.BraviRoApp.feture.order

import java.io.Serializable

class ActVoListBean : Serializable {
    var cartList: List<String>  ? = null


    //    优惠规则
    var discountAct: DiscountActBean ? = null

}
