package com.braviro.BraviRoApp.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.ReqSearch
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.bean.RespSubject
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.net.HostAndPortConfig
import com.braviro.BraviRoApp.core.net.HostType
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.core.share.ShareFactory
import com.braviro.BraviRoApp.core.share.ShareInter
import com.braviro.BraviRoApp.core.share.SharePLatform
import com.braviro.BraviRoApp.interfaces.OnFilterDataInterfaces
import com.braviro.BraviRoApp.utils.DataInterfaceCallbackUtils
import com.braviro.BraviRoApp.utils.DirectoryUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import com.braviro.BraviRoApp.widgets.dialog.ChooseShareDialog
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchResultActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * This value is sent both in the share URL and to the filter fetch, and "10003" changes the
     * flow in initializeState.
     */
    private var respFilterType: String = "10001"

    private var respFilterBean: RespFilter? = null//筛选条件信息
    private var reqSearch: ReqSearch? = null //搜索请求信息
    private var term_id : String? = null

    private val shareInter: ShareInter? = ShareFactory.getPlatForm(this, SharePLatform.TYPE_WECHAT)//微信分享
    private var dialog: ChooseShareDialog? = null//分享的弹窗
    private var mTencent: Tencent? = null //QQ分享的实例
    private var gt_id:String? = null
    private var city_id: String = ""//地址id



    /**
     * Types 1 and 2 share to a WeChat session and to Moments, 3 to QQ, 4 to QZone, and 5 copies
     * the link. Any other value does nothing and leaves the dialog open.
     */
    private fun goShare(type: Int, term_id: String?) {
        // For example, type "10001" with id "42" ends in "?type=10001&id=42&form=...&isShare=1". A
        // null id appears as "id=null".
        val shareLinkUrl = HostAndPortConfig.getHostAndUrl(HostType.GRADE) + "/webapp/raceList/index.html?type=" +
                "$respFilterType&id=$term_id&form=${SchemeNavigator.SCHEME_FROM_OPEN_SEARCH}&isShare=1"
        Log.e("info", "分享的url" + shareLinkUrl)
        when (type) {
            1 -> {
                shareInter?.share("file:///android_asset/share_icon.jpg",
                        "示例学堂优选课", "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。", shareLinkUrl, SharePLatform.SHARE_TYPE_SESSION)
                dialog?.dismiss()
            }
            2 -> {
                shareInter?.share("file:///android_asset/share_icon.jpg",
                        "示例学堂优选课", "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。", shareLinkUrl, SharePLatform.SHARE_TYPE_MOMENT)
                dialog?.dismiss()
            }
            3 -> {
                share2QQ("req_type", "示例学堂优选课", "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。", shareLinkUrl)
                dialog?.dismiss()
            }
            4 -> {
                share2QZONE("req_type", "示例学堂优选课", "家长信赖的学习服务平台，满足不同年级学生的课外需求，有效提升学习力。", "file:///android_asset/share_icon.jpg",
                        shareLinkUrl)
                dialog?.dismiss()
            }
            5 -> {
                clipLink(shareLinkUrl)
                ToastUtils.toastShowShort(this, "复制成功")
                dialog?.dismiss()
            }
        }
    }
    private fun clipLink(mShareUrl: String) {
        val mClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val link = ClipData.newPlainText("text", mShareUrl)
        // This replaces whatever was on the clipboard before.
        mClipboardManager.primaryClip = link
    }

    /*QQ分享*/
    private fun share2QQ(shareType: String, title: String, content: String, mShareUrl: String) {
        // A new Tencent instance is created on every share and replaces the previous one. The
        // listener ignores all outcomes.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        val bundle = Bundle()
        bundle.putString("req_type", shareType)
        bundle.putString("title", title)
        bundle.putString("summary", content)
        bundle.putString("targetUrl", mShareUrl)
        bundle.putString("imageUrl", "")
        bundle.putString("appName", "i示例学堂")
        mTencent?.shareToQQ(this, bundle, object : IUiListener {
            override fun onComplete(response: Any?) {
            }

            override fun onError(error: UiError?) {
            }

            override fun onCancel() {
            }
        })
    }

    /*QQ空间分享*/
    private fun share2QZONE(shareType: String, title: String, content: String, imgUrl: String, shareUrl: String) {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
        val bundle = Bundle()
        // Unlike share2QQ, the type is the bundle key here, with the int value 1.
        bundle.putInt(shareType, 1)
        bundle.putString("title", title)
        bundle.putString("summary", content)
        bundle.putString("targetUrl", shareUrl)
        bundle.putString("appName", "i示例学堂")
        val imageUrls = ArrayList<String>()
        // The QZone image comes from the course image path and not from the asset path given in
        // imgUrl.
        imageUrls.add(DirectoryUtils.getCourseImgPath(this))
        bundle.putStringArrayList("imageUrl", imageUrls)
        mTencent?.shareToQzone(this, bundle, object : IUiListener {
            override fun onComplete(response: Any?) {
            }

            override fun onError(error: UiError?) {
            }

            override fun onCancel() {
            }
        })

    }
    private fun getSerachTerm() {

        val maps = LinkedHashMap<String, String>()
        // A null term_id is sent as the literal string "null".
        maps["term_id"] = term_id.toString()
        HttpUtils.getApiManager().getSerachTerm(maps)
                .enqueue(object : Callback<Mobile<ReqSearch>> {
                    override fun onResponse(call: Call<Mobile<ReqSearch>>, response: Response<Mobile<ReqSearch>>?) {
                        // A null response or any code other than 200 shows the server message, or
                        // "接口异常" when there is none.
                        if (null != response && response.body()?.code == 200) {
                            if (null != response.body()?.data) {
                                reqSearch = response.body()?.data
                                if (null != reqSearch) {
                                    // The keyword is normalised to "" so the title text and the
                                    // clear-icon check below never read null.
                                    reqSearch?.keyword = reqSearch?.keyword ?: ""
                                }
                                findViewById<TextView>(R.id.etTopSearch).text = reqSearch?.keyword?: ""

                                // The clear icon shows only when there is a keyword to clear.
                                if(reqSearch?.keyword.isNullOrEmpty()){
                                    findViewById<ImageView>(R.id.iv_clear).beGone()
                                }else{
                                    findViewById<ImageView>(R.id.iv_clear).beVisible()
                                }
                                Log.e("info","获取上传条件")
                                // The filter fetch starts only after the search term has arrived,
                                // so initializeState can see reqSearch. The chain is term, then
                                // filters, then subjects, then initializeState1.
                                this@SearchResultActivity.getScreeningConditionList()
                            } else {
                                ToastUtils.toastShowShort(this@SearchResultActivity, response.body()?.message
                                        ?: "接口异常")
                            }
                        } else {
                            ToastUtils.toastShowShort(this@SearchResultActivity, response?.body()?.message ?: "接口异常")
                        }
                    }

                    override fun onFailure(call: Call<Mobile<ReqSearch>>, t: Throwable) {
                        ToastUtils.toastShowShort(this@SearchResultActivity, "网络异常")
                    }
                })
    }
/*
* 获取筛选条件数据*/
    private fun getScreeningConditionList() {
        DataInterfaceCallbackUtils.getFilterData(object : OnFilterDataInterfaces {
            override fun onFilterData(respFilter: RespFilter?, type: String) {
                // A null result is stored as is, and initializeState then takes the
                // getAllFilterData branch.
                respFilterBean = respFilter
                this@SearchResultActivity.initializeState()
                Log.e("info","获取上传条件2")
            }

            override fun onError(call: Call<Mobile<RespFilter>>, t: Throwable) {
            }
        }, respFilterType, city_id.toString())
    }

    private fun initializeState() {
        // Subjects are refetched only when both the search term and the filter data have loaded
        // and the type is not "10003". Type "10003" goes straight to initializeState1, and any
        // other case, such as a null filter result, falls back to getAllFilterData.
        if (reqSearch != null && null != respFilterBean && respFilterType!="10003"){
           // A null gt_id is sent as an empty string, not as "null".
           val gt_id_new =(reqSearch?.gt_id?:"").toString()
            getSearchSbuject(gt_id_new)
        }else if (respFilterType == "10003"){
            initializeState1()
        }
        else{
            Log.e("info","获取上传条件99")
            this@SearchResultActivity.getAllFilterData()
        }
    }

    private fun getSearchSbuject(gt_id: String) {
        val maps = LinkedHashMap<String, String>()
        maps["gt_id"] = gt_id.toString()
        HttpUtils.getApiManager4().getSubject(maps)
                .enqueue(object : Callback<Mobile<List<RespSubject>>> {
                    override fun onFailure(call: Call<Mobile<List<RespSubject>>>, t: Throwable) {
                        findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                                R.drawable.icon_net_faile,
                                "网络未连接，请检查您的网络设置",
                                "点击刷新",
                                true
                        )
                    }

                    override fun onResponse(call: Call<Mobile<List<RespSubject>>>?, response: Response<Mobile<List<RespSubject>>>?) {
                        if (null != response && response.body()?.code == 200) {
                            if (null != response.body()?.data) {
                                val responseBody = response.body()?.data
                                // The subject list is replaced in place. If respFilterBean or its
                                // subject list is null, nothing is replaced, but initializeState1
                                // still runs.
                                respFilterBean?.subject?.clear()
                                respFilterBean?.subject?.addAll(responseBody!!)
                                this@SearchResultActivity.initializeState1()
                            }
                        } else {
                            findViewById<MultipleStatusView>(R.id.statusView).showEmpty(
                                    R.drawable.icon_net_faile,
                                    "网络未连接，请检查您的网络设置",
                                    "点击刷新",
                                    true
                            )
                        }
                    }

                })

    }



}
