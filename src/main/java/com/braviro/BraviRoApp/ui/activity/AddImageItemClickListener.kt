/*
 * Opens BannerActivity when an added image is tapped. It passes the tapped position as
 * currentNumber, isShow as 1, and the activity's whole listBannerUrl so the viewer can page
 * through every image.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.view.View

import java.io.Serializable

class AddImageItemClickListener(private val index: Int,
                         private val activity: SubmitAnswerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(activity, BannerActivity::class.java)
        intent.putExtra("currentNumber", index)
        intent.putExtra("isShow", 1)
        // The cast throws a ClassCastException unless the list's runtime type is Serializable.
        intent.putExtra("banner_url", (activity.listBannerUrl as Serializable))
        activity.startActivity(intent)
    }
}
