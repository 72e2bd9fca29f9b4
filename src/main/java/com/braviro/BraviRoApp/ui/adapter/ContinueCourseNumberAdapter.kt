/*
 * Shows course-number entries as selectable rows, reading each entry's title and check flag from
 * the caller's list. A tap anywhere on the row container hands the position and the whole entry to
 * the callback set through setOnItemClick.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.servicebean.ContinueMyCourseNumberBean

class ContinueCourseNumberAdapter(activity: Context, listNumberDatas: ArrayList<ContinueMyCourseNumberBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as MyViewHolder
        itemHolder.tvText?.text = mDatas?.get(position)?.title ?: ""
        // check must be non-null, because !! throws for an entry without it.
        itemHolder.tvText?.isSelected = mDatas?.get(position)?.check!!
        itemHolder.llItem?.setOnClickListener {
            // The entry is read again from the list when the tap happens, not at bind time; the !!
            // throws if that element is null.
            callback?.click(position, mDatas?.get(position)!!)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent with false lets the row take layout parameters from the RecyclerView
        // without attaching it; RecyclerView attaches the row itself.
        val view = mInflater!!.inflate(R.layout.item_numbers_course,parent,false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas?.size ?: 0
    }

    private var mInflater: LayoutInflater? = null
    private var mDatas: MutableList<ContinueMyCourseNumberBean>? = null
    private var mContext = activity
    private var callback: ItemClick? = null

    /**
     * This runs after the property initializers above it, so mContext is already set when the
     * inflater is created. The inflater is made once here and reused for every row.
     */
    init {
        mInflater = LayoutInflater.from(mContext)
        mDatas = listNumberDatas
    }


    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvText: TextView? = itemView.findViewById(R.id.tvText)
        var  llItem: LinearLayout? = itemView.findViewById(R.id.llItem)
    }

    interface ItemClick {
        fun click (position: Int, bean: ContinueMyCourseNumberBean)
    }
    fun setOnItemClick(itemClick: ItemClick) {
        this.callback = itemClick
    }
}
