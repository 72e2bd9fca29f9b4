/*
 * Binds a list of MyCourseBean entries to item_course8 rows and reports taps to a registered
 * listener. The adapter keeps the list reference it was given, so changes made to that list later
 * are what later binds see. mStatus, fixed at construction, decides what tvClassNumber shows for
 * every row: hidden for "4", the opening date for "0", and lessons used over total otherwise. Each
 * bind fills the holder's cached views, loads the teacher avatar with Glide and sets a fresh click
 * listener tied to that row.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.MyCourseBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible

class MyCourseAdapter(
        activity: FragmentActivity?,
        listDatas: MutableList<MyCourseBean>,
        mStatus: String,
        classTitleName: String
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mContext: Context? = null
    private var mInflater: LayoutInflater? = null
    private var datas: MutableList<MyCourseBean>? = null
    private var clickCallback: OnItemClickListener? = null
    private var mStatus: String? = ""
    private var classTitleName: String? = ""

    init {
        this.datas = listDatas
        this.mStatus = mStatus
        this.classTitleName = classTitleName
        this.mContext = activity
        // Built once from the activity and reused by every onCreateViewHolder call.
        this.mInflater = LayoutInflater.from(this.mContext)
    }

    // 创建ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 创建View
        val view = mInflater!!.inflate(R.layout.item_course8, parent, false)
        // 创建ViewHolder
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    // 绑定ViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder1 = holder as MyViewHolder
        // get throws for a position outside the list, so getItemCount and the list must agree at
        // bind time.
        val data: MyCourseBean? = datas?.get(position)
        // The tag shows just the first character of a season name, with background and text color
        // taken from style; without a name it is cleared.
        if (!data?.class_season_name.isNullOrEmpty()) {
            holder1.tv_tag?.text = data?.class_season_name?.substring(0, 1)
            holder1.tv_tag?.background = MyCourseBean.StyleClass.getSeasonShape(data?.style)
            holder1.tv_tag?.setTextColor(MyCourseBean.StyleClass.getSeasonTextColor(data?.style))
        } else {
            holder1.tv_tag?.text = ""
            holder1.tv_tag?.background = null
        }
        holder1.tv_courseName?.text = data?.class_name
        holder1.tv_classNo?.text = data?.class_no
        holder1.tv_campusName?.text = data?.class_campus_name + " " + data?.class_room_name
        holder1.tvName?.text = data?.class_teacher_name
        // A missing teacher image becomes an empty string, so load always receives a String.
        Glide.with(mContext).load(data?.class_teacher_img ?: "").into(holder1.ivHeadImage)

        if (this.mStatus == "4") {
            holder1.tvClassNumber?.beGone()
        } else if (this.mStatus == "0") {
            if (data?.class_open_date.isNullOrEmpty()) {
                holder1.tvClassNumber?.beGone()
            } else {
                holder1.tvClassNumber?.beVisible()
                // Only values longer than six characters are shortened: the first five characters
                // are dropped and dots become dashes, so a value shaped like XXXX.MM.DD is shown
                // as MM-DD followed by 开课.
                if (data?.class_open_date!!.length > 6) {
                    var dateStr = data?.class_open_date!!.substring(5, data?.class_open_date!!.length)
                    if (!dateStr.isNullOrEmpty() && dateStr.contains(".")) {
                        holder1.tvClassNumber?.text = dateStr.replace(".", "-") + "开课"

                    }
                }
            }
        } else {
            holder1.tvClassNumber?.beVisible()
            // Text reads used/total plus 课, e.g. "3/20课" when class_cost_num is "3" and
            // class_total_num is "20".
            var initTextStr: String = data?.class_cost_num + "/" + data?.class_total_num + "课"
            val styledText = SpannableString(initTextStr)
            // Only the used count is coloured: the span runs from 0 to the length of
            // class_cost_num, so in "3/20课" it covers just "3"; a null count gives a zero-length
            // span.
            styledText.setSpan(ForegroundColorSpan(mContext?.resources?.getColor(R.color.color_11a665)!!), 0, data?.class_cost_num?.length ?: 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            holder1.tvClassNumber?.text = styledText
        }
        // The listener captures this bind's data and position; a tap does nothing while no
        // listener is registered or the row's data is null.
        holder1.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (data != null && clickCallback != null) {
                    clickCallback?.onClick(position, data)
                }
            }
        })
    }

    /**
     * Can be set before or after rows are bound, since each tap reads clickCallback at the moment
     * it happens.
     */
    fun setOnItemClickListener(clickCallback: OnItemClickListener) {
        this.clickCallback = clickCallback
    }

    // 点击事件接口
    interface OnItemClickListener {
        /**
         * Receives the position and the MyCourseBean captured when that row was bound.
         */
        fun onClick(position: Int, data: MyCourseBean)
    }

    // 自定义ViewHolder
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_tag: TextView? = null

        //课程名称
        var tv_courseName: TextView? = null


        //班级编号
        var tv_classNo: TextView? = null


        //校区
        var tv_campusName: TextView? = null


        //老师的头像
        var ivHeadImage: ImageView? = null


        //老师的名字
        var tvName: TextView? = null


        //消耗课程数目 或者 开课时间
        var tvClassNumber: TextView? = null

        /**
         * Each view is looked up once per holder; a missing id yields null, which the nullable
         * fields and the safe calls in onBindViewHolder allow for.
         */
        init {
            // 初始化View
            tv_tag = itemView.findViewById(R.id.tv_tag) as TextView?
            tv_courseName = itemView.findViewById(R.id.tv_courseName) as TextView?
            tv_classNo = itemView.findViewById(R.id.tv_classNo) as TextView?
            tv_campusName = itemView.findViewById(R.id.tv_campusName) as TextView?
            ivHeadImage = itemView.findViewById(R.id.ivHeadImage) as ImageView?
            tvName = itemView.findViewById(R.id.tvName) as TextView?
            tvClassNumber = itemView.findViewById(R.id.tvClassNumber) as TextView?
        }
    }
}
