/*
 * Fills a RecyclerView from one mixed list of objects, choosing each row's layout from the runtime
 * class of its element. getItemViewType maps an element's class to an ItemViewType constant,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts holder
 * and element back to the types for that constant and calls one bind method per row kind. Most
 * taps go to an OnPositionClick callback as a type code; search rows' teacher images and
 * continue-class cards start activities directly. The continue-class row holds a nested horizontal
 * adapter whose cards count down through a Handler that ticks once a second, and each rebinding of
 * that row replaces that handler.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SnapHelper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CourseStateColorUtil
import com.braviro.BraviRoApp.bean.MyCourseBean
import com.braviro.BraviRoApp.bean.RespCat
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.bean.servicebean.ContinueClassHorizontal
import com.braviro.BraviRoApp.bean.servicebean.ContinueClassHorizontal.ContinueClassItems
import com.braviro.BraviRoApp.bean.servicebean.CourseHeadClass
import com.braviro.BraviRoApp.bean.servicebean.MyCourseitem
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.activity.ContinueClassSingUpActivity
import com.braviro.BraviRoApp.ui.activity.teacher.TeacherActivity
import com.braviro.BraviRoApp.ui.fragment.service_fragment.datas_bean.ServiceDatas
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.TimeUtils
import com.braviro.BraviRoApp.widgets.GravitySnapHelper
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.LCardView
import com.braviro.BraviRoApp.widgets.MyHandler
import com.braviro.BraviRoApp.widgets.RatingBarView
import com.braviro.BraviRoApp.widgets.glide.GlideRoundTransform
import com.umeng.analytics.MobclickAgent
import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * The constructor keeps the passed list itself as mDatasList, so row order is the element order of
 * that list and each row's kind comes only from its element's class.
 */
class ServiceAdapter(context: Context, mData: List<Any?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mStartBoolean1: Boolean = true
    /**
     * Cast to Activity when a continue-class row is bound, so a screen that shows such a row must
     * pass an Activity here.
     */
    private var mContext: Context
    private var mInflater: LayoutInflater
    /**
     * Stays null only if a caller passes no list; getItemCount then reports 0 rows.
     */
    private var mDatasList: List<Any?>? = null
    /**
     * Read when a tap happens, not when a row is bound, so a callback set after binding still gets
     * the taps; with none set, the ?. calls make those taps do nothing.
     */
    private var callback: OnPositionClick? = null
    /**
     * Holds the MyHandler of the latest continue-class binding; the next binding clears every
     * pending message on it before creating a new one.
     */
    var handler: Handler? = null
    /**
     * The nested adapter built by the most recent continue-class binding; earlier ones are
     * replaced, not reused.
     */
    var leftAdapter: LifeRecyclerAdapter? = null
    /**
     * Each case inflates with attachToRoot false, because RecyclerView adds the returned view
     * itself. Any type not listed, which in practice is TYPE_NO_COURSE, gets the empty-course
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ItemViewType.TYPE_HEAD_CARD -> {
                return ServiceHeadCardHolder(mInflater.inflate(R.layout.item_head_card_service, parent, false))
            }
            ItemViewType.TYPE_CONTINUE_MORE_CARD -> {
                return ServiceRenewalMoreClassHolder(mInflater.inflate(R.layout.item_recyclerview_continue_class, parent, false))
            }
            ItemViewType.TYPE_THREE -> {
                return ServiceThreeImageButtonHolder(mInflater.inflate(R.layout.item_serach_quality_classnumber_class, parent, false))
            }
            ItemViewType.TYPE_MYCOURSE_MORE -> {
                return MyCourseMoreHolder(mInflater.inflate(R.layout.item_mycourse_more_service, parent, false))
            }
            ItemViewType.TYPE_MYCOURSE_ITEM -> {
                return MyCourseItemHolder(mInflater.inflate(R.layout.item_course8, parent, false))
            }
            ItemViewType.TYPE_HEAD_EMPTY -> {
                return ServiceHeadCardEmptyHolder(mInflater.inflate(R.layout.item_head_empty, parent, false))
            }
            ItemViewType.TYPE_COURSE_FILTER_HEAD -> {
                return SearchFilterHeadTitleHolder(mInflater.inflate(R.layout.service_search_filter_title, parent, false))
            }
            ItemViewType.TYPE_SEARCH_ITEM -> {
                return SearchItemHolder(mInflater.inflate(R.layout.item_course3, parent, false))
            }
            else -> {
                return MyCourseNoneHolder(mInflater.inflate(R.layout.item_mycourse_empty, parent, false))
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mDatasList == null) 0 else mDatasList!!.size
    }

    /**
     * The view type is computed again from the element, so the holder cast and the data cast
     * always agree with what onCreateViewHolder built. An element matching none of the known
     * classes lands in the else branch, so it must be a ServiceDatas.CourseEmpty or the cast
     * throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val datas = mDatasList?.get(position)
        val viewType = getItemViewType(position)
        when (viewType) {
            ItemViewType.TYPE_HEAD_CARD -> {
                bindHeadCard(holder as ServiceHeadCardHolder, datas as CourseHeadClass)
            }
            ItemViewType.TYPE_CONTINUE_MORE_CARD -> {
                bindContinueMoreClass(holder as ServiceRenewalMoreClassHolder, datas as ContinueClassHorizontal)
            }
            ItemViewType.TYPE_THREE -> {
                // getItemViewType checks only that the element is an ArrayList, so its contents
                // are taken to be RespCat without a check; bindImageButton then reads indexes 0 to
                // 2, so the list needs at least three entries.
                bindImageButton(position, holder as ServiceThreeImageButtonHolder, datas as List<RespCat>)
            }
            ItemViewType.TYPE_MYCOURSE_MORE -> {
                bindMyCourseMore(holder as MyCourseMoreHolder, datas as ServiceDatas.CourseMore)
            }
            ItemViewType.TYPE_MYCOURSE_ITEM -> {
                bindMyCourseItems(holder as MyCourseItemHolder, datas as MyCourseitem)
            }
            ItemViewType.TYPE_HEAD_EMPTY -> {
                bindHeadCardEmpty(holder as ServiceHeadCardEmptyHolder, datas as ServiceDatas.CourseHeadEmpty)
            }
            ItemViewType.TYPE_COURSE_FILTER_HEAD -> {
                bindSearchFilterTitle(holder as SearchFilterHeadTitleHolder, datas as ServiceDatas.CourseFilterHead)
            }
            ItemViewType.TYPE_SEARCH_ITEM -> {
                bindSearchItems(holder as SearchItemHolder, datas as RespCourse.RespCourseChild2)
            }
            else -> {
                bindMyCourseEmpty(holder as MyCourseNoneHolder, datas as ServiceDatas.CourseEmpty)
            }
        }
    }

    /**
     * The checks run top to bottom and the first match wins. Any ArrayList, whatever it holds,
     * becomes the three-button row; a List that is not an ArrayList, a null element and any other
     * class fall to TYPE_NO_COURSE.
     */
    override fun getItemViewType(position: Int): Int {
        val data = mDatasList?.get(position)
        return when (data) {
            is CourseHeadClass -> {
                ItemViewType.TYPE_HEAD_CARD
            }
            is ServiceDatas.CourseHeadEmpty -> {
                ItemViewType.TYPE_HEAD_EMPTY
            }
            is ContinueClassHorizontal -> {
                ItemViewType.TYPE_CONTINUE_MORE_CARD
            }
            is ArrayList<*> -> {
                ItemViewType.TYPE_THREE
            }
            is ServiceDatas.CourseMore -> {
                ItemViewType.TYPE_MYCOURSE_MORE
            }
            is MyCourseitem -> {
                ItemViewType.TYPE_MYCOURSE_ITEM
            }
            is ServiceDatas.CourseFilterHead -> {
                ItemViewType.TYPE_COURSE_FILTER_HEAD
            }
            is RespCourse.RespCourseChild2 -> {
                ItemViewType.TYPE_SEARCH_ITEM
            }
            else -> {
                ItemViewType.TYPE_NO_COURSE
            }
        }
    }

    /**
     * Replaces any earlier callback; every bind lambda reads the field at click time, so rows
     * already on screen use the new one.
     */
    fun setClickCallBack(positionClickCallback: OnPositionClick) {
        callback = positionClickCallback
    }

    /**
     * Binds nothing: the empty-course layout shows as inflated, and its rlAllCurruculum view gets
     * no listener here.
     */
    private fun bindMyCourseEmpty(myCourseNoneHolder: MyCourseNoneHolder, courseEmpty: ServiceDatas.CourseEmpty) {}

    /**
     * Runs on every bind of the continue-class row and builds a fresh LifeRecyclerAdapter from the
     * row's data each time, so the inner list always shows the current ContinueClassHorizontal.
     */
    private fun bindContinueMoreClass(holder: ServiceRenewalMoreClassHolder, datas: ContinueClassHorizontal) {
        // With nested scrolling off, the horizontal inner list does not pass its scroll events to
        // the outer vertical list.
        holder.rv_left?.isNestedScrollingEnabled = false
        holder.rv_left?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // rv_left must exist in the inflated layout: the !! throws if R.id.rv_life is missing.
        leftAdapter = LifeRecyclerAdapter(mContext, datas, holder.rv_left!!)
        val snapHelper: SnapHelper = GravitySnapHelper(Gravity.START)
        holder.rv_left?.adapter = leftAdapter
        // a row's list keeps the snap helper of its first binding: a second one would throw
        if (holder.rv_left?.onFlingListener == null) snapHelper.attachToRecyclerView(holder.rv_left)
        leftAdapter?.notifyDataSetChanged()
        // drop the countdown ticks of the previous binding before starting a new one
        handler?.removeCallbacksAndMessages(null)
        // A new handler per binding means a single tick chain runs, driving only the newest inner
        // adapter.
        handler = MyHandler(mContext as Activity)
        // startTime posts its first tick one second from now, not immediately.
        leftAdapter?.startTime(handler as MyHandler)
    }


    /**
     * Inner adapter for the horizontal continue-class cards. It picks one layout for all cards
     * from the total count, 1, 2 or more, and keeps countdown state on the ContinueClassItems
     * objects themselves: binds and the per-second tick both read and change currentDown, systime
     * and countdownVisible on those objects.
     */
    class LifeRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Assigned only in startTime; the runnable posts itself again, so it must exist before the
         * first delayed post runs.
         */
        private lateinit var runnable: Runnable
        var mStartBoolean: Boolean = true
        private var mContext: Context? = null
        private var mInflater: LayoutInflater
        /**
         * datas.wpList is cast, not copied, to ArrayList: it must actually be an ArrayList or
         * null, and the items here are the same objects the outer list holds.
         */
        private var leftDatas: ArrayList<ContinueClassItems>? = null
        private var mRecyclerView: RecyclerView? = null

        constructor(context: Context, datas: ContinueClassHorizontal, recyclerView: RecyclerView) : super() {
            leftDatas = datas.wpList as ArrayList<ContinueClassItems>?
            mContext = context
            mRecyclerView = recyclerView
            mInflater = LayoutInflater.from(context)
        }

        /**
         * The view type is the same for every position, so all cards of one list use the same
         * layout and holder class.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val mViewHolder: RecyclerView.ViewHolder
            when (viewType) {
                ItemViewType.TYPE_LEFT_ONE -> {
                    val view: View = mInflater.inflate(R.layout.item_continue_service, parent, false)
                    mViewHolder = ItemOneHolder(view)
                }
                ItemViewType.TYPE_LEFT_TWO -> {
                    val view: View = mInflater.inflate(R.layout.item_continue_service_two, parent, false)
                    mViewHolder = ItemTwoHolder(view)
                }
                else -> {
                    val view: View = mInflater.inflate(R.layout.item_continue_service_more, parent, false)
                    mViewHolder = ItemMoreHolder(view)
                }
            }
            return mViewHolder
        }

        /**
         * The click listener is set again on each bind, and it captures this position's item, so a
         * reused holder opens the item it currently shows.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data: ContinueClassItems? = leftDatas?.get(position)
            val itemViewType = getItemViewType(position)
            when (itemViewType) {
                ItemViewType.TYPE_LEFT_ONE -> {
                    bindOneData(holder as ItemOneHolder, data)
                }
                ItemViewType.TYPE_LEFT_TWO -> {
                    bindTwoData(position, holder as ItemTwoHolder, data)
                }
                else -> {
                    bindMoreData(position, holder as ItemMoreHolder, data)
                }
            }
            holder.itemView.setOnClickListener {
                // Logs an analytics event under a fixed id before opening the sign-up screen.
                MobclickAgent.onEvent(mContext, "16")
                val intent: Intent = Intent(mContext, ContinueClassSingUpActivity::class.java)
                // The id is passed even when null; the start time falls back to "0" and the title
                // to an empty string when missing.
                intent.putExtra(ContinueClassSingUpActivity.WP_ID, data?.id)
                intent.putExtra(ContinueClassSingUpActivity.PERIOD1STIME, data?.stage1Stime ?: "0")
                intent.putExtra(ContinueClassSingUpActivity.TITLE_NAME, data?.title ?: "")
                mContext?.startActivity(intent)
            }
        }

        /**
         * Depends only on the list size. Example: with three items every position returns
         * TYPE_LEFT_MORE; with two, both cards use the two-card layout. An empty list yields
         * getItemCount 0, so this is never called.
         */
        override fun getItemViewType(position: Int): Int {
            return if (leftDatas?.size == 1) {
                ItemViewType.TYPE_LEFT_ONE
            } else if (leftDatas?.size == 2) {
                ItemViewType.TYPE_LEFT_TWO
            } else {
                ItemViewType.TYPE_LEFT_MORE
            }
        }

        override fun getItemCount(): Int {
            return if (leftDatas == null) 0 else leftDatas!!.size
        }

        /**
         * These hold the stamps from TimeUtils.dateToStamp for systime, stage1Stime and
         * stage3Stime. They are shared by every item of this adapter, and each bind clears them
         * first.
         */
        private var time1: Long? = null
        private var time2: Long? = null
        private var time3: Long? = null


        /**
         * Loads the card images, sets text colors and name, parses three stamps, then picks the
         * label: a fixed label once systime is past the stage 3 start; else a countdown to the
         * stage 1 start when that lies ahead; else a countdown to the stage 3 start. Example: with
         * stamps systime 1000, stage 1 at 1500, stage 3 at 3000, the stage 3 test fails, stage 1
         * lies ahead, and getCountDownTime gets currentDown and the gap 500.
         */
        private fun bindOneData(holder: ItemOneHolder, leftData: ContinueClassItems?) {
            Glide.with(mContext)
                    .load(leftData?.style?.img)
                    .error(R.drawable.icon_winterholiday_continue_class)
                    .placeholder(R.drawable.icon_winterholiday_continue_class)
                    .transform(CenterCrop(mContext), GlideRoundTransform(mContext, 6))
                    .into(holder.ivBackground)
            Glide.with(mContext)
                    .load(leftData?.style?.countdown_img)
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap?>?) {
                            // Runs later, when Glide delivers the bitmap, so the label background
                            // is applied after the rest of this bind has finished.
                            holder.tvCountDown?.background = BitmapDrawable(resource!!)
                        }
                    })
            // countdown_font and font must be color strings that Color.parseColor accepts, such as
            // "#FF8800"; parseColor throws on null or malformed text.
            holder.tvCountDown?.setTextColor(Color.parseColor(leftData?.style?.countdown_font))
            holder.tvClassName?.setTextColor(Color.parseColor(leftData?.style?.font))
            holder.tvClassName?.setText(leftData?.name ?: "")
            // The stamp fields are shared by every card of this adapter, so they are cleared
            // first; a missing time then stays null instead of carrying over from the card bound
            // before.
            time1 = null
            time2 = null
            time3 = null
            if (!leftData?.systime.isNullOrEmpty()) {
                // dateToStamp must return a non-null numeric value for any non-empty time, or the
                // !! or toLong throws.
                time1 = TimeUtils.dateToStamp(leftData?.systime!!)!!.toLong()
            }
            if (!leftData?.stage1Stime.isNullOrEmpty()) {
                time2 = TimeUtils.dateToStamp(leftData?.stage1Stime!!)!!.toLong()
            }
            if (!leftData?.stage3Stime.isNullOrEmpty()) {
                time3 = TimeUtils.dateToStamp(leftData?.stage3Stime!!)!!.toLong()
            }
            // This applies only when this bind set both time1 and time3. A positive
            // difference means systime is later than the stage 3 start.
            if (time1 != null && time3 != null && time1!! - time3!! > 0) {
                // The flag is written to the model item, so the fixed label sticks: later binds
                // and ticks skip this item's countdown.
                leftData?.countdownVisible = true
                holder.tvCountDown?.text = "推荐套餐"
            }
            // Also covers items flagged earlier, either by a previous bind or by startTime once
            // the stage 3 countdown returned empty text.
            if (leftData?.countdownVisible!!) {
                holder.tvCountDown?.text = "推荐套餐"
            }

            if (!leftData?.countdownVisible!!) {
                // The stage 1 countdown has priority: when the stage 1 start lies after systime,
                // the method returns here even if the text was empty, so the stage 3 branch is not
                // reached.
                if (time1 != null && time1!! > 0) {
                    if (time2 != null && time2!! > 0 && time2!! > time1!!) {
                        // The call without a suffix only tests whether any countdown text remains;
                        // when it is empty the label keeps its previous text.
                        val s: String? = leftData?.getCountDownTime(leftData.currentDown, (time2!! - time1!!))
                        if (!s.isNullOrEmpty()) {
                            holder.tvCountDown?.text = leftData?.getCountDownTime(leftData.currentDown, (time2!! - time1!!), "开始")
                        }
                        return
                    }
                }
                // Reached only when no stage 1 start lies ahead; counts down the gap to the stage
                // 3 start while that gap is positive.
                if (time1 != null && time1!! > 0) {
                    if (time3 != null && time3!! > 0) {
                        if (time3!! - time1!! > 0) {
                            holder.tvCountDown?.text = leftData?.getCountDownTime(leftData.currentDown, (time3!! - time1!!), "结束")
                            return
                        }
                    }
                }
            }
        }

        /**
         * Same label logic as bindOneData, but the countdown sits in a labelled run block so the
         * early exit skips only the countdown and the card width and margin code below still runs.
         */
        private fun bindTwoData(position: Int, holder: ItemTwoHolder, leftData: ContinueClassItems?) {
            Glide.with(mContext)
                    .load(leftData?.style?.img)
                    .error(R.drawable.icon_winterholiday_continue_class)
                    .placeholder(R.drawable.icon_winterholiday_continue_class)
                    .transform(CenterCrop(mContext), GlideRoundTransform(mContext, 6))
                    .into(holder.ivBackground)
            Glide.with(mContext)
                    .load(leftData?.style?.countdown_img)
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap?>?) {
                            holder.tvCountDown?.background = BitmapDrawable(resource!!)
                        }
                    })
            holder.tvCountDown?.setTextColor(Color.parseColor(leftData?.style?.countdown_font))
            holder.tvClassName?.setTextColor(Color.parseColor(leftData?.style?.font))
            val layoutParams = holder.tvClassName?.getLayoutParams() as? RelativeLayout.LayoutParams
            // Each name width is half the card area minus 17dp. Example at density 3: 34dp is
            // 102px and 17dp is 51px, so on a 1080px screen (1080 - 102) / 2 - 51 = 438px.
            layoutParams?.width = (UIUtil.getScreenWidth(mContext) - DensityUtils.dp2px(34f)) / 2 - DensityUtils.dp2px(17f)
            holder.tvClassName?.setLayoutParams(layoutParams)
            holder.tvClassName?.setText(leftData?.name ?: "")
            time1 = null
            time2 = null
            time3 = null
            if (!leftData?.systime.isNullOrEmpty()) {
                time1 = TimeUtils.dateToStamp(leftData?.systime!!)!!.toLong()
            }
            if (!leftData?.stage1Stime.isNullOrEmpty()) {
                time2 = TimeUtils.dateToStamp(leftData?.stage1Stime!!)!!.toLong()
            }
            if (!leftData?.stage3Stime.isNullOrEmpty()) {
                time3 = TimeUtils.dateToStamp(leftData?.stage3Stime!!)!!.toLong()
            }
            if (time1 != null && time3 != null && time1!! - time3!! > 0) {
                leftData?.countdownVisible = true
                holder.tvCountDown?.text = "推荐套餐"
            }
            if (leftData?.countdownVisible!!) {
                holder.tvCountDown?.text = "推荐套餐"
            }

            // return@countDown leaves only this block; a plain return here would skip the layout
            // code that follows.
            run countDown@{
                if (!leftData?.countdownVisible!!) {
                    if (time1 != null && time1!! > 0) {
                        if (time2 != null && time2!! > 0 && time2!! > time1!!) {
                            val s: String? = leftData?.getCountDownTime(leftData.currentDown, (time2!! - time1!!))
                            if (!s.isNullOrEmpty()) {
                                holder.tvCountDown?.text = leftData?.getCountDownTime(leftData.currentDown, (time2!! - time1!!), "开始")
                            }
                            return@countDown
                        }
                    }
                    if (time1 != null && time1!! > 0) {
                        if (time3 != null && time3!! > 0) {
                            if (time3!! - time1!! > 0) {
                                holder.tvCountDown?.text = leftData?.getCountDownTime(leftData.currentDown, (time3!! - time1!!), "结束")
                            }
                        }
                    }
                }
            }
            // Two cards fill the screen: the first gets a 12dp left and 5dp right margin, the
            // second 5dp left and 12dp right, and each is (screen - 34dp) / 2 wide, so margins 12
            // + 5 + 5 + 12 add up to the 34dp taken off.
            if (position == 0) {
                val layoutParams2 = holder.ivBackground?.getLayoutParams() as? RelativeLayout.LayoutParams
                layoutParams2?.leftMargin = DensityUtils.dp2px(12f)
                layoutParams2?.rightMargin = DensityUtils.dp2px(5f)
                layoutParams2?.width = (UIUtil.getScreenWidth(mContext) - DensityUtils.dp2px(34f)) / 2
                holder.ivBackground?.setLayoutParams(layoutParams2)
                // This cast has no ?, so tvCountDown must exist and sit in a RelativeLayout or it
                // throws; the label's left margin matches its card's margin.
                val layoutParams3 = holder.tvCountDown?.getLayoutParams() as RelativeLayout.LayoutParams
                layoutParams3.leftMargin = DensityUtils.dp2px(12f)
                layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.tvCountDown?.setLayoutParams(layoutParams3)
            } else {
                var layoutParams2 = holder.ivBackground?.getLayoutParams() as RelativeLayout.LayoutParams
                layoutParams2.leftMargin = DensityUtils.dp2px(5f)
                layoutParams2.rightMargin = DensityUtils.dp2px(12f)
                layoutParams2.width = (UIUtil.getScreenWidth(mContext) - DensityUtils.dp2px(34f)) / 2
                holder.ivBackground?.setLayoutParams(layoutParams2)
                layoutParams2 = holder.tvCountDown?.getLayoutParams() as RelativeLayout.LayoutParams
                layoutParams2.leftMargin = DensityUtils.dp2px(5f)
                layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.tvCountDown?.setLayoutParams(layoutParams2)
            }
        }

        /**
         * Same label logic as bindTwoData, with one change: when the stage 1 countdown text is
         * empty, the item's systime becomes its stage1Stime, so the next bind or tick measures
         * from the stage 1 start and moves on to the stage 3 countdown.
         */
        private fun bindMoreData(position: Int, holder: ItemMoreHolder, leftData: ContinueClassItems?) {
            Glide.with(mContext)
                    .load(leftData?.style?.img)
                    .error(R.drawable.icon_winterholiday_continue_class)
                    .placeholder(R.drawable.icon_winterholiday_continue_class)
                    .transform(CenterCrop(mContext), GlideRoundTransform(mContext, 6))
                    .into(holder.ivBackground)
            Glide.with(mContext)
                    .load(leftData?.style?.countdown_img)
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap?>?) {
                            holder.tvCountDown?.background = BitmapDrawable(resource!!)
                        }
                    })
            holder.tvCountDown?.setTextColor(Color.parseColor(leftData?.style?.countdown_font))
            holder.tvClassName?.setTextColor(Color.parseColor(leftData?.style?.font))
            holder.tvClassName?.setText(leftData?.name ?: "")
            time1 = null
            time2 = null
            time3 = null
            if (!leftData?.systime.isNullOrEmpty()) {
                time1 = TimeUtils.dateToStamp(leftData?.systime!!)!!.toLong()
            }
            if (!leftData?.stage1Stime.isNullOrEmpty()) {
                time2 = TimeUtils.dateToStamp(leftData?.stage1Stime!!)!!.toLong()
            }
            if (!leftData?.stage3Stime.isNullOrEmpty()) {
                time3 = TimeUtils.dateToStamp(leftData?.stage3Stime!!)!!.toLong()
            }
            if (time1 != null && time3 != null && time1!! - time3!! > 0) {
                leftData?.countdownVisible = true
                holder.tvCountDown?.text = "推荐套餐"
            }
            if (leftData?.countdownVisible!!) {
                holder.tvCountDown?.text = "推荐套餐"
            }

            run countDown@{
                if (!leftData?.countdownVisible!!) {
                    if (time1 != null && time1!! > 0) {
                        if (time2 != null && time2!! > 0 && time2!! > time1!!) {
                            val s: String? = leftData?.getCountDownTime(leftData.currentDown, (time2!! - time1!!))
                            if (s.isNullOrEmpty()) {
                                // In this branch stage1Stime is known to be non-empty, because
                                // time2 was parsed from it, so toString copies the real value.
                                leftData?.systime = leftData?.stage1Stime.toString()
                            } else {
                                holder.tvCountDown?.text = leftData?.getCountDownTime(leftData.currentDown, (time2!! - time1!!), "开始")
                            }
                            return@countDown
                        }
                    }
                    if (time1 != null && time1!! > 0) {
                        if (time3 != null && time3!! > 0) {
                            if (time3!! - time1!! > 0) {
                                holder.tvCountDown?.text = leftData?.getCountDownTime(leftData.currentDown, (time3!! - time1!!), "结束")
                            }
                        }
                    }
                }
            }

            // The last-item view is shown only on the final card and hidden on all others, since
            // holders are reused across positions.
            if (position == leftDatas!!.size - 1) {
                holder.view_last?.beVisible()
            } else {
                holder.view_last?.beGone()
            }
        }

        /**
         * Each tick adds 1 to every item's currentDown. While the stage 1 start lies ahead and its
         * countdown text turns empty, currentDown goes back to 0 and systime becomes stage1Stime.
         * From then on stage 1 no longer lies ahead, so the stage 3 gap is timed, and when that
         * text turns empty the item is flagged countdownVisible. Example: systime S, stage 1 at
         * S+500, stage 3 at S+3000; once stage 1 text empties, the next gap measured is 2500.
         */
        fun startTime(handler: MyHandler) {
            // ticks once per second: advances every item's countdown and refreshes the list
            runnable = Runnable {
                leftDatas?.let {
                    for (items in it) {
                        items.currentDown = items.currentDown + 1
                        // Dates are parsed again on every tick and every check, so changes made to
                        // systime by this runnable take effect at once.
                        if (!items.systime.isNullOrEmpty() && TimeUtils.dateToStamp(items.systime!!)!!.toLong() > 0) {
                            if (!items.stage1Stime.isNullOrEmpty() && TimeUtils.dateToStamp(items.stage1Stime!!)!!.toLong() > 0) {
                                if (TimeUtils.dateToStamp(items.stage1Stime!!)!!.toLong() > TimeUtils.dateToStamp(items.systime!!)!!.toLong()) {
                                    val l = TimeUtils.dateToStamp(items.stage1Stime!!)!!.toLong() - TimeUtils.dateToStamp(items.systime!!)!!.toLong()
                                    if (items.getCountDownTime(items.currentDown, l).isNullOrEmpty()) {
                                        items.currentDown = 0L
                                        items.systime = items.stage1Stime!!
                                    }
                                    // An item still counting toward stage 1 skips the stage 3
                                    // check on this tick.
                                    continue
                                }
                            }
                            if (!items.stage3Stime.isNullOrEmpty() && TimeUtils.dateToStamp(items.stage3Stime!!)!!.toLong() > 0) {
                                if (!items.systime.isNullOrEmpty() && TimeUtils.dateToStamp(items.systime!!)!!.toLong() > 0) {
                                    if (TimeUtils.dateToStamp(items.stage3Stime!!)!!.toLong() > TimeUtils.dateToStamp(items.systime!!)!!.toLong()) {
                                        val l = TimeUtils.dateToStamp(items.stage3Stime!!)!!.toLong() - TimeUtils.dateToStamp(items.systime!!)!!.toLong()
                                        if (items.getCountDownTime(items.currentDown, l).isNullOrEmpty()) {
                                            items.countdownVisible = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The tick posts itself again only while the list has items; with an empty or null
                // list the chain ends after this tick.
                if (leftDatas?.isNotEmpty() == true) {
                    handler.postDelayed(runnable, 1000)
                } else {
                    handler.removeCallbacks { }
                }
                // Rebinding every card once a second is how the countdown labels move, since binds
                // recompute text from currentDown.
                notifyDataSetChanged()
            }
            // The first tick runs one second after startTime; later ticks post themselves from
            // inside the runnable.
            handler.postDelayed(runnable, 1000)
        }

        /**
         * Views are looked up once at creation; an id missing from the layout leaves its field
         * null, and the ?. calls in the bind methods then skip it.
         */
        class ItemOneHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var rl_item: RelativeLayout? = itemView.findViewById(R.id.rl_item)
            var ivImage: ImageView? = itemView.findViewById(R.id.ivImage)
            var tvCountDown: TextView? = itemView.findViewById(R.id.tvCountDown)
            var ivBackground: ImageView? = itemView.findViewById(R.id.ivBackground)
            var tvClassName: TextView? = itemView.findViewById(R.id.tvClassName)

        }

        class ItemTwoHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var rl_item: RelativeLayout? = itemView.findViewById(R.id.rl_item)
            var ivImage: ImageView? = itemView.findViewById(R.id.ivImage)
            var tvCountDown: TextView? = itemView.findViewById(R.id.tvCountDown)
            var ivBackground: ImageView? = itemView.findViewById(R.id.ivBackground)
            var tvClassName: TextView? = itemView.findViewById(R.id.tvClassName)
            var iv_bg: ImageView? = itemView.findViewById(R.id.iv_bg)
            var llLayout: LinearLayout? = null
        }

        /**
         * Like the other two card holders, plus view_last, which bindMoreData shows only on the
         * final card.
         */
        class ItemMoreHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var rl_item: RelativeLayout? = itemView.findViewById(R.id.rl_item)
            var ivImage: ImageView? = itemView.findViewById(R.id.ivImage)
            var tvCountDown: TextView? = itemView.findViewById(R.id.tvCountDown)
            var ivBackground: ImageView? = itemView.findViewById(R.id.ivBackground)
            var tvClassName: TextView? = itemView.findViewById(R.id.tvClassName)
            var view_last: View? = itemView.findViewById(R.id.view_last)

        }
    }

    /**
     * The three section containers carry the click listeners; the image and name views show the
     * first three RespCat entries.
     */
    class ServiceThreeImageButtonHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llSearchNumberClass: LinearLayout? = itemView.findViewById<View>(R.id.llSearchNumberClass) as LinearLayout?

        //全部班型
        var llSearchClass: LinearLayout? = itemView.findViewById<View>(R.id.llSearchClass) as LinearLayout?

        //四大业务板块
        var llQualityClass: LinearLayout? = itemView.findViewById<View>(R.id.llQualityClass) as LinearLayout?
        var ivImageFirst: ImageView? = null
        var ivImageTwo: ImageView? = null
        var ivImageThree: ImageView? = null
        var tvNameFirst: TextView? = itemView.findViewById<View>(R.id.tvNameFirst) as TextView?
        var tvNameTwo: TextView? = itemView.findViewById<View>(R.id.tvNameTwo) as TextView?
        var tvNameThree: TextView? = itemView.findViewById<View>(R.id.tvNameThree) as TextView?

        init {
            // Same effect as property initializers: runs once per holder, after the properties
            // declared above it.
            ivImageFirst = itemView.findViewById<View>(R.id.ivImageFirst) as ImageView?
            ivImageTwo = itemView.findViewById<View>(R.id.ivImageTwo) as ImageView?
            ivImageThree = itemView.findViewById<View>(R.id.ivImageThree) as ImageView?
        }
    }

    /**
     * The inner horizontal list is stored as rv_left but found under the id rv_life.
     */
    class ServiceRenewalMoreClassHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rv_left: RecyclerView? = null

        init {
            rv_left = itemView.findViewById<View>(R.id.rv_life) as RecyclerView?
        }
    }

    /**
     * Outer rows use 0, 2 to 7, 12 and 13, and the inner list uses 9 to 11; all values here are
     * distinct, and within each adapter every when branch depends on that.
     */
    object ItemViewType {
        //顶部卡片
        const val TYPE_HEAD_CARD = 0
        const val TYPE_HEAD_EMPTY = 7
        const val TYPE_CONTINUE_MORE_CARD = 2
        const val TYPE_THREE = 3
        const val TYPE_MYCOURSE_MORE = 4
        const val TYPE_COURSE_FILTER_HEAD = 12
        const val TYPE_MYCOURSE_ITEM = 5
        /*
 * 查看全部课程
 * */
        const val TYPE_ALL_CURRICULUM = 8
        const val TYPE_NO_COURSE = 6
        //item搜索结果
        const val TYPE_SEARCH_ITEM = 13
        //连续课
        const val TYPE_LEFT_ONE = 9
        const val TYPE_LEFT_TWO = 10
        const val TYPE_LEFT_MORE = 11
    }

    /**
     * Every call in this adapter passes 0 as position. The type tells the receiver which control
     * was tapped: 2 for the head cards, 3 to 5 for the three buttons, 6 for see-all, 7 for a
     * course item, 8 to 11 for the filter bar, 12 for a search result.
     */
    interface OnPositionClick {
        fun click(position: Int, data: Any?, type: Int)
    }

    /**
     * Only the see-all text reacts to taps; it passes the CourseMore element with type 6.
     */
    private fun bindMyCourseMore(holder: MyCourseMoreHolder, datas: ServiceDatas.CourseMore) {
        holder.tvCourseAll?.setOnClickListener {
            callback?.click(0, datas, 6)
        }
    }

    /**
     * A tap anywhere on the row reports the item with type 7. The tag shows the first character of
     * the season name, styled from data.style; with no season name the tag is cleared, so a reused
     * holder shows no stale tag.
     */
    private fun bindMyCourseItems(holder: MyCourseItemHolder, data: MyCourseitem) {
        holder.itemView.setOnClickListener {
            //跳转课程详情
            callback?.click(0, data, 7)
        }
        if (!data.class_season_name.isNullOrEmpty()) {
            holder.tv_tag?.text = data.class_season_name?.substring(0, 1)
            holder.tv_tag?.setBackground(MyCourseBean.StyleClass.getSeasonShape(data.style))
            holder.tv_tag?.setTextColor(MyCourseBean.StyleClass.getSeasonTextColor(data.style));
        } else {
            holder.tv_tag?.text = ""
            holder.tv_tag?.background = null
        }
        holder.tv_courseName?.text = data.class_name ?: ""
        holder.tv_classNo?.text = data.class_no ?: ""
        // Null campus or room names print as "null" in the string template.
        holder.tv_campusName?.text = "${data.class_campus_name} ${data.class_room_name}"

        // Status "0" shows the opening date, any other status shows lessons used out of the total.
        if (data.class_status == "0") {
            if (data.class_open_date.isNullOrEmpty()) {
                holder.tvClassNumber?.beGone()
            } else {
                holder.tvClassNumber?.beVisible()
                // Needs more than six characters; the first five are dropped and dots become
                // dashes, so "YYYY.MM.DD" shows as "MM-DD" plus the suffix. Without a dot the text
                // is left unchanged.
                if (data.class_open_date!!.length > 6) {
                    val substring = data.class_open_date!!.substring(5, data.class_open_date!!.length)
                    if (substring.isNotEmpty() && substring.contains(".")) {
                        holder.tvClassNumber?.text = "${substring.replace(".", "-")}开课"
                    }
                }
            }
        } else {
            holder.tvClassNumber?.beVisible()
            // Example: class_cost_num "12" and class_total_num "20" give "12/20课", and the span
            // colors characters 0 to 2, the "12". A null count prints "null" and colors nothing,
            // since the span length falls back to 0.
            val class_cost = "${data.class_cost_num}/${data.class_total_num}课"
            var classcardview = SpannableString(class_cost)
            val highlightStyle =
                    ForegroundColorSpan(mContext.resources.getColor(R.color.color_11a665))
            classcardview.setSpan(highlightStyle, 0, data.class_cost_num?.length ?: 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.tvClassNumber?.text = classcardview
        }
        Glide.with(mContext).load(data.class_teacher_img).into(holder.ivHeadImage)
        holder.tvName?.text = data.class_teacher_name
    }

    /**
     * Builds the date line, the live label, times, lesson count, name and address, then routes
     * taps on both the card and the all-courses area to the callback with type 2.
     */
    private fun bindHeadCard(holder: ServiceHeadCardHolder, data: CourseHeadClass) {
        var flag = false
        // A date of five or more characters loses its first five, so "YYYY-MM-DD" shows as
        // "MM-DD"; an empty, shorter or null date is shown whole, and null prints as "null".
        data.curr_class_date?.let {
            if (it.isNotEmpty()) {
                if (it.length >= 5) {
                    holder.tvTimeFewClass?.text = "${it.subSequence(5, it.length)}•共${data.total_curr}节课"
                    flag = true
                }

            }
        }
        if (!flag) holder.tvTimeFewClass?.text = "${data.curr_class_date}•共${data.total_curr}节课"

        //云直播课程
        if (data.live_status == "2") {
            holder.rlLable?.visibility = View.VISIBLE
            holder.ivGif?.visibility = View.VISIBLE
            holder.tvLable?.text = "直播中"
            Glide.with(mContext).load(R.drawable.icon_live_gif).asGif().into(holder.ivGif)
            holder.tvLable?.setTextColor(
                    mContext.resources.getColor(R.color.color_11a665))
            holder.rlLable?.setBackgroundResource(R.drawable.shape_solid_1911a665_1)
        } else {
            holder.rlLable?.visibility = View.GONE
        }

        holder.tvTime?.text = "${data.curr_start_time}-${data.curr_end_time}"
        holder.tvFewClass?.text = "${data.curr_no}/${data.class_total_num}课"
        holder.tvClassName?.text = data.curr_class_name
        // A null campus name prints "null"; a null room or teacher becomes empty, and five spaces
        // separate the place from the teacher.
        holder.tvAddress?.text = data.class_campus_name.toString() + (data.curr_room_name ?: "") + "     " + (data.curr_teacher_name ?: "")

        holder.cv_person?.setOnClickListener {
            callback?.click(0, data, 2)
        }

        holder.rlAllCurruculum?.setOnClickListener {
            callback?.click(0, data, 2)
        }
    }

    /**
     * The empty head card also reports type 2, so the receiver tells the two apart by the class of
     * the data object.
     */
    private fun bindHeadCardEmpty(holder: ServiceHeadCardEmptyHolder, datas: ServiceDatas.CourseHeadEmpty) {
        holder.rlAllCurruculum?.setOnClickListener {
            callback?.click(0, datas, 2)
        }
    }

    /**
     * Each of get(0), get(1) and get(2) throws when the list is shorter; let only skips entries
     * that are null. The first two buttons pass their entry, or "" when null, and the third passes
     * the whole list.
     */
    private fun bindImageButton(position: Int, holder: ServiceThreeImageButtonHolder, datas: List<RespCat>?) {
        datas?.get(0)?.let {
            Glide.with(mContext).load(it.app_indx_thumb).into(holder.ivImageFirst)
            holder.tvNameFirst?.text = it.app_indx_cat_name
        }

        datas?.get(1)?.let {
            Glide.with(mContext).load(it.app_indx_thumb).into(holder.ivImageTwo)
            holder.tvNameTwo?.text = it.app_indx_cat_name
        }

        datas?.get(2)?.let {
            Glide.with(mContext).load(it.app_indx_thumb).into(holder.ivImageThree)
            holder.tvNameThree?.text = it.app_indx_cat_name
        }

        holder.llSearchClass?.setOnClickListener {
            callback?.click(0, datas?.get(0) ?: "", 3)
        }

        holder.llQualityClass?.setOnClickListener {
            callback?.click(0, datas?.get(1) ?: "", 4)
        }

        //按课次找班
        holder.llSearchNumberClass?.setOnClickListener {
            callback?.click(0, datas, 5)
        }
    }

    /**
     * Fills the three filter labels and their colors from the CourseFilterHead, then wires taps. A
     * tap highlights its label and turns its arrow up on this view straight away, before reporting
     * types 8 to 10; the last filter control reports 11 without changing any view.
     */
    private fun bindSearchFilterTitle(holder: SearchFilterHeadTitleHolder, data: ServiceDatas.CourseFilterHead) {
        // 科目模糊搜索
        holder.tv_subject?.text = data.getSubjectName()
        //季节卡型
        holder.tv_season?.text = data.getSeasionName()

        holder.tv_campus?.text = data.getCampusName()

        holder.tv_subject?.setTextColor(mContext.resources.getColor(data.getSeasionColor()))

        holder.tv_season?.setTextColor(mContext.resources.getColor(data.getSeasionColor()))

        holder.tv_campus?.setTextColor(mContext.resources.getColor(data.getCampusColor()))

        // != true treats a null show flag like false, so the down arrow is set; when the flag is
        // true the arrow is left as the view already has it.
        if (data.getSubjectShow() != true) {
            holder.tv_subject?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0);
        }

        //季节卡型
        if (data.getSeasionShow() != true) {
            holder.tv_season?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0);
        }

        if (data.getCampusShow() != true) {
            holder.tv_campus?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0);
        }

        holder.ll_subject?.setOnClickListener {
            holder.tv_subject?.setTextColor(mContext.resources.getColor(R.color.color_11a556))
            holder.tv_subject?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0);
            callback?.click(0, "", 8)
        }
        holder.ll_season?.setOnClickListener {
            holder.tv_season?.setTextColor(mContext.resources.getColor(R.color.color_11a556))
            holder.tv_season?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0);
            callback?.click(0, "", 9)
        }
        holder.ll_campus?.setOnClickListener {
            holder.tv_campus?.setTextColor(mContext.resources.getColor(R.color.color_11a556))
            holder.tv_campus?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0);
            callback?.click(0, "", 10)
        }
        holder.ll_filtrate?.setOnClickListener {
            callback?.click(0, "", 11)
        }
    }

    /**
     * Binds one course search result: tags, names, dates, status, teacher, price and rating, and a
     * tap on the course that reports its class_id as type 12.
     */
    private fun bindSearchItems(holder: SearchItemHolder, data: RespCourse.RespCourseChild2) {
        // The second tag is shown only when next_class_no is non-empty and hidden otherwise,
        // because holders are reused.
        if (!data.next_class_no.isNullOrEmpty()) {
            holder.tv_tag2?.beVisible()
        } else {
            holder.tv_tag2?.beGone()
        }
        holder.tv_courseName?.text = data.class_name
        holder.tv_classNo?.text = data.class_no
        holder.tv_startTime?.text = data.class_start_time
        holder.tv_data?.text = "${data.class_open_date}-${data.class_end_date}"

        holder.tv_course_status?.let {
            // A null status becomes the text "null", and the same text picks the color and
            // background.
            it.text = data.course_status.toString()
            it.setTextColor(CourseStateColorUtil.getTextColor(data.course_status.toString()))
            it.setBackground(CourseStateColorUtil.getTextDrawable(data.course_status.toString()))
        }

        holder.tv_campusName?.text = data.class_campus_name ?: ""

        Glide.with(mContext).load(data.class_teacher_img).into(holder.riv_teacherImg)
        holder.tv_teacherName?.text = data.class_teacher_name
        holder.tv_price?.text = "¥${data.class_cost}"
        holder.tv_tag?.setBackground(StyleData.getSeasonShape(data.style))
        holder.tv_tag?.setTextColor(StyleData.getSeasonTextColor(data.style))
        if (!data.class_season_name.isNullOrEmpty()) {
            holder.tv_tag?.text = data.class_season_name!!.substring(0, 1)
        } else {
            holder.tv_tag?.text = ""
        }

        // A first digit of 1 to 5 sets the rating to that whole number, so "4.8" shows 4 stars with
        // the text "4.8". Any other digit or character shows "--".
        val classTeacherStars = data.class_teacher_stars
        val rb_teacher_rating = holder.rb_teacher_rating
        val tv_teacher_score = holder.tv_teacher_score
        if (!classTeacherStars.isNullOrEmpty()) {
            val firstDigit = classTeacherStars.subSequence(0, 1).toString()
            // Set before the when, so only the else branch replaces the raw score text with "--".
            tv_teacher_score?.text = classTeacherStars
            when (firstDigit.toIntOrNull()) {
                1 -> {
                    rb_teacher_rating?.setRating(1.0f)
                    tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_11a665))
                }
                2 -> {
                    rb_teacher_rating?.setRating(2.0f)
                    tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_11a665))
                }
                3 -> {
                    rb_teacher_rating?.setRating(3.0f)
                    tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_11a665))
                }
                4 -> {
                    rb_teacher_rating?.setRating(4.0f)
                    tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_11a665))
                }
                5 -> {
                    rb_teacher_rating?.setRating(5.0f)
                    tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_11a665))
                }
                else -> {
                    rb_teacher_rating?.setRating(0.0f)
                    tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_666666))
                    tv_teacher_score?.text = "--"
                }
            }
        } else {
            rb_teacher_rating?.setRating(0.0f)
            tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_666666))
            tv_teacher_score?.text = "--"
        }

        // Opens the teacher page directly rather than through the callback, and does nothing when
        // the teacher id is null or empty.
        holder.riv_teacherImg?.setOnClickListener {
            // 教师详情页
            if (data.class_teacher_id.isNullOrEmpty()) return@setOnClickListener
            val intent = Intent(mContext, TeacherActivity::class.java)
            intent.putExtra("TEACHER_ID", data.class_teacher_id);
            intent.putExtra("TEACHER_NAME", data.class_teacher_name);
            mContext.startActivity(intent)
        }

        holder.ll_course?.setOnClickListener {
            // A missing class_id is reported as an empty string.
            callback?.click(0, data.class_id ?: "", 12)
        }
    }

    class ServiceHeadCardEmptyHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlAllCurruculum: RelativeLayout? = itemView.findViewById(R.id.rlAllCurruculum)
    }

    /**
     * The card view the head-card bind listens on is found under the id tv_ok_top.
     */
    class ServiceHeadCardHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cv_person: LCardView? = itemView.findViewById(R.id.tv_ok_top)
        var rlAllCurruculum: RelativeLayout? = itemView.findViewById(R.id.rlAllCurruculum)
        var tvTimeFewClass: TextView? = itemView.findViewById(R.id.tvTimeFewClass)
        var tvTime: TextView? = itemView.findViewById(R.id.tvTime)
        var tvFewClass: TextView? = itemView.findViewById(R.id.tvFewClass)
        var tvClassName: TextView? = itemView.findViewById(R.id.tvClassName)
        var tvAddress: TextView? = itemView.findViewById(R.id.tvAddress)
        var rlLable: RelativeLayout? = itemView.findViewById(R.id.rlLable)
        var ivGif: ImageView? = itemView.findViewById(R.id.ivGif)
        var tvLable: TextView? = itemView.findViewById(R.id.tvLable)
    }


    class MyCourseNoneHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlAllCurruculum: RelativeLayout? = itemView.findViewById(R.id.rlAllCurruculum)
    }

    class MyCourseMoreHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCourseAll: TextView? = itemView.findViewById(R.id.tvCourseAll)
    }

    class MyCourseItemHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //季节
        var tv_tag: TextView? = itemView.findViewById(R.id.tv_tag) as TextView?
        var tv_classNo: TextView? = itemView.findViewById(R.id.tv_classNo)
        var tv_campusName: TextView? = itemView.findViewById(R.id.tv_campusName)
        //头像
        var ivHeadImage: ImageView? = itemView.findViewById(R.id.ivHeadImage)
        var tvName: TextView? = itemView.findViewById(R.id.tvName)
        //总课时
        var tvClassNumber: TextView? = itemView.findViewById(R.id.tvClassNumber)
        var tv_courseName: TextView? = itemView.findViewById(R.id.tv_courseName)
    }


    /**
     * Fields are looked up once per holder; bindSearchItems sets every one on each bind, so
     * nothing carries over from the last result shown.
     */
    class SearchItemHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //季节
        var tv_tag: TextView? = itemView.findViewById<View>(R.id.tv_tag) as TextView?
        //可报名
        var tv_tag2: TextView? = itemView.findViewById<View>(R.id.tv_tag2) as TextView?
        var tv_classNo: TextView? = itemView.findViewById(R.id.tv_classNo)
        //上课时间
        var tv_startTime: TextView? = itemView.findViewById(R.id.tv_startTime)
        var tv_campusName: TextView? = itemView.findViewById(R.id.tv_campusName)
        var tv_data: TextView? = itemView.findViewById(R.id.tv_data)
        // 可报名 已结束
        var tv_course_status: TextView? = itemView.findViewById(R.id.tv_course_status)
        //老师名字
        var tv_teacherName: TextView? = itemView.findViewById(R.id.tv_teacherName)
        //评分
        var tv_teacher_score: TextView? = itemView.findViewById(R.id.tv_teacher_score)
        //评分分数
        var rb_teacher_rating: RatingBarView? = itemView.findViewById(R.id.rb_teacher_rating)
        var riv_teacherImg: RoundedImageView? = itemView.findViewById(R.id.riv_teacherImg)
        var tv_courseName: TextView? = itemView.findViewById(R.id.tv_courseName)
        var tv_price: TextView? = itemView.findViewById(R.id.tv_price)
        var ll_course: LinearLayout? = itemView.findViewById<View>(R.id.ll_course) as LinearLayout?
    }

    /**
     * Each filter has a container that takes the tap and a text view that shows its name, color
     * and arrow.
     */
    class SearchFilterHeadTitleHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //科目
        var ll_subject: LinearLayout? = itemView.findViewById(R.id.ll_subject)
        var tv_subject: TextView? = itemView.findViewById(R.id.tv_subject)
        //季节
        var ll_season: LinearLayout? = itemView.findViewById(R.id.ll_season)
        var tv_season: TextView? = itemView.findViewById(R.id.tv_season)
        //校区
        var ll_campus: LinearLayout? = itemView.findViewById(R.id.ll_campus)
        var tv_campus: TextView? = itemView.findViewById(R.id.tv_campus)
        //筛选
        var ll_filtrate: LinearLayout? = itemView.findViewById(R.id.ll_filtrate)
    }

    /**
     * Runs after the property initializers above and gives values to the fields declared without
     * one; the inflater comes from the same context, so inflated rows use its theme.
     */
    init {
        mContext = context
        mInflater = LayoutInflater.from(mContext)
        mDatasList = mData
    }

}
