/*
 * Shows season entries from the list passed in at construction as selectable text rows. Each bind
 * copies an entry's checked flag into the row's selected state and its name into the text. A tap
 * passes the row position and the entry's id to the listener registered last.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ContinueClassEntranceBean
import com.braviro.BraviRoApp.ui.activity.ContinueClassEntranceFirstActivity

class ContinueClassEntranceAdapter(activity: ContinueClassEntranceFirstActivity, seasion: MutableList<ContinueClassEntranceBean.SeasionClass>) :  RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    var mActivity: Activity? = activity
    var seasionList: MutableList<ContinueClassEntranceBean.SeasionClass>? = null

    var clickLister:OnClickLister? = null

    init {
        // Only a reference is stored, so later edits to the caller's list show up when rows are
        // next bound.
        this.seasionList = seasion
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = View.inflate(mActivity, R.layout.item_continue_class_entrance, null)

        return ContinueHolder(view)
    }

    override fun getItemCount(): Int {
        return seasionList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ContinueHolder
        val sc = seasionList?.get(position)
        // checked must be non-null here, since !! throws for an entry without it, while the name
        // and id fall back to an empty string.
        itemHolder?.tvSeasion?.isSelected = sc?.checked!!
        itemHolder?.tvSeasion?.text = sc?.st_name ?: ""
        // The lambda keeps this bind's position and entry, so a tap reports them as they were at
        // the last bind; with no listener set the tap does nothing.
        itemHolder?.tvSeasion?.setOnClickListener {
            clickLister?.onClickLister(position, sc?.st_id ?: "")
        }
    }




    class ContinueHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvSeasion = itemView.findViewById<TextView>(R.id.tvItem)
    }

    fun setOnItemClickListtener(onClickLister: OnClickLister){
        this.clickLister = onClickLister
    }

    interface OnClickLister{
        fun onClickLister(postion: Int, id: String)
    }
}
