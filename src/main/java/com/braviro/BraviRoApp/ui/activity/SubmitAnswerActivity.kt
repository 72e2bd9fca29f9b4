/*
 * Collects a text answer plus optional attachments and submits it for the resource id passed in
 * the launching intent. The attachments are up to nine images or a single video, held in
 * listBannerUrl, or voice recordings, held in listVoice. Pickers and the camera return results
 * through onActivityResult, and a recorded video arrives through onNewIntent. Each change redraws
 * the preview grid and calls initBottomState to disable attach buttons that no longer apply.
 * Submitting runs in order: fetch an upload token, upload every file, gather the returned keys in
 * mQiNiuList, then publish the text with the joined keys. Success posts an AnswerSubmitEvent and
 * closes the screen; any failure redraws the previews and shows a toast.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.obdelin.audiorecord.recorder.AudioRecordButton
import cn.obdelin.audiorecord.recorder.MediaManager
import cn.obdelin.audiorecord.recorder.Recorder

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.AnswerSubmitEvent
import com.braviro.BraviRoApp.bean.ImageFloder
import com.braviro.BraviRoApp.bean.ItemVoiceBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.QiNiuBean
import com.braviro.BraviRoApp.bean.QiNiuTokenBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.VideoPreviewActivity
import com.braviro.BraviRoApp.ui.adapter.FlowTagAdapter
import com.braviro.BraviRoApp.utils.AppUtils
import com.braviro.BraviRoApp.utils.Base64Utils
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.JsonParseUtil
import com.braviro.BraviRoApp.utils.KeyMapDailog
import com.braviro.BraviRoApp.utils.QiNiuUtil
import com.braviro.BraviRoApp.utils.TimeUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.dialog.ProgressDialog
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler

import kotlinx.android.synthetic.main.activity_submit_answer.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives touches on the text field through onTouch. onClick is declared with override, so a
 * supertype declares it, and the listeners registered with this in initListener land there.
 */
class SubmitAnswerActivity : BaseActivity(), View.OnTouchListener {
    /**
     * The add tile inflated in initData. addImage appends it after the thumbnails while fewer than
     * 9 items are attached.
     */
    private var mAddview: View? = null
    private var dialog: KeyMapDailog? = null
    private var keyHeight: Int = 0
    private var rl_addVideoImage: RelativeLayout? = null
    /**
     * The number of items the picker or camera may still return. It is recomputed as 9 minus the
     * attached count only while fewer than 9 are attached: with 3 attached it becomes 6, and at 9
     * it keeps its last value.
     */
    private var maxNumber = 9
    /**
     * The attached images, or the single video. The first item's type decides the upload key
     * prefix and whether a failure redraws through initVideo or addImage.
     */
    var listBannerUrl = arrayListOf<ImageFloder.SelectImgBean>()
    private var mLoadingDialog: ProgressDialog? = null
    /**
     * Read from the launching intent and sent as res_id through toString(), so a missing extra is
     * sent as the text null.
     */
    private var resId: String? = null
    private var flowTagList: List<String> = mutableListOf()
    private var titles: String? = null//标题
    private var flowAdapter: FlowTagAdapter<String>? = null
    /**
     * Recordings appended by the recorder callback in initListener, drawn by initAddVoice and
     * uploaded only when listBannerUrl is empty.
     */
    var listVoice = arrayListOf<ItemVoiceBean>()

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_submit_answer
    }

    /**
     * Called when the activity receives a new intent carrying the recorded video's path. It reads
     * the video's width, height and rotation into w and h, then hands further work to a background
     * thread.
     */
    override fun onNewIntent(intent: Intent?) {
        if (null != mLoadingDialog) {
            if (null != mLoadingDialog) {

                // Only the label changes here; the dialog is shown by showDoalog below once a path
                // is present.
                mLoadingDialog!!.setLoadingText("视频压缩中...")
            }
        }
        // A missing extra becomes an empty string, so it falls into the else branch and shows a
        // toast.
        videoPath = intent?.getStringExtra("videoPath") ?: ""
        if (!videoPath.isNullOrEmpty()) {
            showDoalog()
            // The retriever is released in the finally block on both the success path and the
            // failure path.
            var retriever: MediaMetadataRetriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(videoPath)
                // Null or empty width metadata gives 0, and so does a non-positive value. A text
                // such as "1920" gives 1920, while text that is not a number throws and is handled
                // by the catch below.
                if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        .isNullOrEmpty()
                ) {
                    w = 0;
                } else {
                    if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                            .toInt() > 0
                    ) {
                        w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                            .toInt();
                    } else {
                        w = 0;
                    }
                }
                // The height is handled the same way as the width.
                if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        .isNullOrEmpty()
                ) {
                    h = 0;
                } else {
                    if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                            .toInt() > 0
                    ) {
                        h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                            .toInt();
                    } else {
                        h = 0;
                    }
                }
                var degree: String? =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                // A rotation of 90, 180 or 270 clears both dimensions to 0, the same value used
                // when metadata is missing. Rotation "0" or no rotation keeps the values just
                // read.
                if (degree == "90" || degree == "180" || degree == "270") {
                    w = 0;
                    h = 0;
                }
                Log.e("info", "压缩前" + w)
                Log.e("info", "3压缩前" + h)
                Log.e("info", "旋转角度" + degree)
                // The runnable gets this activity only after w, h and videoPath have been
                // assigned, so it starts with those fields already set.
                Thread(OnNewIntentRunnable(this)).start();
            } catch (ex: Exception) {
                // Any failure while reading metadata closes the dialog that was just shown and
                // asks the user to try the compression again.
                dissDialog()
                ToastUtils.toastShowLong(this@SubmitAnswerActivity, "视频压缩异常 请重新压缩!")
                ex.printStackTrace()
            } finally {
                retriever.release()
            }
        } else {
            ToastUtils.toastShowLong(this@SubmitAnswerActivity, "视频地址异常")
        }
    }

    override fun initView() {
        // Created before anything else so that showDoalog and dissDialog have a dialog to work on;
        // both do nothing while it is null.
        mLoadingDialog = ProgressDialog(this@SubmitAnswerActivity)
        resId = intent?.getStringExtra("resId")
        titles = intent?.getStringExtra("title") ?: ""
        // With no title extra, or an empty one, the header falls back to a fixed label.
        if (titles.isNullOrEmpty()) {
            tv_title.text = "答案"
        } else {
            tv_title.text = titles
        }
        keyHeight = DensityUtils.getScreenWidth(this) / 3
        // Makes the field scroll its own text. onTouch then keeps the parent from taking those
        // scroll gestures.
        editText?.movementMethod = ScrollingMovementMethod.getInstance()
        editText?.setOnTouchListener(this)
        //输入框输入内容变化监听
        editText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The submit button is enabled only while the field holds text, and this is
                // checked again on every change.
                tv_right.isEnabled = editText.text.toString().isNotEmpty()
                // The warning fires on every change while the length is 500 or more, not just
                // once.
                if (s.length >= 500) {
                    ToastUtils.toastShowLong(this@SubmitAnswerActivity, "您最多能输入500个字")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

    }

    /**
     * When the field's text can scroll, the parent is asked not to intercept, so a drag scrolls
     * the text instead of the page; the request is released on ACTION_UP. The method returns false
     * in every case so the field still handles the touch itself.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (view?.id) {
            R.id.editText -> if (canVerticalScroll(editText ?: throw NullPointerException())) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                if (event?.action == MotionEvent.ACTION_UP) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            else -> return false
        }
        return false
    }

    /**
     * Measures how far the text's laid-out height exceeds the visible area inside the compound
     * padding. For example, a layout height of 800, a view height of 600 and padding of 50 + 50
     * give an extent of 500 and a difference of 300. Then scrollY 0 returns true, because 0 < 299.
     * When the text fits exactly the difference is 0 and the result is false. Shorter text gives a
     * negative difference, so at scrollY 0 both tests fail.
     */
    fun canVerticalScroll(editText: EditText): Boolean {
        //滚动的距离
        val scrollY = editText.scrollY
        //控件内容的总高度
        val scrollRange = editText.layout.height
        //控件实际显示的高度
        val scrollExtent =
            editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom
        //控件内容总高度与实际显示高度的差值
        val scrollDifference = scrollRange - scrollExtent
        if (scrollDifference == 0) {
            return false
        }
        return scrollY > 0 || scrollY < scrollDifference - 1
    }

    /**
     * Wires the clicks, checks permissions and storage, and registers the recorder callback. The
     * recorder is only hooked up when external storage is mounted.
     */
    override fun initListener() {
        iv_back.setOnClickListener(this)
        ll_photo.setOnClickListener(this)
        ll_camera.setOnClickListener(this)
        ll_voice.setOnClickListener(this)
        ivBackAudio.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        // Focusing the text field brings back the attachment toolbar and hides the audio panel.
        editText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    ll_bottom.beVisible()
                    llAudioBottom.beGone()
                }
            }
        }
        // If any one of the three permissions is missing, all three are requested together.
        // onRequestPermissionsResult checks them by index in this same order.
        if (ActivityCompat.checkSelfPermission(
                this@SubmitAnswerActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(
                this@SubmitAnswerActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(
                this, android.Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this@SubmitAnswerActivity,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                ),
                CODE_PERMISSION_START_VIDEO
            )
        }
        // Without mounted external storage the screen closes at once.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            ToastUtils.toastShowShort(this, "SD卡不可用，请检查SD卡状态")
            finish()
        } else {
            mAudioButton.setAudioFinishRecorderListener(object :
                AudioRecordButton.AudioFinishRecorderListener {

                // Each finished recording becomes an ItemVoiceBean stamped with the current time
                // in milliseconds. It is appended, and the whole list is redrawn.
                override fun onFinished(seconds: Float, filePath: String?) {
                    llAddVoice.beVisible()
                    val recoder = Recorder(seconds, filePath)
                    Log.e("info","语音时间"+recoder.time.toString())
                    // Once a recording exists, photo and camera are disabled, so the answer stays
                    // voice-only.
                    initBottomState("photo_camera")
                    var bean = ItemVoiceBean()
                    bean.recoder = recoder
                    bean?.time = System.currentTimeMillis()
                    listVoice.add(bean)
                    initAddVoice()
                    // Reports the current number of recordings back to the record button after
                    // each addition.
                    mAudioButton.setAudioSize(listVoice.size)

                }
            }, R.drawable.button_recordnormal, R.drawable.button_recording)

        }
    }

    /**
     * Rebuilds every voice row from listVoice on each call. An empty list returns before the
     * container is touched.
     */
    internal fun initAddVoice() {
        if (listVoice.isNullOrEmpty()) {
            return
        }
        llAddVoice.removeAllViews()
        for ((index, voice: ItemVoiceBean) in listVoice.withIndex()) {
            var v = View.inflate(this, R.layout.item_voice, null)
            var tvImage = v.findViewById<TextView>(R.id.tvImage)
            var ivVoice = v.findViewById<ImageView>(R.id.ivVoice)
            var tvTime = v.findViewById<TextView>(R.id.tvTime)

            if (voice.recoder != null) {
                // Durations over 59 seconds are shown as 59; others are rounded, so 12.6 shows 13.
                // The shown text is parsed below to size the bubble.
                if ((voice.recoder?.time ?: throw NullPointerException()) > 59) {
                    tvImage.text = 59.toString()
                } else {
                    tvImage.text = Math.round(
                        voice.recoder?.time ?: throw NullPointerException()
                    )
                        .toString()
                }
            } else {
                tvImage.text = Math.round(
                    voice.recoder?.time ?: throw NullPointerException()
                )
                    .toString()
            }
            // The bubble starts at 60dp converted to pixels and grows with the seconds in bands of
            // three. The added amounts are raw pixels: 8 s falls in 7..9 and adds 60. The steps
            // are 20 apart up to 49..51 (+340), then 52..54 adds 380, 55..57 adds 400 and 58..65
            // adds 420. A value of 0 matches no band, so the width from the layout stays.
            var layoutParams = tvImage.layoutParams
            var width = DensityUtils.dp2px(60f)
            var intV = tvImage.text.toString().toInt()
            when (intV) {
                in 1..3 -> {
                    width = width + 20
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 4..6 -> {
                    width = width + 40
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 7..9 -> {
                    width = width + 60
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 10..12 -> {
                    width = width + 80
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }

                in 13..15 -> {
                    width += 100
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 16..18 -> {
                    width += 120
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 19..21 -> {
                    width += 140
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 22..24 -> {
                    width += 160
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 25..27 -> {
                    width += 180
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 28..30 -> {
                    width += 200
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 31..33 -> {
                    width += 220
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 34..36 -> {
                    width += 240
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 37..39 -> {
                    width += 260
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 40..42 -> {
                    width += 280
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 43..45 -> {
                    width += 300
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 46..48 -> {
                    width += 320
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams

                }
                in 49..51 -> {
                    width += 340
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 52..54 -> {
                    width += 380
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 55..57 -> {
                    width += 400
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams
                }
                in 58..65 -> {
                    width += 420
                    layoutParams.width = width
                    tvImage.layoutParams = layoutParams

                }

            }
            // The row shows when the recording was made, from the millisecond stamp set in the
            // recorder callback.
            tvTime.text = TimeUtils.getMonthDayTime(voice.time.toString())
            // The tap handlers are separate classes: the bubble's handler gets the view and its
            // bean, and the icon's handler gets the row index, each along with this activity.
            tvImage.setOnClickListener(VoiceTextClickListener(tvImage, voice, this))

            llAddVoice.addView(v)
            ivVoice.setOnClickListener(VoiceIconClickListener(index, this))
        }
    }

    /**
     * Inflates the add tile and sets its click listener. It runs again after permissions are
     * granted, which replaces mAddview with a fresh tile.
     */
    override fun initData() {
        mAddview = View.inflate(this, R.layout.item_resease_add, null)
        rl_addVideoImage = mAddview?.findViewById(R.id.rl_addVideoImage)
        rl_addVideoImage?.setOnClickListener(this)
    }

    /**
     * Routes all toolbar, header and add-tile clicks. Any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            // The picker is told whether anything is attached yet: selectType is "all" while
            // listBannerUrl is empty and "imgs" afterwards, as set by addImage.
            R.id.ll_photo -> {
                val intent = Intent(this,
                    SelectImgVideoCameraActivity::class.java)
                intent.putExtra("type",
                    SelectImgVideoCameraActivity.TYPE_IMG)
                intent.putExtra("selectType", selectType)
                if (listBannerUrl.size < 9) {
                    maxNumber = 9 - listBannerUrl.size
                }
                intent.putExtra("maxNumber", maxNumber)
                Log.e("info", "88哈哈哈" + maxNumber)
                startActivityForResult(intent, CODE_SELECT_IMG)
            }
            //录音
            R.id.ll_voice -> {
                // The keyboard is hidden and focus cleared so the focus listener does not bring
                // the text toolbar straight back.
                AppUtils.hideSoftInput(this)
                editText.clearFocus()
                // Only permissions granted earlier are checked here. A missing one shows a toast
                // and keeps the audio panel closed.
                if (ActivityCompat.checkSelfPermission(
                        this@SubmitAnswerActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(
                        this@SubmitAnswerActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(
                        this, android.Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ToastUtils.toastShowShort(this@SubmitAnswerActivity, "请到设置页面打开相应权限")
                } else {
                    ll_bottom.beGone()
                    llAudioBottom.beVisible()
                }
            }
            //点击相机
            R.id.ll_camera -> {
                val intent = Intent(this, CameraActivity::class.java)

                // With a video attached the camera may add one video; with images attached it may
                // add the remaining number of images. With nothing attached it may take either,
                // and it is told which screen opened it.
                if (listBannerUrl.isNotEmpty()) {
                    if (listBannerUrl[0].type == "video") {
//                        视频，最多一个视频
                        intent.putExtra("maxSize", 1)
                        intent.putExtra("type", CameraActivity.TYPE_VIDEO)
                    } else {
//                        图片
//                        可添加图片的数量
                        if (listBannerUrl.size < 9) {
                            maxNumber = 9 - listBannerUrl.size
                        }

                        intent.putExtra("maxSize", maxNumber)
                        intent.putExtra("type", CameraActivity.TYPE_IMG)
                    }
                } else {
//                    图片和视频
                    intent.putExtra("type", CameraActivity.TYPE_VIDEO_IMG)
                    intent.putExtra("where_come_in", CameraActivity.SUBMIT_ACTIVITY)
                }
                // The camera uses the same request code as the picker, so both results arrive
                // through the CODE_SELECT_IMG branch of onActivityResult.
                startActivityForResult(intent, CODE_SELECT_IMG)
            }
            //添加图片
            R.id.rl_addVideoImage -> {
                val intent = Intent(this,
                    SelectImgVideoCameraActivity::class.java)
                intent.putExtra("type",
                    SelectImgVideoCameraActivity.TYPE_IMG)
                // The add tile always opens the picker for images only, because it is only shown
                // next to image thumbnails.
                intent.putExtra("selectType", "imgs")
                if (listBannerUrl.size < 9) {
                    maxNumber = 9 - listBannerUrl.size
                }
                intent.putExtra("maxNumber", maxNumber)
                startActivityForResult(intent, CODE_SELECT_IMG)
            }
            //提交答案
            R.id.tv_right -> {
                // Text is required even when attachments are present; an empty field stops
                // submission before any upload.
                var soucr: String = editText.text.toString()
                if (soucr.isNullOrEmpty()) {
                    ToastUtils.toastShowLong(
                        this,
                        "提交内容不能为空")
                    return
                }
                if (null != mLoadingDialog) {
                    if (null != mLoadingDialog) {

                        mLoadingDialog!!.setLoadingText("加载中...")
                    }
                }
                // submit shows the dialog whose label was just set.
                submit()
            }
            // Leaves the audio panel and restores the attachment toolbar.
            R.id.ivBackAudio -> {
                ll_bottom.beVisible()
                llAudioBottom.beGone()
            }

            else -> {
            }
        }
    }

    var animationDrawable: AnimationDrawable? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped. Only CODE_SELECT_IMG is handled, and it serves
        // both the picker and the camera.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            CODE_SELECT_IMG -> {
                // The result's "dataList" extra is cast to a list of selected items and merged
                // into the attachments.
                addVideoImg(data?.getSerializableExtra("dataList") as List<ImageFloder.SelectImgBean>)
            }
        }
    }

    /**
     * New selections are appended after the existing ones, then the grid is redrawn. An empty list
     * leaves everything unchanged.
     */
    private fun addVideoImg(mList: List<ImageFloder.SelectImgBean>) {
        if (mList != null && mList.isNotEmpty()) {
            for (item in mList) {
                listBannerUrl.add(item)
            }
            addImage()
        }

    }
    /**
     * Passed to the picker in onClick; addImage keeps it in step with whether anything is
     * attached.
     */
    var selectType = "all"
    /**
     * Redraws the image grid from listBannerUrl. Each thumbnail disables voice, reaching 9 items
     * disables photo and camera, and below 9 the add tile follows the thumbnails. For example, 4
     * images give 4 thumbnails plus the add tile. More than 9 items returns without redrawing.
     */
    internal fun addImage() {
        if (listBannerUrl.isNullOrEmpty()) {
            selectType = "all"
        } else {
            selectType = "imgs"
        }
        if (listBannerUrl.size > 9) {
            return
        }
        if (listBannerUrl.size >= 9) {
            initBottomState("photo_camera")
        }
        flGroup?.removeAllViews()
        for ((index, bean) in listBannerUrl.withIndex()) {
            var itemView = View.inflate(this, R.layout.publish_picture_item_layout, null)
            val flVideoBg = itemView.findViewById<FrameLayout>(R.id.flVideoBg)
            val layoutOut = itemView.findViewById<RelativeLayout>(R.id.rlOut)
            val ivPicture = itemView.findViewById<ImageView>(R.id.ivPicture)
            val ivDelete = itemView.findViewById<ImageView>(R.id.ivDelete)
            // The item and delete handlers are separate classes. The delete button's tag carries
            // its bean, so the handler can find which attachment to remove.
            itemView.setOnClickListener(AddImageItemClickListener(index, this))
            ivDelete.tag = bean
            ivDelete.setOnClickListener(AddImageDeleteClickListener(ivDelete, this))
            initBottomState("voice")
            flVideoBg.beGone()
            // Every tile gets the same square size from createPicParams, so three fit in a row.
            layoutOut.layoutParams = createPicParams()
            Glide.with(this).load(bean.filePath).into(ivPicture)
            flGroup.addView(itemView)
        }

        if (listBannerUrl.size < 9) {
            mAddview?.layoutParams = createPicParams()
            flGroup?.addView(mAddview)
        }
    }

    /**
     * Replaces every attachment with the single video at this path. It is used both when a video
     * is first attached and to redraw it after a failed submission. Tapping the tile opens a
     * preview, and deleting it empties the list and re-enables every toolbar button.
     */
    internal fun initVideo(videoPath: String) {
        flGroup?.removeAllViews()
        listBannerUrl.clear()
        var itemView = View.inflate(this, R.layout.publish_picture_item_layout, null)
        val flVideoBg = itemView.findViewById<FrameLayout>(R.id.flVideoBg)
        val layoutOut = itemView.findViewById<RelativeLayout>(R.id.rlOut)
        val ivPicture = itemView.findViewById<ImageView>(R.id.ivPicture)
        val ivDelete = itemView.findViewById<ImageView>(R.id.ivDelete)
        flVideoBg.beVisible()
        var bean = ImageFloder.SelectImgBean(true, videoPath, 123456L, "video")
        listBannerUrl.add(bean)
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@SubmitAnswerActivity, VideoPreviewActivity::class.java)
                intent.putExtra("videoPath", videoPath)
                startActivity(intent)
            }

        })
        ivDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listBannerUrl.clear()
                flGroup?.removeAllViews()
                initBottomState("all")
            }
        })
        // A video excludes further photos, camera shots and voice.
        initBottomState("photo_camera_voice")
        layoutOut.layoutParams = createPicParams()
        Glide.with(this).load(videoPath).into(ivPicture)
        // The video tile is inserted first in the group.
        flGroup?.addView(itemView, 0)
    }

    /**
     * Shows the blocking dialog, then takes the upload path when there are images or a video, else
     * when there are recordings. With neither, it publishes the text directly. Because images and
     * video disable voice and voice disables photo and camera, normally only one kind is present.
     */
    private fun submit() {
        showDoalog()
        if (listBannerUrl.size > 0) {
            getQiNiuToken()
        } else if (listVoice.size > 0) {
            getQiNiuToken()
        } else {
            publish()
        }

    }

    private var mUploadFailed: Boolean = false
    /**
     * Fetches an upload token with an empty parameter map. Only a body code of 200 leads to
     * uploading; a network failure or any other code closes the dialog, redraws the previews and
     * shows a toast.
     */
    private fun getQiNiuToken() {
        var params = mutableMapOf<String, String>()
        HttpUtils.getApiManager().getQiNiuToken(params)
            .enqueue(object : Callback<Mobile<QiNiuTokenBean>> {
                override fun onFailure(call: Call<Mobile<QiNiuTokenBean>>, t: Throwable) {
                    dissDialog()
                    mUploadFailed = true
                    // On a network failure a lone video is redrawn through initVideo and images
                    // through addImage. Voice-only answers need no redraw.
                    if (listBannerUrl.isNotEmpty() && listBannerUrl.size == 1 && listBannerUrl[0].type == "video") {
                        initVideo(listBannerUrl[0].filePath)
                    } else if (listBannerUrl.isNotEmpty() && listBannerUrl.size >= 1 && listBannerUrl[0].type == "img") {
                        addImage()
                    }

                    ToastUtils.toastShowLong(this@SubmitAnswerActivity, "网络连接失败")
                }

                override fun onResponse(
                    call: Call<Mobile<QiNiuTokenBean>>,
                    response: Response<Mobile<QiNiuTokenBean>>?
                ) {
                    // The token is read from data.upload_token of a 200 response and passed on,
                    // even if it is null.
                    if (response?.body()?.code == 200) {
                        var token = response?.body()?.data?.upload_token
                        getQiNiuResponse(token)
                    } else {
                        mUploadFailed = true
                        if (listBannerUrl.isNotEmpty() && listBannerUrl.size == 1 && listBannerUrl[0].type == "video") {
                            initVideo(listBannerUrl[0].filePath)
                        } else {
                            addImage()
                        }
                        ToastUtils.toastShowLong(
                            this@SubmitAnswerActivity,
                            response?.body()?.message ?: ""
                        )
                        dissDialog()
                    }
                    Log.e("info", "七牛token" + response?.body()?.code)
                }

            })


    }

    /**
     * Parsed upload responses. The list is cleared at the start of each upload round and read by
     * getMediaStr when publishing.
     */
    private var mQiNiuList: ArrayList<QiNiuBean> = arrayListOf()
    /**
     * videoPath, w and h are written by onNewIntent.
     */
    var videoPath: String? = null
    var w: Int = 0
    var h: Int = 0
    /**
     * Starts one upload per attached file with the same token, using the time taken once plus the
     * index for each key. Each completion callback increments a counter local to this call, and
     * the callback that brings it to the list size calls publish. For three images, the third
     * successful completion publishes, whichever order they finish in. A response that fails to
     * parse still counts, so publish can run with fewer keys than files.
     */
    private fun getQiNiuResponse(token: String?) {
        var mSuccessSize = 0
        mQiNiuList.clear()
        if (listBannerUrl.isNotEmpty()) {
            val time = System.currentTimeMillis()
            for ((index, item) in listBannerUrl.withIndex()) {
                var key: String? = null
                // The prefix follows the type of the first item and is used for every item. Each
                // key ends with the time taken once plus the file's index, the 13-digit value
                // getMediaStr sorts by, so keys differ and keep the files' order.
                if (listBannerUrl[0].type == "video") {
                    key =
                        "video/studyResource/" + UserUtils.getStuId(this@SubmitAnswerActivity) + "/" + (time + index)
                } else if (listBannerUrl[0].type == "img") {
                    key =
                        "image/studyResource/" + UserUtils.getStuId(this@SubmitAnswerActivity) + "/" + (time + index)
                } else {
                    key =
                        "audio/studyResource/" + UserUtils.getStuId(this@SubmitAnswerActivity) + "/" + (time + index)
                }
                Log.e("info", "key值" + key)

                QiNiuUtil.getInstance().qiNiuUpLoad(token, key, item.filePath, object :
                    UpCompletionHandler {
                    override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                        try {
                            // A null info throws and is caught below, so that callback neither
                            // counts nor reports anything.
                            if (info?.isOK() ?: throw NullPointerException()) {
                                mSuccessSize++
                                Log.e("info", "开始上传json数据" + Gson().toJson(response).toString())
                                // The response is turned back into JSON text with Gson and parsed
                                // into QiNiuBean. getMediaStr later reads the uploaded key through
                                // the nested nameValuePairs fields of that bean.
                                var map: QiNiuBean? = JsonParseUtil.parseObject(
                                        Gson().toJson(response).toString() ?: "", QiNiuBean::class.java
                                )
                                if (map == null) {
                                    ToastUtils.toastShowLong(
                                        this@SubmitAnswerActivity,
                                        "数据解析异常"
                                    )
                                } else {
                                    mQiNiuList.add(map)
                                }
                                if (mSuccessSize == listBannerUrl.size) {
                                    Log.e("info", "开始上传")
                                    publish()
                                }
                            } else {
                                // A failed upload leaves the counter short of the list size, so
                                // publish never runs for this round. The dialog closes and the
                                // previews are redrawn.
                                mUploadFailed = true
                                dissDialog()
                                if (listBannerUrl.isNotEmpty() && listBannerUrl.size == 1 && listBannerUrl[0].type == "video") {
                                    initVideo(listBannerUrl[0].filePath)
                                } else {
                                    addImage()
                                }
                                ToastUtils.toastShowLong(this@SubmitAnswerActivity, "文件上传失败")
                            }


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                })

            }
        } else {
            // Recordings get the audio prefix and the same time-plus-index suffix. Their files
            // come from each Recorder's path.
            val time = System.currentTimeMillis()
            for ((index, item) in listVoice.withIndex()) {
                Log.e("info", "88语音语音地址" + item.recoder?.getFilePathString())
                var key =
                    "audio/studyResource/" + UserUtils.getStuId(this@SubmitAnswerActivity) + "/" + (time + index)
                QiNiuUtil.getInstance().qiNiuUpLoad(
                    token, key, item.recoder?.getFilePathString(), object :
                        UpCompletionHandler {
                        override fun complete(
                            key: String?,
                            info: ResponseInfo?,
                            response: JSONObject?
                        ) {
                            try {
                                if (info?.isOK() ?: throw NullPointerException()) {
                                    mSuccessSize++
                                    Log.e(
                                        "info", "开始上传json数据" + Gson().toJson(response).toString()
                                    )
                                    var data = Gson().toJson(response).toString()
                                    Log.e("info", "语音语音" + data)
                                    var map: QiNiuBean? = JsonParseUtil.parseObject(
                                        data ?: "", QiNiuBean::class.java
                                    )
                                    if (map == null) {
                                        ToastUtils.toastShowLong(
                                            this@SubmitAnswerActivity,
                                            "数据解析异常"
                                        )
                                    } else {
                                        mQiNiuList.add(map)
                                    }
                                    // As with images, only the completion that brings the success
                                    // count to the number of recordings publishes.
                                    if (mSuccessSize == listVoice.size) {
                                        Log.e("info", "开始上传")
                                        publish()
                                    }
                                } else {
                                    // A failed voice upload only closes the dialog and shows a
                                    // toast; there is no grid to redraw.
                                    dissDialog()
                                    ToastUtils.toastShowLong(
                                        this@SubmitAnswerActivity,
                                        "语音上传失败"
                                    )
                                }


                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }

                        }

                    })
            }
        }

    }

    /**
     * Sends the student id, the Base64-encoded text, the comma-joined upload keys and the resource
     * id as one request body. Success closes the dialog, posts AnswerSubmitEvent("success") so
     * other screens can react, and finishes. Any other outcome redraws the previews and shows a
     * toast.
     */
    private fun publish() {
        var params = mutableMapOf<String, String>()
        params["app_student_id"] = UserUtils.getStuId(this@SubmitAnswerActivity)
        // The encoded text is asserted non-null with !!, so a null result from Base64Utils throws
        // here.
        params["res_opt_content"] = Base64Utils.encode(editText?.text.toString())!!
        // getMediaStr returns an empty string when nothing was uploaded, so a text-only answer
        // sends an empty key list.
        params["res_opt_key"] = getMediaStr()
        params["res_id"] = resId.toString()
        Log.e("info", "内容" + editText?.text?.toString())
        var body = HttpUtils.createRequestBody(params)
        var call = HttpUtils.getApiManager().getReseaseResourses(body)
        call.enqueue(object : Callback<Mobile<Any>> {
            override fun onFailure(call: Call<Mobile<Any>>, t: Throwable) {
                dissDialog()
                if (listBannerUrl.isNotEmpty() && listBannerUrl.size == 1 && listBannerUrl[0].type == "video") {
                    initVideo(listBannerUrl[0].filePath)
                } else {
                    addImage()
                }
                ToastUtils.toastShowLong(this@SubmitAnswerActivity, "发布网络异常")
            }

            override fun onResponse(
                call: Call<Mobile<Any>>,
                response: Response<Mobile<Any>>?
            ) {
                if (response?.body()?.code == 200) {
                    dissDialog()
                    Log.e("info", "开始上传成功")
                    ToastUtils.toastShowLong(
                        this@SubmitAnswerActivity,
                        "提交成功"
                    )
                    EventBus.getDefault().post(AnswerSubmitEvent("success"))
                    finish()
                } else {
                    // Unlike the token failure, this redraws images only when the first item is
                    // marked img.
                    if (listBannerUrl.isNotEmpty() && listBannerUrl.size == 1 && listBannerUrl[0].type == "video") {
                        initVideo(listBannerUrl[0].filePath)
                    } else if (listBannerUrl.isNotEmpty() && listBannerUrl.size > 0 && listBannerUrl[0].type == "img") {
                        addImage()
                    }
                    ToastUtils.toastShowLong(
                        this@SubmitAnswerActivity,
                        response?.body()?.message ?: ""
                    )
                    dissDialog()
                }
            }
        })
    }

    /**
     * Joins the uploaded keys with commas in upload order. It takes the last 13 characters of each
     * key as a number, sorts those numbers, then appends each key whose suffix matches, with a
     * comma before every value but the last. For example, keys ending T+1 and T come back as
     * "…T,…T+1", restoring listBannerUrl order however the uploads finished. A key shorter than 13
     * characters makes substring throw, and a null key throws a NullPointerException.
     */
    private fun getMediaStr(): String {
        if (mQiNiuList.isNullOrEmpty()) {
            return ""
        }
        ///得到资源key的字符串
        var idList = arrayListOf<Long>()
        var mSourceKeyBuilder = StringBuilder()
        //取每个key末尾13位的时间戳
        for (i in mQiNiuList.indices) {
            val key = mQiNiuList[i].nameValuePairs?.data?.nameValuePairs?.fkey
            var fkey = key?.substring(key.length - 13, key.length)?.toLong()
            idList.add(fkey ?: throw NullPointerException())
        }
        if (idList.isNotEmpty()) {
            idList.sort()
            for ((j, t: Long) in idList.withIndex()) {
                for (i in mQiNiuList.indices) {
                    val key = mQiNiuList[i].nameValuePairs?.data?.nameValuePairs?.fkey
                    var fkey = key?.substring(key.length - 13, key.length)
                    if (fkey == t.toString()) {
                        if (j != idList.size - 1) {
                            Log.e("info", "1循环次数")
                            mSourceKeyBuilder.append(mQiNiuList[i].nameValuePairs?.data?.nameValuePairs?.fkey)
                            mSourceKeyBuilder?.append(",")

                        } else {
                            Log.e("info", "2循环次数")
                            mSourceKeyBuilder.append(mQiNiuList[i].nameValuePairs?.data?.nameValuePairs?.fkey)
                        }
                    }
                }
            }
        }
        return mSourceKeyBuilder.toString()
    }

    /**
     * Enables or disables the toolbar buttons and swaps in the grey or normal icons and colours.
     * "voice" disables only voice, "photo_camera" only photo and camera, "photo_camera_voice" all
     * three, and "all" restores all three. An unknown string changes nothing.
     */
    internal fun initBottomState(state: String) {
        when (state) {
            "voice" -> {
                ll_voice.isEnabled = false
                tv_voice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_voice_un, 0, 0, 0)
                tv_voice.setTextColor(resources.getColor(R.color.color_999999))
            }
            "photo_camera_voice" -> {
                ll_photo.isEnabled = false
                ll_camera.isEnabled = false
                ll_voice.isEnabled = false
                tv_photo.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_photo_album_un, 0, 0, 0
                )
                tv_camera.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_camera_un, 0, 0, 0
                )
                tv_voice.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_voice_un, 0, 0, 0
                )
                tv_photo.setTextColor(resources.getColor(R.color.color_999999))
                tv_camera.setTextColor(resources.getColor(R.color.color_999999))
                tv_voice.setTextColor(resources.getColor(R.color.color_999999))
            }
            "photo_camera" -> {
                ll_photo.isEnabled = false
                ll_camera.isEnabled = false
                tv_photo.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_photo_album_un, 0, 0, 0
                )
                tv_camera.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_camera_un, 0, 0, 0
                )
                tv_photo.setTextColor(resources.getColor(R.color.color_999999))
                tv_camera.setTextColor(resources.getColor(R.color.color_999999))
            }
            "visible_photo_camear" -> {
                ll_photo.isEnabled = true
                ll_camera.isEnabled = true
                tv_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_photo_album, 0, 0, 0)
                tv_camera.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_camera, 0, 0, 0)
                tv_photo.setTextColor(resources.getColor(R.color.color_11a665))
                tv_camera.setTextColor(resources.getColor(R.color.color_11a665))
            }
            "all" -> {
                ll_photo.isEnabled = true
                ll_camera.isEnabled = true
                ll_voice.isEnabled = true
                tv_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_photo_album, 0, 0, 0)
                tv_camera.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_camera, 0, 0, 0)
                tv_voice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_voice, 0, 0, 0)
                tv_photo.setTextColor(resources.getColor(R.color.color_11a665))
                tv_camera.setTextColor(resources.getColor(R.color.color_11a665))
                tv_voice.setTextColor(resources.getColor(R.color.color_11a665))

            }
        }
    }

    /**
     * Sizes a square tile so three fit across: the screen width minus 46dp, divided by 3, with 7dp
     * left and top margins. On a 1080 px screen where 46dp is 138 px, each tile is (1080 − 138) /
     * 3 = 314 px with 21 px margins.
     */
    private fun createPicParams(): ViewGroup.LayoutParams {
        val screenWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(46f)) / 3
        val flowLayoutParams = LinearLayout.LayoutParams(screenWidth, screenWidth)
        flowLayoutParams.leftMargin = DensityUtils.dp2px(7f)
        flowLayoutParams.topMargin = DensityUtils.dp2px(7f)
        return flowLayoutParams
    }

    /**
     * Only a result where all three permissions come back granted, in the order requested in
     * initListener, re-runs initData. Anything else shows a toast pointing to the settings page.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            CameraActivity.CODE_PERMISSION_START_VIDEO -> {
                //权限申请成功
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && permissions.isNotEmpty()
                    && permissions[0] == Manifest.permission.READ_EXTERNAL_STORAGE
                    && permissions[1] == Manifest.permission.WRITE_EXTERNAL_STORAGE
                    && permissions[2] == Manifest.permission.RECORD_AUDIO
                ) {
                    initData()

                } else {
                    ToastUtils.toastShowShort(this, "请到设置页面开启相应权限")
                }
            }
        }
    }

    /**
     * Shows the loading dialog as non-cancelable so the user cannot dismiss it while a submission
     * is running. It does nothing if the dialog is already showing or was never created.
     */
    public fun showDoalog() {

        if (null != mLoadingDialog) {
            val loadingDialog = mLoadingDialog
            if (!loadingDialog!!.isShowing) {
                loadingDialog.setCancelable(false)
                loadingDialog.show()
            }
        }
    }

    /**
     * Closes the loading dialog only if it is showing, so calling it while hidden does nothing.
     */
    public fun dissDialog() {

        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
            }
        }
    }

    /**
     * MediaManager.release() is called both when the screen pauses and when it is destroyed.
     */
    override fun onPause() {
        super.onPause()
        MediaManager.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaManager.release()
    }

    /**
     * Request codes for this screen. CODE_SELECT_IMG serves both the picker and the camera, and
     * the getter exposes the permission request code to other classes.
     */
    companion object {
        private var CODE_SELECT_IMG = 10
        private val CODE_SELECT_VIDEO = 101
        private var CODE_PERMISSION_START_VIDEO = 11
        fun getCODE_PERMISSION_START_VIDEO(): Int {
            return CODE_PERMISSION_START_VIDEO
        }
    }


}
