/*
 * Shows one campus's details, loaded from the server by the id the caller passes in. initView
 * reads the id, name and distance extras and sets the title. initListener wires the image, phone
 * and map-area clicks. initData posts the id, and a successful response stores the campus and
 * calls success, which fills the views and starts the banner. The click handlers read the state
 * that success sets (campus, app_campus_id, app_area_id), so until a response arrives they do
 * nothing or show a toast.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespCampus
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.NavigationUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.zhouwei.mzbanner.MZBannerView
import com.zhouwei.mzbanner.holder.MZHolderCreator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 校区详情页面
 */
class CampusDestailActivity : BaseActivity() {

    /**
     * Banner image URLs, filled only in success; onResume treats a non-empty list as a sign that
     * the banner has pages.
     */
    private val images = ArrayList<String>()
    private var campusName: String? = null
    /**
     * Null until the detail request returns data; the navigation and phone handlers check it
     * first.
     */
    private var campus: RespCampus? = null
    private var campusId: String? = null
    /**
     * Copied from the response in success and forwarded as extras when the image is tapped.
     */
    private var app_campus_id: String? = null
    private var app_area_id: String? = null

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_campus_destail
    }

    override fun initView() {
        campusId = intent.getStringExtra("campusId")
        campusName = intent.getStringExtra("campusName")
        var distance = intent.getStringExtra("diatance")
        val tv_distance = findViewById<TextView>(R.id.tv_distance)
        // The distance extra is shown as passed, with only the km unit appended and no number
        // formatting.
        tv_distance.text = "" + distance + "km"
        // An empty or missing name falls back to a fixed title string.
        if (TextUtils.isEmpty(campusName)) {
            setTitle("朝阳区来广营校区")
        } else {
            setTitle(campusName!!)
        }

        isVisibleBack(true)
    }

    override fun initListener() {
        val iv_campusImg = findViewById<ImageView>(R.id.iv_campusImg)
        iv_campusImg.setImageResource(R.drawable.icon_location_over1)
        findViewById<RoundedImageView>(R.id.iv_image).setOnClickListener(this)
        //拨打电话
        findViewById<TextView>(R.id.tv_phone).setOnClickListener(this)

        //点击地图导航
        findViewById<LinearLayout>(R.id.areaLinearLayout).setOnClickListener { view ->
            if (campus != null
                    && campus!!.isNavigatValid()) {
                // LatLng takes latitude first, so the y coordinate is used as latitude and the x
                // coordinate as longitude.
                val latLng = LatLng(campus!!.app_campus_coordinate_y!!.toDouble(), campus!!.app_campus_coordinate_x!!.toDouble())
                // A missing campus name becomes an empty label for the map chooser.
                var app_campus_name = ""
                if (campus?.app_campus_name != null) {
                    app_campus_name = campus?.app_campus_name!!
                }
                NavigationUtils.showChooseMap(this, view, latLng, app_campus_name)
            }
        }
    }

    override fun initData() {
        val hashMap = LinkedHashMap<String, String>()
        // The request body carries only the campus id read in initView.
        hashMap.put("app_campus_id", campusId!!)
        val body = HttpUtils.createRequestBody(hashMap)
        val apiManager = HttpUtils.getApiManager()
        apiManager.getCampusDetail(body).enqueue(object : Callback<Mobile<RespCampus>> {
            override fun onFailure(call: Call<Mobile<RespCampus>>, t: Throwable?) {
                // A failure is only logged, so the views keep their layout defaults.
                Log.e("tag", "" + t?.message)
            }

            override fun onResponse(call: Call<Mobile<RespCampus>>, response: Response<Mobile<RespCampus>>
            ) {
                // A response without data is ignored, which leaves campus null.
                if (response.body()?.data != null) {
                    campus = response.body()!!.data
                    success()
                }
            }

        })

    }

    private fun success() {
        app_campus_id = campus?.app_campus_id
        app_area_id = campus?.app_area_id
        val tv_campusName = findViewById<TextView>(R.id.tv_campusName)
        tv_campusName.text = campus?.app_campus_name
        val tv_address = findViewById<TextView>(R.id.tv_address)
        // Area name and street address are joined with no separator, and each null becomes empty,
        // so a missing area name shows just the address.
        tv_address.text = "${campus?.app_area_name ?: ""}${campus?.app_campus_address ?: ""}"
        val tv_phone = findViewById<TextView>(R.id.tv_phone)
        tv_phone.setText(campus?.app_campus_tel)
        val tv_content = findViewById<TextView>(R.id.tv_content)
        // The description is rendered as HTML markup rather than plain text.
        val html = Html.fromHtml(campus?.app_campus_desc?.toString() ?: "")
        tv_content.text = html
        val banner_img = campus?.banner_img
        // With no banner images, one empty entry is added so the banner still has a single page to
        // show.
        if (banner_img!=null && banner_img.isNotEmpty()){
            images.addAll(banner_img)
        }else{
            images.add("")
        }
        val mz_banner = findViewById<MZBannerView<String>>(R.id.mz_banner)
        mz_banner.setPages(images, MZHolderCreator<MzBannerHolder> { MzBannerHolder() })
        mz_banner.start()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MZBannerView<String>>(R.id.mz_banner).pause()
    }

    override fun onResume() {
        super.onResume()
        // The banner is restarted only once success has given it pages.
        if (images.isNotEmpty()) {
            findViewById<MZBannerView<String>>(R.id.mz_banner).start()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_image ->
                if (!app_campus_id.isNullOrEmpty()) {
                    val intent = Intent(this, SearchResultActivity::class.java)
                    intent.putExtra("from_where", ConstantUtils.CAMPUS_DESTIAL_ACTIVITY)
                    intent.putExtra("respFilterType","10001")
                    intent.putExtra("app_campus_id", app_campus_id)
                    intent.putExtra("app_area_id", app_area_id)
                    startActivity(intent)
                    this@CampusDestailActivity.finish()
                } else {
                    ToastUtils.toastShowShort(this@CampusDestailActivity, "校区或区域id为空!请重试")
                }
            R.id.tv_phone -> {
                // The number to dial comes from getTelephoneNO, not from the raw app_campus_tel
                // text shown in tv_phone.
                val phone = campus?.getTelephoneNO()
                if (phone.isNullOrEmpty()) {
                    ToastUtils.toastShowShort(this, "电话号码为空")
                } else {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed; a failure such as no dialer app is caught and
                        // printed.
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data = Uri.parse("tel:" + phone)
                        intent.setData(data)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        }
    }
}
