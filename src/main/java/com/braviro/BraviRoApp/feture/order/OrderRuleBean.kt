/*
 * Serializable bean holding a nullable list of ActVoListBean entries.
 */
package com.braviro.BraviRoApp.feture.order

import java.io.Serializable

class OrderRuleBean : Serializable {

    var actVoList: List<ActVoListBean> ?= null

}
