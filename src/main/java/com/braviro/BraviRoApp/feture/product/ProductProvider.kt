/*
 * Sends the product-related requests: adding a class to the cart, loading course and renewal
 * details, the WeChat token and user info, resuming an unpaid order, marking a notice read, and
 * fetching account counts. Each public method asks ProductApi for its parameters and gets a call
 * from the ProductService that init stores in service. It passes that call to the inherited
 * execute with a ResponseCallBack, which routes the result to the caller's lambdas. The two detail
 * requests also flatten the response into an ordered List<Any> of row objects through the private
 * convert methods. A few paths show a toast and invoke no callback at all.
 */
package com.braviro.BraviRoApp.feture.product

import android.content.Context
import android.util.Log

import com.braviro.BraviRoApp.bean.ClassServiceItem
import com.braviro.BraviRoApp.bean.CommonDivider10
import com.braviro.BraviRoApp.bean.CourseDetailBoldTitle
import com.braviro.BraviRoApp.bean.CourseDetailBottom
import com.braviro.BraviRoApp.bean.CourseDetailImg
import com.braviro.BraviRoApp.bean.CourseDetailTableTitle
import com.braviro.BraviRoApp.bean.CourseTeacherEvaluate
import com.braviro.BraviRoApp.bean.GoodCourseTableTitle
import com.braviro.BraviRoApp.bean.HasCourseActData
import com.braviro.BraviRoApp.bean.HasCourseCouponData
import com.braviro.BraviRoApp.bean.MineAmountNumbers
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.bean.RespCourseDetails
import com.braviro.BraviRoApp.bean.StudnetEvaluateEmptyImage
import com.braviro.BraviRoApp.bean.TableWrapper
import com.braviro.BraviRoApp.bean.WeChatUserInfoBean
import com.braviro.BraviRoApp.core.net.AbstractDataProvider
import com.braviro.BraviRoApp.core.net.ResponseCallBack
import com.braviro.BraviRoApp.feture.coupon.CouponData
import com.braviro.BraviRoApp.feture.login.WechatAuthData
import com.braviro.BraviRoApp.utils.ToastUtils

class ProductProvider : AbstractDataProvider<ProductApi>() {

    init {
        // service is assigned here so that every request method can use it; the later service?.…!!
        // calls throw NullPointerException if service or the call it returns is null.
        service = ProductService()
    }

    /**
     * 当点击加入购物车后，加入购物车请求
     * @param classId 课程的ID
     * @param stuId 学生的ID
     */
    fun addClass2Cart(classId: String, stuId: String,
                      class2CartCallBack: (String, Boolean, Int) -> Unit) {

        val body = ProductApi.getAddClass2CartParam(classId, stuId)
        // The call is only built here; execute below runs it and delivers the outcome through the
        // anonymous callback.
        val call = service?.addClass2Cart(body)!!

        execute(call, object : ResponseCallBack<Mobile<Any>> {
            override fun onDataReceive(data: Mobile<Any>) {
                // The Boolean passed to the caller is false on both the success and the failure
                // path, so callers can tell outcomes apart only by the message and the code.
                class2CartCallBack(data.message ?: "", false, data.code)
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                // On a transport failure the caller gets a fixed network-error message plus the
                // HTTP or failure status code, not the server's message.
                class2CartCallBack("网络异常", false, statusCode)
            }

        })
    }

    /**
     * 查看课程详情数据
     * @param classId 课程的ID
     * @param stuId 学生ID
     * @dataSucCallBack 获取数据成功的回调
     * @dataFailCallBack 失败的回调
     */
    fun getCourseDetail(context: Context, classId: String, stuId: String, longitude: String, latitude: String,
                        hasCoupon: Boolean,
                        dataSucCallBack: (data: List<Any>, detailData: RespCourse.RespCourseChild2?) -> Unit,
                        dataFailCallBack: (statusCode: Int) -> Unit) {

        val params = ProductApi.getCourseDetailParams(classId, stuId, longitude, latitude)
        val courseDetail = service?.getCourseDetail(params)!!

        execute(courseDetail, object : ResponseCallBack<Mobile<RespCourseDetails>> {
            override fun onDataReceive(data: Mobile<RespCourseDetails>) {
                // A reply with no data shows the server message as a toast and calls neither
                // callback, so the caller's loading state is not told to finish here.
                if (data.data == null) {
                    ToastUtils.toastShowShort(context, data.message ?: "")
                } else {
                    // The converted row list goes to the success callback together with the raw
                    // courseDetail, so the caller has both the display rows and the course object.
                    dataSucCallBack(convertCourseDetailData(data.data, hasCoupon), data.data.courseDetail)
                }
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                dataFailCallBack(statusCode)
            }

        })

    }

    /**
     * 查看续费课程详情数据
     * @param classId 课程的ID
     * @param stuId 学生ID
     * @dataSucCallBack 获取数据成功的回调
     * @dataFailCallBack 失败的回调
     */
    fun getContinueCourseDetail(classId: String, stuId: String, hasCoupon: Boolean,
                                dataSucCallBack: (data: List<Any>, detailData: RespCourse.RespCourseChild2?) -> Unit,
                                dataFailCallBack: (statusCode: Int) -> Unit) {

        val params = ProductApi.getContinueClassCourseDetailParams(classId, stuId)
        val continueCourseDetail = service?.getContinueDetail(params)!!

        execute(continueCourseDetail, object : ResponseCallBack<Mobile<RespCourseDetails>> {
            override fun onDataReceive(data: Mobile<RespCourseDetails>) {
                // Unlike getCourseDetail, a reply with no data is reported to the failure callback
                // using the server's code.
                if (data.data == null) {
                    dataFailCallBack(data.code)
                } else {
                    dataSucCallBack(convertContinueCourseDetailData(data.data, hasCoupon), data.data.courseDetail)
                }
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                dataFailCallBack(statusCode)
            }

        })

    }

    /**
     * 续费课程的详情数据转化集合
     * @param data 请求到的课程详情数据
     * @param hasCoupon 是否有优惠券
     */
    private fun convertContinueCourseDetailData(data: RespCourseDetails, hasCoupon: Boolean): List<Any> {

        // Rows are appended in display order; the dividers and the service and bottom rows are
        // always added, and the other rows only when their validity check passes. For example, a
        // valid course, a next class, a valid coupon with hasCoupon true, no activity and a valid
        // table give 10 rows: course, divider, next class, coupon, divider, service, title, table,
        // divider, bottom.
        val detailList = arrayListOf<Any>()

        // 课程数据是否有效
        if (data.isCourseDetailValid()) {
            detailList.add(data.courseDetail!!)
        }

        detailList.add(CommonDivider10())

        if (data.isCourseNextValid()) {
            // If next_class has no style of its own, it takes the style of courseDetail; if it
            // already has a style, nothing changes.
            data.next_class?.style ?: data.next_class?.let { it.style = data.courseDetail?.style }
            detailList.add(data.next_class!!)
        }

        // 这里用于续费详情是否有优惠券，没有就隐藏这一行
        // 先判断有优惠券的信息合法性才展示相应的item
        if (data.hasCouponValid() && hasCoupon) {
            detailList.add(HasCourseCouponData("您有优惠券可领取，快去查看吧"))
            detailList.add(CommonDivider10())
        }

        // The activity row is also gated on hasCoupon, so when hasCoupon is false no activity row
        // appears even if valid activity data exists.
        if (data.isCourseActValid() && hasCoupon) {
            detailList.add(HasCourseActData(data.discountAct!! as ArrayList<CouponData>))
            detailList.add(CommonDivider10())
        }

        detailList.add(ClassServiceItem())

        if (data.isTableValid()) {
            detailList.add(CourseDetailBoldTitle("课程表", "(具体上课时间及课次以校区实际安排为准)"))
            detailList.add(TableWrapper(data.courseTable!!.toMutableList()))
        }

        detailList.add(CommonDivider10())

        detailList.add(CourseDetailBottom("爱在中国 学在华英"))

        return detailList
    }

    /**
     * 首次加载的课程详情数据转化为集合的方法
     * @param data 请求到的课程详情的数据
     * @param hasCoupon 用于判断课程是否有优惠券的
     * 返回转化后集合
     */
    private fun convertCourseDetailData(data: RespCourseDetails, hasCoupon: Boolean): List<Any> {

        // This follows the same leading sequence as convertContinueCourseDetailData, then adds the
        // detail image, the student evaluation and the recommended-course sections, which the
        // renewal list leaves out.
        val detailList = arrayListOf<Any>()
        // 课程数据是否有效
        if (data.isCourseDetailValid()) {
            detailList.add(data.courseDetail!!)
        }

        detailList.add(CommonDivider10())

        if (data.isCourseNextValid()) {
            data.next_class?.style ?: data.next_class?.let { it.style = data.courseDetail?.style }
            detailList.add(data.next_class!!)
        }

        // 是否有优惠券，没有就隐藏这一行
        if (data.hasCouponValid() && hasCoupon) {
            detailList.add(HasCourseCouponData("您有优惠券可领取，快去查看吧"))
            detailList.add(CommonDivider10())
        }


        if (data.isCourseActValid() && hasCoupon) {
            detailList.add(HasCourseActData(data.discountAct!! as ArrayList<CouponData>))
            detailList.add(CommonDivider10())
        }

        detailList.add(ClassServiceItem())

        if (data.isTableValid()) {
            detailList.add(CourseDetailBoldTitle("课程表", "(具体上课时间及课次以校区实际安排为准)"))
            detailList.add(TableWrapper(data.courseTable!!.toMutableList()))
        }

        detailList.add(CommonDivider10())

        detailList.add(CourseDetailTableTitle("课程详情"))

        // The image row is always added; if courseDetail or its image is null, it gets an empty
        // string.
        detailList.add(CourseDetailImg(data.courseDetail?.courseDetail_img ?: ""))

        detailList.add(CommonDivider10())

        detailList.add(CourseTeacherEvaluate("学员评价"))

        if (data.getStudentEvaluateNumber()) {
            // When getStudentEvaluateNumber is true, the whole teaEvaluate object is added as its
            // own row, before any individual evaluation entries.
            detailList.add(data.teaEvaluate!!)
        }

        // 有评价时：不超过两条全部展示，否则只展示前两条；没有评价时展示空图片
        if (data.isTeacherEvaluate()) {
            // When there are more than two evaluation entries, only the first two are added; with
            // one or two entries, the else branch adds all of them.
            if (data.teaEvaluate?.class_teacher_evaluate == null || data.teaEvaluate!!.class_teacher_evaluate!!.isEmpty() || data.teaEvaluate!!.class_teacher_evaluate!!.size > 2) {
                detailList.add(data.teaEvaluate!!.class_teacher_evaluate!![0])
                detailList.add(data.teaEvaluate!!.class_teacher_evaluate!![1])
            } else {
                detailList.addAll(data.teaEvaluate!!.class_teacher_evaluate!!)
            }
        } else {
            detailList.add(StudnetEvaluateEmptyImage())
        }

        detailList.add(CommonDivider10())
        detailList.add(GoodCourseTableTitle("好课推荐"))

        if (data.hasGoodCourse()) {
            // Recommended courses are added after their title row, and only when hasGoodCourse
            // passes; otherwise the title row stands alone before the bottom row.
            detailList.addAll(data.goodCourse!!)
        }

        detailList.add(CourseDetailBottom("爱在中国 学在华英"))

        return detailList
    }

    /**
     * 获取微信的token
     */
    fun getWechatAccessToken(appid: String, secret: String, code: String, grant_type: String,
                             failCallBack: (statusCode: Int) -> Unit,
                             successBack: (data: WechatAuthData) -> Unit) {

        val params = ProductApi.getWechatTokenParams(appid, secret, code, grant_type)
        val wechatAccessToken = service?.getWechatAccessToken(params)!!

        // The response is typed as WechatAuthData directly, not wrapped in Mobile, so there is no
        // code or message check; any received body counts as success.
        execute(wechatAccessToken, object : ResponseCallBack<WechatAuthData> {
            override fun onDataReceive(data: WechatAuthData) {
                Log.e("返回值------", "unid ${data.unionid} openID ${data.openid}")
                successBack(data)
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                Log.e("返回值失败------", msg)
                Log.e("返回值失败------", "$statusCode")
                failCallBack(statusCode)
            }

        })

    }

    /**
     * 获取微信用户信息
     */
    fun getWeChatUserInfo(access_token: String, openid: String, failCallBack: (statusCode: Int) -> Unit,
                          successCallBack: (data: WeChatUserInfoBean) -> Unit) {

        val params = ProductApi.getWechatUser(access_token, openid)
        val weChatUserInfo = service?.getWeChatUserInfo(params)!!

        // As with the token request, the body is used as it comes, and any received body is passed
        // to successCallBack.
        execute(weChatUserInfo, object : ResponseCallBack<WeChatUserInfoBean> {
            override fun onDataReceive(data: WeChatUserInfoBean) {
                successCallBack(data)
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack(statusCode)
            }

        })

    }

    /**
     * 我的未支付订单继续支付
     */
    fun continueUnpaid(mContext: Context, orderID: String, userID: String,
                       dataSucCallBack: (data: PayInfoData, message: String) -> Unit,
                       dataFailCallBack: (statusCode: Int, msg: String) -> Unit) {

        val continueParams = ProductApi.getContinueParams(orderID, userID)
        val continueUnpaid = service?.continueUnpaid(continueParams)!!

        execute(continueUnpaid, object : ResponseCallBack<Mobile<PayInfoData>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                dataFailCallBack(statusCode, msg ?: "")
            }

            override fun onDataReceive(data: Mobile<PayInfoData>) {
                // Success requires both code 200 and a non-null wxPayAppOrderResult. Any other
                // payment parameters are not checked, and the failure cases here only show a toast
                // without calling dataFailCallBack.
                if (data.code == 200) {
                    // 只判断微信支付的参数
                    if (data.data?.wxPayAppOrderResult != null) {
                        dataSucCallBack(data.data, "支付成功")
                    } else {
                        ToastUtils.toastShowShort(mContext, "获取支付参数失败")
                    }
                } else {
                    ToastUtils.toastShowShort(mContext, data.message ?: "")
                }
            }

        })

    }

    /**
     * 设置为已读的通知
     * @param appNewsID 通知的ID
     */
    fun setReadInc(appNewsID: String) {
        val body = ProductApi.createAppNewsID(appNewsID)
        val setReadInc = service?.setReadInc(body)!!

        // The request is sent and both handlers are empty, so the caller gets no result and
        // failures are silently dropped.
        execute(setReadInc, object : ResponseCallBack<String> {
            override fun onDataReceive(data: String) {

            }

            override fun onFailure(statusCode: Int, msg: String?) {

            }

        })
    }

    /**
     * 获取我的数量统计数据
     * @param stuId 学生的ID
     * @param successCallBack 请求成功的回调函数，通过参数回传给view层
     * @param failCallBack 请求失败的回调函数
     */
    fun getMineAmount(stuId: String, successCallBack: (item: MineAmountNumbers) -> Unit,
                      failCallBack: (statusCode: Int, msg: String) -> Unit) {
        val mineAmountParams = ProductApi.getMineAmountParams(stuId)
        val mineAmountCall = service?.mineAmount(mineAmountParams)!!

        execute(mineAmountCall, object : ResponseCallBack<Mobile<MineAmountNumbers>> {
            override fun onDataReceive(data: Mobile<MineAmountNumbers>) {
                // A reply without data is passed to failCallBack with the server's code and
                // message, so the same callback covers both server-side and transport failures.
                if (data.data != null)
                    successCallBack(data.data)
                else
                    failCallBack(data.code, data.message)
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack(statusCode, msg ?: "")
            }

        })
    }

    /**
     * Both lifecycle hooks are empty, so this provider keeps no state that needs pausing or
     * releasing.
     */
    override fun onResume() {

    }

    override fun onDestroy() {
    }

}
