/*
 * Shows a customer-service page with two rows: a phone row that opens the dialer and an
 * online-service row that opens a web page. The phone number comes from a cached preference or,
 * when that is empty, from the ServiceHomeProvider that initData creates. The same dial logic runs
 * again in onRequestPermissionsResult when request 1000 comes back with CALL_PHONE granted. A host
 * can register a callback that is told false each time the page becomes visible after onCreate.
 */
package com.braviro.BraviRoApp.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.feture.service_home.ServiceHomeProvider
import com.braviro.BraviRoApp.ui.activity.WebViewActivity
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.bellevex.JswApp.fragments.BaseLazyLoadFragment
import kotlinx.android.synthetic.main.fragment_online_service.*

class OnlineServiceFragment : BaseLazyLoadFragment(), AdapterView.OnItemClickListener {

    // Set in onCreate; setUserVisibleHint can run before the fragment is created, so this flag
    // lets it ignore those early calls.
    private var isCreated = false
    // Optional listener supplied by the host; only setUserVisibleHint invokes it, and only with
    // false.
    private var mMarkAllReadVisibilityCallBack: ((isVisibility: Boolean) -> Unit)? = null

    fun setMarkAllReadVisibilityCallBack(callBack: ((isVisibility: Boolean) -> Unit)) {
        mMarkAllReadVisibilityCallBack = callBack
    }

    // Stays null until initData runs; before that, the safe calls in the dial paths do nothing
    // instead of fetching a number.
    private var serviceProvider: ServiceHomeProvider? = null

    override fun getContentView(): Int {
        return R.layout.fragment_online_service
    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreated = true
    }

    override fun initListener() {
        // Both rows use this fragment as their click listener, and onClick tells them apart by
        // view id.
        ll_mobile.setOnClickListener(this)
        ll_onlineService.setOnClickListener(this)
    }

    override fun initData() {
        serviceProvider = ServiceHomeProvider()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_mobile -> {
                try {
                    // Reads key PhoneNumber from the JuRenApp preferences with an empty default,
                    // so a missing entry and an empty one both take the fetch path.
                    val phoneNumber =
                        SPUtils.getStringPreference(activity!!, "JuRenApp", "PhoneNumber", "")
                    if (phoneNumber.isNullOrEmpty()) {
                        // The second lambda receives the fetched value as it and builds the dial
                        // URI from it, so 12345 gives tel:12345; the first lambda does nothing.
                        serviceProvider?.getPhoneNumber(activity!!, {
                        }, {
                            var intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse("tel:$it")
                            activity?.startActivity(intent)
                        })

                    } else {
                        //用intent启动拨打电话
                        val intent = Intent(Intent.ACTION_DIAL)
                        // Reads the preference a second time instead of reusing phoneNumber, then
                        // prefixes it with tel: for the dialer.
                        intent.data = Uri.parse(
                            "tel:" + SPUtils.getStringPreference(
                                activity!!,
                                "JuRenApp",
                                "PhoneNumber",
                                ""
                            )
                        )
                        activity?.startActivity(intent)

                    }
                } catch (e: Exception) {
                    // activity!! throws if the fragment is detached; the exception is only
                    // printed, so the tap has no visible effect.
                    e.printStackTrace()
                }
            }
            R.id.ll_onlineService -> {
                // Passes the title, the service address and an origin tag to WebViewActivity as
                // string extras.
                var intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("title", "在线客服")
                intent.putExtra("url", ConstantUtils.SERVICE_URL)
                intent.putExtra("from", "onLineService")
                startActivity(intent)
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1000 is handled here; any other code is left to the super call.
        if (requestCode == REQUEST_CODE) {
            // Only the first permission and its result are checked; an empty result, a denial or a
            // different first permission all lead to the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.CALL_PHONE) {
                //用intent启动拨打电话
                val phoneNumber =
                    SPUtils.getStringPreference(activity!!, "JuRenApp", "PhoneNumber", "")
                if (phoneNumber.isNullOrEmpty()) {
                    serviceProvider?.getPhoneNumber(activity!!, {
                    }, {
                        var intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:$it")
                        startActivity(intent)
                    })

                } else {
                    //用intent启动拨打电话
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse(
                        "tel:" + SPUtils.getStringPreference(
                            activity!!,
                            "JuRenApp",
                            "PhoneNumber",
                            ""
                        )
                    )
                    startActivity(intent)

                }
            } else {
                ToastUtils.toastShowShort(activity!!, "请到应用设置允许拨打电话权限")
            }
        }
    }


    private var REQUEST_CODE = 1000


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isCreated) {
            return
        }
        if (isVisibleToUser) {
            // Becoming visible sends false to the host; becoming hidden sends nothing.
            mMarkAllReadVisibilityCallBack?.invoke(false)
        }
    }
}
