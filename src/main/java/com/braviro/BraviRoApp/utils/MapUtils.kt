/*
 * Runs one high-accuracy location fix. getClientOption tears down any previous client, records
 * privacy consent, and builds and starts a client. Its listener stores the result in JRApplication
 * and posts an EventBus event. The same instance must be kept to call stopLocation, which destroys
 * the client.
 */
package com.braviro.BraviRoApp.utils

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.braviro.BraviRoApp.JRApplication
import org.greenrobot.eventbus.EventBus

/**
 * 高德单次定位：成功时把经纬度存到 JRApplication 并发 LocationLatLonEvent，失败发 LocationFailEvent
 */
class MapUtils {
    private var mLocationClient: AMapLocationClient? = null

    fun getClientOption(context: Context) {
        stopLocation()
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isOnceLocation = true
        AMapLocationClient.updatePrivacyShow(context.applicationContext, true, true)
        AMapLocationClient.updatePrivacyAgree(context.applicationContext, true)
        // The constructor can throw; that failure is posted as LocationFailEvent and no client is
        // kept.
        val client = try {
            AMapLocationClient(context.applicationContext)
        } catch (e: Exception) {
            EventBus.getDefault().post(LocationFailEvent(e.message ?: "定位失败"))
            return
        }
        client.setLocationOption(option)
        client.setLocationListener { location ->
            if (location != null && location.errorCode == 0) {
                JRApplication.instance.latitude = location.latitude
                JRApplication.instance.longitude = location.longitude
                EventBus.getDefault().post(LocationLatLonEvent(location.latitude, location.longitude))
            } else {
                EventBus.getDefault().post(LocationFailEvent(location?.errorInfo ?: "定位失败"))
            }
        }
        mLocationClient = client
        client.startLocation()
    }

    fun stopLocation() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
    }
}
