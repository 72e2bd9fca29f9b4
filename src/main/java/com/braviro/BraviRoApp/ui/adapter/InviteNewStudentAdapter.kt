/*
 * Shows rows inflated from item_invitenew_student, each held by InviteNewStudentHolder, which
 * finds its phone and status TextViews once when created so later binds need no lookups.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.InviteNewStudentActivity

class InviteNewStudentAdapter(activity: InviteNewStudentActivity, listDatas: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mActivity: Activity

    private var listDatas: List<String>

    init {
        this.mActivity = activity
        this.listDatas = listDatas
    }

    // 创建ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 创建View
        val view = LayoutInflater.from(mActivity).inflate(R.layout.item_invitenew_student, parent, false)
        // 创建ViewHolder
        return InviteNewStudentHolder(view)
    }

    /**
     * Always reports ten rows, independent of the size of listDatas.
     */
    override fun getItemCount(): Int {
        return 10
    }

    // 绑定ViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    // 自定义ViewHolder
    class InviteNewStudentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvPhone: TextView? = null

        var tvStatus: TextView? = null

        /**
         * findViewById runs once per holder; RecyclerView reuses the holder, so these fields serve
         * every later bind of it.
         */
        init {
            // 初始化View
            tvPhone = itemView.findViewById(R.id.tvPhone) as TextView?
            tvStatus = itemView.findViewById(R.id.tvStatus) as TextView?
        }
    }
}
