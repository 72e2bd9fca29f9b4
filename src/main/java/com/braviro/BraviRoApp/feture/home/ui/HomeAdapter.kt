/*
 * Shows a mixed home-screen list in a RecyclerView, where each element's runtime class decides
 * what kind of row it becomes. getItemViewType maps the element's class to an ItemViewType
 * constant, onCreateViewHolder turns that constant into an inflated layout and matching holder,
 * and onBindViewHolder looks the type up again for the same position and hands the cast element to
 * that holder's bindData. All three methods must agree on the same mapping, so a new row kind
 * needs a constant, a class check, a layout with its holder, and a bind branch. Elements of any
 * other class are treated as bottom rows.
 */
package com.braviro.BraviRoApp.feture.home.ui

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.BannerListWrapper
import com.braviro.BraviRoApp.bean.CatListWrapper
import com.braviro.BraviRoApp.bean.CommonBottomData
import com.braviro.BraviRoApp.bean.ExamAndSchoolData
import com.braviro.BraviRoApp.bean.HeadLineData
import com.braviro.BraviRoApp.bean.HomeHeadData
import com.braviro.BraviRoApp.bean.IndexHotAndNew
import com.braviro.BraviRoApp.bean.IndexTitleData
import com.braviro.BraviRoApp.bean.RespActivity
import com.braviro.BraviRoApp.bean.RespHeadline
import com.braviro.BraviRoApp.bean.RespParentClassroom
import com.braviro.BraviRoApp.feture.home.ui.holder.BannerHeadHolder
import com.braviro.BraviRoApp.feture.home.ui.holder.IndexActHolder
import com.braviro.BraviRoApp.feture.home.ui.holder.IndexBottomHolder
import com.braviro.BraviRoApp.feture.home.ui.holder.IndexCatHolder
import com.braviro.BraviRoApp.feture.home.ui.holder.IndexExamSchoolHolder
import com.braviro.BraviRoApp.feture.home.ui.holder.IndexHeadHolder
import com.braviro.BraviRoApp.feture.home.ui.holder.IndexHeadLineHolder
import com.braviro.BraviRoApp.feture.home.ui.holder.IndexHeadListHolder
import com.braviro.BraviRoApp.feture.home.ui.holder.IndexHotNewHolder
import com.braviro.BraviRoApp.feture.home.ui.holder.IndexParentHolder
import com.braviro.BraviRoApp.feture.home.ui.holder.IndexTitleHolder

/**
 * Takes the element list and a Context; the list is kept as given, not copied, so getItemCount and
 * every position lookup read its current contents.
 */
class HomeAdapter(list: List<Any>, context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mDataList = list
    /**
     * Handed to most holders' bindData calls, but not to the head, banner, title or bottom
     * holders.
     */
    private val mContext = context
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private val mInflater = LayoutInflater.from(context)


    /**
     * Inflates each row with attachToRoot false because RecyclerView attaches the view itself;
     * parent is still passed so the layout's root layout params are applied.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view: View
        return when (viewType) {
            ItemViewType.ITEM_HEAD_TITLE-> {
                view = mInflater.inflate(R.layout.item_index_head, parent, false)
                // The explicit upcast gives every branch the same type, so the when expression
                // matches the declared return type.
                IndexHeadHolder(view) as RecyclerView.ViewHolder
            }
            ItemViewType.ITEM_BANNER-> {
                view = mInflater.inflate(R.layout.item_index_banner, parent, false)
                BannerHeadHolder(view) as RecyclerView.ViewHolder
            }
            ItemViewType.ITEM_CAT-> {
                view = mInflater.inflate(R.layout.item_index_cat, parent, false)
                IndexCatHolder(view) as RecyclerView.ViewHolder
            }
            ItemViewType.ITEM_HEAD_LINE-> {
                view = mInflater.inflate(R.layout.item_index_head_line, parent, false)
                IndexHeadLineHolder(view) as RecyclerView.ViewHolder
            }
            ItemViewType.ITEM_EX_SC-> {
                view = mInflater.inflate(R.layout.item_index_school_exam, parent, false)
                IndexExamSchoolHolder(view) as RecyclerView.ViewHolder
            }
            ItemViewType.ITEM_TITLE-> {
                view = mInflater.inflate(R.layout.item_index_title, parent, false)
                IndexTitleHolder(view) as RecyclerView.ViewHolder
            }
            ItemViewType.ITEM_ACT-> {
                // Activity, parent-classroom and headline-list rows share item_index_recycler and
                // differ only in the holder that fills it.
                view = mInflater.inflate(R.layout.item_index_recycler, parent, false)
                IndexActHolder(view) as RecyclerView.ViewHolder
            }
            ItemViewType.ITEM_PARENT-> {
                view = mInflater.inflate(R.layout.item_index_recycler, parent, false)
                IndexParentHolder(view) as RecyclerView.ViewHolder
            }
            ItemViewType.ITEM_HOT_NEW-> {
                view = mInflater.inflate(R.layout.index_hot_new, parent, false)
                IndexHotNewHolder(view) as RecyclerView.ViewHolder
            }
            ItemViewType.ITEM_HEAD_LINE_LIST-> {
                view = mInflater.inflate(R.layout.item_index_recycler, parent, false)
                IndexHeadListHolder(view) as RecyclerView.ViewHolder
            }

            ItemViewType.ITEM_BOTTOM-> {
                view = mInflater.inflate(R.layout.item_common_bottom, parent, false)
                IndexBottomHolder(view) as RecyclerView.ViewHolder
            }
            else-> {
                view = mInflater.inflate(R.layout.item_common_bottom, parent, false)
                IndexBottomHolder(view) as RecyclerView.ViewHolder
            }
        }
    }


    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Recomputes the type from the element instead of reading it from the holder; the casts hold
     * because that type was chosen from this same element's class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        // Reads the element at the same position whose class already decided the type, so the cast
        // below matches the holder created for it.
        val data = mDataList[position]

        when (itemViewType) {
            ItemViewType.ITEM_HEAD_TITLE-> {
                (holder as IndexHeadHolder).bindData(data as HomeHeadData)
            }
            ItemViewType.ITEM_BANNER-> {
                (holder as BannerHeadHolder).bindData(data as BannerListWrapper)
            }
            ItemViewType.ITEM_CAT-> {
                (holder as IndexCatHolder).bindData(mContext, data as CatListWrapper)
            }
            ItemViewType.ITEM_HEAD_LINE-> {
                (holder as IndexHeadLineHolder).bindData(mContext, data as RespHeadline)
            }
            // Exam/school rows pass only the context; the ExamAndSchoolData element itself is not
            // handed to the holder.
            ItemViewType.ITEM_EX_SC-> {

                (holder as IndexExamSchoolHolder).bindData(mContext)
            }
            ItemViewType.ITEM_TITLE-> {
                (holder as IndexTitleHolder).bindData(data as IndexTitleData)
            }
            ItemViewType.ITEM_ACT-> {
                (holder as IndexActHolder).bindData(mContext, data as RespActivity)
            }
            ItemViewType.ITEM_PARENT-> {
                (holder as IndexParentHolder).bindData(mContext, data as RespParentClassroom)
            }
            ItemViewType.ITEM_HOT_NEW-> {
                (holder as IndexHotNewHolder).bindData(mContext, data as IndexHotAndNew)
            }
            ItemViewType.ITEM_HEAD_LINE_LIST-> {
                (holder as IndexHeadListHolder).bindData(mContext, data as HeadLineData)
            }

            ItemViewType.ITEM_BOTTOM-> {
                (holder as IndexBottomHolder).bindData(data as CommonBottomData)
            }

            else -> (holder as IndexBottomHolder).bindData(data as CommonBottomData)
        }

    }

    /**
     * Checks the element's runtime class in the order written, and the first matching check wins;
     * for example a list of HomeHeadData, RespActivity and CommonBottomData gives types 0, 6 and
     * 10.
     */
    override fun getItemViewType(position: Int): Int {

        val data = mDataList[position]
        return when (data) {
            is HomeHeadData -> {
                ItemViewType.ITEM_HEAD_TITLE
            }
            is BannerListWrapper -> {
                ItemViewType.ITEM_BANNER
            }
            is CatListWrapper -> {
                ItemViewType.ITEM_CAT
            }
            is RespHeadline -> {
                ItemViewType.ITEM_HEAD_LINE
            }
            is ExamAndSchoolData -> {
                ItemViewType.ITEM_EX_SC
            }
            is IndexTitleData -> {
                ItemViewType.ITEM_TITLE
            }
            is RespActivity -> {
                ItemViewType.ITEM_ACT
            }
            is RespParentClassroom -> {
                ItemViewType.ITEM_PARENT
            }
            is IndexHotAndNew -> {
                ItemViewType.ITEM_HOT_NEW
            }
            is HeadLineData -> {
                ItemViewType.ITEM_HEAD_LINE_LIST
            }
            is CommonBottomData -> {
                ItemViewType.ITEM_BOTTOM
            }
            else -> ItemViewType.ITEM_BOTTOM
        }
    }



}
