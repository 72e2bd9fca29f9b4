/*
 * Shows selectable course-count options, one item layout per entry, marking the checked one as
 * selected. Clicks go to a single ItemClick callback registered through setOnItemClick; until one
 * is set, taps do nothing. The list passed to the constructor is kept by reference, not copied.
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

class ClassScgeduleNumberAdapter(activity: Context, listNumberDatas: java.util.ArrayList<ContinueMyCourseNumberBean>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mContext:Context? = activity
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    private var mDatas: List<ContinueMyCourseNumberBean>? = listNumberDatas
    /**
     * Null until setOnItemClick is called; each click checks it at the moment of the tap.
     */
    private var callback: ItemClick? = null

    interface ItemClick {
        fun click(position: Int, bean: ContinueMyCourseNumberBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_numbers_course, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list is reported as zero items, so nothing binds.
        return mDatas?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        if (myHolder.tvText != null) {
            val content = mDatas?.get(position)?.title ?:""
            myHolder.tvText!!.text = content
        }
        if (myHolder.tvText != null) {
            // Selected state follows the bean's check flag, so a selector background or text color
            // can show the chosen option.
            myHolder.tvText!!.isSelected = mDatas?.get(position)?.check!!
        }
        if (myHolder.llItem != null) {
            myHolder.llItem!!.setOnClickListener {
                if (callback != null) {
                    // The position captured when the row was bound is passed back with its bean,
                    // for the caller to use to update check flags.
                    callback!!.click(position, mDatas?.get(position)!!)
                }
            }
        }

    }

    fun setOnItemClick(itemClick: ItemClick) {
        this.callback = itemClick
    }

    /**
     * Looks up both views once per inflated item; either stays null if the layout lacks that id,
     * and binding then skips it.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvText: TextView? = null
        var llItem: LinearLayout? = null

        init {
            tvText = itemView.findViewById(R.id.tvText)
            llItem = itemView.findViewById(R.id.llItem)
        }
    }
}
