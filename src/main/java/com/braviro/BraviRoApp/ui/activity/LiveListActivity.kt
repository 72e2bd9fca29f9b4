/*
 * Builds a list of playback entries from a list passed in the starting intent. The type of the
 * first element picks one of three builders. Each builder adds one row per item to llLive,
 * labelled with its 1-based lesson number. Tapping a row enters a playback room through PBRoomUI
 * with that item's room id, token and session id and the shared vidoeConfig. If entering fails,
 * the failure message is shown as a toast.
 */
package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.servicebean.ClassScgeduleDetailsBean
import com.braviro.BraviRoApp.bean.servicebean.ContinueMyCourseDetailBean
import com.braviro.BraviRoApp.feture.service.ui.ServiceClassData
import com.braviro.BraviRoApp.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_live_list.*

class LiveListActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key under which callers must put a Serializable list of one of the three
         * PlayList types.
         */
        var LIST_DATA = "list_data"
    }

    internal var vidoeConfig: VideoPlayerConfig? = null

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_live_list
    }

    override fun initView() {
        tv_title?.text = "回放列表"

        vidoeConfig = VideoPlayerConfig(false, false, true)
        // If the extra is missing or is not a List, the safe cast leaves data null.
        data = intent.getSerializableExtra(LIST_DATA) as? List<Any>
        // getOrNull(0) returns null for a null list, an empty list, or a null first element, and
        // in all these cases no rows are built.
        if (data?.getOrNull(0) == null) return
        val obj = data?.get(0)
        // Only the first element's type is checked. If it matches none of the three types, the
        // screen stays empty.
        if (obj is ServiceClassData.PlayList) {
            setData(data as? List<ServiceClassData.PlayList>)
        } else if (obj is ClassScgeduleDetailsBean.CurrList.PlayList) {
            setClassScgeduleData(data as? List<ClassScgeduleDetailsBean.CurrList.PlayList>)
        } else if (obj is ContinueMyCourseDetailBean.CurrList.PlayList) {
            setContinueMyCourseData(data as? List<ContinueMyCourseDetailBean.CurrList.PlayList>)
        }
    }


    // For each item, inflates a row and sets its label. The third item (index 2) becomes 第3节. The
    // click listener captures that item, so the room is entered with that item's ids only when the
    // row is tapped.
    private fun setContinueMyCourseData(data: List<ContinueMyCourseDetailBean.CurrList.PlayList>?) {
        data?.forEachIndexed { index, playList ->
            val live_item = View.inflate(this@LiveListActivity, R.layout.live_list_item, null)
            live_item.findViewById<TextView>(R.id.tvText)?.text = "第${index + 1}节"
            live_item?.setOnClickListener {
                PBRoomUI.enterPBRoom(
                    this@LiveListActivity,
                    playList.room_id,
                    playList.room_token,
                    playList.session_id,
                    vidoeConfig,
                    object : PBRoomUI.OnEnterPBRoomFailedListener {
                        override fun onEnterPBRoomFailed(msg: String?) {
                            ToastUtils.toastShowShort(this@LiveListActivity, msg!!)
                        }
                    })
            }
            // Rows are appended in list order. Calling a builder again would add a second set of
            // rows.
            llLive.addView(live_item)
        }
    }
    // Same row building as setContinueMyCourseData, but for class schedule play lists.
    private fun setClassScgeduleData(data: List<ClassScgeduleDetailsBean.CurrList.PlayList>?) {
        data?.forEachIndexed { index, playList ->
            val live_item = View.inflate(this@LiveListActivity, R.layout.live_list_item, null)
            live_item.findViewById<TextView>(R.id.tvText)?.text = "第${index + 1}节"
            live_item?.setOnClickListener {
                PBRoomUI.enterPBRoom(
                    this@LiveListActivity,
                    playList.room_id,
                    playList.room_token,
                    playList.session_id,
                    vidoeConfig,
                    object : PBRoomUI.OnEnterPBRoomFailedListener {
                        override fun onEnterPBRoomFailed(msg: String?) {
                            ToastUtils.toastShowShort(this@LiveListActivity, msg!!)
                        }
                    })
            }
            llLive.addView(live_item)
        }
    }



    // Raw list read from the intent. It is kept untyped so initView can inspect it before choosing
    // a typed builder.
    private var data: List<Any>? = null




    // Same row building as the other two builders, for the service class play lists.
    private fun setData(data: List<ServiceClassData.PlayList>?) {
        data?.forEachIndexed { index, playList ->
            val live_item = View.inflate(this@LiveListActivity, R.layout.live_list_item, null)
            live_item.findViewById<TextView>(R.id.tvText)?.text = "第${index + 1}节"
            live_item?.setOnClickListener {
                PBRoomUI.enterPBRoom(
                    this@LiveListActivity,
                    playList.room_id,
                    playList.room_token,
                    playList.session_id,
                    vidoeConfig,
                    object : PBRoomUI.OnEnterPBRoomFailedListener {
                        override fun onEnterPBRoomFailed(msg: String?) {
                            ToastUtils.toastShowShort(this@LiveListActivity, msg!!)
                        }
                    })
            }
            llLive.addView(live_item)
        }
    }

    override fun initData() {

    }

    override fun initListener() {
        iv_back?.setOnClickListener { finish() }
    }

    override fun onClick(v: View?) {

    }
}
