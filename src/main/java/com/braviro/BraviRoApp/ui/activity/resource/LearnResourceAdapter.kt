/*
 * Binds each LearningResource to a list row: teacher name and avatar, creation time, decoded
 * content text, course name, a type icon and an image grid built from res_key. Only rows with
 * res_type_id "1" show the exercise-details link, whose ResourceDetailClickListener starts
 * ExerciseDetailActivity through the activity this adapter holds. The same activity is also used
 * as the Glide context.
 */
package com.braviro.BraviRoApp.ui.activity.resource

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.data.protocol.LearningResource
import com.braviro.BraviRoApp.data.protocol.ResKey
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.utils.Base64Utils
import com.braviro.BraviRoApp.widgets.FriendsCircleImageLayout
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView

class LearnResourceAdapter(
    val activity: LearnResourceActivity,
    collection: MutableCollection<LearningResource>?,
    layoutId: Int
) : BaseRecyclerAdapter<LearningResource>(collection, layoutId) {

    override fun onBindViewHolder(
        holder: SmartViewHolder?,
        model: LearningResource?,
        position: Int
    ) {
        // Row views are recycled, so every field is rebound on each call rather than only when it
        // differs.
        holder?.text(R.id.tv_teacher_name, model?.app_teacher_name)

        // 头像
        Glide.with(activity).load(model?.app_teacher_img)
            .dontAnimate()
            .placeholder(R.drawable.icon_head_img)
            .into(holder?.findViewById(R.id.roundImage) as RoundedImageView)
        holder.text(R.id.tv_resource_create_time, model?.createtime)
        // The content arrives encoded and is passed through Base64Utils.decode before it is shown.
        holder.text(R.id.tv_status_count, Base64Utils.decode(model?.res_content.toString()))
        val exerciseView = holder.findViewById(R.id.tv_exercise_details) as TextView
        // Resets the link and the icon before the type branch runs, so a recycled row from a type
        // "1" item does not keep its link.
        exerciseView.visibility = View.GONE
        val sourceTypeImage = holder.findViewById(R.id.iv_source_type) as ImageView
        sourceTypeImage.visibility = View.VISIBLE
        // Only "1" reveals the exercise link. Other types just choose an icon, and an unknown type
        // keeps the link hidden.
        when (model?.res_type_id) {
            // 练习
            "1" -> {
                sourceTypeImage.setImageResource(R.drawable.icon_learn_resource_exercise)
                exerciseView.visibility = View.VISIBLE
                exerciseView.setOnClickListener(ResourceDetailClickListener(this, model))
            }
            // 讲义
            "2" -> {
                sourceTypeImage.setImageResource(R.drawable.icon_learn_resource_handout)
            }
            // 板书
            "3" -> {
                sourceTypeImage.setImageResource(R.drawable.icon_learn_resource_blackboard_writing)
            }
            // 真题
            "4" -> {
                sourceTypeImage.setImageResource(R.drawable.icon_learn_resource_real_question)
            }
            // 其他
            "5" -> {
                sourceTypeImage.setImageResource(R.drawable.icon_learn_resource_other)
            }
            else -> {
                exerciseView.visibility = View.GONE
            }
        }

        holder.text(R.id.tv_course_name, model?.course)

        val friendsCircleImageLayout =
            holder.findViewById(R.id.friendsCircleImageLayout) as FriendsCircleImageLayout

        // Copies res_key into a fresh list. A null model or a null res_key gives an empty list,
        // which still replaces the previous row's images.
        val urlList: MutableList<ResKey> = arrayListOf()
        model?.apply {
            res_key?.apply {
                forEach {
                    urlList.add(it)
                }
            }
        }
        friendsCircleImageLayout.setImageUrls(urlList)

    }
}
