/*
 * Renders a marker's info window as a padded white TextView with the title and the snippet on
 * separate lines, leaving out whichever is null. Tapping a marker opens its window.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

/**
 * 地图标记的信息窗（校区名和地址）；点标记时打开它
 */
class WindowAdapter(private val context: Context) : AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {
    override fun getInfoWindow(marker: Marker?): View = TextView(context).apply {
        // 10dp in pixels; at density 2.0 this gives 20px.
        val padding = (10 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(Color.WHITE)
        setTextColor(Color.parseColor("#333333"))
        text = listOfNotNull(marker?.title, marker?.snippet).joinToString("\n")
    }

    override fun getInfoContents(marker: Marker?): View? = null

    override fun onMarkerClick(marker: Marker?): Boolean {
        marker?.showInfoWindow()
        // Returning true consumes the tap, so the map's default marker click handling does not
        // run.
        return true
    }
}
