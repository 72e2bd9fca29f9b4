/*
 * Glide target that runs a loaded bitmap through BitmapFillet.fillet with 0x85930 and 12, then
 * sets the result as the background of the holder's tvCountDown view.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.braviro.BraviRoApp.utils.BitmapFillet

class OneDataImageTarget(private val holder: ServiceAdapter.LifeRecyclerAdapter.ItemOneHolder?):SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        val ima= BitmapFillet.fillet(0x85930, resource, 12)
        val drawable = BitmapDrawable(ima)
        // The background setter needs API 16, so older devices build the drawable but never apply
        // it; a null holder or view also leaves it unchanged.
        if (Build.VERSION.SDK_INT >= 16) {
            holder?.tvCountDown?.background = drawable
        }
    }

}
