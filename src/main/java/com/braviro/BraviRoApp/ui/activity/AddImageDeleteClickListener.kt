/*
 * Handles a tap on an image's delete icon in SubmitAnswerActivity. It removes the entry held in
 * the icon's tag from listBannerUrl, then either resets the activity to its no-attachment state or
 * rebuilds the image grid.
 */
package com.braviro.BraviRoApp.ui.activity

import android.view.View
import android.widget.ImageView

import com.braviro.BraviRoApp.R
import com.zhy.view.flowlayout.FlowLayout

/**
 * desc   : 删除图片的点击事件
 */
class AddImageDeleteClickListener(private val ivDelete:ImageView,private val activity: SubmitAnswerActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.listBannerUrl.remove(ivDelete.tag)
        if (activity.listBannerUrl.isNullOrEmpty()) {
            activity.listBannerUrl.clear()
            activity.findViewById<FlowLayout>(R.id.flGroup)?.removeAllViews()
            activity.initBottomState("all")
            activity.selectType = "all"
        } else {
            activity.addImage()
        }

        // This check runs after both branches, so with fewer than nine images left the photo and
        // camera options are shown again. That includes the empty case, where it overrides the
        // "all" state set above.
        if (activity.listBannerUrl.size<9){
            activity.initBottomState("visible_photo_camear")
        }
    }
}
