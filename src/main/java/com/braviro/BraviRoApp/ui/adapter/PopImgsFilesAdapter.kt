/*
 * Lists image folders in a RecyclerView, showing each folder's first image loaded with Glide, its
 * name and its image count. Tapping a row passes its position and folder to the listener
 * registered through setOnItemClick. Before a listener is registered, taps do nothing.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ImageFloder
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.activity.SelectImgVideoCameraActivity

class PopImgsFilesAdapter(activity: SelectImgVideoCameraActivity,list : ArrayList<ImageFloder>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mActivity : Activity = activity

    /**
     * Assigned only from the constructor here, so it holds the list that was passed in.
     */
    private var dataList: ArrayList<ImageFloder>? =list

    private var onClickItemListener: OnClickItemListener? = null

    private val selectChecked = ArrayList<ImageFloder>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PopImgsFilesHolder(View.inflate(mActivity, R.layout.item_files_img, null))
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: PopImgsFilesHolder = holder as PopImgsFilesHolder

        Glide.with(mActivity)
                .load(dataList!!.get(position).firstImagePath)
                .into(viewHolder.iv_image)
        // A leading slash is dropped for display, so "/Camera" shows as "Camera"; other names are
        // shown unchanged.
        if (dataList!!.get(position).name.startsWith("/")){
            viewHolder.tv_name.text=dataList!!.get(position).name.substring(1)
        }else{
            viewHolder.tv_name.text=dataList!!.get(position).name
        }
        // Shows the folder's image count followed by 张, so a folder with 12 images reads "12张".
        viewHolder.tv_number.text=dataList!!.get(position).images.size.toString()+"张"
        // The group icon is made visible on every row.
        viewHolder.iv_seleceGroup.beVisible()
        // A new listener is set on each bind and captures that bind's position, so a recycled row
        // reports the item it currently shows.
        viewHolder.rl_room.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (onClickItemListener!=null){
                    onClickItemListener!!.getListData(position,dataList!!.get(position))
                }
            }
        })

    }

    fun setOnItemClick(callbackdata: OnClickItemListener){
        this.onClickItemListener=callbackdata
    }

    class PopImgsFilesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_image: ImageView = itemView.findViewById<ImageView>(R.id.iv_image)
        var tv_name: TextView = itemView.findViewById<TextView>(R.id.tv_name)
        var tv_number: TextView = itemView.findViewById<TextView>(R.id.tv_number)
        var iv_seleceGroup: ImageView = itemView.findViewById<ImageView>(R.id.iv_seleceGroup)
        var rl_room: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rl_room)
    }

    /**
     * Implemented by the caller to receive the tapped row's position and its folder.
     */
    interface OnClickItemListener {
        fun getListData(position: Int, imageFloder: ImageFloder)
    }
}
