/*
 * Shows a list of campuses fetched from the server, narrowed by a chosen area and by the device
 * location. onCreate sets up the collapsing toolbar and the list, starts location (asking for
 * permission first if needed), and calls initData, which loads campuses and areas at the same
 * time. When EventBus delivers the first location event, campuses are loaded again; picking an
 * area in the popup marks it checked, renames the title and reloads. areaList, campusList,
 * popWindow and isGetLocationChanged are shared by these callbacks, and EventBus is registered in
 * onStart and unregistered in onStop or after the first location event.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import com.braviro.BraviRoApp.JRApplication
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespArea
import com.braviro.BraviRoApp.bean.RespCampus
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.CampusQueryAdapter
import com.braviro.BraviRoApp.utils.LocationFailEvent
import com.braviro.BraviRoApp.utils.LocationLatLonEvent
import com.braviro.BraviRoApp.utils.MapUtils
import com.braviro.BraviRoApp.utils.RomUtil
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.popwindow.CampusQueryPopWindow
import kotlinx.android.synthetic.main.activity_campus_query.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import razerdp.basepopup.BasePopupWindow
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own listener: ll_nearby sends clicks to onClick, and each popup sends area
 * picks to onItemClick.
 */
class CampusQueryActivity : AppCompatActivity(), AdapterView.OnItemClickListener, View.OnClickListener {

    private var campusAdapter: CampusQueryAdapter? = null
    private var popWindow: CampusQueryPopWindow? = null
    private var areaAdapter: BaseRecyclerAdapter<RespArea>? = null
    /**
     * Each successful campus response replaces this list instead of adding to it.
     */
    private var campusList: MutableList<RespCampus> = ArrayList()
    /**
     * Positions in this list are the same positions the popup reports, so onItemClick and
     * setStatus use the popup position directly as an index here.
     */
    private var areaList: MutableList<RespArea> = ArrayList()
    private var mMapUtils: MapUtils? = null
    /**
     * Makes sure only the first location event starts a reload, even if the activity registers
     * again later.
     */
    private var isGetLocationChanged = false
    /**
     * Must match the code checked in onRequestPermissionsResult, or a granted permission would
     * never start location.
     */
    private var REQUEST_CODE = 10000

    /**
     * isRegistered stops a second register call when onStart runs again; the subscribers below
     * receive events only while registered.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_campus_query)
        // initBg reads the logo's layout params, so it has to run after setContentView.
        initBg()
        setStatusBarColorRes(R.color.color_11a665,false)
        setToolBar()
        mMapUtils = MapUtils()
        rv_campus?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        campusAdapter = CampusQueryAdapter(campusList, R.layout.item_campus, this)
        rv_campus?.adapter = campusAdapter
        ll_nearby?.setOnClickListener(this)
        // If permission is already granted, location starts here; if not, it starts in
        // onRequestPermissionsResult once the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMapUtils?.getClientOption(this)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_CODE)
        }
        // 刷新
        tipBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                getCampus("")
            }

        })
        tipBtn2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@CampusQueryActivity, NetworkSetupGuideActivity::class.java))
            }

        })
        // Runs after campusAdapter exists, so the first response has an adapter to refresh.
        initData()
    }

    private fun setToolBar() {
        setSupportActionBar(toolbar)
        toolbar?.title = ""
        tv_title?.text = "校区查询"
        appbar?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed), so
                // offset runs from 0 to the range.
                val offset = Math.abs(verticalOffset)
                if (toolbar != null) {
                    val white = resources.getColor(R.color.color_ffffff)
                    // The background goes from clear to white as the bar collapses; with a range
                    // of 200 and an offset of 100, the fraction is 0.5.
                    toolbar.setBackgroundColor(changeAlpha(white, (Math.abs(verticalOffset * 1.0f) / appBarLayout.totalScrollRange)));
                }
                // Below half the range, white icons fade out as offset grows. With a range of 200
                // and an offset of 50, alpha is (100-50)/100 = 0.5.
                if (offset < appBarLayout.totalScrollRange / 2) {
                    iv_back?.setImageDrawable(resources.getDrawable(R.drawable.icon_back_white))
                    tv_title?.setTextColor(resources.getColor(R.color.color_ffffff))
                    iv_location?.alpha = (appBarLayout.totalScrollRange / 2 - (offset * 1f)) / (appBarLayout.totalScrollRange / 2)
                    iv_location?.setImageDrawable(resources.getDrawable(R.drawable.icon_location_white))
                    toolbar?.alpha = (appBarLayout.totalScrollRange / 2 - (offset * 1f)) / (appBarLayout.totalScrollRange / 2)
                } else if (offset > appBarLayout.totalScrollRange / 2) {
                    iv_back?.setImageDrawable(resources.getDrawable(R.drawable.icon_back))
                    tv_title?.setTextColor(resources.getColor(R.color.color_000000))
                    val alpha = (offset - appBarLayout.totalScrollRange / 2) * 1f / (appBarLayout.totalScrollRange / 2)
                    iv_location?.setImageDrawable(resources.getDrawable(R.drawable.icon_location_black))
                    toolbar?.alpha = alpha
                    iv_location?.alpha = alpha
                }
            }
        })
        iv_location?.setOnClickListener {
            startActivity(Intent(this@CampusQueryActivity, MapActivity::class.java))
        }
        iv_back?.setOnClickListener {
            finish()
        }
    }

    /**
     * Only the alpha comes from color, multiplied by fraction; the RGB is always white. With white
     * and 0.5, alpha is (255*0.5).toInt() = 127.
     */
    private fun changeAlpha(color: Int, fraction: Float): Int {
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, 255, 255, 255)
    }

    /**
     * 修改状态栏颜色，仅Android 6.0以上生效
     *
     * @param colorId
     */
    private fun setStatusBarColorRes(colorId: Int, isBgLight: Boolean) {
        setStatusBarColor(resources.getColor(colorId), isBgLight)
    }

    /**
     * 修改状态栏颜色，仅Android 6.0以上生效
     *
     * @param color
     */
    private fun setStatusBarColor(color: Int, isBgLight: Boolean) {
        // Both statusBarColor and the light-status-bar flag need API 23, so older versions are
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            if (null != window) {
                window.statusBarColor = color
                val decorView = window.decorView
                var vis = decorView.systemUiVisibility
                if (isBgLight) {
                    vis = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    // Clears only the light-status-bar bit and keeps the other visibility flags.
                    vis = vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                decorView.systemUiVisibility = vis

                // 设置StatusBar字体图标颜色
                setStatusBarFontColor(isBgLight)
            }
        }
    }

    private fun setStatusBarFontColor(isFontDark: Boolean) {
        // Only runs on the ROM that RomUtil detects. Dark text maps to mode 3 and light text to
        // mode 2.
        if (RomUtil.getInstance().isMiui) { // 修改miui状态栏字体颜色
            setMiuiStatusBarFontColor(if (isFontDark) 3 else 2)
        }
    }

    /**
     * 修改miui状态栏字体颜色
     * @param mode  0：透明状态栏  1：透明状态栏并使用深色字体   2: 浅色字体 3: 深色字体
     **/
    private fun setMiuiStatusBarFontColor(mode: Int): Boolean {
        if (!RomUtil.getInstance().isMiui) return false
        var result = false
        val window = window
        val objClass = window.javaClass
        try {
            // Looks up the class, fields and setExtraFlags method by reflection. If any lookup or
            // call fails, the catch block leaves result false.
            val layoutParamsCls = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val transparentFlag = layoutParamsCls.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParamsCls)
            val darkModeFlag = layoutParamsCls.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsCls)
            val extraFlagField = objClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            if (mode != 0) {
                when (mode) {
                    1 -> extraFlagField.invoke(window, darkModeFlag or transparentFlag, darkModeFlag or transparentFlag)
                    // Mode 2 passes 0 together with the dark flag, and mode 3 passes the dark flag
                    // twice, so the two modes set the same flag to opposite values.
                    2 -> extraFlagField.invoke(window, 0, darkModeFlag)
                    3 -> extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                    else -> return result
                }
            } else {
                extraFlagField.invoke(window, transparentFlag, transparentFlag)
            }
            // Only reached after a call returns without throwing; an unknown mode returns false
            // earlier.
            result = true
        } catch (e: Exception) {
            e.printStackTrace()

        }

        return result
    }

    /**
     * The campus and area requests are independent, and they can finish in either order.
     */
    private fun initData() {
        getCampus("")
        //获取区域
        HttpUtils.getApiManager().getArea()
                .enqueue(object : Callback<Mobile<List<RespArea>>> {
                    override fun onFailure(call: Call<Mobile<List<RespArea>>>?, t: Throwable?) {
                        ToastUtils.toastShowLong(this@CampusQueryActivity, "网络连接失败")
                    }

                    override fun onResponse(call: Call<Mobile<List<RespArea>>>?, response: Response<Mobile<List<RespArea>>>?) {
                        if (response != null && response.body() != null && response.body()!!.code == 200) {
                            if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                                // The cast expects the parsed list to be mutable. The first area
                                // is checked as the default, which matches position 0 sending an
                                // empty id in onItemClick.
                                areaList = response.body()!!.data as MutableList<RespArea>
                                areaList?.let {
                                    //设置默认选中
                                    if (areaList != null && areaList!!.size > 0) {
                                        areaList!![0].checked = true
                                    }
                                }

                                areaAdapter?.refresh(areaList)
                            }
                        }
                    }

                })
    }

    /**
     * Both branches make the same call; the coordinates are read inside getCampusData.
     */
    private fun getCampus(area_id: String) {
        if (JRApplication.instance.longitude != null && JRApplication.instance.latitude != null) {
            getCampusData(area_id)
        } else {
            getCampusData(area_id)
        }
    }

    private fun getCampusData(area_id: String) {
        val map = LinkedHashMap<String, Any?>()
        // Stored coordinates are used only when both are non-null, and the latitude uses the same
        // test, so the pair always comes from the same source: both stored or both fixed strings.
        map["longitude"] = if (JRApplication.instance.longitude != null && JRApplication.instance.latitude != null) {
            JRApplication.instance.longitude.toString()
        } else {
            "116.38"
        }
        map["latitude"] = if (JRApplication.instance.longitude != null && JRApplication.instance.latitude != null) {
            JRApplication.instance.latitude.toString()
        } else {
            "39.90"
        }
        map["area_id"] = area_id
        // LinkedHashMap keeps the keys in insertion order (longitude, latitude, area_id) when the
        // body is built.
        val `object` = HttpUtils.createRequestBody(map)
        val apiManager = HttpUtils.getApiManager()
        apiManager.getCampus(`object`).enqueue(object : Callback<Mobile<List<RespCampus>>> {
            override fun onFailure(call: Call<Mobile<List<RespCampus>>>, t: Throwable) {
                ToastUtils.toastShowLong(this@CampusQueryActivity, "网络连接失败")
                // The empty layout offers the refresh button, which sends the request again
                // through getCampus("").
                showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新")
            }

            override fun onResponse(call: Call<Mobile<List<RespCampus>>>, response: Response<Mobile<List<RespCampus>>>) {
                if (response != null && response.body() != null && response.body()!!.code == 200) {
                    // Hides the empty state first. If data is null, the list keeps its previous
                    // contents.
                    showContent()
                    if (response.body()!!.data != null) {
                        campusList = response.body()!!.data as MutableList<RespCampus>
                        campusAdapter?.refresh(campusList)
                    }
                } else {
                    // A non-200 code or a missing body is shown the same way as a network failure.
                    ToastUtils.toastShowLong(this@CampusQueryActivity, "网络连接失败")
                    showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新")
                }

            }

        })
    }

    private fun showContent() {
        emptyLayout?.beGone()
    }

    private fun showEmpty(res: Int, tip: String, btnStr: String) {
        emptyLayout?.beVisible()
        emptyImageView?.setImageResource(res)
        tipTextView?.text = tip
        tipBtn?.text = btnStr
    }

    override fun onClick(p0: View?) {
        //转入地图
        if (p0?.id == R.id.iv_location) {
            startActivity(Intent(this, MapActivity::class.java))
        } else if (p0?.id == R.id.ll_nearby) {
            // Shows the up arrow and the highlight color while the popup is open; the popup's
            // dismiss listener puts them back.
            tv_campusTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
            tv_campusTitle.setTextColor(resources.getColor(R.color.color_11a665))
            showNearbyPopupWindow()
        }
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
        // position is used directly as an index into areaList. An area with a null area_id is
        // ignored and the popup stays open.
        val area = areaList!![position]
        if (area.area_id != null) {
            if (popWindow != null) {
                popWindow!!.dismiss()
            }
            tv_campusTitle?.text = area.area_name
            setStatus(position)
            // Position 0 sends an empty id and any other position sends that area's id; for
            // example, position 2 sends the third area's area_id.
            getCampus(if (position != 0) area.area_id else "")
        }
    }

    private fun showNearbyPopupWindow() {
        // A new popup is built on each tap, with fresh listeners; popWindow keeps only the latest
        // one so onItemClick can dismiss it.
        popWindow = CampusQueryPopWindow(this, areaList!!)
        popWindow!!.setOnItemClickListener(this)
        //关闭事件
        popWindow!!.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                tv_campusTitle?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)
                tv_campusTitle?.setTextColor(ContextCompat.getColor(this@CampusQueryActivity, R.color.color_333333))
            }

        })
        popWindow!!.showPopupWindow(ll_nearby)
    }

    private fun setStatus(position: Int) {
        if (areaList != null && areaList!!.size > 0) {
            for (i in areaList!!.indices) {
                // Leaves exactly one area checked, the one at position.
                areaList!![i].checked = position == i
            }
            areaAdapter?.notifyDataSetChanged()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            // Only the first result is checked, which is enough because only one permission is
            // requested.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                mMapUtils?.getClientOption(this)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops location events and the location client while the activity is hidden; onStart
        // registers again.
        EventBus.getDefault().unregister(this)
        mMapUtils?.stopLocation()
    }

    /**
     * Events are delivered on the main thread, so the handlers can change views and start requests
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChanged(locationLatLonEvent: LocationLatLonEvent) {
        //只在首次位置改变时请求校区数据
        if (!isGetLocationChanged) {
            isGetLocationChanged = true
            getCampusData("")
        }
        //关闭定位事件
        EventBus.getDefault().unregister(this)
        mMapUtils?.stopLocation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationFailed(locationFailEvent: LocationFailEvent) {
        // Shows the failure message every time; it is not limited by isGetLocationChanged.
        errInfoTextView.text = locationFailEvent.msg
    }

    private fun initBg() {
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_campus_bg)
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val windowManager = windowManager
        val defaultDisplay = windowManager.defaultDisplay

        // Sizes the logo to the screen width while keeping the bitmap's aspect ratio; a 750×400
        // image on a screen 1080 pixels wide gives 1080×(400/750) = 576.
        val height = defaultDisplay.width * (bitmapHeight.toFloat() / bitmapWidth.toFloat())
        val logoLayoutParams = logo?.layoutParams
        if (logoLayoutParams != null) {
            logoLayoutParams.height = height.toInt()

        }
    }


}
