/*
 * Shows a list of RespStatus rows in a full-screen, dimmed PopupWindow placed under an anchor
 * view. The main constructor inflates the layout and calls initView, which sizes the list and
 * attaches a BaseRecyclerAdapter over the list field. It then configures the window. setList later
 * swaps in data and refreshes the adapter. The adapter reports row taps to this popup, which
 * forwards them unchanged to the caller's listener.
 */
package com.braviro.BraviRoApp.widgets.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespStatus
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.widgets.RecyclerItemDecoration

class OnlineStatusDialog : PopupWindow, AdapterView.OnItemClickListener {
    private var context: Context? = null
    private var mMenuView: View? = null
    private var adapter: BaseRecyclerAdapter<RespStatus>? = null
    private var list: ArrayList<RespStatus> = arrayListOf()
    private var onClickListener: AdapterView.OnItemClickListener? = null
    /**
     * The expected row count, used only to size the list and capped at six.
     */
    private var mItemSize = 0
    private var rv_subject: RecyclerView? = null

    constructor(context: Activity, itemSize: Int, itemClick: AdapterView.OnItemClickListener) {
        this.context = context
        this.mItemSize = itemSize
        onClickListener = itemClick
        mMenuView = LayoutInflater.from(context).inflate(R.layout.pop_subject, null)
        initView()
        // 设置弹出窗体的View
        contentView = mMenuView
        // 设置弹出窗体的宽
        width = LayoutParams.MATCH_PARENT
        // 设置弹出窗体的高
        height = LayoutParams.MATCH_PARENT
        // 设置弹出窗体可点击
        isFocusable = true
        isOutsideTouchable = true
        isClippingEnabled = false
        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(0xb0000000.toInt())
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw)
    }

    /**
     * This constructor inflates nothing and leaves context null, so the popup gets no content view
     * and initView never runs.
     */
    constructor(context: Context)

    private fun initView() {
        mMenuView?.let {
            // Tapping share_pop_layout closes the popup. The lookup is null-checked, so a layout
            // without that view still works.
            val txtCamera = it.findViewById<View>(R.id.share_pop_layout)
            if (txtCamera != null) {
                txtCamera.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dismiss()
                    }
                })
            }
        }
        rv_subject = mMenuView?.findViewById(R.id.rv_subject)
        var itemSize: Int = mItemSize
        if (itemSize > 6) {
            itemSize = 6
        }
        // The container and the list both get 50dp of height per row, for at most six rows. For
        // example, ten items at density 2 give 6 × 100 = 600 px, and any further rows scroll. Zero
        // items give zero height.
        mMenuView?.findViewById<LinearLayout>(R.id.ll_p)?.layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50f) * itemSize)
        rv_subject?.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemSize * DensityUtils.dp2px(50f))

        // The divider needs a context and throws if this popup has none.
        rv_subject?.addItemDecoration(context?.let { RecyclerItemDecoration(it, 1, R.color.color_f3f3f3) }!!)
        rv_subject?.layoutManager = LinearLayoutManager(context)
        adapter = object : BaseRecyclerAdapter<RespStatus>(list, R.layout.item_pop_grade2, this@OnlineStatusDialog) {

            override fun onBindViewHolder(holder: SmartViewHolder, model: RespStatus, position: Int) {

                (holder.findViewById(R.id.tv_g) as TextView).also {
                    if (model.checked) {
                        this@OnlineStatusDialog.context?.resources?.let { resources ->
                            it.setTextColor(resources.getColor(R.color.color_11a665))
                        }
                    } else {
                        it.setTextColor(this@OnlineStatusDialog.context?.resources!!.getColor(R.color.color_333333))
                    }
                    // The label comes from the list field, not from model. It stays correct only
                    // while setList hands the adapter that same list.
                    it.text = this@OnlineStatusDialog.list[position]?.class_name
                }
                holder.findViewById(R.id.view_line).visibility = View.VISIBLE
            }

        }
        rv_subject?.adapter = adapter
    }

    fun setList(data: List<RespStatus>?): OnlineStatusDialog {
        data?.let {
            if (it.size > 0) {
                // The cast requires an ArrayList, and any other List type throws. A null or empty
                // list is ignored, and the previous rows stay.
                list = it as ArrayList<RespStatus>
                adapter?.refresh(list)
            }
        }
        return this
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        onClickListener?.onItemClick(parent, view, position, id)
    }

    override fun showAsDropDown(anchor: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            // From API 24, the popup is placed at x 0, just under the anchor's bottom edge. For
            // example, an anchor at y 200 that is 100 tall puts it at y 300. Older versions use
            // the default drop-down placement.
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.height)
        } else {
            super.showAsDropDown(anchor)
        }
    }
}
