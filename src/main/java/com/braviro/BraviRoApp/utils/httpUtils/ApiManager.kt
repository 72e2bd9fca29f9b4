/*
 * Declares the app's HTTP endpoints for Retrofit, which generates an implementation whose methods
 * each return an unstarted Call. Nothing goes over the network until the caller runs execute() or
 * enqueue(), and a Call can run only once, so a retry needs clone(). POST methods take a
 * RequestBody the caller has already built, so its content type and encoding are set there, while
 * GET methods turn each entry of the options map into a query parameter. Paths that start with a
 * slash resolve against the host of the base URL and discard any path the base URL has. Apart from
 * commitFeedback and getMyCouponList, every response is declared as Mobile wrapping the payload
 * type, and the registered converter decodes into that full generic type.
 */
package com.braviro.BraviRoApp.utils.httpUtils

import com.braviro.BraviRoApp.bean.ConditionsOverleadBean
import com.braviro.BraviRoApp.bean.ContinueClassEntranceBean
import com.braviro.BraviRoApp.bean.ContinueClassEntranceSecondBean
import com.braviro.BraviRoApp.bean.CoordinatesBean
import com.braviro.BraviRoApp.bean.CourseDetail
import com.braviro.BraviRoApp.bean.CourseDetailsVideoBean
import com.braviro.BraviRoApp.bean.CourseMessageBean
import com.braviro.BraviRoApp.bean.CourseSelectionBean
import com.braviro.BraviRoApp.bean.EvaluationUserMessageBean
import com.braviro.BraviRoApp.bean.FeedbackBean
import com.braviro.BraviRoApp.bean.ForThePaymentBean
import com.braviro.BraviRoApp.bean.GradeBean
import com.braviro.BraviRoApp.bean.HeaderImageBean
import com.braviro.BraviRoApp.bean.MessageNumberBean
import com.braviro.BraviRoApp.bean.MineAmountNumbers
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.MyCourseBean
import com.braviro.BraviRoApp.bean.OnlineVideoListBean
import com.braviro.BraviRoApp.bean.OrderDetailsBean
import com.braviro.BraviRoApp.bean.PaperOptionBean
import com.braviro.BraviRoApp.bean.PendPayMentBean
import com.braviro.BraviRoApp.bean.PendingPayMentBean
import com.braviro.BraviRoApp.bean.PhoneBunberBean
import com.braviro.BraviRoApp.bean.PracticeBean
import com.braviro.BraviRoApp.bean.PrivacyPolicyBean
import com.braviro.BraviRoApp.bean.QiNiuTokenBean
import com.braviro.BraviRoApp.bean.RedEnvelopeBean
import com.braviro.BraviRoApp.bean.ReqSearch
import com.braviro.BraviRoApp.bean.RespActivity
import com.braviro.BraviRoApp.bean.RespAdmissionDiagnosis
import com.braviro.BraviRoApp.bean.RespAnswer
import com.braviro.BraviRoApp.bean.RespArea
import com.braviro.BraviRoApp.bean.RespCampus
import com.braviro.BraviRoApp.bean.RespCat
import com.braviro.BraviRoApp.bean.RespCommonProblem
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.bean.RespCourseDetails
import com.braviro.BraviRoApp.bean.RespFeedBack
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespIndex
import com.braviro.BraviRoApp.bean.RespMessage
import com.braviro.BraviRoApp.bean.RespSubject
import com.braviro.BraviRoApp.bean.ScreeningBean
import com.braviro.BraviRoApp.bean.SearchResultShareBean
import com.braviro.BraviRoApp.bean.ShopDiscountBean
import com.braviro.BraviRoApp.bean.ShoppingBagBean
import com.braviro.BraviRoApp.bean.Students
import com.braviro.BraviRoApp.bean.StudentsList
import com.braviro.BraviRoApp.bean.UserBean
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.bean.VersionBean
import com.braviro.BraviRoApp.bean.servicebean.CityBean
import com.braviro.BraviRoApp.bean.servicebean.ClassScgeduleDetailsBean
import com.braviro.BraviRoApp.bean.servicebean.ContinueClassHorizontal
import com.braviro.BraviRoApp.bean.servicebean.ContinueClassSingUpBean
import com.braviro.BraviRoApp.bean.servicebean.ContinueMyCourseDetailBean
import com.braviro.BraviRoApp.bean.servicebean.CourseHeadClass
import com.braviro.BraviRoApp.bean.servicebean.MyCourseClassStatusBean
import com.braviro.BraviRoApp.bean.servicebean.MyCourseitem
import com.braviro.BraviRoApp.bean.servicebean.classidBean
import com.braviro.BraviRoApp.data.protocol.LearningResource
import com.braviro.BraviRoApp.feture.order.OrderRuleBean
import com.braviro.BraviRoApp.feture.product.PayInfoData

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 配置API
 */
interface ApiManager {

    /** 登录接口 **/
    @POST("/app/java/v2.0/student/front/login")
    fun passwordLogin(@Body requestBody: RequestBody): Call<Mobile<StudentsList>>

    //    获取验证码
    @POST("/app/java/v2.0/student/front/verifyCode")
    fun getPhoneCode(@Body requestBody: RequestBody): Call<Mobile<String>>
    //    根据手机号码跟验证码登录

    @POST("/app/java/v2.0/student/front/verifyCode/checkLogin")
    fun validationCode(@Body requestBody: RequestBody): Call<Mobile<Students>>

    //    刷新令牌过期
    @POST("/app/java/v2.0/student/front/finLogin")
    fun finLogin(@Body requestBody: RequestBody): Call<Mobile<UserBean>>

    //    退出登录
    @POST("/app/java/v2.0/student/front/logout")
    fun exitLogin(@Body requestBody: RequestBody): Call<Mobile<String>>

//获取版本信息

    @POST("/app/java/v1.0/grade/appVersion/font/getVersion")
    fun getVersionApp(@Body requestBody: RequestBody): Call<Mobile<VersionBean>>

    /** 首页接口 **/
    @GET("/index.php/Index/Index")
    fun getIndexData(@QueryMap options: Map<String, String>): Call<Mobile<RespIndex>>

    /**
     * Second home-page endpoint under the v2 path. It has the same GET style and the same
     * RespIndex payload as getIndexData, so moving a caller between the two needs no change to its
     * result handling. The options map is sent as query parameters in the map's iteration order,
     * and an empty map sends the bare path.
     */
    @GET("/index.php/v2/Index/Index")
    fun getIndexData2(@QueryMap options: Map<String, String>): Call<Mobile<RespIndex>>

//    兑换码兑换

    @POST("/app/java/v2.0/discount/offlineCode/front/exchangeCode")
    fun getHhm(@Body requestBody: RequestBody): Call<Mobile<Any?>>

    /**
     * 获取最新公告
     */
    @POST("/index.php/News/getList")
    fun getNewsList(@Body requestBody: RequestBody): Call<Mobile<RespActivity>>

    /**
     * 公开课
     */
    @POST("/OnlineCourse/getList")
    fun getOnlineCourseList(@Body requestBody: RequestBody): Call<Mobile<List<RespCourse.RespCourseChild2>>>

    /**
     * Posts to OnlineCourse/getDetail and is decoded as OnlineVideoListBean, so that class must
     * match the payload this path returns. Like getOnlineCourseList and getOnlineScreeningItems,
     * the path has no /index.php prefix and resolves directly under the host root.
     */
    @POST("/OnlineCourse/getDetail")
    fun getVideoList(@Body requestBody: RequestBody): Call<Mobile<OnlineVideoListBean>>

    /*
    在線課程筛选项
    */
    @POST("/OnlineCourse/getAllItems")
    fun getOnlineScreeningItems(@Body requestBody: RequestBody):Call<Mobile<RespFilter>>
    /** 分类接口 **/
    @POST("/student/course/getList")
    fun search(@Body requestBody: RequestBody): Call<Mobile<List<RespCourse.RespCourseChild2>>>

    /**
     * GET to /student/course/getAllItems with the options map as the query string, decoded as
     * RespFilter. getSearchAllFilter below declares the same path, method and types.
     * getOnlineScreeningItems and getLearnScreenType return RespFilter from other paths, so any
     * change to RespFilter affects the decoding of all four calls.
     */
    @GET("/student/course/getAllItems")
    fun getAllFilterData(@QueryMap options:Map<String, String>): Call<Mobile<RespFilter>>


    // 搜索
    @POST("/student/indxCat/getList")
    fun searchTagList(@Body requestBody: RequestBody): Call<Mobile<MutableList<RespCat>>>

    /**
     * Same request shape as getAllFilterData: GET /student/course/getAllItems with a query map in
     * and RespFilter out. The two are separate declarations, so editing the path or result type of
     * one leaves the other unchanged, and the callers of each must be checked on their own.
     */
    @GET("/student/course/getAllItems")
    fun getSearchAllFilter(@QueryMap options:Map<String, String>): Call<Mobile<RespFilter>>

    /*
    模糊查询
     */
    @POST("app/java/v1.0/course/font/searchForDropdownMenu")
    fun getFuzzyQuery( @Body requestBody: RequestBody): Call<Mobile<List<String>>>

    /**
     * 根据名称获取科目
     */
    @GET("/student/course/gtNameToSubject")
    fun getSubject(@QueryMap options: Map<String, String>): Call<Mobile<List<RespSubject>>>


    /**
     * 年级接口
     */
    @POST("/app/java/v1.0/grade/front/getAllGrade")
    fun getGrade(@Body requestBody: RequestBody): Call<Mobile<List<GradeBean>>>

    /** 学校地区接口 **/
    @POST("/index.php/Campus/getArea")
    fun getArea(): Call<Mobile<List<RespArea>>>

    /**
     * 公立学校列表
     */
    @POST("/index.php/PublicSchool/getList")
    fun getStateSchool(): Call<Mobile<List<RespArea>>>

    @POST("/app/java/v1.0/department/front/getAllDepartmentAndArea")
    fun getSchool(@Body requestBody: RequestBody): Call<Mobile<List<RespArea>>>

    /**
     * 发送反馈意见
     */
    @POST("/index.php/Feedback/add")
    fun getFeedbackMessage(@Body requestBody: RequestBody): Call<Mobile<String>>


    /**
     *  校区接口
     */
    @POST("/index.php/Campus/getCampus")
    fun getCampus(@Body requestBody: RequestBody): Call<Mobile<List<RespCampus>>>

    /**
     * 全部校区坐标
     */
    @POST("/index.php/Campus/getAllCampus")
    fun getCoordinates(@Body requestBody: RequestBody): Call<Mobile<List<CoordinatesBean>>>

    /** 提交意见返回BEAN **/
    @POST("/student/feedback/add")
    fun commitFeedback(@Body requestBody: RequestBody): Call<RespFeedBack>

    /** courseDetail **/
    @POST("/index.php/Course/CourseDetail")
    fun getCourseDetail(@Body requestBody: RequestBody): Call<Mobile<RespCourseDetails>>

    /**
     * GET with no parameters, so the city request is identical on every call. The payload is
     * declared as MutableList<CityBean>, which lets the caller add, remove or reorder cities in
     * the decoded list without copying it first.
     */
    @GET("/student/student/getCityList")
    fun getDatasCytys(): Call<Mobile<MutableList<CityBean>>>

    /** 校区详情接口 **/
    @POST("/index.php/Campus/getCampusDetail")
    fun getCampusDetail(@Body requestBody: RequestBody): Call<Mobile<RespCampus>>

    /********  我的课程   **********/
    @POST("/index.php/Mycourse/getMyCourse")
    fun getCourseSelection(@Body requestBody: RequestBody): Call<Mobile<List<CourseSelectionBean>>>

    /**
     * GET on Mycourse/getClassStatus, decoded as a list of ScreeningBean. getMyCourseScreenItem
     * below hits the same path with POST and a body and expects a String payload instead. On the
     * client, the HTTP method and the declared result type are all that separate the two.
     */
    @GET("/index.php/Mycourse/getClassStatus")
    fun getScreening(): Call<Mobile<List<ScreeningBean>>>

    /**
     * POST counterpart of getScreening on the same path. It carries a request body, and its
     * payload is declared as a String rather than a list of ScreeningBean.
     */
    @POST("/index.php/Mycourse/getClassStatus")
    fun getMyCourseScreenItem(@Body requestBody: RequestBody): Call<Mobile<String>>

    /**
     * Posts to Mycourse/getCourseDetail and returns CourseDetail. It is not the same call as
     * getCourseDetail above, which posts to Course/CourseDetail and returns RespCourseDetails. The
     * two names differ only by a trailing s, so picking the wrong one gives both a different path
     * and a different payload model.
     */
    @POST("/index.php/Mycourse/getCourseDetail")
    fun getCourseDetails(@Body requestBody: RequestBody): Call<Mobile<CourseDetail>>

    /**
     * 评价用户信息
     */
    @GET("/student/courseEvaluate/getCourseEvaluate")
    fun getEvaluationUserMessage(@QueryMap options: Map<String, String>): Call<Mobile<EvaluationUserMessageBean>>

    /**
     * 提交学生评价
     */
    @POST("/student/courseEvaluate/addCourseEvaluate")
    fun commitEvaluation(@Body requestBody: RequestBody): Call<Mobile<String>>
    /**
     * 用户个人信息
     */
    @POST("/student/student/getStudentInfo")
    fun getUserMessage(@Body requestBody: RequestBody): Call<Mobile<UserMessageBean>>
    /**
     * 发送登录验证码
     */
    @POST("/app/java/v2.0/student/front/sendMsgCode")
    fun getLoginPhoneCode(@Body requestBody: RequestBody): Call<Mobile<String>>
    /*
    登录时绑定手机号
     */
    @POST("/app/java/v2.0/student/front/loginBindMobile")
    fun validationWethatPhone(@Body requestBody: RequestBody): Call<Mobile<Students>>
    /*
    微信登录
     */
    @POST("/app/java/v2.0/student/front/loginWithWeChat")
    fun wechatLogin(@Body requestBody: RequestBody): Call<Mobile<StudentsList>>
    /**
     * 请求解绑微信接口
     */
    @POST("/app/java/v2.0/student/front/unBindingWx")
    fun setWeChatbinding(@Body requestBody: RequestBody): Call<Mobile<Any>>
    /**
     * 请求绑定微信接口
     */
    @POST("/app/java/v2.0/student/front/bindingWx")
    fun setWeChatunBind(@Body requestBody: RequestBody): Call<Mobile<Any>>
    /**
     * 验证原手机号码
     */
    @POST("/app/java/v2.0/student/front/verifyCode/check")
    fun validationCodeNotLogin(@Body requestBody: RequestBody): Call<Mobile<String>>
    /**
     * 验证密码
     */
    @POST("/app/java/v1.0/student/front/checkPassword")
    fun validationPassword(@Body requestBody: RequestBody): Call<Mobile<String>>
    /**
     *新手机号码绑定到账号上
     */
    @POST(" /app/java/v2.0/student/front/changeMobile")
    fun modifyPhone(@Body requestBody: RequestBody): Call<Mobile<String>>

    /**
     * 用户条款
     */
    @GET("/student/index/agreement")
    fun getUserClause(): Call<Mobile<PrivacyPolicyBean>>

    /**
     * 隐私政策
     */
    @GET("/student/index/agreement")
    fun getPrivacyPolicy(): Call<Mobile<PrivacyPolicyBean>>

    /**
     * 配置信息（联系电话）
     */
    @GET("/student/index/config")
    fun getPhoneNumber(@QueryMap options: Map<String, String>): Call<Mobile<PhoneBunberBean>>

    //    修改用户个人信息
    @POST("/student/student/setStudentInfo")
    fun getModifyStudentMessage(@Body requestBody: RequestBody): Call<Mobile<List<Any>>>

    //    上传头像
    @POST("/student/file/uploadImg")
    fun getModifyHeaderImage(@Body requestBody: RequestBody): Call<Mobile<HeaderImageBean>>

    //    修改密码
    @POST("/app/java/v2.0/student/front/updateStudentPWD")
    fun modifyPassword(@Body requestBody: RequestBody): Call<Mobile<String>>

    //    修改密码
    @POST("/student/front/updateStudentPWD")
    fun setModifyPasssword(@Body requestBody: RequestBody): Call<Mobile<String>>
    /*
    补充用户信息
     */
    @POST("/app/java/v2.0/student/front/completeInfo")
    fun submitMessage(@Body requestBody: RequestBody): Call<Mobile<UserBean>>
    /**
     * 我的课程接口
     */
    @POST("/student/mycourse/classList")
    fun getCourseList(@Body requestBody: RequestBody): Call<Mobile<List<MyCourseBean>>>
    /**
     * 连报课程筛选data
     */
    @GET("/student/mycourse/classStatus")
    fun getClassState(): Call<Mobile<List<MyCourseClassStatusBean>>>

    /**
     * 连报班级列表
     */
    @POST("/student/continuation/wpList")
    fun getSeasonContinueClass(@Body requestBody: RequestBody): Call<Mobile<ContinueClassHorizontal>>

    /**
     *连报课程 接口
     */
    @POST("/student/continuation/classList")
    fun getCountinueClassList(@Body requestBody: RequestBody): Call<Mobile<List<ContinueClassSingUpBean?>>>

    /**
     * 连报须知
     */
    @POST("/student/continuation/notice")
    fun getConditionsOverleaf(@Body requestBody: RequestBody): Call<Mobile<ConditionsOverleadBean>>

    /**
     * 连报选择课程一进入接口
     */
    @POST("/ShortcutEntry/getSeasonAndGrade")
    fun getSeasionSubject(@Body requestBody: RequestBody): Call<Mobile<ContinueClassEntranceBean>>

    /**
     * 连报课程二级接口 根据season和Grade id 获取科目
     */
    @POST("/ShortcutEntry/getSubjectByGrade")
    fun getGradeBySubject(@Body requestBody: RequestBody): Call<Mobile<List<ContinueClassEntranceSecondBean>>>

    /**
     * 网盘视频列表(服务页面)
     */
    @POST("/student/courseVideo/getList")
    fun getMyCourseVideoList(@Body requestBody: RequestBody): Call<Mobile<List<CourseDetailsVideoBean>>>

    /**
     *查询自己课程详情
     */
    @POST("/student/mycourse/classDetail")
    fun getCoutinueCourDetails(@Body requestBody: RequestBody): Call<Mobile<ContinueMyCourseDetailBean?>>

    /**
     * Looks up a class id by GET, with the options map as the query string, and decodes it into
     * classidBean. Retrofit percent-encodes the map's keys and values by default, so callers pass
     * raw text, not text they have already encoded.
     */
    @GET("/student/course/getClassIdByNo")
    fun getClassNumberToObtainId(@QueryMap options: Map<String, String>): Call<Mobile<classidBean>>

    /**
     * The payload is declared as Any, so Gson chooses the runtime types itself. JSON objects
     * become maps, arrays become lists and every number becomes a Double, so a class id of 12
     * arrives as 12.0. Callers must cast or convert the values themselves. The same holds for
     * every other Mobile<Any> endpoint here.
     */
    @POST("/student/course/getClassByNo")
    fun getClassNumberToObtainClass(@Body requestBody: RequestBody): Call<Mobile<Any>>

    /**
     *点击筛选专用
     * 上传筛选条件
     */
    @POST("/student/Course/searchTerm")
    fun upLoadSearchConditions(@Body requestBody: RequestBody): Call<Mobile<SearchResultShareBean>>

    /**
     * GET on /student/Course/searchTerm, decoded as ReqSearch. upLoadSearchConditions above POSTs
     * to the same path and is decoded as SearchResultShareBean. The two are declared separately,
     * so a change to the shared path must be made in both.
     */
    @GET("/student/Course/searchTerm")
    fun getSerachTerm(@QueryMap options: Map<String, String>): Call<Mobile<ReqSearch>>

    /**
     * 官方服务接口打开之后的课程接口
     */
    @POST("/student/service/index")
    fun getServiceTopItem(@Body requestBody: RequestBody): Call<Mobile<CourseHeadClass>>


    /**
     * 查询个人所有课程
     * 传id就是查询个人
     */

    @POST("/student/mycourse/classList")
    fun getServicePagerMyCourseList(@Body requestBody: RequestBody): Call<Mobile<MutableList<MyCourseitem>>>

    /**
     * 班级课表详情
     */
    @POST("/student/service/classDetail")
    fun getClassScheduleDetails(@Body requestBody: RequestBody): Call<Mobile<ClassScgeduleDetailsBean?>>


    /**
     * 购物车去结算
     */
    @POST("/app/java/v1.0/cart/front/goPayment")
    fun goPay(@Body requestBody: RequestBody): Call<Mobile<OrderRuleBean>>

    /**
     * 购物车余额
     */
    @POST("/app/java/v1.0/cart/front/getBalanceByStu")
    fun totalMoney(@Body requestBody: RequestBody): Call<Mobile<String>>

    /**
     * 购物车清除课程
     */
    @POST("/cap/api/cart/delCartById")
    fun clearShopCar(@Body requestBody: RequestBody): Call<Mobile<String>>

    /*
    一键批量加入
     */
    @POST("/cap/api/cart/batchAddCart")
    fun batchAddShop(@Body requestBody: RequestBody): Call<Mobile<Any>>

    /*
    考试课程入口
     */
    @POST("/index.php/Diagnosis/getPaperList")
    fun getAdmissionDiagnosis(@Body requestBody: RequestBody): Call<Mobile<RespAdmissionDiagnosis>>

    /*
    专属考试课程入口
     */
    @POST("/index.php/Diagnosis/getPaperList")
    fun getdiagnosticReport(@Body requestBody: RequestBody): Call<Mobile<String>>

    /*
    专属课程选项信息
     */
    @POST("/index.php/Diagnosis/getPaperOption")
    fun getPaperOption(@Body requestBody: RequestBody): Call<Mobile<PaperOptionBean>>

    /*
    诊断题目列表
     */
    @GET("/index.php/Diagnosis/getQuesList")
    fun getQuesList(@QueryMap options: Map<String, String>): Call<Mobile<ArrayList<RespAnswer>>>

    /*
    购物车列表
     */
    @GET("/cap/api/cart/getCartList")
    fun lessonForBag(@QueryMap options: Map<String, String>): Call<Mobile<ShoppingBagBean>>

    /*
     * 根据购物车课程id显示折扣
     */
    @POST("/cap/api/act/cartsum")
    fun getDiscountShop(@Body requestBody: RequestBody): Call<Mobile<ShopDiscountBean>>

    /*
   根据购物车课程id显示折扣
    */
    @POST("/cap/api/act/trysum")
    fun getDiscountShopTrySum(@Body requestBody: RequestBody): Call<Mobile<ShopDiscountBean>>

    /*
   帮助中心常见问题页面
    */
    @POST("/student/CommProblem/getList")
    fun getCommonProblem(): Call<Mobile<List<RespCommonProblem>>>

    /*
    删除当前列表数据
     */
    @POST("/cap/api/cart/clearCartByStuId")
    fun clearFailureCourse(@Body requestBody: RequestBody): Call<Mobile<String>>

    /*
    下订单 个人信息
     */
    @GET("/cap/api/order")
    fun confirmOrderData(@QueryMap options: Map<String, String>): Call<Mobile<OrderDetailsBean>>

    //    提交订单
    @POST("/cap/api/order/create")
    fun goCreateOrder(@Body requestBody: RequestBody): Call<Mobile<Any>>

    //    后台支付
    @POST("/cap/api/pay/create")
    fun getWeChatGoPay(@Body requestBody: RequestBody): Call<Mobile<PayInfoData>>

    //    后台支付
    @POST("/api/order/create")
    fun goWechatPay(@Body requestBody: RequestBody): Call<Mobile<PayInfoData>>

    /*
   微信支付下单
    */
    @POST("/app/java/v2.0/wxpay/front/payOrder")
    fun getWeChatMessage(@Body requestBody: RequestBody): Call<Mobile<Any>>

    /*
     订单数量
     */
    @GET("/cap/api/order/count")
    fun mineAmount(@QueryMap options: Map<String, String>): Call<Mobile<MineAmountNumbers>>

    /*
      待支付
     */
    @GET("/cap/api/order/waitlist")
    fun forThePayMent(@QueryMap options: Map<String, String>): Call<Mobile<PendPayMentBean>>

    /*
     已支付
     */
    @GET("/cap/api/order/paidlist")
    fun hasBeenPayment(@QueryMap options: Map<String, String>): Call<Mobile<ForThePaymentBean>>

    /*
    取消订单
     */
    @POST("/app/java/v1.0/wxpay/front/cancelOrder")
    fun cancelOrder(@Body requestBody: RequestBody): Call<Mobile<Any>>
    /*
      删除消息
     */
    @POST("/student/Message/del")
    fun deleteMessage(@Body requestBody: RequestBody): Call<Mobile<Any>>

    /*
     已退款
     */
    @GET("/cap/api/order/refundlist")
    fun getRefund(@QueryMap options: Map<String, String>): Call<Mobile<ForThePaymentBean>>

    /*
    取消订单
     */
    @POST("/cap/api/order/cancelOrder")
    fun cancelOrderItems(@Body requestBody: RequestBody): Call<Mobile<Any>>

    /**
     * 待支付课程明细
     */

    @POST("/app/java/v1.0/wxpay/front/queryUnPaid")
    fun forThePayment(@Body requestBody: RequestBody): Call<Mobile<List<PendingPayMentBean>>>

    /*
    红包接口
     */
    @POST("/student/DiscountGift/getDiscountGiftEnbaled")
    fun getRedEnvelope(@Body requestBody: RequestBody): Call<Mobile<RedEnvelopeBean>>

    /*
    我的优惠券列表
     */
    @POST("/app/java/v1.0/discount/appDiscount/front/mylist")
    fun getMyCouponList(@Body requestBody: RequestBody): Call<Any>

    /*
    未读消息数量
     */
    @POST("/student/Message/getSubscript")
    fun getUnReadMessage(@Body requestBody: RequestBody): Call<Mobile<MessageNumberBean>>

    /*
    获取星级评价类型
     */
    @POST("/student/courseEvaluate/getStarsEvaluate")
    fun getTeacherEcaluationType(@Body requestBody: RequestBody): Call<Mobile<Any>>

    /**
     * 获取其他用户
     */
    @POST("/app/java/v2.0/student/front/getOtherStu")
    fun getOtherStu(@Body requestBody: RequestBody): Call<Mobile<StudentsList>>

    /**
     *  公告未读数量
     */
    @POST("/Message/announceRead")
    fun getPushUnReadMessage(@Body requestBody: RequestBody): Call<Mobile<MessageNumberBean>>

    /**
     * 获取消息列表
     */
    @POST("/student/Message/getAll")
    fun getMessage(@Body requestBody: RequestBody): Call<Mobile<List<RespMessage>>>

    /**
     * Message list from the /index.php path, decoded into CourseMessageBean rather than the
     * RespMessage that getMessage above uses. The four getMessage variants differ in path, element
     * type and list mutability, so callers must pick the one whose element type matches the code
     * consuming the result.
     */
    @POST("/index.php/Message/getAll")
    fun getMessage2(@Body requestBody: RequestBody): Call<Mobile<List<CourseMessageBean>>>

    /**
     * Posts to the lowercase /student/message path, which as a string is a different path from
     * /student/Message used by getMessage. The result is declared as MutableList, so the caller
     * can append or remove entries in place.
     */
    @POST("/student/message/getAllByTime")
    fun getMessage3(@Body requestBody: RequestBody): Call<Mobile<MutableList<RespMessage>>>

    /**
     * Same path and same kind of body as getMessage3, but each element is decoded as
     * CourseMessageBean. The request sent is the same; only the model Gson fills differs.
     */
    @POST("/student/message/getAllByTime")
    fun getMessage4(@Body requestBody: RequestBody): Call<Mobile<MutableList<CourseMessageBean>>>

    /**
     * 标记消息已读
     */
    @POST("/student/Message/read")
    fun readMessage(@Body requestBody: RequestBody): Call<Mobile<Any>>

    /*
    学习反馈接口
     */
    @POST("/index.php/Mycourse/getCourseFeedback")
    fun learningFeedback(@Body requestBody: RequestBody): Call<Mobile<FeedbackBean>>

    /**
     * 全部已读
     */
    @POST("/student/Message/allRead")
    fun markAllRead(@Body requestBody: RequestBody): Call<Mobile<Any>>

    /**
     * 获取七牛上传配置
     */
    @GET("/student/v3/LearningResource/getQiniuConfig")
    fun getQiNiuToken(@QueryMap options: Map<String, String>): Call<Mobile<QiNiuTokenBean>>

    /**
     * 学习资源列表
     */
    @POST("/student/v3/LearningResource/getLearningResourceList")
    fun getLearnResouseList(@Body requestBody: RequestBody): Call<Mobile<List<LearningResource>>>

    /**
     * 老师发布资源类型【攻略】、【鼓励】等
     */
    @POST("/student/v3/LearningResource/getAllItems")
    fun getLearnScreenType(@Body requestBody: RequestBody): Call<Mobile<RespFilter>>

    /**
     * 发布学习资源
     */
    @POST("/student/v3/LearningResource/setPublish")
    fun getReseaseResourses(@Body requestBody: RequestBody): Call<Mobile<Any>>

    /**
     * Practice list from the v3 MyWork path. It is a POST with a body the caller builds, and it is
     * decoded into a single PracticeBean object, not a list like the one getLearnResouseList
     * returns.
     */
    @POST("/student/v3/MyWork/getClassWorkList")
    fun getMyPracticeList(@Body requestBody: RequestBody): Call<Mobile<PracticeBean>>

}
