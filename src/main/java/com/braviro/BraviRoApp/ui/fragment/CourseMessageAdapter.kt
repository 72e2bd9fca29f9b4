/*
 * Binds course notices into rows of the given layout: the class name as the title, then the
 * content, the push time and an unread dot that shows only when app_stu_msg_read is "0". A long
 * press asks for confirmation and then has the owning fragment delete the message by its id.
 */
package com.braviro.BraviRoApp.ui.fragment

import android.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CourseMessageBean
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder

/**
 * 课程通知列表：标题为班级名，未读时显示红点
 */
class CourseMessageAdapter(private val fragment: SystemNotificationMessageFragment, list: MutableList<CourseMessageBean>, layoutId: Int,
                           listener: AdapterView.OnItemClickListener) : BaseRecyclerAdapter<CourseMessageBean>(list, layoutId, listener) {
    override fun onBindViewHolder(holder: SmartViewHolder, model: CourseMessageBean, position: Int) {
        // Falls back to "课程通知" when the content, its classdata or the class name is null.
        holder.text(R.id.tv_messageTitle, model.app_stu_msg_cont?.classdata?.class_name ?: "课程通知")
                .text(R.id.tv_messageContent, model.app_stu_msg_cont?.content)
                .text(R.id.tv_time, model.app_stu_msg_push_time)
        holder.findViewById(R.id.view_unread).visibility = if (model.app_stu_msg_read == "0") View.VISIBLE else View.GONE
        // 长按删除
        holder.itemView.setOnLongClickListener {
            AlertDialog.Builder(it.context).setMessage("确认删除该消息").setNegativeButton("取消", null)
                    .setPositiveButton("删除") { _, _ -> fragment.deleteMessage(model.app_stu_msg_id ?: "") }.show()
            // Consuming the long press keeps the row's click listener from firing as well.
            true
        }
    }
}
