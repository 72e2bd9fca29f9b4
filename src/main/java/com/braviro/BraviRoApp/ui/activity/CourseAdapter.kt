/*
 * Binds each course record from the search results into a recycled row. It shows or hides the
 * class-change tag, turns the teacher star string into a rating bar and a coloured score, fills
 * the class texts, and styles the status and season labels through CourseStateColorUtil and
 * StyleData. The teacher avatar is loaded with Glide and gets a CourseTeacherClickListener, which
 * uses the adapter's activity to open the teacher page. Because rows are reused, each branch sets
 * every state of a view (visible or gone, rating and colour), so nothing carries over from an
 * earlier item.
 */
package com.braviro.BraviRoApp.ui.activity

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CourseStateColorUtil
import com.braviro.BraviRoApp.bean.RespCourse
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.ui.adapter.findViewById
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.RatingBarView

class CourseAdapter(val activity: SearchResultActivity, list: List<RespCourse.RespCourseChild2>?, itemLayoutId: Int, listener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<RespCourse.RespCourseChild2>(list, itemLayoutId, listener) {
    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourse.RespCourseChild2?, position: Int) {

        // The class-change tag appears only when next_class_no is non-empty; both null and "" hide
        // it.
        if (!model?.next_class_no.isNullOrEmpty()){
            holder?.findViewById<View>(R.id.tv_changban)?.beVisible()
        }else{
            holder?.findViewById<View>(R.id.tv_changban)?.beGone()
        }
        val ratingBar = holder?.findViewById<View>(R.id.rb_course) as RatingBarView
        val ratingNum = holder?.findViewById<View>(R.id.tv_rating_num) as TextView
        if (model?.class_teacher_stars.isNullOrEmpty()){
            ratingBar.setRating(0f)
            ratingNum.setTextColor(activity.resources.getColor(R.color.color_666666))
            ratingNum.text = "--"
        }else{
            // Only the first character decides the stars. For example, "4.5" gives four stars,
            // while the label keeps the full "4.5" in green.
            val substring = model?.class_teacher_stars?.subSequence(0, 1).toString()
            ratingNum.text = model?.class_teacher_stars
            // 0, values above 5 and a non-digit override the text with "--" in grey.
            when(substring.toIntOrNull()){
                0 ->{
                    ratingBar.setRating(0f)
                    ratingNum.setTextColor(activity.resources.getColor(R.color.color_666666))
                    ratingNum.text = "--"
                }
                1 ->{ ratingBar.setRating(1f)
                ratingNum.setTextColor(activity.resources.getColor(R.color.color_11a665))
            }
                2 ->{ ratingBar.setRating(2f)
                    ratingNum.setTextColor(activity.resources.getColor(R.color.color_11a665))}
                3 ->{ ratingBar.setRating(3f)
                    ratingNum.setTextColor(activity.resources.getColor(R.color.color_11a665))}
                4 ->{ ratingBar.setRating(4f)
                    ratingNum.setTextColor(activity.resources.getColor(R.color.color_11a665))}
                5 ->{ ratingBar.setRating(5f)
                    ratingNum.setTextColor(activity.resources.getColor(R.color.color_11a665))}
                else->{
                    ratingBar.setRating(0f)
                    ratingNum.setTextColor(activity.resources.getColor(R.color.color_666666))
                    ratingNum.text = "--"
                }
            }
        }
        holder?.text(R.id.tv_courseName, model?.class_name)
        holder?.text(R.id.tv_classNo, model?.class_no)
        holder?.text(R.id.tv_classroom, model?.class_start_time)
        // The period reads as open date, a hyphen, then end date; the string template prints a
        // null field as the text "null".
        holder?.text(R.id.tv_data, "${model?.class_open_date}-${model?.class_end_date}")
        val courseStatus = holder?.findViewById<View>(R.id.tv_course_status) as TextView
        // The same status string drives the label's text, its colour and its background, so all
        // three stay in step.
        courseStatus.text = model?.course_status.toString()
        courseStatus.setTextColor(CourseStateColorUtil.getTextColor(model?.course_status.toString()))
        courseStatus.background = CourseStateColorUtil.getTextDrawable(model?.course_status.toString())


        holder?.text(R.id.tv_campus_name, model?.class_campus_name)


        //图片加载
        val headImage = holder?.findViewById<View>(R.id.tv_head_image) as RoundedImageView
        // Glide ties this image request to the activity, so the load follows the activity's
        // lifecycle.
        Glide.with(activity).load(model?.class_teacher_img).into(headImage)
        //老师详情
        headImage.setOnClickListener(CourseTeacherClickListener(this,model))

        //老师姓名
        holder?.text(R.id.tv_teacher_name, model?.class_teacher_name)

        //价格
        val spannableString = SpannableString("\u00A5 ${model?.class_cost}")
        // The span covers index 0 to 1, which is only the yen sign, and draws it at 70% size. For
        // a class_cost of 120 the text is "¥ 120" with a smaller "¥".
        spannableString.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        holder?.text(R.id.tv_price, spannableString)


        // The background shape and the text colour both come from the model's style value, so the
        // season badge is always styled as a matching pair.
        val courseSeason = holder?.findViewById<View>(R.id.tv_course_season) as TextView
        courseSeason.background =
                StyleData.getSeasonShape(model?.style)
        courseSeason.setTextColor(
                StyleData.getSeasonTextColor(model?.style))
        // Only the first character of the season name is shown; an empty name clears the text.
        if (!model?.class_season_name.isNullOrEmpty()){
            courseSeason.text = model?.class_season_name?.substring(0,1)
        }else{
            courseSeason.text = ""
        }

    }

}
