/*
 * Binds system notices into rows of the given layout: a title chosen from the sub type, then the
 * content, the push time and an unread dot that shows only when app_stu_msg_read is "0". A long
 * press asks for confirmation and then has the owning fragment delete the message by its id.
 */
package com.braviro.BraviRoApp.ui.fragment

import android.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.RespMessage
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder

/**
 * 系统通知列表：标题按子类型，未读时显示红点
 */
class SystemMessageNoticeAdapter(private val fragment: SystemNotificationMessageFragment, list: MutableList<RespMessage>, layoutId: Int,
                                 listener: AdapterView.OnItemClickListener) : BaseRecyclerAdapter<RespMessage>(list, layoutId, listener) {
    override fun onBindViewHolder(holder: SmartViewHolder, model: RespMessage, position: Int) {
        // Sub types "1" to "3" get their own titles; any other value, null included, shows "系统通知".
        holder.text(R.id.tv_messageTitle, when (model.app_stu_msg_sub_type) {
            "1" -> "已付款消息"
            "2" -> "未付款消息"
            "3" -> "系统公告"
            else -> "系统通知"
        }).text(R.id.tv_messageContent, model.app_stu_msg_cont).text(R.id.tv_time, model.app_stu_msg_push_time)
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
