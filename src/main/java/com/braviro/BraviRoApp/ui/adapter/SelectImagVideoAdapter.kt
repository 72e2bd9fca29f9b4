/*
 * Binds a grid of image and video items from a list of SelectImgBean. Images show a check icon
 * that follows isChecked, and videos show the tv_type marker instead. Tapping an image toggles its
 * isChecked flag, up to nine selected. After every toggle, refreshChecked rebuilds selectChecked
 * from the whole list, and getSelectCheckData passes that list to the caller through
 * CallBackDatas.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ImageFloder.SelectImgBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.activity.SelectImgVideoCameraActivity
import com.braviro.BraviRoApp.utils.ToastUtils

/**
 *  @描述 ：选择相册adapter
 */
class SelectImagVideoAdapter(activity: SelectImgVideoCameraActivity, list: ArrayList<SelectImgBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mActivity: Activity = activity
    /**
     * Declared nullable, but it is set from the constructor and forced with !! everywhere, so
     * every bind and tap assumes it is non-null.
     */
    private var dataList: ArrayList<SelectImgBean>? = list
    private var isSameTypeBoolean: Boolean = true
    /**
     * Holds the checked beans in dataList order. Only refreshChecked rebuilds it, and its size
     * drives both the video refusal and the nine-image cap.
     */
    private val selectChecked: ArrayList<SelectImgBean> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with no parent, so the inflater does not apply the item root's layout params
        // from XML.
        val inflate = View.inflate(mActivity, R.layout.item_image, null)
        return SelectImgVideoHolder(inflate)
    }

    override fun getItemCount(): Int {
        Log.e("info", "第二次刷新1")
        return dataList!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as SelectImgVideoHolder

        Log.e("info", "第二次刷新")
        // Videos show the tv_type marker and hide the check icon; images show the icon that
        // matches isChecked.
        if (dataList!![position].type.equals("video")) {
            itemHolder.tv_type.beVisible()
            itemHolder.ivCheckStatus.beGone()

        } else {
            if (dataList!![position].isChecked == true) {//选中
                itemHolder.ivCheckStatus.setImageResource(R.drawable.img_checked)
            } else {
                itemHolder.ivCheckStatus.setImageResource(R.drawable.img_unchecked)
            }
            itemHolder.tv_type.beGone()
            itemHolder.ivCheckStatus.beVisible()
        }
        //加载图片
        Glide.with(mActivity).load(dataList!![position].filePath).into(itemHolder.ivImg)
        //设置点击事件  多选
        itemHolder.ivImg.setOnClickListener {

            // For a video, isSameType always returns true, so the first check never refuses. Any
            // existing selection blocks the tap; otherwise the item is only unchecked if it was
            // already checked.
            if (dataList!![position].type.equals("video")) {
                if (!isSameType(dataList!!, dataList!![position].type)) {
                    ToastUtils.toastShowShort(mActivity, "视频图片不能共选")
                    return@setOnClickListener
                }
                if (selectChecked.size > 0) {
                    ToastUtils.toastShowShort(mActivity, "视频只能选择一个")
                    return@setOnClickListener
                }
                if (dataList!![position].isChecked) {
                    dataList!![position].isChecked = false
                    refreshChecked(dataList!!)
                }
            } else {
                if (!isSameType(dataList!!, dataList!![position].type)) {
                    ToastUtils.toastShowShort(mActivity, "视频图片不能")
                    return@setOnClickListener
                }
                // The cap of 9 is tested before the toggle, so with 9 selected a tap is refused
                // on an unchecked image.
                if (selectChecked.size >= 9 && !dataList!![position].isChecked) {
                    ToastUtils.toastShowShort(mActivity, "图片最多选择9张")
                    return@setOnClickListener
                }
                // Flips the flag and swaps the icon in place on this holder, without notifying the
                // adapter, and then recomputes the selection. Example: with 9 selected, tapping a
                // checked image unchecks it and leaves 8.
                if (dataList!![position].isChecked) {
                    itemHolder.ivCheckStatus.setImageResource(R.drawable.img_unchecked)
                    dataList!![position].isChecked = false
                    refreshChecked(dataList!!)
                } else {
                    itemHolder.ivCheckStatus.setImageResource(R.drawable.img_checked)
                    dataList!![position].isChecked = true
                    refreshChecked(dataList!!)
                }

            }
        }

    }


    // 目前不限制类型，始终视为同类型
    private fun isSameType(dataList: List<SelectImgBean>, type: String): Boolean {
        dataList.forEachIndexed { _, _ ->
        }
        return true
    }

    /**
     * Clears selectChecked and refills it from every bean, so the selection follows list position
     * rather than tap order: checking positions 5 then 2 gives [2, 5].
     */
    private fun refreshChecked(dataList: List<SelectImgBean>) {
        selectChecked.clear()
        dataList.forEach {
            if (it.isChecked) {
                selectChecked.add(it)
            }
        }
    }

    class SelectImgVideoHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        var ivImg: ImageView = itemView.findViewById(R.id.ivImg)
        var ivCheckStatus: ImageView = itemView.findViewById(R.id.ivCheckStatus)
        /**
         * Declared as an ImageView despite its name; it is shown only for video items.
         */
        var tv_type: ImageView = itemView.findViewById(R.id.tv_type)

    }

    /**
     * Passes the adapter's own selectChecked list to the callback, so later taps change what the
     * caller holds if it keeps the reference.
     */
    fun getSelectCheckData(callbackdata: CallBackDatas) {
        callbackdata.onFilterData(selectChecked)
    }

    /**
     * Receives the current selection from getSelectCheckData.
     */
    interface CallBackDatas {
        fun onFilterData(data: List<SelectImgBean>)
    }

}
