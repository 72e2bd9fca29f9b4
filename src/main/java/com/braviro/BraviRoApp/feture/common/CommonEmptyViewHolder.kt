/*
 * Shows an empty-state row in a RecyclerView: createHolder inflates item_common_empty, the
 * constructor caches its image, text and two buttons, and bindData fills them from a
 * CommonEmptyData, toggling each button's visibility and routing its clicks to the data's
 * callbacks.
 */
package com.braviro.BraviRoApp.feture.common

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CommonEmptyData
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible

class CommonEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private lateinit var emptyImageView: ImageView
    private lateinit var tipTextView: TextView
    private lateinit var tipBtn: TextView
    private lateinit var tipBtn2: TextView

    init {
        emptyImageView = itemView.findViewById(R.id.emptyImageView)
        tipTextView = itemView.findViewById(R.id.tipTextView)
        tipBtn = itemView.findViewById(R.id.tipBtn)
        tipBtn2 = itemView.findViewById(R.id.tipBtn2)
    }


    fun bindData(data: CommonEmptyData) {
        emptyImageView.setImageResource(data.getImageRes())
        tipTextView.text = data.tipText
        tipBtn.text = data.btnText
        // The text is set before this check, so a null or empty label hides the button rather than
        // showing a blank one.
        if (data.btnText.isNullOrEmpty()) {
            tipBtn.beGone()
        } else {
            tipBtn.beVisible()
        }
        // Listeners are replaced on every bind, so a recycled holder invokes the callbacks of its
        // latest data.
        tipBtn.setOnClickListener {
            data.onClickCallBack.invoke()
        }

        if (data.showNetworkSettingBtn) {
            tipBtn2.beVisible()
        } else {
            tipBtn2.beGone()
        }
        tipBtn2.setOnClickListener {
            data.onClickCallBack2.invoke()
        }
    }

    companion object {
        fun createHolder(inflater: LayoutInflater, parent: ViewGroup?): CommonEmptyViewHolder {
            // attachToRoot is false because RecyclerView adds the view itself.
            val itemView = inflater.inflate(R.layout.item_common_empty, parent, false)
            return CommonEmptyViewHolder(itemView)
        }
    }

}
