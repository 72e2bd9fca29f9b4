/*
 * Renders a course detail screen as one RecyclerView whose rows come from a mixed List<Any>.
 * getItemViewType maps each item's class to a type number, onCreateViewHolder inflates a layout
 * and holder for that number, and onBindViewHolder casts the holder and the item back and passes
 * them to a matching bind method. These three methods must stay in step, because a mismatch
 * between type, holder and item throws ClassCastException. Bind methods fill in text, ratings and
 * images, and attach click listeners that log a MobclickAgent event and then open another screen
 * or call the next-class callback. Some state is shared across rows: class_teacher_id is written
 * when a course row binds and read when the evaluation-count row is clicked, and all evaluation
 * rows reuse one tag adapter field and one tag list.
 */
package com.braviro.BraviRoApp.feture.product.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.braviro.BraviRoApp.core.inflatedTextColors
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ClassServiceItem
import com.braviro.BraviRoApp.bean.CommonDivider1
import com.braviro.BraviRoApp.bean.CommonDivider10
import com.braviro.BraviRoApp.bean.CourseDetailBoldTitle
import com.braviro.BraviRoApp.bean.CourseDetailBottom
import com.braviro.BraviRoApp.bean.CourseDetailImg
import com.braviro.BraviRoApp.bean.CourseDetailTableTitle
import com.braviro.BraviRoApp.bean.CourseStateColorUtil
import com.braviro.BraviRoApp.bean.CourseTeacherEvaluate
import com.braviro.BraviRoApp.bean.CurriculumEvaluationBean
import com.braviro.BraviRoApp.bean.GoodCourseData
import com.braviro.BraviRoApp.bean.GoodCourseTableTitle
import com.braviro.BraviRoApp.bean.HasCourseActData
import com.braviro.BraviRoApp.bean.HasCourseCouponData
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.bean.RespCourseDetails
import com.braviro.BraviRoApp.bean.StudnetEvaluateEmptyImage
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.bean.TableWrapper
import com.braviro.BraviRoApp.bean.TeaEvaluateBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.coupon.ui.CouponListActivity
import com.braviro.BraviRoApp.ui.activity.ClassServiceActivity
import com.braviro.BraviRoApp.ui.activity.CourseActivityDetailActivity
import com.braviro.BraviRoApp.ui.activity.evaluation.StudentEvaluateActivity
import com.braviro.BraviRoApp.ui.activity.teacher.TeacherActivity
import com.braviro.BraviRoApp.ui.adapter.FlowTagAdapter
import com.braviro.BraviRoApp.utils.Base64Utils
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ImageLoader
import com.braviro.BraviRoApp.utils.NavigationUtils
import com.braviro.BraviRoApp.utils.UriUtils
import com.umeng.analytics.MobclickAgent
import java.io.Serializable

/**
 * The list is kept as passed in and is never replaced here, so the rows, their order and their
 * types come entirely from the caller. classID is used only when opening the coupon list.
 */
class CourseDetailAdapter(list: List<Any>, context: Context, classID: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mContext: Context = context
    private var mDataList: List<Any> = list
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var classID = classID
    /**
     * Written each time a course row (type 0) binds and read only when the evaluation-count text
     * is clicked, so it stays null until a course row has been bound.
     */
    private var class_teacher_id: String? = null
    private var flagTag = false
    /**
     * Called with the row's class when its continue-buy button is tapped; if setNextCallBack was
     * never called, the tap only logs the event.
     */
    private var mNextClassCallBack: ((RespCourseDetails.RespClass) -> Unit)? = null

    fun setNextCallBack(callBack: (RespCourseDetails.RespClass) -> Unit) {
        mNextClassCallBack = callBack
    }

    /**
     * The item's class decides the type number. Any class not listed falls to 101, so an
     * unexpected item is drawn as a thin divider instead of failing. CommonDivider10 maps to 110,
     * which onCreateViewHolder has no branch for, so it gets the else layout item_devider.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mDataList[position]) {
            is RespCourse.RespCourseChild2 -> 0
            is GoodCourseData -> 3
            is TableWrapper -> 2
            is CourseDetailTableTitle -> 1
            is CourseDetailBoldTitle -> 10
            is HasCourseCouponData -> 4
            is HasCourseActData -> 5
            is CommonDivider10 -> 110
            is CommonDivider1 -> 101
            is CourseDetailImg -> 7
            is CourseDetailBottom -> 6
            is RespCourseDetails.RespClass -> 8
            is ClassServiceItem -> 11
            is GoodCourseTableTitle->13
            is CourseTeacherEvaluate->14
            is CurriculumEvaluationBean->15
            is TeaEvaluateBean->16
            is StudnetEvaluateEmptyImage->17
            else -> 101
        }
    }

    /**
     * Types 1 and 10 share CourseTitleViewHolder but inflate different layouts, while type 13
     * reuses the plain title layout with its own holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val courseHolder: RecyclerView.ViewHolder = when (viewType) {
            0 -> CourseViewHolder(mInflater.inflate(R.layout.search_item_course_detail, parent, false))
            1 -> CourseTitleViewHolder(mInflater.inflate(R.layout.item_common_title, parent, false))
            2 -> CourseTableViewHolder(mInflater.inflate(R.layout.item_course_table_layout, parent, false))
            3 -> GoodCourseViewHolder(mInflater.inflate(R.layout.item_course3, parent, false))
            4 -> CourseCouponViewHolder(mInflater.inflate(R.layout.item_course_counp, parent, false))
            5 -> CourseActViewHolder(mInflater.inflate(R.layout.item_course_act_counp, parent, false))
            6 -> CourseBottomViewHolder(mInflater.inflate(R.layout.item_course_bottom_tip, parent, false))
            7 -> CourseImgViewHolder(mInflater.inflate(R.layout.item_course_img_desc, parent, false))
            8 -> CourseNextViewHolder(mInflater.inflate(R.layout.item_continue_buy_course, parent, false))
            10 -> CourseTitleViewHolder(mInflater.inflate(R.layout.item_common_bold_title, parent, false))
            11 -> ClassService(mInflater.inflate(R.layout.item_course_service, parent, false))
            13 -> GoodCourseHolder(mInflater.inflate(R.layout.item_common_title, parent, false))
            14 -> TeacherEvaluateHolder(mInflater.inflate(R.layout.item_student_evaluation_title, parent, false))
            15 -> TeacherEvaluateListHolder(mInflater.inflate(R.layout.item_student_evaluation, parent, false))
            16 -> StudentEvaluateNumberHolder(mInflater.inflate(R.layout.item_student_evaluate_number, parent, false))
            17 -> StudentEvaluateEmptyImage(mInflater.inflate(R.layout.item_studentevaluate_empty_image, parent, false))
            101 -> CourseDividerHolder(mInflater.inflate(R.layout.item_devider1, parent, false))
            else -> CourseDividerHolder(mInflater.inflate(R.layout.item_devider, parent, false))
        }
        return courseHolder
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Dispatches on holder.itemViewType, which RecyclerView takes from getItemViewType for this
     * position, so each cast matches the item's class. Types 17, 101 and 110 have no branch here,
     * so those rows show only what their inflated layout contains.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                bindCourseData(holder as CourseViewHolder, mDataList[position] as RespCourse.RespCourseChild2)
            }
            1 -> {
                bindCourseTitleData(holder as CourseTitleViewHolder, mDataList[position] as CourseDetailTableTitle)
            }
            2 -> {
                bindCourseTableData(holder as CourseTableViewHolder, mDataList[position] as TableWrapper)
            }
            3 -> {
                bindGoodCourseData(holder as GoodCourseViewHolder, mDataList[position] as GoodCourseData)
            }
            4 -> {
                bindCouponData(holder as CourseCouponViewHolder, mDataList[position] as HasCourseCouponData)
            }
            5 -> {
                bindActData(holder as CourseActViewHolder, mDataList[position] as HasCourseActData)
            }
            6 -> {
                bindCourseBottomDesc(holder as CourseBottomViewHolder, mDataList[position] as CourseDetailBottom)
            }
            7 -> {
                bindCourseImgData(holder as CourseImgViewHolder, mDataList[position] as CourseDetailImg)
            }
            8 -> {
                bindNextData(holder as CourseNextViewHolder, mDataList[position] as RespCourseDetails.RespClass)
            }
            10 -> {
                bindCourseTitleData(holder as CourseTitleViewHolder, mDataList[position] as CourseDetailBoldTitle)
            }
            11 -> {
                bindClassService(holder as ClassService)
            }
            13->{
                bindStudentGoodCourse(holder as GoodCourseHolder, mDataList[position]as GoodCourseTableTitle)
            }
            14->{
               bindTeacherEvaluate(holder as TeacherEvaluateHolder,mDataList[position]as CourseTeacherEvaluate)
            }
            15->{
                bindTeacherEvalusteList(holder as TeacherEvaluateListHolder,mDataList[position]as CurriculumEvaluationBean)
            }
            16->{
                bindStudentEvaluateStudent(holder as StudentEvaluateNumberHolder,mDataList[position]as TeaEvaluateBean)
            }


        }

    }

    /**
     * Shows how many evaluations there are and makes that text open the student evaluation screen.
     */
    private fun bindStudentEvaluateStudent(holder : StudentEvaluateNumberHolder, data : TeaEvaluateBean) {

        // A null or empty count leaves the text the view already has, which on a recycled holder
        // is whatever the previous row showed.
        if (!data.class_teacher_evaluate_count.isNullOrEmpty()) {
                val count = data.class_teacher_evaluate_count!!
                // toInt needs the count to be a plain integer string. Counts above 99 are capped,
                // so "150" shows the fixed 99+ text and "42" shows 42 inside the same wording.
                if(count.toInt() > 99){
                    holder.tv_evaluateNumber.text="共99+条评论"
                }else{

                    holder.tv_evaluateNumber.text = "共" + data.class_teacher_evaluate_count + "条评论"
                }


        }


        // The listener reads class_teacher_id when clicked, not when bound, so it opens the
        // evaluations of whichever course row was bound last; with no id the click does nothing.
        holder.tv_evaluateNumber.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                if (!class_teacher_id.isNullOrEmpty()) {
                    MobclickAgent.onEvent(mContext, "56")
                    var intent = Intent(mContext, StudentEvaluateActivity::class.java)
                    intent.putExtra("class_teacher_id", class_teacher_id)
                    mContext!!.startActivity(intent)
                }
            }
        })

    }

    /**
     * Shows one student evaluation. A star digit from 1 to 5 sets the rating bar; 0, 6 to 9, a
     * non-digit or missing stars clear the bar, turn tv_score white and set it to "--".
     */
    private fun bindTeacherEvalusteList(holder: TeacherEvaluateListHolder, data : CurriculumEvaluationBean){
        ImageLoader.display(mContext,holder.riv_student_icon,data.teacher_evaluate_student_img,R.drawable.icon_student_default)
        holder.tv_student_name.text=data.teacher_evaluate_student_name
        holder.tv_course_name.text=data.teacher_evaluate_class_name
        if (!data.teacher_evaluate_stars.isNullOrEmpty()){
            var stars = data.teacher_evaluate_stars!!
            // Only the first character counts as the star value, so "4.5" gives 4 stars. A first
            // character that is not a digit leaves an empty rating.
            var star_number =  (stars.subSequence(0..0)).toString()
            holder.tv_score.text=data.teacher_evaluate_date

            when (star_number.toIntOrNull()) {
                0 ->{
                     holder.rb_rating.rating=0f
                    holder.tv_score.setTextColor(mContext.resources.getColor(R.color.color_ffffff))
                    holder.tv_score.text = "--"

                }
                1 ->holder.rb_rating.rating=1f
                2 ->holder.rb_rating.rating=2f
                3 ->holder.rb_rating.rating=3f
                4 ->holder.rb_rating.rating=4f
                5 ->holder.rb_rating.rating=5f
                else ->{
                     holder.rb_rating.rating=0f
                    holder.tv_score.setTextColor(mContext.resources.getColor(R.color.color_ffffff))
                    holder.tv_score.text = "--"

                }
            }
        }else{
             holder.rb_rating.rating=0f
            holder.tv_score.setTextColor(mContext.resources.getColor(R.color.color_ffffff))
            holder.tv_score.text = "--"

        }

            // This runs after every star branch, so tv_score always ends up showing the evaluation
            // date; the white colour set by a fallback branch stays applied.
            holder.tv_score.text=data.teacher_evaluate_date
        // The content goes through toString before Base64Utils.decode, so null content reaches
        // decode as the string "null".
        holder.tv_evaluation.text=Base64Utils.decode(data.teacher_evaluate_content.toString())
        // With no marks the tag area is hidden. Otherwise it is made visible again, which matters
        // because a recycled holder may have been hidden by an earlier row.
        if (data.teacher_evaluate_mark.isNullOrEmpty()){
            beGone(holder.fl_tag)
        }else{
            // flowTagList and flowAdapter are fields shared by every evaluation row. The list is
            // cleared first so the previous row's tags are not carried over, and a new adapter is
            // created on each bind.
            flowTagList.clear()
            beVisible(holder.fl_tag)
            flowAdapter = FlowTagAdapter(mContext)
            holder.fl_tag.adapter = flowAdapter
            val tagValue = data.teacher_evaluate_mark
            // A leading comma is dropped before splitting, so ",good,clear" gives [good, clear]
            // with no empty first tag; a trailing comma still gives an empty last tag.
            if(tagValue!!.startsWith(",")){
                val substring = tagValue.substring(1, tagValue.length)
                flowTagList.addAll(substring.split(","))
            }else{
                flowTagList.addAll(tagValue.split(","))
            }
            flowAdapter?.onlyAddAll(flowTagList)
        }

    }

    private fun bindTeacherEvaluate(holder: TeacherEvaluateHolder,data : CourseTeacherEvaluate){
        holder.tvTitle.text=data.title

    }


    private fun bindStudentGoodCourse(holder:GoodCourseHolder, data :  GoodCourseTableTitle){
        holder.titleTextView.text = data.title
    }


    /**
     * The listener is replaced on each bind, so a recycled holder passes the current row's class
     * to the callback.
     */
    private fun bindNextData(holder: CourseNextViewHolder, data: RespCourseDetails.RespClass) {
        holder.continueBuyBtn.setOnClickListener {
            MobclickAgent.onEvent(mContext, "53")
            mNextClassCallBack?.invoke(data)
        }
        holder.courseNameTextView.text = data.class_name
        if (!data.class_season_name.isNullOrEmpty())
            // Only the first character of the season name is shown as a badge; StyleData then
            // styles that badge from data.style.
            holder.seasonTextView.text = data.class_season_name?.substring(0, 1)
        else
            holder.seasonTextView.text = ""
        holder.seasonTextView.background = StyleData.getSeasonShape(data.style)
        holder.seasonTextView.setTextColor(StyleData.getSeasonTextColor(data.style))
    }
    /**
     * Shared by every row bound through bindTeacherEvalusteList; each such bind replaces the
     * adapter and refills the list.
     */
    private var flowAdapter: FlowTagAdapter<String>? = null
    private var flowTagList: MutableList<String> = ArrayList()

    /**
     * Binds the main course row. As a side effect it records class_teacher_id for the
     * evaluation-count row, so that row's click depends on this row having been bound.
     */
    private fun bindCourseData(holder: CourseViewHolder, data: RespCourse.RespCourseChild2) {
        class_teacher_id = data!!.class_teacher_id
        if (!data.class_teacher_stars.isNullOrEmpty()) {
            val stars = data!!.class_teacher_stars!!
            var star_number = stars.subSequence(0..0)
            holder.tv_teacher_score.text = data.class_teacher_stars
            // Uses the same first-character star rule as the evaluation list: "4.8" gives 4 stars
            // and keeps the full "4.8" as the score text, while 0, 6 to 9 or a non-digit show a
            // grey "--".
            when (star_number.toString().toIntOrNull()) {
                0 -> {
                    holder.rb_teacher_rating.rating = 0f
                    holder.tv_teacher_score.setTextColor(mContext.resources.getColor(R.color.color_666666))
                    holder.tv_teacher_score.text = "--"

                }
                1 -> holder.rb_teacher_rating.rating = 1f
                2 -> holder.rb_teacher_rating.rating = 2f
                3 -> holder.rb_teacher_rating.rating = 3f
                4 -> holder.rb_teacher_rating.rating = 4f
                5 -> holder.rb_teacher_rating.rating = 5f
                else -> {
                    holder.rb_teacher_rating.rating = 0f
                    holder.tv_teacher_score.setTextColor(mContext.resources.getColor(R.color.color_666666))
                    holder.tv_teacher_score.text = "--"

                }

            }
        } else {
            holder.rb_teacher_rating.rating = 0f
            holder.tv_teacher_score.setTextColor(mContext.resources.getColor(R.color.color_666666))
            holder.tv_teacher_score.text = "--"
        }
        holder.tv_courseName.text = data!!.class_name

        holder.tv_classNo.text = data!!.class_no


        holder.tv_startTime.text = data!!.class_start_time

        if (!data.class_season_name.isNullOrEmpty())
            holder.tv_tag.text = data.class_season_name?.substring(0, 1)
        else
            holder.tv_tag.text = ""

        holder.tv_campusName.text = data!!.class_campus_name
        holder.tv_teacherName.text = data!!.class_teacher_name

        // The open and end dates are joined with " - "; a null date shows as "null" because string
        // concatenation converts it.
        holder.tv_data.text = data!!.class_open_date + " - " + data!!.class_end_date

        holder.tv_price.text = data!!.getCost()

        // course_status is turned into a string once for the text and again for each
        // CourseStateColorUtil call, which chooses the text colour and the background from that
        // same string.
        holder.tv_course_status.text = data.course_status.toString()

        holder.tv_course_status.setTextColor(CourseStateColorUtil.getTextColor(data.course_status.toString()))

        holder.tv_course_status.background = CourseStateColorUtil.getTextDrawable(data.course_status.toString())

        Glide.with(mContext).load(data!!.class_teacher_img).into(holder.riv_teacherImg)
        // The teacher avatar opens TeacherActivity with id and name extras; a row with no teacher
        // id ignores the tap.
        holder.riv_teacherImg.setOnClickListener{
            if (data.class_teacher_id.isNullOrEmpty()) {
                return@setOnClickListener
            }
            val intent = Intent(mContext, TeacherActivity::class.java)
            intent.putExtra("TEACHER_ID", data.class_teacher_id)
            intent.putExtra("TEACHER_NAME", data.class_teacher_name)
            mContext.startActivity(intent)

        }

        holder.areaLinearLayout.setOnClickListener {
            MobclickAgent.onEvent(mContext, "52")
            // fall back to default coordinates when the campus has none
            var lat = if (data.app_campus_coordinate_y.isNullOrEmpty()) "39.90" else data.app_campus_coordinate_y!!
            var lon = if (data.app_campus_coordinate_x.isNullOrEmpty()) "116.38" else data.app_campus_coordinate_x!!
            // The y coordinate is used as latitude and the x coordinate as longitude. Both strings
            // must parse as doubles in goToGaode.
            this.goToGaode(lat, lon, holder.itemView, data.class_campus_name ?: "")
        }

        holder.tv_tag.background = StyleData.getSeasonShape(data.style)
        holder.tv_tag.setTextColor(StyleData.getSeasonTextColor(data.style))

        // tv_tag2 is set to visible or gone on every bind, because recycled holders keep the
        // visibility left by their previous row.
        if (data.next_class_no.isNullOrEmpty()) {
            beGone(holder.tv_tag2)
        } else {
            beVisible(holder.tv_tag2)
        }

        holder.residueTextView.text = data.getCourseReduce()
    }

    private fun bindClassService(classService: ClassService) {
        // The whole row opens ClassServiceActivity; nothing from the item is bound.
        classService.itemView.setOnClickListener { mContext.startActivity(Intent(mContext, ClassServiceActivity::class.java)) }
    }

    private fun bindStudentEvaluation(studentEvaluationHolder: StudentEvaluationHolder) {
    }

    private fun goToGaode(lat: String, lon: String, itemView: View, area: String) {
        NavigationUtils.showChooseMap(mContext as Activity, itemView, LatLng(lat.toDouble(), lon.toDouble()), area)
    }


    private fun bindCourseTitleData(holder: CourseTitleViewHolder, data: CourseDetailTableTitle) {
        holder.titleTextView.text = data.title
    }

    /**
     * Overload for bold titles, which also carry a description line that the plain title overload
     * does not set.
     */
    private                          fun bindCourseTitleData(holder: CourseTitleViewHolder, data: CourseDetailBoldTitle) {
        holder.titleTextView.text = data.title
        holder.descTextView.text = data.desc
    }

    /**
     * Works like bindCourseData for recommended courses, with three differences: score colours are
     * restored on each bind, a null teacher name gets a fixed fallback label, and tapping the row
     * opens that course's detail page.
     */
    private fun bindGoodCourseData(holder: GoodCourseViewHolder, data: GoodCourseData) {
        // The colours captured here are put back before the star branches, so a recycled holder
        // that last showed the grey "--" gets them back when the new row has valid stars.
        val scoreColors = holder.tv_teacher_score.inflatedTextColors()
        if (!data.class_teacher_stars.isNullOrEmpty()) {

            val stars = data!!.class_teacher_stars!!
            var star_number = (stars.subSequence(0..0)).toString()
            holder.tv_teacher_score.text = data!!.class_teacher_stars
            holder.tv_teacher_score.setTextColor(scoreColors)

            when (star_number.toIntOrNull()) {
                0 -> {
                    holder.rb_teacher_rating.rating = 0f
                    holder.tv_teacher_score.setTextColor(mContext.resources.getColor(R.color.color_666666))
                    holder.tv_teacher_score.text = "--"

                }
                1 -> holder.rb_teacher_rating.rating = 1f
                2 -> holder.rb_teacher_rating.rating = 2f
                3 -> holder.rb_teacher_rating.rating = 3f
                4 -> holder.rb_teacher_rating.rating = 4f
                5 -> holder.rb_teacher_rating.rating = 5f
                else -> {
                    holder.rb_teacher_rating.rating = 0f
                    holder.tv_teacher_score.setTextColor(mContext.resources.getColor(R.color.color_666666))
                    holder.tv_teacher_score.text = "--"

                }

            }
        } else {
            holder.rb_teacher_rating.rating = 0f
            holder.tv_teacher_score.setTextColor(mContext.resources.getColor(R.color.color_666666))
            holder.tv_teacher_score.text = "--"
        }
        holder.tv_courseName.text = data!!.class_name

        holder.tv_classNo.text = data!!.class_no


        holder.tv_startTime.text = data!!.class_start_time

        if (!data.class_season_name.isNullOrEmpty())
            holder.tv_tag.text = data.class_season_name?.substring(0, 1)
        else
            holder.tv_tag.text = ""
        holder.tv_campusName.text = data!!.class_campus_name
        // The fallback label is used only for null; an empty name is shown as empty.
        holder.tv_teacherName.text = (if (data!!.class_teacher_name == null) "总部特派" else data!!.class_teacher_name)

        holder.tv_data.text = data!!.class_open_date + " - " + data.class_end_date

        holder.tv_price.text = data.getCost()

        holder.tv_course_status.text = data.course_status.toString()

        holder.tv_course_status.setTextColor(CourseStateColorUtil.getTextColor(data.course_status.toString()))

        holder.tv_course_status.background = CourseStateColorUtil.getTextDrawable(data.course_status.toString())

        Glide.with(mContext).load(data.class_teacher_img).into(holder.riv_teacherImg)
        holder.riv_teacherImg.setOnClickListener{
            if (data.class_teacher_id.isNullOrEmpty()) {
                return@setOnClickListener
            }
            val intent = Intent(mContext, TeacherActivity::class.java)
            intent.putExtra("TEACHER_ID", data.class_teacher_id)
            intent.putExtra("TEACHER_NAME", data.class_teacher_name)
            mContext.startActivity(intent)

        }

        holder.itemView.setOnClickListener {
            MobclickAgent.onEvent(mContext, "57")
            // A missing class_id is passed on as an empty string; navigation still happens.
            SchemeNavigator.gotoCourseDetailActivity(mContext, data.class_id ?: "")
        }

        holder.tv_tag.background = StyleData.getSeasonShape(data.style)
        holder.tv_tag.setTextColor(StyleData.getSeasonTextColor(data.style))

        if (data.next_class_no.isNullOrEmpty()) {
            beGone(holder.tv_tag2)
        } else {
            beVisible(holder.tv_tag2)
        }

    }

    /**
     * Tapping opens the coupon list for the adapter's classID, not for anything in the item, with
     * a fixed title string.
     */
    private fun bindCouponData(holder: CourseCouponViewHolder, data: HasCourseCouponData) {
        holder.describeTextView.text = data.describe
        holder.itemView.setOnClickListener {
            MobclickAgent.onEvent(mContext, "54")
            CouponListActivity.startCouponListActivity(mContext, classID, "优惠券")
        }
    }

    /**
     * Joins every activity name with newlines and adds none after the last, so names [A, B] give
     * "A\nB", and an empty list leaves the text empty. The notes are joined the same way in a
     * second builder.
     */
    private fun bindActData(holder: CourseActViewHolder, data: HasCourseActData) {
        data.list.let {
            StringBuilder().let { it1 ->
                StringBuilder().let { it2 ->
                    for ((index, value) in it.withIndex()) {
                        it1.append(value.appDiscountActName)
                        it2.append(value.appDiscountActNote.toString())
                        if (index != it.lastIndex) {
                            it1.append("\n")
                            it2.append("\n")
                        }
                    }
                    holder.describeTextView.text = it1.toString()
                }
            }
        }
        holder.itemView.setOnClickListener {
            MobclickAgent.onEvent(mContext, "55")
            val intent = Intent(mContext, CourseActivityDetailActivity::class.java)
            // The list is cast to Serializable for the extra, so its runtime class must be
            // serializable or the cast throws.
            intent.putExtra("data", data.list as Serializable?)
            mContext.startActivity(intent)
        }
    }

    private fun bindCourseTableData(holder: CourseTableViewHolder, data: TableWrapper) {
        holder.tableLayout.bindDataList(data.tables)
    }

    /**
     * With no image, the empty-state text replaces the image view. Both visibilities are set in
     * each branch because holders are recycled.
     */
    private fun bindCourseImgData(holder: CourseImgViewHolder, data: CourseDetailImg) {
        if (data.imgUrl.isNullOrEmpty()) {
            beVisible(holder.tvEmptyCourse)
            beGone(holder.describeWebView)
        } else {
            beGone(holder.tvEmptyCourse)
            beVisible(holder.describeWebView)
            val url = UriUtils.getImgStr(data.imgUrl)
            if (!url.isNullOrEmpty()) {
                // Keeps the characters from index 5 up to, but not including, the last one: a
                // 20-character string gives indices 5 to 18, which is 14 characters. The string
                // must be at least 6 characters long or substring throws.
                val imgUrl = url.substring(5, url.length - 1)
                val width = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // The target width is the screen width minus 20dp; if dp2px(20F) returns 60 on a
                // 1080px-wide screen, width1 is 1020.
                val width1 = width.defaultDisplay.width - DensityUtils.dp2px(20F)
                Glide.with(mContext)
                        .load(imgUrl)
                        .asBitmap()
                        .into(object : SimpleTarget<Bitmap>() {
                            // The view is sized and filled only when Glide delivers the bitmap, so
                            // it keeps its earlier size until then. Below API 16 (JELLY_BEAN)
                            // nothing is applied.
                            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                                val bitmap = BitmapDrawable(resource)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    // scale the image to the available width, keeping its aspect ratio
                                    val newHeight = bitmap.bitmap.height * width1 / bitmap.bitmap.width
                                    // This uses integer arithmetic: a 750x1500 bitmap with width1
                                    // of 1020 gets a height of 1500*1020/750 = 2040.
                                    with(holder.describeWebView.layoutParams) {
                                        this.width = width1
                                        this.height = newHeight
                                        holder.describeWebView.layoutParams = this
                                    }
                                    holder.describeWebView.background = bitmap
                                }
                            }
                        })
            }
        }
    }

    private fun bindCourseBottomDesc(holder: CourseBottomViewHolder, data: CourseDetailBottom) {
        holder.courseBottomTextView.text = data.tip
    }
}
