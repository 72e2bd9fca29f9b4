/*
 * Handles taps on the tags of a class-schedule row and routes each tap by tag number and by the
 * row's status fields. Tag 0 opens course evaluation, tag 1 opens course content or asks for an
 * evaluation first, and tag 4 enters the live room, opens a playback or explains that the playback
 * is not ready. The status checks read the activity's mLitDatasFive at the tapped position, while
 * the room and playback details come from the passed data. That list and the adapter's items must
 * therefore stay aligned. The three small listener types handle live-entry errors, playback-entry
 * errors and the dialog's button.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.view.View
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.braviro.BraviRoApp.bean.servicebean.ClassScgeduleDetailsBean
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.ui.adapter.ClassScgeduleVerticalAdapter
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import java.io.Serializable

/**
 * Holds the owning activity so the callback classes can reach it through activity.
 */
class ClassScgeduleDetailsActivityInitListener2(val activity:ClassScgeduleDetailsActivity):ClassScgeduleVerticalAdapter.OnItemTagClick {


    /**
     * 点击tag的item
     * @param tag 点击的第几个tag type值（0，1,4）
     * @param position 点击的tag所在item的position
     * @param data 点击的item数据
     */
    override fun clickTag(tag: Int, position: Int, data: ClassScgeduleDetailsBean.CurrList?, view: View) {
        // A null row gives no action and no message.
        data ?: return
        when (tag) {
            // Evaluation opens only when curr_status is "1" or "2" and evaluate_is_valid is
            // "false". An already evaluated row does nothing, and any other status is ignored
            // silently.
            0 ->//提交评价
                if (activity.mLitDatasFive?.get(position)?.curr_status == "2" || activity.mLitDatasFive?.get(
                        position
                    )?.curr_status == "1"
                ) {
                    //判断课程是否评价
                    if (activity.mLitDatasFive?.get(position)?.evaluate_is_valid == "false") {
                        //跳转评价首页
                        SchemeNavigator.goCurriculumEvaluationActivity(
                            activity,
                            data.curr_class_id.toString(), data.curr_id,
                            UserUtils.getStuId(activity), position, true)
                    }

                } else if (activity.mLitDatasFive?.get(position)?.curr_status == "0") {
                    // Status "0" explains that the class has not started instead of opening
                    // anything.
                    ToastUtils.toastShowShort(activity, "尚未开课哦~")
                }
            1//1、查看课程内容
            -> if (activity.mLitDatasFive?.get(position)?.curr_status == "2" || activity.mLitDatasFive?.get(
                    position
                )?.curr_status == "1"
            ) {
                // The string "true" in evaluate_is_valid means the row was already evaluated, so
                // the content opens directly. Any other value, including null, takes the dialog
                // branch.
                if (activity.mLitDatasFive?.get(position)?.evaluate_is_valid == "true") {//评价看回放视频
                    activity.jumpOnLineRoomDetailsActivity(data)
                } else {//未评价先弹窗到评价界面
                    // Null ids become empty strings so the dialog can still be built. The position
                    // is passed along so the evaluation result can be tied back to this row.
                    activity.showDialog(
                        activity,
                        data.curr_class_id?:"",
                        data.curr_id?:"",
                        position
                    )
                }

            } else if (activity.mLitDatasFive?.get(position)?.curr_status == "0") {
                ToastUtils.toastShowShort(activity, "未到上课时间，还不能观看视频哦~")
            }
            4//点击进直播（实时视频课程列表）
            -> //判断直播状态（0未开课，1进行中，2已完成,3回放查看,4未生成回放）
                if (activity.mLitDatasFive.get(position).live_status == "2") {//2已完成：进直播前需生成数据
                    // An empty or missing student_code is reported as a failure to generate live
                    // data, and the room is not entered.
                    if (activity.mLitDatasFive.get(position).student_code != null && !activity.mLitDatasFive.get(position).student_code.isNullOrEmpty()) {
                        //数据生成完成，可进直播
                        val model = LiveSDKWithUI.LiveRoomUserModel(
                            data.userName?:"", data.userAvatar?:"",
                            data.userNumber?:"",
                            LPConstants.LPUserType.from(0),data.groupID?:0
                        )
                        // A null roomID skips entering the room without any message. Missing name,
                        // avatar, number and sign fall back to empty strings, and groupID falls
                        // back to 0.
                        data.roomID?.toLong()?.let {
                            LiveSDKWithUI.enterRoom(activity, it,
                                data.sign?:"",model,
                                ClassScgeduleDetailsActivityInitListener2ClickTagInlinedLetLambda1(this, data, model))
                        }
                    } else {
                        ToastUtils.toastShowShort(activity, "生成直播数据失败")
                    }

                } else if (activity.mLitDatasFive.get(position).live_status == "3") {//3回放查看：直接进回放
                    // Playback needs at least one play_back entry, and an empty or null list shows
                    // a failure toast.
                    if (data.play_back != null && data.play_back?.isNotEmpty()!!) {
                        val config =
                            VideoPlayerConfig(false, false, true)
                        // Exactly one entry goes straight into the playback room with that entry's
                        // room id, token and session. For example, three entries go to the list
                        // page instead.
                        if (data.play_back != null && data.play_back?.size == 1) {
                            PBRoomUI.enterPBRoom(
                                activity,
                                data.play_back?.get(0)?.room_id, data.play_back?.get(0)?.room_token,
                                data.play_back?.get(0)?.session_id, config,
                                ClassScgeduleDetailsActivityInitListener2ClickTag2(
                                    this
                                )
                            )
                        } else { //若果回放长度大于一则进入到回放列表页面
                            val intent = Intent(activity, LiveListActivity::class.java)
                            // The whole play_back list is handed over as a Serializable extra
                            // under LiveListActivity.LIST_DATA, so its element type must be
                            // serializable.
                            intent.putExtra(LiveListActivity.LIST_DATA, data.play_back as Serializable)
                            activity.startActivity(intent)
                        }
                    } else {
                        ToastUtils.toastShowShort(activity, "生成回放数据失败")
                    }
                } else if (activity.mLitDatasFive.get(position).live_status == "4") {
                    // Shows a 320dp-wide notice with one button, and that button only closes the
                    // notice.
                    DialogUtils.deleteConfirmDialog(
                        activity,
                        "课程回放暂未生成,请您稍后~",
                        "知道了",
                        "",
                        DensityUtils.dp2px(320f),
                        ClassScgeduleDetailsActivityInitListener2ClickTag3,
                        true, true
                    )
                }
        }
    }

}
