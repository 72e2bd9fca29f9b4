/*
 * Renders one RecyclerView from a mixed list in which each element's class decides its row:
 * getItemViewType maps the class to an ItemViewType constant, onCreateViewHolder inflates the
 * layout and holder for that constant, and onBindViewHolder casts holder and element back and
 * hands both to a matching bind method. Heading rows share one layout and differ only in whether
 * the season strip is shown and which texts fill it. Class rows show tag, schedule, teacher,
 * rating, price, status and a checkbox. Checkbox taps and row taps go out through two listener
 * fields that the host sets with setOnClickCheck and setOnItemClickListener, and until then taps
 * do nothing; elements of any other class get an unfilled placeholder row.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CourseStateColorUtil
import com.braviro.BraviRoApp.bean.servicebean.ContinueClassSingUpBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.activity.ContinueClassSingUpActivity
import com.braviro.BraviRoApp.widgets.RatingBarView

/**
 * Keeps the activity only as a Context and keeps the passed list reference as is. Nothing here
 * adds, removes or reorders elements, so after changing the list the caller must use the usual
 * RecyclerView notify calls.
 */
class ContinueClassSingUpAdapter(activity: ContinueClassSingUpActivity, listDatas: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnClickCheck is called. Each checkbox tap reads this field at tap time, so
     * rows bound before the setter still report to the callback set later.
     */
    private var clickCallBack: OnCheckBoxClick? = null
    /**
     * Null until setOnItemClickListener is called. Like clickCallBack, it is read at tap time
     * rather than at bind time.
     */
    private var onItemClick: OnItemClickListener? = null
    private val mContext: Context = activity
    private val mDatas: List<Any> = listDatas
    /**
     * Created once from the activity context and reused for every inflate below.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * All twelve heading types inflate the same title layout, and only the holder class records
     * which heading a row is. That holder class is what lets onBindViewHolder cast back correctly,
     * so a new heading type needs its own holder class here and a matching case there.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // Logs at error level each time a holder is created, which happens only when RecyclerView
        // has no recycled holder of this type.
        Log.e("info", "typel类型${viewType}")
        return when (viewType) {
            ItemViewType.TYPE_WINTER_AND_ORIGINAL_TITLE -> {
                view = mInflater.inflate(R.layout.title_winter_head_original_title, parent, false)
                WinterHeadOriginalTitleHolder(view)
            }

            ItemViewType.TYPE_WINTER_ORIGINAL_TITLE -> {
                view = mInflater.inflate(R.layout.title_winter_head_original_title, parent, false)
                WinterOriginalTitleHolder(view)
            }

            ItemViewType.TYPE_WINTER_ORIGINAL_ITEMS -> {
                // Class cards are the only type, apart from the placeholder, that does not use the
                // shared title layout.
                view = mInflater.inflate(R.layout.item_continue_class, parent, false)
                WinterOriginalItemsHolder(view)
            }

            ItemViewType.TYPE_WINTER_HEAD_ACCROSS_TITLE -> {
                view = mInflater.inflate(R.layout.title_winter_head_original_title, parent, false)
                WinterHeadAccrossTitleHolder(view)
            }
            ItemViewType.TYPE_WINTER_ACCROSS_TITLE -> {
                view = mInflater.inflate(R.layout.title_winter_head_original_title, parent, false)
                WinterAccrossTitleHolder(view)
            }

            ItemViewType.TYPE_WINTER_AND_RECOMMED_TITLE -> {
                view = mInflater.inflate(R.layout.title_winter_head_original_title, parent, false)
                WinterAndRecommedTitleHolder(view)
            }
            ItemViewType.TYPE_WINTER_RECOMMED_TITLE -> {
                view = mInflater.inflate(R.layout.title_winter_head_original_title, parent, false)
                WinterRecommedTitleHolder(view)
            }
            ItemViewType.TYPE_SPRING_HEAD_ORIGINAL_TITLE -> {
                view = mInflater.inflate(R.layout.title_winter_head_original_title, parent, false)
                SpringHeadOriginalTitleHolder(view)
            }
            ItemViewType.TYPE_SPRING_ORIGINAL_TITLE -> {
                view = mInflater.inflate(R.layout.title_winter_head_original_title, parent, false)
                SpringOriginalHolder(view)
            }
            ItemViewType.TYPE_SPRING_HEAD_ACCROSS_TITLE -> {
                view = mInflater.inflate(R.layout.title_winter_head_original_title, parent, false)
                SpringHeadAccrossTitleHolder(view)
            }
            ItemViewType.TYPE_SPRING_ACCROSS_TITLE -> {
                view = mInflater.inflate(R.layout.title_winter_head_original_title, parent, false)
                SpringAccrossTitleHolder(view)
            }
            ItemViewType.TYPE_SPRING_AND_RECOMMED_TITLE -> {
                view = mInflater.inflate(R.layout.title_winter_head_original_title, parent, false)
                SpringAndRecommedTitleHolder(view)
            }
            ItemViewType.TYPE_SPRING_RECOMMED_TITLE -> {
                view = mInflater.inflate(R.layout.title_winter_head_original_title, parent, false)
                SpringRecommedTitleHolder(view)
            }
            else -> {
                // TYPE_NONE, which getItemViewType returns for elements of unknown classes, lands
                // here. The holder it gets has no view lookups.
                view = mInflater.inflate(R.layout.activity_learn_resource_class_chooser, parent, false)
                TypeNoneHolder(view)
            }

        }
    }

    override fun getItemCount(): Int {
        // Counts heading rows and class rows alike, one row per element.
        return mDatas.size
    }

    /**
     * Recomputes the type from the element at this position, so the holder cast and the data cast
     * match the classes that getItemViewType tested. The holder was created for the same type
     * number.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDatas[position]
        when (getItemViewType(position)) {
            ItemViewType.TYPE_WINTER_AND_ORIGINAL_TITLE -> {
                val othHolde1 = holder as WinterHeadOriginalTitleHolder
                bindWinterHeadOriginalTilte(othHolde1, data as ContinueClassSingUpBean.WinterAndOrigintTitle)
            }

            ItemViewType.TYPE_WINTER_ORIGINAL_TITLE -> {
                val othHolder1 = holder as WinterOriginalTitleHolder
                bindWinterOriginalTitle(othHolder1, data as ContinueClassSingUpBean.WinterOrigintTitle)
            }

            ItemViewType.TYPE_WINTER_ORIGINAL_ITEMS -> {
                val winterOriginalItemsHolder = holder as WinterOriginalItemsHolder
                bindWinterOriginalItems(position, winterOriginalItemsHolder, data as ContinueClassSingUpBean.Content.ClassList)
            }

            ItemViewType.TYPE_WINTER_HEAD_ACCROSS_TITLE -> {
                val winterHeadAccrossTitleHolder = holder as WinterHeadAccrossTitleHolder
                bindWinterHeadAccrossTilte(winterHeadAccrossTitleHolder, data as ContinueClassSingUpBean.WinterAndAccrossTitle)
            }

            ItemViewType.TYPE_WINTER_ACCROSS_TITLE -> {
                val winterAccrossTitleHolder = holder as WinterAccrossTitleHolder
                bindWinterAccrossTitle(winterAccrossTitleHolder, data as ContinueClassSingUpBean.WinterAccrossTitle)
            }

            ItemViewType.TYPE_WINTER_AND_RECOMMED_TITLE -> {
                val winterAndRecommedTitleHolder = holder as WinterAndRecommedTitleHolder
                bindWinterAndRecommedTitle(winterAndRecommedTitleHolder, data as ContinueClassSingUpBean.WinterAndRecommendTitle)
            }

            ItemViewType.TYPE_WINTER_RECOMMED_TITLE -> {
                val winterRecommedTitleHolder = holder as WinterRecommedTitleHolder
                bindWinterRecommedTitle(winterRecommedTitleHolder, data as ContinueClassSingUpBean.WinterRecommendTitle)
            }

            ItemViewType.TYPE_SPRING_HEAD_ORIGINAL_TITLE -> {
                val springHeadOriginalTitleHolder = holder as SpringHeadOriginalTitleHolder
                bindSpringHeadOriginalTilte(springHeadOriginalTitleHolder, data as ContinueClassSingUpBean.SpringAndOrigintTitle)
            }

            ItemViewType.TYPE_SPRING_ORIGINAL_TITLE -> {
                val springOriginalTitleHolder = holder as SpringOriginalHolder
                bindSpringOriginalTitle(springOriginalTitleHolder, data as ContinueClassSingUpBean.SpringOrigintTitle)
            }

            ItemViewType.TYPE_SPRING_HEAD_ACCROSS_TITLE -> {
                val springHeadAccrossTitleHolder = holder as SpringHeadAccrossTitleHolder
                bindSpringHeadAccrossTilte(springHeadAccrossTitleHolder, data as ContinueClassSingUpBean.SpringAndAccrossTitle)
            }
            ItemViewType.TYPE_SPRING_ACCROSS_TITLE -> {
                val springAccrossTitleHolder = holder as SpringAccrossTitleHolder
                bindSpringAccrossTitle(springAccrossTitleHolder, data as ContinueClassSingUpBean.SpringAccrossTitle)
            }
            ItemViewType.TYPE_SPRING_AND_RECOMMED_TITLE -> {
                val springAndRecommedTitleHolder = holder as SpringAndRecommedTitleHolder
                bindSpringAndRecommedTitle(springAndRecommedTitleHolder, data as ContinueClassSingUpBean.SpringAndRecommendTitle)
            }
            ItemViewType.TYPE_SPRING_RECOMMED_TITLE -> {
                val springRecommedTitleHolder = holder as SpringRecommedTitleHolder
                bindSpringRecommedTitle(springRecommedTitleHolder, data as ContinueClassSingUpBean.SpringRecommendTitle)
            }
            else -> {

            }
        }
    }


    /**
     * Head variant: shows the season strip and fills the season name and heading title. It then
     * measures the season text and makes the underline exactly that wide. measure(0, 0) passes
     * MeasureSpec.UNSPECIFIED with size 0 on both axes, so measuredWidth is the text's natural
     * width, whatever the parent's size. Holder and tvSeasion must be non-null, since the `!!`
     * throws otherwise.
     */
    private fun bindWinterHeadOriginalTilte(holder: WinterHeadOriginalTitleHolder?, data: ContinueClassSingUpBean.WinterAndOrigintTitle) {
            holder?.rlSeasion?.beVisible()
            holder?.tvSeasion?.text =data?.name
            holder?.tvClassName?.text=data.title
            holder?.tvSeasion?.measure(0, 0)
            // as? gives null when the underline's params are not RelativeLayout.LayoutParams, and
            // then the width assignment is skipped.
            val params = holder?.vBottonLine?.layoutParams as? RelativeLayout.LayoutParams
            params?.width = holder?.tvSeasion?.measuredWidth!!
            // Assigning the params back makes the view request a new layout, so the new width
            // shows even on a recycled row.
            holder?.vBottonLine?.layoutParams = params
    }

    /**
     * Non-head variant: the season strip is hidden and only the heading title is written, so the
     * season name and underline of the shared layout stay out of sight.
     */
    private fun bindWinterOriginalTitle(holder: WinterOriginalTitleHolder?, data: ContinueClassSingUpBean.WinterOrigintTitle) {
        holder?.rlSeasion?.beGone()
        holder?.tvClassName?.text =data?.title
    }

    /**
     * Fills a class card. Every view is written on every bind, empty cases included, because a
     * recycled holder keeps showing the previous class until each field is overwritten.
     */
    private fun bindWinterOriginalItems(position: Int, holder: WinterOriginalItemsHolder?, data: ContinueClassSingUpBean.Content.ClassList) {
        // The tag shows only the first character of class_season_name, for example "Winter" gives
        // "W". Its shape and text colour come from StyleClass, keyed by data.style rather than by
        // the name.
        if (!data?.class_season_name.isNullOrEmpty()) {
            holder?.tv_tag?.text = data?.class_season_name?.substring(0, 1)
            holder?.tv_tag?.background = ContinueClassSingUpBean.StyleClass.getSeasonShape(data.style)
            holder?.tv_tag?.setTextColor(ContinueClassSingUpBean.StyleClass.getSeasonTextColor(data.style))
        } else {
            // Clears both text and background so a reused card does not keep another class's tag.
            holder?.tv_tag?.text = ""
            holder?.tv_tag?.background = null
        }
        holder?.tv_studentId?.text = data?.class_no
        // A string template turns null into the text "null", so a null class_start_time shows
        // "null". Address and class name fall back to "" instead.
        holder?.tv_dayTime?.text = "${data.class_start_time}"
        holder?.tv_address?.text =data?.class_campus_name?:""
        // Shows open and end date joined by "-". A null on either side appears as "null".
        holder?.tvTime?.text = "${data?.class_open_date}-${data?.class_end_date}"
        holder?.tv_gradeName?.text =data.class_name?:""

        // Glide is given mContext, which is the activity, so this image request follows that
        // activity's lifecycle.
        Glide.with(mContext).load(data?.class_teacher_img).into(holder?.ivHeadImage)
        holder?.tvName?.text = data?.class_teacher_name
        // The price is class_cost after a yuan sign, as the template renders it. A null cost shows
        // "¥null".
        holder?.tv_money?.text = "¥${data?.class_cost}"

        // Sets the box from data.check, with false when it is null, before the listener is
        // attached. Setting isChecked raises no click, so binding never fires clickCallBack.
        holder?.cb_check?.isChecked = data?.check?:false
        // A tap reports the position captured at this bind together with the element. The box
        // toggles itself, and nothing here writes data.check. The next bind of this row reads
        // data.check again, so the toggled state reappears after recycling only if the callback
        // stored it there.
        holder?.cb_check?.setOnClickListener { clickCallBack?.click(position, data) }

        //添加状态
        holder?.tv_course_status?.text = data?.course_status?:""
        // The status goes through a string template, so a null course_status reaches
        // CourseStateColorUtil as the text "null". The label itself shows "".
        holder?.tv_course_status?.setTextColor(CourseStateColorUtil.getTextColor("${data?.course_status}"))
        holder?.tv_course_status?.background = CourseStateColorUtil.getTextDrawable("${data?.course_status}")

        // A null or empty class_teacher_stars skips parsing and shows rating 0, grey text and
        // "--".
        if (!data?.class_teacher_stars.isNullOrEmpty()) {
            val subSequence= data?.class_teacher_stars?.subSequence(0,1)
            val string = subSequence.toString()
            // The full string is written first. The 0 and else branches below then replace it with
            // "--".
            holder?.tv_teacher_score?.text = data?.class_teacher_stars
            // Only the first character of class_teacher_stars is parsed, while the full string is
            // shown. For example, "4.5" gives rating 4 and green text "4.5". "0.0" gives rating 0,
            // grey text and "--". A first digit from 6 to 9, or a first character that is not a
            // digit, falls to the else branch.
            when (string.toIntOrNull()) {
                0 -> {
                    holder?.rb_teacher_rating?.rating = 0f
                    holder?.tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_666666))
                    holder?.tv_teacher_score?.text = "--"
                }
                // Digits 1 to 5 each set a whole-star rating equal to the digit and green text,
                // and the full string stays shown.
                1 -> {
                    holder?.rb_teacher_rating?.rating = 1f
                    holder?.tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_11a665))
                }
                2 -> {
                    holder?.rb_teacher_rating?.rating = 2f
                    holder?.tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_11a665))
                }
                3 -> {
                    holder?.rb_teacher_rating?.rating = 3f
                    holder?.tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_11a665))
                }
                4 -> {
                    holder?.rb_teacher_rating?.rating = 4f
                    holder?.tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_11a665))
                }
                5 -> {
                    holder?.rb_teacher_rating?.rating = 5f
                    holder?.tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_11a665))
                }
                else -> {
                    holder?.rb_teacher_rating?.rating = 0f
                    holder?.tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_666666))
                    holder?.tv_teacher_score?.text = "--"
                }
            }
        } else {
            holder?.rb_teacher_rating?.rating = 0f
            holder?.tv_teacher_score?.setTextColor(mContext.resources.getColor(R.color.color_666666))
            holder?.tv_teacher_score?.text = "--"
        }


        // A tap anywhere on the card passes class_id, or "" when it is null. The `!!` needs a
        // non-null holder, which onBindViewHolder supplies from its cast.
        holder?.itemView!!.setOnClickListener {
            onItemClick?.onItemClick(data?.class_id?:"")
        }
    }

    /**
     * Same steps as bindWinterHeadOriginalTilte, including the underline sizing, for the
     * cross-class head heading. It reads name and title from its own bean class.
     */
    private fun bindWinterHeadAccrossTilte(holder: WinterHeadAccrossTitleHolder?, data: ContinueClassSingUpBean.WinterAndAccrossTitle) {
        holder?.rlSeasion?.beVisible()
        holder?.tvSeasion?.text = data.name
        holder?.tvClassName?.text=data.title
        holder?.tvSeasion?.measure(0, 0)
        val params = holder?.vBottonLine?.layoutParams as? RelativeLayout.LayoutParams
        params?.width = holder?.tvSeasion?.measuredWidth!!
        holder?.vBottonLine?.layoutParams = params
    }

    /**
     * Non-head cross-class heading: strip hidden, title only.
     */
    private fun bindWinterAccrossTitle(holder: WinterAccrossTitleHolder?, data: ContinueClassSingUpBean.WinterAccrossTitle) {
        holder?.rlSeasion?.beGone()
        holder?.tvClassName?.text =data?.title
    }

    /**
     * Same head steps as bindWinterHeadOriginalTilte, with name and title from the recommend-title
     * bean.
     */
    private fun bindWinterAndRecommedTitle(holder: WinterAndRecommedTitleHolder?, data: ContinueClassSingUpBean.WinterAndRecommendTitle) {
        holder?.rlSeasion?.beVisible()
        holder?.tvSeasion?.text=data?.name
        holder?.tvClassName?.text=data?.title
        holder?.tvSeasion?.measure(0, 0)
        val params = holder?.vBottonLine?.layoutParams as? RelativeLayout.LayoutParams
        params?.width = holder?.tvSeasion?.measuredWidth!!
        holder?.vBottonLine?.layoutParams = params
    }

    /**
     * Non-head recommend heading: strip hidden, title only.
     */
    private fun bindWinterRecommedTitle(holder: WinterRecommedTitleHolder?, data: ContinueClassSingUpBean.WinterRecommendTitle) {
        holder?.rlSeasion?.beGone()
        holder?.tvClassName?.text =data?.title
    }

    /**
     * Spring headings ignore the passed bean and write fixed season and heading texts. Spring
     * holders have no underline view, so no width is measured.
     */
    private fun bindSpringHeadOriginalTilte(holder: SpringHeadOriginalTitleHolder?, springHeadOriginalTitle: ContinueClassSingUpBean.SpringAndOrigintTitle) {
            holder?.rlSeasion?.beVisible()
            holder?.tvSeasion?.text="春季"
            holder?.tvClassName?.text="原班续报"
    }

    /**
     * Hides the strip but still writes the season text, which stays invisible. The heading text is
     * the same as in the spring head-original row.
     */
    private fun bindSpringOriginalTitle(holder: SpringOriginalHolder?, springOrigintTitle: ContinueClassSingUpBean.SpringOrigintTitle) {
        holder?.rlSeasion?.beGone()
        holder?.tvSeasion?.text="春季"
        holder?.tvClassName?.text="原班续报"
    }

    /**
     * Fixed texts for the spring cross-class head heading, with the strip shown.
     */
    private fun bindSpringHeadAccrossTilte(holder: SpringHeadAccrossTitleHolder?, springerHeadAcrossTitle: ContinueClassSingUpBean.SpringAndAccrossTitle) {
        holder?.rlSeasion?.beVisible()
        holder?.tvSeasion?.text="春季"
        holder?.tvClassName?.text="跨报班级"
    }

    /**
     * Strip hidden. The same fixed texts as the spring cross-class head are written.
     */
    private fun bindSpringAccrossTitle(holder: SpringAccrossTitleHolder?, springAccrossTitle: ContinueClassSingUpBean.SpringAccrossTitle) {
        holder?.rlSeasion?.beGone()
        holder?.tvSeasion?.text="春季"
        holder?.tvClassName?.text="跨报班级"
    }

    /**
     * Fixed texts for the spring recommend head heading, with the strip shown.
     */
    private fun bindSpringAndRecommedTitle(holder: SpringAndRecommedTitleHolder?, springAndRecommendTitle: ContinueClassSingUpBean.SpringAndRecommendTitle) {
        holder?.rlSeasion?.beVisible()
        holder?.tvSeasion?.text="春季"
        holder?.tvClassName?.text="推荐班级"
    }

    /**
     * Strip hidden. The same fixed texts as the spring recommend head are written.
     */
    private fun bindSpringRecommedTitle(holder: SpringRecommedTitleHolder?, springRecommendTitle: ContinueClassSingUpBean.SpringRecommendTitle) {
        holder?.rlSeasion?.beGone()
        holder?.tvSeasion?.text="春季"
        holder?.tvClassName?.text="推荐班级"
    }


    /**
     * Class checks run in order and the first match wins. An element matching none gets TYPE_NONE.
     * The result decides both which holder is created and which bind method runs, and RecyclerView
     * reuses holders only within one type number.
     */
    override fun getItemViewType(position: Int): Int {
        val obj = mDatas[position]
        return when {
            obj is ContinueClassSingUpBean.WinterAndOrigintTitle -> ItemViewType.TYPE_WINTER_AND_ORIGINAL_TITLE
            obj is ContinueClassSingUpBean.WinterOrigintTitle -> ItemViewType.TYPE_WINTER_ORIGINAL_TITLE
            // Every ClassList element, whatever its season name, becomes
            // TYPE_WINTER_ORIGINAL_ITEMS, so all class cards share one layout and one bind method.
            obj is ContinueClassSingUpBean.Content.ClassList -> ItemViewType.TYPE_WINTER_ORIGINAL_ITEMS
            obj is ContinueClassSingUpBean.WinterAndAccrossTitle -> ItemViewType.TYPE_WINTER_HEAD_ACCROSS_TITLE
            obj is ContinueClassSingUpBean.WinterAccrossTitle -> ItemViewType.TYPE_WINTER_ACCROSS_TITLE
            obj is ContinueClassSingUpBean.WinterAndRecommendTitle -> ItemViewType.TYPE_WINTER_AND_RECOMMED_TITLE
            obj is ContinueClassSingUpBean.WinterRecommendTitle -> ItemViewType.TYPE_WINTER_RECOMMED_TITLE
            obj is ContinueClassSingUpBean.SpringAndOrigintTitle -> ItemViewType.TYPE_SPRING_HEAD_ORIGINAL_TITLE
            obj is ContinueClassSingUpBean.SpringOrigintTitle -> ItemViewType.TYPE_SPRING_ORIGINAL_TITLE
            obj is ContinueClassSingUpBean.SpringAndAccrossTitle -> ItemViewType.TYPE_SPRING_HEAD_ACCROSS_TITLE
            obj is ContinueClassSingUpBean.SpringAccrossTitle -> ItemViewType.TYPE_SPRING_ACCROSS_TITLE
            obj is ContinueClassSingUpBean.SpringAndRecommendTitle -> ItemViewType.TYPE_SPRING_AND_RECOMMED_TITLE
            obj is ContinueClassSingUpBean.SpringRecommendTitle -> ItemViewType.TYPE_SPRING_RECOMMED_TITLE
            else -> ItemViewType.TYPE_NONE
        }
    }

    //冬季原版InitView
    class WinterHeadOriginalTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are found once in init. Each stays null if the layout lacks its id, and the bind
         * methods' safe calls then skip it. vBottonLine is the underline that head binds size to
         * the season text.
         */
        var rlSeasion: RelativeLayout? = null
        var tvSeasion: TextView? = null
        var tvClassName: TextView? = null
        var vBottonLine: View? = null
        init {
            rlSeasion = itemView.findViewById(R.id.rlSeasion)
            tvSeasion = itemView.findViewById(R.id.tvSeasion)
            tvClassName = itemView.findViewById(R.id.tvClassName)
            vBottonLine=itemView.findViewById(R.id.vBottonLine)
        }
    }

    //冬季原版InitView
    class WinterOriginalTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Same lookups as the head holder. Its bind method uses only rlSeasion and tvClassName.
         */
        var rlSeasion: RelativeLayout? = null
        var tvSeasion: TextView? = null
        var tvClassName: TextView? = null
        var vBottonLine: View? = null
        init {
            rlSeasion = itemView.findViewById(R.id.rlSeasion)
            tvSeasion = itemView.findViewById(R.id.tvSeasion)
            tvClassName = itemView.findViewById(R.id.tvClassName)
            vBottonLine=itemView.findViewById(R.id.vBottonLine)
        }
    }

    /**
     * Holder for the winter cross-class head heading. Its views match
     * WinterHeadOriginalTitleHolder, and the separate class is what lets onBindViewHolder's cast
     * tell the two types apart.
     */
    class WinterHeadAccrossTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlSeasion: RelativeLayout? = null
        var tvSeasion: TextView? = null
        var tvClassName: TextView? = null
        var vBottonLine: View? = null
        init {
            rlSeasion = itemView.findViewById(R.id.rlSeasion)
            tvSeasion = itemView.findViewById(R.id.tvSeasion)
            tvClassName = itemView.findViewById(R.id.tvClassName)
            vBottonLine=itemView.findViewById(R.id.vBottonLine)
        }
    }

    /**
     * Holder for the non-head winter cross-class heading. Only rlSeasion and tvClassName are used
     * by its bind.
     */
    class WinterAccrossTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlSeasion: RelativeLayout? = null
        var tvSeasion: TextView? = null
        var tvClassName: TextView? = null
        var vBottonLine: View? = null
        init {
            rlSeasion = itemView.findViewById(R.id.rlSeasion)
            tvSeasion = itemView.findViewById(R.id.tvSeasion)
            tvClassName = itemView.findViewById(R.id.tvClassName)
            vBottonLine=itemView.findViewById(R.id.vBottonLine)
        }
    }

    /**
     * Holder for the winter recommend head heading. vBottonLine is resized by
     * bindWinterAndRecommedTitle.
     */
    class WinterAndRecommedTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlSeasion: RelativeLayout? = null
        var tvSeasion: TextView? = null
        var tvClassName: TextView? = null
        var vBottonLine: View? = null
        init {
            rlSeasion = itemView.findViewById(R.id.rlSeasion)
            tvSeasion = itemView.findViewById(R.id.tvSeasion)
            tvClassName = itemView.findViewById(R.id.tvClassName)
            vBottonLine=itemView.findViewById(R.id.vBottonLine)
        }
    }

    /**
     * Holder for the non-head winter recommend heading. Only rlSeasion and tvClassName are used by
     * its bind.
     */
    class WinterRecommedTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlSeasion: RelativeLayout? = null
        var tvSeasion: TextView? = null
        var tvClassName: TextView? = null
        var vBottonLine: View? = null
        init {
            rlSeasion = itemView.findViewById(R.id.rlSeasion)
            tvSeasion = itemView.findViewById(R.id.tvSeasion)
            tvClassName = itemView.findViewById(R.id.tvClassName)
            vBottonLine=itemView.findViewById(R.id.vBottonLine)
        }
    }

    /**
     * Spring holders look up no underline view, which is why the spring head binds skip the width
     * step.
     */
    class SpringHeadOriginalTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlSeasion: RelativeLayout? = null
        var tvSeasion: TextView? = null
        var tvClassName: TextView? = null
        init {
            rlSeasion = itemView.findViewById(R.id.rlSeasion)
            tvSeasion = itemView.findViewById(R.id.tvSeasion)
            tvClassName = itemView.findViewById(R.id.tvClassName)
        }
    }

    /**
     * Holder for the non-head spring original heading. Its bind writes texts that the hidden strip
     * keeps out of sight.
     */
    class SpringOriginalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlSeasion: RelativeLayout? = null
        var tvSeasion: TextView? = null
        var tvClassName: TextView? = null
        init {
            rlSeasion = itemView.findViewById(R.id.rlSeasion)
            tvSeasion = itemView.findViewById(R.id.tvSeasion)
            tvClassName = itemView.findViewById(R.id.tvClassName)
        }
    }

    /**
     * Holder for the spring cross-class head heading, with the strip shown.
     */
    class SpringHeadAccrossTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlSeasion: RelativeLayout? = null
        var tvSeasion: TextView? = null
        var tvClassName: TextView? = null
        init {
            rlSeasion = itemView.findViewById(R.id.rlSeasion)
            tvSeasion = itemView.findViewById(R.id.tvSeasion)
            tvClassName = itemView.findViewById(R.id.tvClassName)
        }
    }
    /**
     * Holder for the non-head spring cross-class heading.
     */
    class SpringAccrossTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlSeasion: RelativeLayout? = null
        var tvSeasion: TextView? = null
        var tvClassName: TextView? = null
        init {
            rlSeasion = itemView.findViewById(R.id.rlSeasion)
            tvSeasion = itemView.findViewById(R.id.tvSeasion)
            tvClassName = itemView.findViewById(R.id.tvClassName)
        }
    }

    /**
     * Holder for the spring recommend head heading, with the strip shown.
     */
    class SpringAndRecommedTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlSeasion: RelativeLayout? = null
        var tvSeasion: TextView? = null
        var tvClassName: TextView? = null
        init {
            rlSeasion = itemView.findViewById(R.id.rlSeasion)
            tvSeasion = itemView.findViewById(R.id.tvSeasion)
            tvClassName = itemView.findViewById(R.id.tvClassName)
        }
    }

    /**
     * Holder for the non-head spring recommend heading.
     */
    class SpringRecommedTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlSeasion: RelativeLayout? = null
        var tvSeasion: TextView? = null
        var tvClassName: TextView? = null
        init {
            rlSeasion = itemView.findViewById(R.id.rlSeasion)
            tvSeasion = itemView.findViewById(R.id.tvSeasion)
            tvClassName = itemView.findViewById(R.id.tvClassName)
        }
    }


     /**
      * Card views from item_continue_class are found once per holder and refilled on each bind by
      * bindWinterOriginalItems. A missing id leaves its field null, and the safe-call steps that
      * use it then do nothing.
      */
     class WinterOriginalItemsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         var tv_gradeName: TextView? = null
         var tv_tag: TextView? = null
         var tv_studentId: TextView? = null
         var tv_dayTime: TextView? = null
         var tv_address: TextView? = null
         var tvTime:TextView ?=null    //日期
         var tv_course_status: TextView? = null
         var ivHeadImage: ImageView? = null
         var tvName: TextView? = null
         /**
          * Set only to whole values from 0 to 5 by the rating branches in bindWinterOriginalItems.
          */
         var rb_teacher_rating: RatingBarView? = null
         var tv_money: TextView? = null
         var tv_teacher_score: TextView? = null
         var cb_check: CheckBox? = null

        init {
            tv_gradeName = itemView.findViewById(R.id.tv_gradeName)
            tv_tag = itemView.findViewById(R.id.tv_tag)
            tv_studentId = itemView.findViewById(R.id.tv_studentId)
            tv_dayTime = itemView.findViewById(R.id.tv_dayTime)
            tv_address = itemView.findViewById(R.id.tv_address)
            tvTime=itemView.findViewById(R.id.tvTime)
            tv_course_status=itemView.findViewById(R.id.tv_course_status)
            ivHeadImage = itemView.findViewById(R.id.ivHeadImage)
            tvName = itemView.findViewById(R.id.tvName)
            rb_teacher_rating = itemView.findViewById(R.id.rb_teacher_rating)
            tv_money = itemView.findViewById(R.id.tv_money)
            tv_teacher_score = itemView.findViewById(R.id.tv_teacher_score)
            cb_check = itemView.findViewById(R.id.cb_check)

        }

    }

    /**
     * Placeholder with no lookups. TYPE_NONE rows are inflated and never filled.
     */
    class TypeNoneHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Replaces any earlier callback. It may be called before or after rows are bound, since taps
     * read the field at tap time.
     */
    fun setOnClickCheck(clickCallBack:OnCheckBoxClick){
        this.clickCallBack=clickCallBack
    }

    /**
     * Receives the adapter position captured at bind time and the tapped ClassList element.
     */
    interface OnCheckBoxClick{
        fun click(position: Int,data: ContinueClassSingUpBean.Content.ClassList)
    }

    /**
     * Replaces any earlier listener. Like clickCallBack, it is read at tap time.
     */
    fun setOnItemClickListener(onItemClick: OnItemClickListener) {
        this.onItemClick = onItemClick
    }

    /**
     * Receives the tapped card's class_id, or an empty string when that id is null.
     */
    interface OnItemClickListener {
        fun onItemClick(classid:String)
    }

    
    /**
     * Type ids run from 0 to 13 and must stay distinct. RecyclerView pools holders by this number,
     * and onBindViewHolder casts holders by it.
     */
    object ItemViewType {
        //冬季原版标题 0
        const val TYPE_WINTER_AND_ORIGINAL_TITLE = 0
        //冬季原版标题 1
        const val TYPE_WINTER_ORIGINAL_TITLE = 1
        //冬季原版班级 2
        const val TYPE_WINTER_ORIGINAL_ITEMS = 2
        //冬季跨报班级标题 3
        const val TYPE_WINTER_HEAD_ACCROSS_TITLE = 3
        //冬季跨报班级 4
        const val TYPE_WINTER_ACCROSS_TITLE = 4
        //冬季可以推荐班级 5
        const val TYPE_WINTER_AND_RECOMMED_TITLE = 5
        //冬季可以推荐班级 6
        const val TYPE_WINTER_RECOMMED_TITLE = 6
        //春季原版标题 7
        const val TYPE_SPRING_HEAD_ORIGINAL_TITLE = 7
        //春季原版标题 8
        const val TYPE_SPRING_ORIGINAL_TITLE = 8
        //春季跨报班级标题 9
        const val TYPE_SPRING_HEAD_ACCROSS_TITLE = 9
        //春季跨报班级 10
        const val TYPE_SPRING_ACCROSS_TITLE = 10

        //春季可以推荐标题 11
        const val TYPE_SPRING_AND_RECOMMED_TITLE = 11
        //春季可以推荐班级 12
        const val TYPE_SPRING_RECOMMED_TITLE = 12

        //空类型
        const val TYPE_NONE=13
    }
}
