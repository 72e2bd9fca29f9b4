/*
 * Binds a list of lesson entries into rows inflated from item_continue_course, showing each
 * lesson's number, schedule, attendance status and live or replay badge. The adapter keeps the
 * context and list given to its constructor. onCreateViewHolder inflates a single row type, and
 * onBindViewHolder fills that row by comparing string status codes. Taps on the evaluate, class
 * and live controls go to an OnItemTagClick registered through setOnitemTagClickListener, but only
 * for lessons whose curr_is_payed is "1"; other lessons show a toast instead. Each click reads the
 * listener field when it happens, so the listener can be set before or after binding.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.servicebean.ClassScgeduleDetailsBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.utils.ToastUtils

/**
 * 继续上课
 */
class ClassScgeduleVerticalAdapter(context: Context, listDatas: List<ClassScgeduleDetailsBean.CurrList>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mContext: Context? = context
    private var mDatas: List<ClassScgeduleDetailsBean.CurrList>? = listDatas
    /**
     * The inflater is built once from the constructor context and is reused for every row.
     */
    private var mInflater: LayoutInflater? = LayoutInflater.from(mContext)
    /**
     * Stays null until setOnitemTagClickListener is called; until then, taps on paid lessons do
     * nothing.
     */
    private var clickListener: OnItemTagClick? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every position uses this one layout because getItemViewType is not overridden, so the
        // cast in onBindViewHolder always receives a CourseHolder.
        return CourseHolder(mInflater!!.inflate(R.layout.item_continue_course, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return mDatas?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val courseHolder = holder as CourseHolder
        val list = mDatas?.get(position)
        // For example, a curr_no of 3 renders as 第3课.
        courseHolder.tvWhichClass?.text = "第${list?.curr_no}课"//第几课时
        /**上课时间*/
        courseHolder.tvDayWeekTime?.text = list?.curr_class_date + "  " + list?.curr_week_values + "  " + list?.curr_start_time + "-" + list?.curr_end_time

        // Status codes are compared as strings. For "0" and "1", the evaluate control is selected
        // only when evaluate_is_valid is exactly "true"; for "2", its selected state is always
        // cleared.
        if (list?.curr_status == "0") {
            courseHolder.tvStatus?.text = "未上课"
            courseHolder.tvStatus?.setTextColor(mContext?.resources?.getColor(R.color.color_11a665)!!)
            courseHolder.tv_evaluate?.isSelected = list?.evaluate_is_valid == "true"
        } else if (list?.curr_status == "1") {
            courseHolder.tvStatus?.text = "已上课"
            courseHolder.tvStatus?.setTextColor(mContext?.resources?.getColor(R.color.color_999999)!!)
            courseHolder.tv_evaluate?.isSelected = list?.evaluate_is_valid == "true"

        } else if (list?.curr_status == "2") {
            courseHolder.tvStatus?.text = "已停课"
            courseHolder.tvStatus?.setTextColor(mContext?.resources?.getColor(R.color.color_999999)!!)
            courseHolder.tv_evaluate?.isSelected = false

        }

        /**直播中*/
        if (list?.live_status == "2") {
            // With live status "2", both the label and the animated icon are shown, and the label
            // text turns green.
            courseHolder.rlLable?.beVisible()
            courseHolder.ivGif?.beVisible()
            courseHolder.rlLable?.setBackgroundResource(R.drawable.selected_flow_tag_999999_lla556_20dp)
            val textGreen = mContext?.resources?.getColor(R.color.color_11a665)
            /*字体 绿色*/
            courseHolder.tvLiveStatus?.setTextColor(textGreen!!)
            courseHolder.tvLiveStatus?.text = "直播中"
            // Glide loads the bundled gif resource as an animation into ivGif; the other branches
            // hide ivGif rather than clearing it.
            Glide.with(mContext)
                    .load(R.drawable.icon_live_gif)
                    .asGif()
                    .into(courseHolder.ivGif)
        } else if (list?.live_status == "3") {/**回放*/
            courseHolder.rlLable?.beVisible()
            courseHolder.ivGif?.beGone()
            courseHolder.rlLable?.setBackgroundResource(R.drawable.shape_ellipse_hollow_666666_20dp)
            val textGray = mContext?.resources?.getColor(R.color.color_666666)/*字体 灰色*/
            courseHolder.tvLiveStatus?.setTextColor(textGray!!)
            courseHolder.tvLiveStatus?.text = "回放录像"
        } else if (list?.live_status == "4") {/**回放生成中*/
            courseHolder.rlLable?.beVisible()
            courseHolder.ivGif?.beGone()
            courseHolder.rlLable?.setBackgroundResource(R.drawable.shape_ellipse_hollow_666666_20dp)
            val textGray = mContext?.resources?.getColor(R.color.color_666666)/*字体 灰色*/
            courseHolder.tvLiveStatus?.setTextColor(textGray!!)
            courseHolder.tvLiveStatus?.text = "回放生成中"
        } else { /**无回放*/
            // Any other live_status, including null, hides the whole label, so it cannot be
            // tapped.
            courseHolder.rlLable?.beGone()
            courseHolder.ivGif?.beGone()
        }

        /**评测*/
        courseHolder.tv_evaluate?.setOnClickListener {
            // The lambda captures this bind's list and position, and binding the holder again
            // replaces it with a new listener.
            if (list?.curr_is_payed == "1") {
                if (list != null) {
                    // Tag 0 matches ItemViewType.TYPE_EVALUATE, and the tapped view is passed
                    // along so the receiver can act on it.
                    clickListener?.clickTag(0, position, list, courseHolder.tv_evaluate!!)
                }
            } else {
                ToastUtils.toastShowShort(mContext!!, "未购买该课次哦~")
            }
        }
        /**上课*/
        courseHolder.tv_online_class?.setOnClickListener {
            if (list?.curr_is_payed == "1") {
                if (list != null) {
                    // Tag 1 matches ItemViewType.TYPE_ONE_LINE.
                    clickListener?.clickTag(1, position, list, courseHolder.tv_online_class!!)
                }
            } else {
                ToastUtils.toastShowShort(mContext!!, "未购买该课次哦~")
            }
        }
        /**直播*/
        courseHolder.rlLable?.setOnClickListener {
            if (list?.curr_is_payed == "1") {
                if (list != null) {
                    // Tag 4 matches ItemViewType.TYPE_LIVE. This fires only while the label is
                    // visible, which means only for live_status "2", "3" or "4".
                    clickListener?.clickTag(4, position, list, courseHolder.rlLable!!)
                }
            } else {
                ToastUtils.toastShowShort(mContext!!, "未购买该课次哦~")
            }
        }

    }

    /**
     * Replaces any earlier listener, so only one receiver is active at a time.
     */
    fun setOnitemTagClickListener(clickListener: OnItemTagClick) {
        this.clickListener = clickListener
    }

    /**
     * These values are the tags passed as the first argument of clickTag.
     */
    object ItemViewType {
        const val TYPE_EVALUATE = 0       /**评测*/
        const val TYPE_ONE_LINE = 1      /**上课*/
        const val TYPE_PRACTIVE = 2          /**复习*/
        const val TYPE_IMAGE_MORE = 3       /**更多*/
        const val TYPE_LIVE = 4       /**直播*/
    }

    /**
     * Looks up all child views once, at creation, so binding does not search the view tree again.
     */
    class CourseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**第几课*/
        var tvWhichClass: TextView? = itemView.findViewById(R.id.tvWhichClass)
        /**周几*/
        var tvDayWeekTime: TextView? = itemView.findViewById(R.id.tvDayWeekTime)
        /**状态*/
        var tvStatus: TextView? = itemView.findViewById(R.id.tvStatus)
        /**更多*/
        var iv_more: ImageView? = itemView.findViewById(R.id.iv_more)
        /**评测*/
        var tv_evaluate: TextView? = itemView.findViewById(R.id.tv_evaluate)
        var tv_online_class: TextView? = itemView.findViewById(R.id.tv_online_class)
        /**复习*/
        var tvMyPractice: TextView? = itemView.findViewById(R.id.tvMyPractice)
        /**直播状态*/
        var tvLiveStatus: TextView? = itemView.findViewById(R.id.tvLiveStatus)
        /**直播背景*/
        var rlLable: RelativeLayout? = itemView.findViewById(R.id.rlLable)
        var ivGif: ImageView? = itemView.findViewById(R.id.ivGif)

    }

    interface OnItemTagClick {
        /**
         * tag identifies the tapped control and position is the adapter position captured at bind
         * time; data is never null when this adapter calls it.
         */
        fun clickTag(tag: Int, position: Int, data: ClassScgeduleDetailsBean.CurrList?, view: View)
    }
}
