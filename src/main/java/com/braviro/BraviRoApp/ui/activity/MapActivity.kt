/*
 * Shows campuses near the user on a map and lets the user start navigation to one of them.
 * setContentView keeps the saved bundle so that initView can create the map view with it. initData
 * sends the known or fallback coordinates to the server, and initCoordinates and addMaker turn the
 * reply into markers. After the map loads, a delayed call lets the camera follow the user's
 * location until the map is touched. Tapping a marker's info window passes its position to
 * NavigationUtils.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.braviro.BraviRoApp.JRApplication
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CoordinatesBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.ui.adapter.WindowAdapter
import com.braviro.BraviRoApp.utils.MapUtils
import com.braviro.BraviRoApp.utils.NavigationUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.MyHandler
import kotlinx.android.synthetic.main.activity_map.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MapActivity:BaseActivity() ,AMap.OnInfoWindowClickListener{

    private var savedInstanceState: Bundle? = null
    override fun setContentView(savedInstanceState: Bundle?): Int {
        // Kept in a field because map.onCreate runs later, in initView, and needs this bundle.
        this.savedInstanceState = savedInstanceState
        return R.layout.activity_map
    }

    override fun initView() {
        setTitle("校区查询")
        isVisibleBack(true)
        mHandler = MyHandler(this)
        map.onCreate(savedInstanceState)
        // The AMap instance is fetched only once and is reused by every later call.
        if (aMap == null) {
            aMap = map.map
        }
    }

    var mHandler: MyHandler? = null


    override fun onClick(v: View?) {

    }

    private var aMap: AMap? = null
    private val latlngList: MutableList<LatLng> = mutableListOf()
    private val markerList: MutableList<Marker> = mutableListOf()
    private var mlocationClient: AMapLocationClient? = null
    private var myLocationStyle: MyLocationStyle? = null
    private val listDatas : MutableList<CoordinatesBean> = mutableListOf()
    /**
     * onRequestPermissionsResult ignores any result whose request code differs from this value.
     */
    private var REQUEST_CODE =10000
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            // Only the first permission and its result are checked, and that permission must be
            // coarse location.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                MapUtils().getClientOption(this)
                // This path needs both coordinates to be non-null, while initData falls back to
                // default values instead.
                if (JRApplication.instance?.latitude !=null && JRApplication.instance?.longitude !=null){
                    getMapDatas(JRApplication.instance?.latitude!!, JRApplication.instance?.longitude!!)
                }else{
                    ToastUtils.toastShowShort(this, "定位失败 请重新进入该页面")
                }

            }else{
                ToastUtils.toastShowShort(this, "请到设置页面打开定位权限")
            }
        }
    }


    override fun initListener() {
        initStyle()
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(12f))
        aMap?.setOnMapLoadedListener {
            // Waits 1000 ms after the map has loaded before the follow listeners are installed.
            mHandler?.postDelayed(object :Runnable{
                override fun run() {
                    initCenterPosition()
                }
            },1000)
        }
    }

    private var followMove = true

    private fun initStyle() {
        myLocationStyle = MyLocationStyle()
        myLocationStyle?.myLocationType(5)
        aMap?.setMyLocationStyle(myLocationStyle)
        aMap?.uiSettings?.isMyLocationButtonEnabled = false
        // Turns on the location layer, whose updates reach the listener set in initCenterPosition.
        aMap?.isMyLocationEnabled = true
    }

    fun initCenterPosition(){
        // Any touch turns following off for the rest of the activity's life, since followMove is
        // never set back to true.
        aMap?.setOnMapTouchListener {
            if (followMove) {
                followMove = false
            }
        }

        aMap?.setOnMyLocationChangeListener {
            if (followMove) {
               Log.e("ssssss",it.latitude.toString() + "   " + it.longitude)
                var center = LatLng(it.latitude, it.longitude)
                // A latitude of exactly 0.0 is taken as having no fix, so the camera stays where
                // it is.
                if (it.latitude != 0.0) {
                    aMap?.animateCamera(CameraUpdateFactory.newLatLng(center))
                }
            }
        }
    }


    //初始化
    override fun initData() {
        // Each coordinate falls back on its own, so a missing longitude alone sends the stored
        // latitude with 116.38.
        getMapDatas(JRApplication.instance?.latitude ?: 39.9, JRApplication.instance?.longitude ?: 116.38)
    }

    /**
     * 获取校区列表
     */
    private fun getMapDatas(latitude: Double , longitude: Double) {
        val hashMap = LinkedHashMap<String, String>()
        // Both coordinates are sent as strings in the request body that HttpUtils builds from the
        // map.
        hashMap["longitude"] = longitude.toString()
        hashMap["latitude"] = latitude.toString()
        val body = HttpUtils.createRequestBody(hashMap)
        HttpUtils.getApiManager()
                .getCoordinates(body)
                .enqueue(object : Callback<Mobile<List<CoordinatesBean>>> {
                    override fun onResponse(call: Call<Mobile<List<CoordinatesBean>>>, response: Response<Mobile<List<CoordinatesBean>>>?) {
                        // Markers are built only for a non-null body with code 200; any other
                        // reply shows its message, or an empty toast if it has none.
                        if (response?.body() !=null && response.body()?.code == 200) {
                            initCoordinates(response.body()?.data)
                        } else {
                            ToastUtils.toastShowShort(this@MapActivity, response?.body()?.message ?: "")
                        }
                    }
                    override fun onFailure(call: Call<Mobile<List<CoordinatesBean>>>, t: Throwable) {
                        ToastUtils.toastShowShort(this@MapActivity, t.message ?: "")
                    }
                })

    }

    private fun initCoordinates(data: List<CoordinatesBean>?) {
        if (data!=null){
            // Earlier entries are cleared first, so both lists hold only the latest response when
            // getMapDatas runs again, as it does after a location permission is granted.
            listDatas.clear()
            latlngList.clear()
            listDatas.addAll(data)
            if (listDatas.size>0){
                listDatas.forEach {
                    if (it.isLngLatValid()){
                        // The y field is used as latitude and the x field as longitude.
                        latlngList.add(LatLng(it.app_campus_coordinate_y!!.toDouble(),it.app_campus_coordinate_x!!.toDouble()))
                    }

                }

            }

            // Runs even when no entry is valid, so an empty reply clears the markers shown before.
            addMaker(latlngList)
        }
    }

    private fun addMaker(list: MutableList<LatLng>) {
         // Markers from the previous reply are taken off the map before the new ones are added.
         markerList.forEach { it.remove() }
         markerList.clear()
         // Uses the same filter as initCoordinates, so list[i] and validDatas[i] refer to the same
         // campus. For example, entries A (invalid), B and C give list [B, C], so marker 0 gets
         // B's name and address.
         val validDatas = listDatas.filter { it.isLngLatValid() }
         for (i in 0 until list.size){
           aMap?.addMarker(MarkerOptions().position(list[i])
                    .title(validDatas[i].app_area_name).snippet(validDatas[i].app_campus_address)
                    .draggable(false)
                    .setFlat(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.icon_location_over))))?.let { markerList.add(it) }
        }
        // The info window adapter and the marker click listener are two separate WindowAdapter
        // instances.
        aMap?.setInfoWindowAdapter(
                WindowAdapter(
                        this@MapActivity))
        aMap?.setOnInfoWindowClickListener(this)
        aMap?.setOnMarkerClickListener(WindowAdapter(
                this@MapActivity))

    }

    /**
     * 点击事件回调方法
     */
    override fun onInfoWindowClick(marker: Marker?) {
        // Navigation is offered only when the marker and both parts of its position are non-null.
        if (marker?.position?.latitude !=null && marker?.position?.longitude !=null){
            NavigationUtils.showChooseMap(this,ll_parent, LatLng(marker?.position?.latitude!!, marker.position?.longitude!!),"")
        }
    }

    /*-----------------生命周期---------------------*/

    override fun onDestroy() {
        super.onDestroy()
        // The map view has to receive each lifecycle call that the activity gets.
        map.onDestroy()
        mlocationClient?.stopLocation()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }
}
