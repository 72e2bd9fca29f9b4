/*
 * Handles tag taps on rows of the course detail list. The tag number picks the action, and the
 * status fields of the row at the same position in the activity's mLitDatasFive pick the case.
 * Ids, room and playback data come from the data item passed in. Tag 0 opens evaluation, tag 1
 * opens video review once the lesson is evaluated, and tag 4 enters the live room or playback.
 * Other tags are ignored, and every status is compared as an exact string.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.view.View

import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.braviro.BraviRoApp.bean.servicebean.ContinueMyCourseDetailBean
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.ui.adapter.ContinueCourseVerticalAdapter
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils

import java.io.Serializable

/**
 * 描述：标签的点击事件监听
 */

class ContinueCourseDetailsTagClickListener internal constructor(internal val activity: ContinueCourseDetailsActivity)
    : ContinueCourseVerticalAdapter.OnItemTagClick {
    override fun clickTag(tag: Int, position: Int, data: ContinueMyCourseDetailBean.CurrList?, view: View) {
        // A null item does nothing, not even a toast.
        data ?: return
        when (tag) {
            0 -> {
                // curr_status "1" or "2" means the lesson has been held; evaluation opens only
                // when evaluate_is_valid is exactly "false", and any other value does nothing.
                if (activity.mLitDatasFive?.get(position)?.curr_status == "2" || activity.mLitDatasFive?.get(position)?.curr_status == "1") {
                    //已上
                    if (activity.mLitDatasFive?.get(position)?.evaluate_is_valid == "false") {
                        //表示未评价
                        //跳入到评价页面
                        SchemeNavigator.goCurriculumEvaluationActivity(activity, "${data.curr_class_id}", data.curr_id, UserUtils.getStuId(activity),  position)
                    }
                } else if (activity.mLitDatasFive?.get(position)?.curr_status == "0") {
                    // Only status "0" gets this toast; any other status is silently ignored.
                    ToastUtils.toastShowShort(activity, "尚未开课哦~")
                }
            }
            // For a held lesson, "true" in evaluate_is_valid goes straight to the video; anything
            // else opens the activity's dialog with the class and lesson ids, null ids becoming
            // "".
            1 -> {
                //视频
                if (activity.mLitDatasFive?.get(position)?.curr_status == "2" || activity.mLitDatasFive?.get(position)?.curr_status == "1") {
                    //跳入到看视频页面
                    if (activity.mLitDatasFive?.get(position)?.evaluate_is_valid == "true") {
                        //已评价，回顾视频的时候
                        activity.jumpOnLineRoomDetailsActivity(data)
                    } else {
                        //未评价的时候

                        val curr_class_id = data.curr_class_id ?: ""
                        val curr_id = data.curr_id ?: ""
                        activity.showDialog(activity, curr_class_id, curr_id, position)
                    }
                } else if (activity.mLitDatasFive?.get(position)?.curr_status == "0") {
                    ToastUtils.toastShowShort(activity, "未到上课时间,还不能观看视频哦~")
                }
            }
            // live_status "2" enters the live room, "3" opens playback and "4" shows a not-ready
            // dialog; other values do nothing.
            4 -> {
                //直播
                if (activity.mLitDatasFive?.get(position)!!.live_status == "2") {
                    //直播的时候

                    if (activity.mLitDatasFive?.get(position)!!.student_code == null || activity.mLitDatasFive?.get(position)?.student_code.isNullOrEmpty()){
                        // A null or empty student_code stops before a room model is built.
                        ToastUtils.toastShowShort(activity, "生成直播数据失败")
                        return
                    }

                    // Missing user fields become "", a null groupID becomes group 0, and the user
                    // type comes from LPUserType.from(0).
                    val model = LiveSDKWithUI.LiveRoomUserModel(data.userName
                            ?: "", data.userAvatar
                            ?: "", data.userNumber
                            ?: "", LPConstants.LPUserType.from(0), data.groupID?.toInt()
                            ?: 0)

                    // Without a roomID nothing is entered and no message is shown; the listener
                    // gets this object so errors can toast on the activity.
                    data.roomID?.let {
                        LiveSDKWithUI.enterRoom(activity, it.toLong(), data.sign
                                ?: "", model, ContinueCourseDetailsEnterRoomListener(this, data, model))
                    }
                } else if (activity.mLitDatasFive?.get(position)!!.live_status == "3") {
                    //视频回放页面
                    if (!data.play_back.isNullOrEmpty()) {
                        //LiveSDK的回放
                        val config = VideoPlayerConfig(false, false, true)
                        // Exactly one playback entry opens directly with its room_id, room_token
                        // and session_id; two or more go to LiveListActivity to pick one.
                        if (data.play_back != null && data.play_back?.size == 1) {
                            //直接进入回放页面
                            PBRoomUI.enterPBRoom(activity, data.play_back?.get(0)?.room_id, data.play_back?.get(0)?.room_token, data.play_back?.get(0)?.session_id, config, ContinueCourseDetailsPBRoomFailedListener(this))
                        } else {
                            //跳入列表页
                            val intent = Intent(activity, LiveListActivity::class.java)
                            // The whole playback list travels as a Serializable extra under
                            // LiveListActivity's key.
                            intent.putExtra(LiveListActivity.LIST_DATA, data.play_back as Serializable)
                            activity.startActivity(intent)
                        }
                    } else {
                        // Reached when play_back is null or empty.
                        ToastUtils.toastShowShort(activity, "生成回放数据失败")
                    }
                } else if (activity.mLitDatasFive?.get(position)!!.live_status == "4") {
                    // The dialog's only button action closes it, so the user just acknowledges the
                    // notice.
                    DialogUtils.deleteConfirmDialog(activity, "课程回放暂未生成,请您稍后~", "知道了", "", DensityUtils.dp2px(320F), ContinueCourseDetailsDismissListener, true, true)
                }
            }
        }
    }
}
