/*
 * Binds one course entry into a list row: names, times, season badge, teacher rating, avatar, date
 * range, price and sign-up status. Views are reused across binds, so each branch that changes a
 * view's colour or visibility has a matching branch that sets it again. Two taps leave the list.
 * Tapping the avatar opens the teacher screen, and tapping the row opens the course detail screen.
 * Both click handlers are replaced on every bind and use that bind's model.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.core.inflatedTextColors
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CourseStateColorUtil
import com.braviro.BraviRoApp.bean.RespCourse.RespCourseChild
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.ui.activity.teacher.TeacherActivity
import com.braviro.BraviRoApp.widgets.RatingBarView

class CourseAdapter: BaseRecyclerAdapter<RespCourseChild> {
    /**
     * Set by both constructors and used for colours, image loading and starting screens, so binds
     * assume it is non-null.
     */
    private var context: Context? = null

    constructor(layoutId: Int, context: Context) : super(layoutId) {
        this.context = context
    }

    constructor(collection: Collection<RespCourseChild>, layoutId: Int, context: Context) : super(collection, layoutId) {
        this.context = context
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SmartViewHolder, model: RespCourseChild, position: Int) {
        holder.text(R.id.tv_courseName, model.appClassHotName)
        holder.text(R.id.tv_classNo, model.appClassHotClassNo)
        holder.text(R.id.tv_startTime, model.appClassHotStartTime)
        if(!model.appClassHotSeasonName.isNullOrEmpty()){
            // Only the first character of the season name is shown; null or empty names clear it.
            holder.text(R.id.tv_season, model.appClassHotSeasonName?.substring(0,1))
        } else {
            holder.text(R.id.tv_season, "")
        }
        val tvSeason = holder.findViewById(R.id.tv_season) as TextView
        // When style is null, the season view keeps whatever background and text colour it had
        // from a previous bind.
        if (model.style != null){
            tvSeason.background =  StyleData.getSeasonShape(model.style)
            tvSeason.setTextColor(StyleData.getSeasonTextColor(model.style).toInt())
        }
        val tv_week = holder.findViewById(R.id.tv_week) as TextView
        // Only the exact string "0" hides the week label; null or any other value shows it.
        if (model.appClassHasNext == "0"){
            tv_week.beGone()
        }else{
            tv_week.beVisible()
        }
        val ratingBar = holder.findViewById(R.id.ratingBar1) as RatingBarView
        val tvTeacherStar = holder.findViewById(R.id.tv_teacherStar) as TextView
        // These colours are set back on the star text when a usable star value arrives, because a
        // reused row may still be grey from an earlier bind.
        val starColors = tvTeacherStar.inflatedTextColors()
        val star: String
        if (!model.appClassHotTeacherStar.isNullOrEmpty()){
            // Only the first character decides the rating; a value starting with "4" gives four
            // stars, while the text still shows the whole string.
            star = model.appClassHotTeacherStar!!.subSequence(0,1).toString()
            tvTeacherStar.text = model.appClassHotTeacherStar
            tvTeacherStar.setTextColor(starColors)
            when (star.toIntOrNull()) {
                1 -> {
                    ratingBar.setRating(1F)
                }
                2 -> {
                    ratingBar.setRating(2F)
                }
                3 -> {
                    ratingBar.setRating(3F)
                }
                4 -> {
                    ratingBar.setRating(4F)
                }
                5 -> {
                    ratingBar.setRating(5F)
                }
                else -> {
                    // A first character of 0, 6 to 9 or a non-digit clears the stars and shows a grey "--".
                    ratingBar.setRating(0F)
                    tvTeacherStar.setTextColor(context!!.resources.getColor(R.color.color_666666))
                    tvTeacherStar.text = "--"
                }
            }
        }else{
            ratingBar.setRating(0F)
            tvTeacherStar.setTextColor(context!!.resources.getColor(R.color.color_666666))
            tvTeacherStar.text = "--"
        }
        holder.text(R.id.tv_campusName, model.appClassHotCampusName)
        holder.text(R.id.tv_teacherName, model.appClassHotTeacherName)
        val avatarImageView = holder.findViewById(R.id.iv_avatar) as ImageView
        // If the image cannot be loaded, the default head icon is shown instead.
        Glide.with(context).load(model.appClassHotTeacherImg).error(R.drawable.icon_head_img).into(avatarImageView)
        avatarImageView.setOnClickListener {
            // With no teacher id the tap does nothing, so the teacher screen never opens without
            // an id.
            if (model.appClassHotTeacherId.isNullOrEmpty()) return@setOnClickListener
            val intent = Intent(context, TeacherActivity::class.java)
            intent.putExtra("TEACHER_ID",model.appClassHotTeacherId)
            intent.putExtra("TEACHER_NAME",model.appClassHotTeacherName)
            context?.startActivity(intent)
        }
        // Joins open and end dates with a hyphen; a null field appears as the text "null".
        holder.text(R.id.tv_data,"${model.appClassHotOpenDate}-${model.appClassHotEndDate}")

        val priceString = SpannableString("¥ ${model.appClassHotCost}")
        // The span covers only index 0, the currency sign, shrinking it to 70%; a cost of 120
        // shows as "¥ 120" with a smaller sign.
        priceString.setSpan(RelativeSizeSpan(0.7f),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        holder.text(R.id.tv_price,priceString)

        holder.findViewById(R.id.ll_course).setOnClickListener {
            // A null class id is passed on as an empty string.
            SchemeNavigator.gotoCourseDetailActivity(context!!, model.appClassHotClassId ?: "")
        }

        val tvCourseStatus = holder.findViewById(R.id.tv_course_status) as TextView
        // The same status string chooses the text, the colour and the background, so all three
        // stay in step.
        tvCourseStatus.text = model.appClassHotSignStatus.toString();
        tvCourseStatus.setTextColor(CourseStateColorUtil.getTextColor(model.appClassHotSignStatus.toString()));
        tvCourseStatus.background = CourseStateColorUtil.getTextDrawable(model.appClassHotSignStatus.toString());
    }
}
