/*
 * Holds app-wide constants: server result codes, a customer-service chat address, and string keys
 * for notice flags, events and screens, plus an enum for list loading.
 */
package com.braviro.BraviRoApp.utils

import com.braviro.BraviRoApp.core.net.ServerUrl

object ConstantUtils {
    val NO_REGIEST = 10004

    const val TOKEN_INVALID_TIME = 10010        // token过期

    const val TOKEN_INVALID = 10014

    /**
     * This is a getter, so ServerUrl.of runs again on every read. COMPANY_ID, FORM_ID and GROUP_ID
     * are appended exactly as written.
     */
    val SERVICE_URL get() = ServerUrl.of("http://chat.looyuoms.com") + "/chat/chat/p.do?c=COMPANY_ID&f=FORM_ID&g=GROUP_ID&refer=app"
    val SERVICE_PHONE = "4000000000"
    const val SUCCESS = 200
    val COURSE_NOTICE_ISREAD = "course_notife_isread"
    val SYSTEM_NOTICE_ISREAD = "system_notice_isread"
    val COURSE_NOTICE_NUMBER = "course_notife_number"
    val SYSTEM_NOTICE_NUMBER = "system_notice_number"
    val MESSAGE_CLEAR = "message_clear"
    val SYSTEMM_PUSH_REFRESH = "system_push_refresh"
    const val BANNER_URL = "banner_url"

    /**
     * These keys are var, so any code can reassign them at runtime, and later readers then see the
     * new value.
     */
    var COUPON_DATA = "coupon_data"
    var MESSAGE_FRAGMENT_TO_MAIN = "message_fragment_to_main"
    const val SEARCH_ACTIVITY = "SearchActivity"
    var CAMPUS_DESTIAL_ACTIVITY = "CampusDetailsActivity"
    var HOME_FRAGMENT_ITEMS = "HomeFragmentItems"
    var NEW_SCHEME_FILTER_ACTIVITY = "NewSchemeFilterActivity"

    public var MY_COURSE_ACTIVITY="MyCourseActivity"
    var PENDING_PAY_MENT_ACTIVITY = "PendingPaymentActivity"
    var RED_ENVELOPE_ACTIVITY = "RedEnvelopeActivity"
    var REFUND_ACTIVITY = "RefundActivity"
    var SHOP_BAG_ACTIVITY = "ShoppingBagActivity"
    var COUPON_FRAGMENT = "CouponFragment"
    var SERVICE_FRAGMENT_ITEMS = "ServiceFragmentItems"
    var CONTINUE_COURSE_DETAILS_ACTIVITY = "ContinueCourseDetailsActivity"
    var CLASS_SCGEDULE_DETAILS_ACTIVITY = "ClassScgeduleDetailsActivity"
    /*
    * 刷新 和 加载更多
    * */
    enum class RefreshOrLoadmore {
        REFRESH, LOADMORE
    }
}
