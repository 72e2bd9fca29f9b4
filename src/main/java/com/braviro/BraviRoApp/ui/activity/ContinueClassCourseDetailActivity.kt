/*
 * Shows one continuing-course detail screen. It reads the course id and display flags from the
 * launching intent, loads the course rows through ProductProvider into a RecyclerView, and
 * switches statusView between loading, content and a retry state. A successful load stores the
 * course record in mCourseData, and the share dialog later reads its title from there, so sharing
 * does nothing until the detail has loaded. Sign-up adds the course to the cart and opens the
 * shopping bag, or sends signed-out users to login. The cart badge is refreshed on start and on
 * every restart, and opening from a push message reports that message as read.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.MessageNumberBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.core.share.ShareFactory
import com.braviro.BraviRoApp.core.share.ShareInter
import com.braviro.BraviRoApp.core.share.SharePLatform
import com.braviro.BraviRoApp.feture.product.ProductProvider
import com.braviro.BraviRoApp.feture.product.ui.CourseDetailAdapter
import com.braviro.BraviRoApp.utils.CommonUtil
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.DirectoryUtils
import com.braviro.BraviRoApp.utils.MapUtils
import com.braviro.BraviRoApp.utils.MessageEvent
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.dialog.ChooseShareDialog
import com.tencent.connect.share.QQShare
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_continue_class_course_details.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContinueClassCourseDetailActivity : BaseActivity() {

  private val TAG = ContinueClassCourseDetailActivity::class.java.simpleName

  companion object {

    /**
     * Intent extra keys. The hot-class id and share URL are read into lateinit non-null
     * properties, so the screen expects callers to set both.
     */
    const val KEY_APP_CLASS_HOT_CLASS_ID = "KEY_APP_CLASS_HOT_CLASS_ID"
    const val KEY_APP_CLASS_HAS_COUPON         = "KEY_APP_CLASS_HAS_COUPON"
    const val KEY_BTN_SIGN_VISIABLE = "KEY_BTN_SIGN_VISIABLE"
    const val APP_PUSH_MSG_ID = "APP_PUSH_MSG_ID"
    const val IS_REFRESH = "IS_REFRESH"
    const val KEY_SHARE_URL = "KEY_SHARE_URL"

  }

  private var mAdapter: CourseDetailAdapter? = null
  /**
   * The adapter holds this same list, so the loader appends to it and then only needs to notify
   * the adapter.
   */
  private var courseDataList = ArrayList<Any>()

  private lateinit var mAppClassHotClassId: String
  /**
   * Sent with the detail request; it defaults to true when the extra is absent.
   */
  private var mHasCoupon: Boolean = true
  /**
   * Matched in onRequestPermissionsResult; results carrying any other code are ignored there.
   */
  private var REQUEST_CODE = 10000
  /**
   * When false, the bottom sign-up bar is hidden at start, and onDataSuccess keeps it hidden.
   */
  private var isBtnVisable = true
  private var app_push_msg_id: String?=null
  /**
   * Only read after a push message is marked read, to decide whether to post the refresh event.
   */
  private var isRefresh = false
  private lateinit var mShareUrl: String

  private lateinit var mProductProvider: ProductProvider
  private lateinit var mMapUtils: MapUtils

  //微信分享
  private val shareInter: ShareInter? = ShareFactory.getPlatForm(this, SharePLatform.TYPE_WECHAT)

  /**
   * The extras are read before the adapter is built because the adapter takes mAppClassHotClassId.
   */
  override fun initView() {
    setTitle("课程详情")
    isVisibleBack(true)
    // The share icon starts hidden and nothing in this class makes it visible again.
    beGone(iv_right)
    beGone(subImageView)
    iv_right.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        MobclickAgent.onEvent(this@ContinueClassCourseDetailActivity, "51")
        // Passes the bundled asset image. doShare returns at once while mCourseData is still null.
        doShare("file:///android_asset/share.png")
      }
    })
    mAppClassHotClassId = intent.getStringExtra(KEY_APP_CLASS_HOT_CLASS_ID)
    mHasCoupon = intent.getBooleanExtra(KEY_APP_CLASS_HAS_COUPON, true)
    isBtnVisable = intent.getBooleanExtra(KEY_BTN_SIGN_VISIABLE, true)
    app_push_msg_id = intent.getStringExtra(APP_PUSH_MSG_ID)
    isRefresh = intent.getBooleanExtra(IS_REFRESH, false)
    // The read report is sent only when a push message id came with the intent.
    if(!app_push_msg_id.isNullOrEmpty()){
      getPushMessageRead(app_push_msg_id)
    }
    mShareUrl = intent.getStringExtra(KEY_SHARE_URL)
    Log.e("isBtnVisable",isBtnVisable.toString())
    if ( !isBtnVisable) beGone(bottomFrameLayout)

    isVisibleBack(true)

    recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    mAdapter = CourseDetailAdapter(courseDataList, this, mAppClassHotClassId)
    recyclerView.adapter = mAdapter
    // Tapping a follow-on course opens another detail screen for that row's class_id.
    mAdapter?.setNextCallBack {
      SchemeNavigator.gotoCourseDetailActivity(this, it.class_id, true)
    }
    ivOnLine.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        MobclickAgent.onEvent(this@ContinueClassCourseDetailActivity, "58")
        val intent = Intent(this@ContinueClassCourseDetailActivity, OnlineServiceActivity::class.java)
        intent.putExtra("title", "在线客服")
        intent.putExtra("url", ConstantUtils.SERVICE_URL)
        startActivity(intent)
      }
    })

    btnSignUp.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        MobclickAgent.onEvent(this@ContinueClassCourseDetailActivity, "59")
        // Taps for which CommonUtil.isFastClick returns true are dropped, so a quick double tap
        // adds the course once.
        if (!CommonUtil.isFastClick()) {
          if (mUserID.isNullOrEmpty()) {
            val intent = Intent(this@ContinueClassCourseDetailActivity, LoginActivity::class.java)
            startActivity(intent)
          } else {
            // An HTTP code of 200 opens the shopping bag. Any other code shows the server message
            // as a toast.
            mProductProvider.addClass2Cart(mAppClassHotClassId, mUserID) { msg, _, http_code ->

              if (http_code == 200) {

                val intent = Intent(this@ContinueClassCourseDetailActivity, ShoppingBagActivity::class.java)
                startActivity(intent)
              } else {

                toast(msg)
              }

            }
          }
        }
      }
    })

  }

  /**
   * 错误状态点击事件
   */
  override fun initListener() {

    statusView.setOnRetryClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {

        // Retry repeats the same detail request with the same id and coupon flag.
        loadContinueClassData()
      }
    })
  }

  override fun initData() {

    statusView.showLoading()
    // The provider must exist before loadContinueClassData and getShopBagNumber use it here, and
    // before a sign-up tap reaches it.
    mProductProvider = ProductProvider()

    mMapUtils = MapUtils()

    loadContinueClassData()

    if (!mUserID.isNullOrEmpty()) {
      getShopBagNumber()
    } else {
      beGone(tv_paymentNumber)
    }

  }

  private fun getShopBagNumber() {
    mProductProvider.getMineAmount(
        mUserID, successCallBack = { data ->
      if (data.cart != null && data.cart!! > 0) {
        beVisible(tv_paymentNumber)
        tv_paymentNumber.text = data.cart.toString()
      } else {
        beGone(tv_paymentNumber)
      }

    }, failCallBack = { code, errorMsg ->
 Log.e("getAmountError", "code $code, errorMsg: $errorMsg")
    }
    )

  }

  /**
   * Re-runs the badge check each time the screen returns to the foreground, so items added to the
   * cart elsewhere show up here.
   */
  override fun onRestart() {
    super.onRestart()
    if (!mUserID.isNullOrEmpty()) {
      getShopBagNumber()
    } else {
      beGone(tv_paymentNumber)
    }
  }

  private fun loadContinueClassData() {

    // On success the child record is kept for sharing, content is shown, and the rows are appended
    // to the list. On failure the HTTP code is ignored and the retry state is shown.
    mProductProvider.getContinueCourseDetail(mAppClassHotClassId,
                                             mUserID,
                                             mHasCoupon,
                                             dataSucCallBack = { data, courseDataChild ->
                                               mCourseData = courseDataChild
                                               onDataSuccess()
                                               this.courseDataList.addAll(data)
                                               mAdapter?.notifyDataSetChanged()
                                             }, dataFailCallBack = { httpCode ->
      onDataFail()
    }
    )
  }

  private fun onDataSuccess() {

    // Shows the loaded rows in place of the loading or retry view.
    statusView.showContent()
    // A load after a failure brings back the sign-up bar that the failure hid.
    if (isBtnVisable) beVisible(bottomFrameLayout)
  }

  private fun onDataFail() {
    // A failure hides the sign-up bar and both share icons, and shows a retry message whose tap
    // reaches the listener set in initListener.
    beGone(bottomFrameLayout)
    // 隐藏右上的分享按钮
    beGone(iv_right)
    beGone(subImageView)

    statusView.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
  }

  private fun addToCart() {
    if (mUserID.isNullOrEmpty()) {
      startActivity(Intent(this, LoginActivity::class.java))
    } else {
      startActivity(Intent(this, ShoppingBagActivity::class.java))
    }

  }
  override fun onClick(v: View?) {

  }

  /*绑使用定位SDK要申请权限，动态申请权限*/
  override fun onRequestPermissionsResult(requestCode: Int,
                                          permissions: Array<out String>,
                                          grantResults: IntArray) {
    // The else belongs to the inner if. With code 10000, the location client starts only when the
    // first result is granted for coarse location, and every other result shows the settings
    // toast. Other request codes do nothing.
    if (requestCode == REQUEST_CODE) if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION) {
      mMapUtils.getClientOption(this)
    } else {
      ToastUtils.toastShowShort(this, "请到设置页面打开定位权限")
    }

  }
  override fun setContentView(savedInstanceState: Bundle?): Int {

    // BaseActivity inflates the layout returned here.
    return R.layout.activity_continue_class_course_details
  }

  private fun doShare(imgPath: String) {
    if (mCourseData == null) {
      return
    }
    // The same summary text is used for the WeChat share and is repeated in both QQ bundles.
    var content="家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。"
    // Each branch dispatches on the tapped view's id, and all branches close the dialog.
    dialog = ChooseShareDialog(this, View.OnClickListener { p0 ->
      when (p0!!.id) {

        // Moments and session shares differ only in the share type. The title falls back to the
        // fixed heading when the course has no class_name.
        R.id.ll_wxCircleFriends -> {
          shareInter?.share(imgPath,
              mCourseData?.class_name ?: "课程详情", content, mShareUrl, SharePLatform.SHARE_TYPE_MOMENT)
          dialog?.dismiss()
        }
        R.id.ll_sendWxFriend -> {
          shareInter?.share(imgPath,
              mCourseData?.class_name ?: "课程详情", content, mShareUrl, SharePLatform.SHARE_TYPE_SESSION)
          dialog?.dismiss()
        }

        // Copies mShareUrl, the same link the other targets share.
        R.id.ll_copy -> {
          clipLink()
          toast("复制成功")
          dialog?.dismiss()
        }

        R.id.tv_cancelShare -> {
          dialog?.dismiss()
        }

        R.id.ll_QQFriend ->
        {
          share2QQ("req_type")
          dialog?.dismiss()
        }
        R.id.ll_microblog ->
        {
          share2QZONE("req_type")
          dialog?.dismiss()
        }

      }
    })
    // The copy row is hidden, so the dialog offers only the remaining targets and cancel.
    dialog?.setCopyVisible(View.GONE)
    dialog?.show()
  }

  private var dialog: ChooseShareDialog? = null
  private var mCourseData: RespCourse.RespCourseChild2? = null
  private var mTencent: Tencent? = null
  /**
   * Builds a fresh Tencent instance and parameter bundle on every tap. The listener ignores the
   * completion, cancel and error results.
   */
  private fun share2QQ(req_type:String){
    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
    val params = Bundle()
    params.putInt(req_type, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
    // The title falls back to the fixed heading when the course has no class_name.
    params.putString(QQShare.SHARE_TO_QQ_TITLE, mCourseData?.class_name ?: "课程详情")
    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。")
    params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mShareUrl)
    params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "")
    params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例学堂")
    mTencent?.shareToQQ(this, params, object : IUiListener {
      override fun onComplete(p0: Any) {
      }

      override fun onCancel() {
      }

      override fun onError(p0: UiError) {
      }
    })
  }
  /**
   * Differs from share2QQ in sending the image as a one-item list built from
   * DirectoryUtils.getShareImgPath and in calling shareToQzone.
   */
  private fun share2QZONE(req_type:String){
    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
    val params = Bundle()
    params.putInt(req_type, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
    params.putString(QQShare.SHARE_TO_QQ_TITLE, mCourseData?.class_name ?: "课程详情")
    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。")
    params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mShareUrl)
    params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例学堂")
    var imgUrlList = ArrayList<String>()
    Log.e("url---",DirectoryUtils.getShareImgPath(this@ContinueClassCourseDetailActivity).toString())
    imgUrlList.add(DirectoryUtils.getShareImgPath(this@ContinueClassCourseDetailActivity))
    params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrlList)
    mTencent?.shareToQzone(this, params, object : IUiListener {
      override fun onComplete(p0: Any) {
      }

      override fun onCancel() {
      }

      override fun onError(p0: UiError) {
      }
    })
  }
  private fun clipLink() {
    // Puts the share URL on the system clipboard as plain text.
    val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cmb.setPrimaryClip(ClipData.newPlainText("text", mShareUrl))
  }
  ///点击单个推送详情跳转到了这个页面，那么这里的这个推送应该是已读的
  private fun getPushMessageRead(app_push_msg_id:String?){
    // No request is sent when there is no stored student id.
    if (UserUtils.getStuId(this).isNullOrEmpty())return
    val params = mutableMapOf<String, Any>()
    params["app_stu_id"] = UserUtils.getStuId(this)
    // Appending "" turns the nullable id into a String. The only caller passes a non-empty id.
    params["app_push_msg_id"] = app_push_msg_id+""
    val requestBody = HttpUtils.createRequestBody(params)
    HttpUtils.getApiManager()
        .getPushUnReadMessage(requestBody)
        .enqueue(object : Callback<Mobile<MessageNumberBean>> {
          override fun onResponse(call: Call<Mobile<MessageNumberBean>>,
                                  response: Response<Mobile<MessageNumberBean>>) {
            if (response == null) return
              // Both a code of 200 and a non-null data object are needed before the message counts
              // as read.
              if (response.body()?.code == 200 &&  response.body()?.data!=null) {
                Log.e("info","点击通知 数据已读")
                // Other screens learn of the change through this EventBus post, which is sent only
                // when the launcher asked for a refresh.
                if (isRefresh){
                  EventBus.getDefault().post(
                      MessageEvent(200.toString(),
                          ConstantUtils.SYSTEMM_PUSH_REFRESH)
                  )
                }

              }


          }

          // A network failure is ignored, and the message stays unread on the server.
          override fun onFailure(call: Call<Mobile<MessageNumberBean>>, t: Throwable) {

          }
        })

  } }
