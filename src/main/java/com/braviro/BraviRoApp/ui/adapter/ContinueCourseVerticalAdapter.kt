/*
 * Shows a list of course sessions (CurrList) as rows of item_continue_course. Each row shows the
 * session number, a date, weekday and time line, a coloured class status and an optional
 * live-stream label. Taps on the evaluate button, the online-class button and the live label all
 * go to the one OnItemTagClick set through setOnitemTagClickListener, with an ItemViewType
 * constant saying which control was tapped. A tap is forwarded only when the session's
 * curr_is_payed is "1"; otherwise a short toast is shown.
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
import com.braviro.BraviRoApp.bean.servicebean.ContinueMyCourseDetailBean.CurrList
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.utils.ToastUtils

class ContinueCourseVerticalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private var mContext: Context? = null
    /**
     * Set once by the constructor and read by getItemCount and onBindViewHolder; getItemCount
     * treats null as an empty list.
     */
    private var mDatas: List<CurrList>? = null
    private var mInflater: LayoutInflater? = null
    /**
     * Stays null until setOnitemTagClickListener is called; until then, taps on paid sessions do
     * nothing.
     */
    private var clickListener: OnItemTagClick? = null

    constructor(continueCourseDetailsActivity: Context, listDatas: List<CurrList>) {
        mContext = continueCourseDetailsActivity
        mDatas = listDatas
        mInflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing the parent with attachToRoot false applies the parent's layout params, while
        // RecyclerView attaches the view itself.
        val view = mInflater!!.inflate(R.layout.item_continue_course, parent, false)
        return CourseHolder(view)
    }

    override fun getItemCount(): Int {
        return if (mDatas != null) mDatas!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always succeeds because onCreateViewHolder only ever creates CourseHolder.
        val courseHolder = holder as CourseHolder
        val data = mDatas?.get(position)
        courseHolder.tvWhichClass?.setText("第" + data?.curr_no + "课")
        // For example, curr_class_date D, curr_week_values W, start 09:00 and end 10:00 give "D  W
        // 09:00-10:00", with two spaces between the parts.
        courseHolder.tvDayWeekTime?.setText(data?.curr_class_date + "  " + data?.curr_week_values + "  " + data?.curr_start_time + "-" + data?.curr_end_time)
        // For status "0" and "1", the evaluate button is selected only when evaluate_is_valid is
        // exactly the string "true". For "2", it is always unselected.
        if (data?.curr_status == "0") {//未上课
            courseHolder.tvStatus?.setText("未上课")
            courseHolder.tvStatus?.setTextColor(mContext?.resources?.getColor(R.color.color_11a665)!!)
            courseHolder.tv_evaluate?.isSelected = (data?.evaluate_is_valid == "true")
        } else if (data?.curr_status == "1") {//已上课
            courseHolder.tvStatus?.setText("已上课")
            courseHolder.tvStatus?.setTextColor(mContext?.resources?.getColor(R.color.color_999999)!!)
            courseHolder.tv_evaluate?.isSelected = (data?.evaluate_is_valid == "true")
        } else if (data?.curr_status == "2") {//已停课
            courseHolder.tvStatus?.setText("已停课")
            courseHolder.tvStatus?.setTextColor(mContext?.resources?.getColor(R.color.color_999999)!!)
            courseHolder.tv_evaluate?.isSelected = false
        }
        // Live status "2" shows the label with the animated icon. Statuses "3" and "4" show the
        // label on a hollow grey background and hide the icon. Any other value hides the whole
        // label. Each branch sets visibility explicitly because holders are reused for other rows.
        if (data?.live_status == "2") {//直播中
            courseHolder.rlLable?.beVisible()
            courseHolder.ivGif?.beVisible()
            courseHolder.rlLable?.setBackgroundResource(R.drawable.selected_flow_tag_999999_lla556_20dp)
            courseHolder.tvLiveStatus?.setTextColor(mContext?.resources?.getColor(R.color.color_11a665)!!)
            courseHolder.tvLiveStatus?.setText("直播中")
            // Glide loads the drawable as an animated GIF into ivGif.
            Glide.with(mContext).load(R.drawable.icon_live_gif).asGif().into(courseHolder.ivGif)
        } else if (data?.live_status == "3") {//回放
            courseHolder.rlLable?.beVisible()
            courseHolder.ivGif?.beGone()
            courseHolder.rlLable?.setBackgroundResource(R.drawable.shape_ellipse_hollow_666666_20dp)
            courseHolder.tvLiveStatus?.setTextColor(mContext?.resources?.getColor(R.color.color_666666)!!)
            courseHolder.tvLiveStatus?.setText("回放录像")
        } else if (data?.live_status == "4") {//回放生成中
            courseHolder.rlLable?.beVisible()
            courseHolder.ivGif?.beGone()
            courseHolder.rlLable?.setBackgroundResource(R.drawable.shape_ellipse_hollow_666666_20dp)
            courseHolder.tvLiveStatus?.setTextColor(mContext?.resources?.getColor(R.color.color_666666)!!)
            courseHolder.tvLiveStatus?.setText("回放生成中")
        } else {
            courseHolder.rlLable?.beGone()
        }
        // Listeners are set again on every bind so that each one captures this row's data and the
        // position it was bound at.
        courseHolder.tv_evaluate?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Any value other than "1", including null, shows the toast instead of calling the
                // listener.
                if (data?.curr_is_payed == "1") {
                    if (clickListener != null && data != null) {
                        // The tapped view is passed along with the tag so the caller can act on
                        // that control.
                        clickListener?.clickTag(ItemViewType.TYPE_EVALUATE, position, data, courseHolder?.tv_evaluate!!)
                    }
                } else {
                    ToastUtils.toastShowShort(mContext!!, "未购买该课次哦~")
                }
            }

        })
        courseHolder.tv_online_class?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (data?.curr_is_payed == "1") {
                    if (clickListener != null && data != null) {
                        clickListener?.clickTag(ItemViewType.TYPE_ONE_LINE, position, data, courseHolder?.tv_online_class!!)
                    }
                } else {
                    ToastUtils.toastShowShort(mContext!!, "未购买该课次哦~")
                }
            }

        })
        // The label is hidden unless live_status is "2", "3" or "4", so TYPE_LIVE can only come
        // from those rows.
        courseHolder.rlLable?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (data?.curr_is_payed == "1") {
                    if (clickListener != null && data != null) {
                        clickListener?.clickTag(ItemViewType.TYPE_LIVE, position, data, courseHolder?.rlLable!!)
                    }
                } else {
                    ToastUtils.toastShowShort(mContext!!, "未购买该课次哦~")
                }
            }

        })

    }

    /**
     * Looks up the row's views once per inflated layout. The fields are nullable because each
     * lookup is cast to a nullable type.
     */
    class CourseHolder : RecyclerView.ViewHolder {
        var tvWhichClass: TextView? = null
        var tvDayWeekTime: TextView? = null
        var tvStatus: TextView? = null
        var iv_more: ImageView? = null
        var tv_evaluate: TextView? = null
        var tv_online_class: TextView? = null
        var tvMyPractice: TextView? = null
        var tvLiveStatus: TextView? = null
        var rlLable: RelativeLayout? = null
        var ivGif: ImageView? = null

        constructor(itemView: View) : super(itemView) {
            tvWhichClass = itemView.findViewById(R.id.tvWhichClass) as TextView?
            tvDayWeekTime = itemView.findViewById(R.id.tvDayWeekTime) as TextView?
            tvStatus = itemView.findViewById(R.id.tvStatus) as TextView?
            iv_more = itemView.findViewById(R.id.iv_more) as ImageView?
            tv_evaluate = itemView.findViewById(R.id.tv_evaluate) as TextView?
            tv_online_class = itemView.findViewById(R.id.tv_online_class) as TextView?
            tvMyPractice = itemView.findViewById(R.id.tvMyPractice) as TextView?
            tvLiveStatus = itemView.findViewById(R.id.tvLiveStatus) as TextView?
            rlLable = itemView.findViewById(R.id.rlLable) as RelativeLayout?
            ivGif = itemView.findViewById(R.id.ivGif) as ImageView?
        }

    }

    fun setOnitemTagClickListener(clickListener: OnItemTagClick) {
        this.clickListener = clickListener
    }

    /**
     * tag is one of the ItemViewType constants, and data is the tapped row's session.
     */
    interface OnItemTagClick {
        fun clickTag(tag: Int, position: Int, data: CurrList?, view: View)
    }

    /**
     * Tag values for OnItemTagClick. This adapter only sends TYPE_EVALUATE, TYPE_ONE_LINE and
     * TYPE_LIVE.
     */
    object ItemViewType {
        const val TYPE_EVALUATE = 0
        const val TYPE_ONE_LINE = 1
        const val TYPE_PRACTIVE = 2
        const val TYPE_IMAGE_MORE = 3
        const val TYPE_LIVE = 4
    }


}
