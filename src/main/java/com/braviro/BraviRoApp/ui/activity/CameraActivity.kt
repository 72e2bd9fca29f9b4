/*
 * Captures a photo or a short MP4 clip with the legacy Camera API, shows the result full screen,
 * and then either returns a compressed image to the caller or hands the video path on. initView
 * asks for camera, storage and audio permissions, and a full grant leads to initData. initData
 * sets up the orientation sensor, the surface callbacks, the recorder and the pivProgress handlers
 * for the mode given in the "type" extra. Taps go through takePicture and mPictureCallback, while
 * press-and-hold goes through startRecord and the stop methods. ivConfirm saves and finishes, and
 * ivCancel discards the capture and restarts preview. All of these share mCamera, mMediaRecorder,
 * mType, mRotation and mCameraPosition, and three places compute the same output rotation.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.hardware.Camera
import android.hardware.SensorManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.util.Log
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ImageFloder
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.utils.CompressUtils
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.widgets.ProgressImageView
import kotlinx.android.synthetic.main.activity_camera.*

import java.io.File
import java.io.FileOutputStream
import java.io.Serializable

/**
 * Implements the surface callbacks to open and close the camera with the preview surface, the
 * touch listener for hold-to-record, the progress bar's finish callback, and long-click for
 * recording in mixed mode.
 */
class CameraActivity : BaseActivity(), SurfaceHolder.Callback, View.OnTouchListener, ProgressImageView.OnFinishListener, View.OnLongClickListener {

    /**
     * Set to true only after MediaRecorder.start succeeds; both stop methods check it so stop() is
     * not called on a recorder that never started.
     */
    private var isRecording: Boolean = false
    /**
     * Holds TYPE_IMG, TYPE_VIDEO or TYPE_VIDEO_IMG and changes at run time: a tap sets TYPE_IMG
     * and a long press sets TYPE_VIDEO, so in mixed mode it names the last capture kind, which
     * picks the result view and the ivConfirm save path.
     */
    private var mType: Int = 0
    private var mSurfaceHolder: SurfaceHolder? = null
    /**
     * 拍照的数据
     */
    internal var mImgData: ByteArray? = null
    /**
     * The picture file written on a worker thread by saveImgAndFinish and then read on the UI
     * thread by saveAndCompress.
     */
    internal var mImgTargetFile: File? = null
    /**
     * Starts as the screen size in initData; startPreView replaces it with getLargePictureSize's
     * result in photo modes and passes it to setPictureSize.
     */
    private var mPicWidth: Int = 0
    private var mPicHeight: Int = 0
    /**
     * 0为后置摄像头，1为前置摄像头
     */
    private var mCameraPosition: Int = 0
    /**
     * Set true only after startPreview and cleared just before takePicture, so a second tap cannot
     * issue another takePicture before the next startPreView.
     */
    private var safeToTakePicture: Boolean = false
    /**
     * camera拍摄过程中，屏幕旋转角度
     */
    private var mRotation: Int = 0
    /**
     * Screen size, used as the fixed surface size.
     */
    private var mScreenWidth: Int = 0
    private var mScreenHeight: Int = 0
    /**
     * The current clip, named by the millisecond time it started; cancel and short recordings
     * delete it.
     */
    private var mTargetFile: File? = null
    private var mCamera: Camera? = null
    /**
     * Upper bound on the recorded video area, 1280x720. startPreView overwrites both fields with
     * the first supported video size that fits, so later calls compare against the lowered value.
     */
    private var mFixPictureWidth = 1280
    private var mFixPictureHeight = 720
    private var mMediaRecorder: MediaRecorder? = null
    private var mOrientationListener: OrientationEventListener? = null
    /**
     * True when the finger was lifted before 3000 ms; stopRecordSave then skips the playback
     * screen.
     */
    private var isVideoShort: Boolean = false
    /**
     * Time of the press that started recording, used to measure the clip's length on release.
     */
    private var downTime: Long = 0
    private var mMaxSize = 1
    /**
     * Compared with SUBMIT_ACTIVITY (22) in saveVideoAndFinish; the default 23 means the video is
     * not forwarded.
     */
    private var where_come_in = 23

    /**
     * Receives the JPEG bytes from takePicture, shows them with Glide, switches to the result
     * layout and stops preview so the frame stays frozen until cancel restarts it.
     */
    private val mPictureCallback = Camera.PictureCallback { bs, camera ->
        mImgData = bs
        Glide.with(this@CameraActivity)
                .load(mImgData)
                .into(ivDisplay)
        setStatusCaptureComplete()
        mCamera?.stopPreview()
    }

    /**
     * Shows the result panel with either the image or the video view, chosen by mType, and hides
     * the capture controls.
     */
    private fun setStatusCaptureComplete() {
        ivDisplay.visibility = if (mType == TYPE_IMG) View.VISIBLE else View.GONE
        vvDisplay.visibility = if (mType == TYPE_VIDEO) View.VISIBLE else View.GONE
        ivCameraBack.beGone()
        flDisplay.visibility = View.VISIBLE
        ivCancel.visibility = View.VISIBLE
        ivConfirm.visibility = View.VISIBLE
        tvHintText.visibility = View.GONE
        ivDisplaySmall.visibility = View.GONE
        pivProgress.visibility = View.GONE
        rlStart.visibility = View.GONE
    }

    /**
     * Returns to capture mode. It leaves ivDisplaySmall as it is, so that view stays gone.
     */
    private fun setStatusCaptureStart() {
        ivCameraBack.beVisible()
        ivDisplay.visibility = View.GONE
        vvDisplay.visibility = View.GONE
        flDisplay.visibility = View.GONE
        ivCancel.visibility = View.GONE
        ivConfirm.visibility = View.GONE
        tvHintText.visibility = View.VISIBLE
        pivProgress.visibility = View.VISIBLE
        rlStart.visibility = View.VISIBLE
    }

    /**
     * Gives BaseActivity the layout id to inflate.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_camera
    }

    /**
     * Reads the mode and asks for all three permissions if any one is missing; the answer arrives
     * in onRequestPermissionsResult.
     */
    override fun initView() {
        mType = intent.getIntExtra("type", TYPE_VIDEO)
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO), CODE_PERMISSION_START_VIDEO)
        }
    }

    /**
     * Starts the camera only when all three grants came back in the order they were requested;
     * otherwise it shows a toast and no preview starts.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == CODE_PERMISSION_START_VIDEO) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && permissions.isNotEmpty() && permissions[0] == android.Manifest.permission.CAMERA && permissions[1] == android.Manifest.permission.WRITE_EXTERNAL_STORAGE && permissions[2] == Manifest.permission.RECORD_AUDIO) {
                initData()
            } else {
                ToastUtils.toastShowShort(this, "请到设置页面开启相应权限")
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> {
                finish()
            }

            // mType picks the save path, so in mixed mode the last capture kind decides what is
            // saved.
            R.id.ivConfirm -> {
                when (mType) {
                    TYPE_IMG -> saveImgAndFinish()
                    TYPE_VIDEO -> saveVideoAndFinish()
                }
            }

            // Undoes a capture: it stops video playback, takes the video view out of the overlay
            // layer so the camera surface shows again, restarts preview and discards the image
            // bytes or the clip file.
            R.id.ivCancel -> {
                setStatusCaptureStart()
                if (vvDisplay != null) {
                    if (vvDisplay.isPlaying) {
                        vvDisplay.pause()
                    }
                    vvDisplay.setZOrderOnTop(false)
                    vvDisplay.setZOrderMediaOverlay(false)
                    vvDisplay.stopPlayback()
                }
                // mCamera is still open after mPictureCallback only stopped preview, so
                // startPreView reuses it and just reconfigures and restarts it.
                startPreView(mSurfaceHolder!!)
                when (mType) {
                    TYPE_IMG -> mImgData = null
                    TYPE_VIDEO -> {
                        if (mTargetFile!= null ) {
                            if (mTargetFile!!.exists()) {
                               mTargetFile!!.delete()
                            }
                        }
                    }
                }
            }
            R.id.ivToggleCamera -> {
                toggleCamera()
            }
            // A tap always means a photo, so mType is forced to TYPE_IMG; in mixed mode this makes
            // ivConfirm save an image.
            R.id.pivProgress ->
                 {
                mType = TYPE_IMG
                if (mCamera != null) {
                    // Skips the tap while a picture is pending or before preview has started.
                    if (safeToTakePicture) {
                        Log.e("info", "点击事件")
                        safeToTakePicture = false
                        mCamera!!.takePicture(null,
                                null,
                                mPictureCallback)
                    }
                }
            }
        }
    }

    /**
     * Back buttons only; the capture controls are wired in initData once permissions are granted.
     */
    override fun initListener() {
        ivBack.setOnClickListener(this)
        ivCameraBack.setOnClickListener { finish() }
    }

    /**
     * Runs after the permissions are granted, and leaves the screen if external storage is not
     * mounted, because every save path writes there.
     */
    override fun initData() {
        // 如果没有sd卡
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            ToastUtils.toastShowShort(this, "SD卡不可用，请检查SD卡状态")
            finish()
            return
        }

        //初始化方向监听器
        mOrientationListener = object : OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                // Buckets sensor degrees into quarter turns, with shared edges going to the
                // earlier branch. For example, 300 and 225 give 270, 135 gives 180, 100 and 45
                // give 90, and 350, 20 or ORIENTATION_UNKNOWN (-1) give 0.
                if (orientation <= 315 && orientation >= 225) {//顺时针旋转270度
                    mRotation = 270
                } else if (orientation <= 225 && orientation >= 135) {//顺时针旋转180度
                    mRotation = 180
                } else if (orientation <= 135 && orientation >= 45) {//顺时针旋转90度
                    mRotation = 90
                } else {
                    mRotation = 0
                }

                //只有拍照情况下，设置相机的旋转角度
                if ((mType == TYPE_IMG || mType == TYPE_VIDEO_IMG) && mCamera != null) {
                    val parameters = mCamera!!.parameters
                    // Example: a back camera with sensor orientation 90 and display rotation 0
                    // gives 90; with the device turned to mRotation 90 this becomes (90+90)%360 =
                    // 180. The next line mirrors the value for the front camera.
                    var rotate = (getDisplayOrientation(getDisplayRotation(), mCameraPosition) + mRotation) % 360
                    rotate = if (mCameraPosition != 0) (360 - rotate) % 360 else rotate
                    parameters.setRotation(rotate)
                    mCamera!!.parameters = parameters
                }
            }
        }
        // Turns the listener on only when the device has a sensor that can report orientation.
        if (mOrientationListener!!.canDetectOrientation()) {
            mOrientationListener!!.enable()
        } else {
            mOrientationListener!!.disable()
        }
        // Reads the mode again together with the other extras: maxSize defaults to 1 and
        // where_come_in defaults to 23.
        mType = intent.getIntExtra("type", TYPE_VIDEO)
        mMaxSize = intent.getIntExtra("maxSize", 1)
        where_come_in = intent.getIntExtra("where_come_in", 23)
        mScreenWidth = DensityUtils.getScreenWidth(this)
        mScreenHeight = DensityUtils.getScreenHeight(this)
        mPicWidth = DensityUtils.getScreenWidth(this)
        mPicHeight = DensityUtils.getScreenHeight(this)
        mSurfaceHolder = svCamera.holder
        Log.e("info", "屏幕的宽" + mScreenWidth + "屏幕的高" + mScreenHeight)
        mSurfaceHolder?.setFixedSize(mScreenWidth, mScreenHeight)// 设置分辨率
        mSurfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)// 设置surface类型
        // surfaceCreated will call startPreView again with the live holder.
        mSurfaceHolder?.addCallback(this)// 加入surface回调
        mMediaRecorder = MediaRecorder()
        pivProgress.setOnFinishListener(this)
        ivToggleCamera.setOnClickListener(this)
        ivCancel.setOnClickListener(this)
        ivConfirm.setOnClickListener(this)
        ivDisplaySmall.setOnClickListener(this)
        ivDisplaySmall.visibility = View.GONE
        // Each mode wires pivProgress differently: photo uses a click, video uses raw touch down
        // and up, and mixed uses a click for a photo and a long-click to record.
        when (mType) {
            TYPE_IMG -> {
                tvHintText.text = "轻触拍照"
                getImgList()

                pivProgress.setOnClickListener(this)       //点按拍摄
            }
            TYPE_VIDEO -> {
                tvHintText.text = "按住录制"
                getVideoList()
                pivProgress.setOnTouchListener(this)
            }
            TYPE_VIDEO_IMG -> {
                tvHintText.text = "轻触拍照,长按摄像"
                pivProgress.setOnClickListener(this)       //点按拍摄
                pivProgress.setOnLongClickListener(this)   //长按摄像
            }
        }

        // Opens the camera now; since mCamera will no longer be null, the later surfaceCreated
        // call only reconfigures and restarts preview.
        startPreView(mSurfaceHolder!!)
    }

    /**
     * 长按摄像
     */
    override fun onLongClick(v: View?): Boolean {
        // Swaps to the touch listener so the release of this same gesture reaches onTouch, which
        // stops recording; onTouch restores the click and long-click listeners 200 ms later.
        pivProgress.setOnLongClickListener(null)
        pivProgress.setOnClickListener(null)
        pivProgress.setOnTouchListener(this)
        downTime = System.currentTimeMillis()
        pivProgress.startProgress()
        startRecord()
        // Set after recording starts, so ivConfirm saves a video and the orientation listener
        // stops changing the picture rotation.
        mType = TYPE_VIDEO
        return false
    }

    /**
     * 开启预览
     */
    private fun startPreView(holder: SurfaceHolder) {
        // Opens camera id 0 or 1 from mCameraPosition only when none is open. It also recreates
        // the recorder if surfaceDestroyed released it.
        try {
            if (mCamera == null) {
                if (mCameraPosition == 0) {
                    mCamera = Camera.open(0)
                } else {
                    mCamera = Camera.open(1)
                }
            }
            if (mMediaRecorder == null) {
                mMediaRecorder = MediaRecorder()
            }
            if (mCamera != null) {
                // Preview is drawn at a fixed 90 degrees, which suits portrait display.
                mCamera!!.setDisplayOrientation(90)//设置角度
                mCamera!!.setPreviewDisplay(holder)//设置预览
                val parameters = mCamera!!.parameters
                // 支持时使用连续对焦模式
                val modes = parameters.supportedFocusModes
                if (modes != null) {
                    for (mode in modes) {
                        if (mode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                        }
                    }
                }
                // Takes the first supported video size whose area fits the cap. Example: with
                // 1920x1080 then 1280x720 listed, 2073600 > 921600 is skipped and 1280x720 is
                // kept.
                for (size in mCamera!!.parameters.supportedVideoSizes.orEmpty()) {
                    if (size.width * size.height <= mFixPictureWidth * mFixPictureHeight) {
                        mFixPictureWidth = size.width
                        mFixPictureHeight = size.height
                        break
                    }
                }

                // Photo modes only: picks the picture size and the JPEG rotation.
                if (mType == TYPE_IMG || mType == TYPE_VIDEO_IMG) {
                    val picSize = getLargePictureSize(mCamera)
                    if (picSize != null) {
                        mPicWidth = picSize.width
                        mPicHeight = picSize.height
                        var rotate = (getDisplayOrientation(getDisplayRotation(), mCameraPosition) + mRotation) % 360
                        rotate = if (mCameraPosition != 0) (360 - rotate) % 360 else rotate
                        parameters.setRotation(rotate)
                        // setAutoFocusInternal writes its focus mode straight to the camera; the
                        // next line copies that mode into the local parameters so the write at the
                        // end does not replace it with continuous video focus.
                        setAutoFocusInternal(true)
                        parameters.focusMode = mCamera!!.parameters.focusMode
                    }
                    Log.e("info", "分辨率" + mPicWidth + "分辨率" + mPicHeight)
                    // If no size was found, the screen size from initData is used.
                    parameters.setPictureSize(mPicWidth, mPicHeight)
                }
                mCamera!!.parameters = parameters
                mCamera!!.startPreview()
                safeToTakePicture = true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Chooses the size whose width/height ratio is within 0.1 of w/h and whose height is closest
     * to h, and falls back to the closest height alone. Example: for 1920x1080, 640x480 (1.33) is
     * excluded and 1920x1080 beats 1280x720. An empty list leaves optimalSize null and the final
     * !! throws.
     */
    fun getOptimalPreviewSize(sizes: List<Camera.Size>, w: Int, h: Int): Camera.Size {
        val ASPECT_TOLERANCE = 0.1
        val targetRatio = w.toDouble() / h
        var optimalSize: Camera.Size? = null
        var minDiff = java.lang.Double.MAX_VALUE

        val targetHeight = h

        for (size in sizes) {
            val ratio = size.width.toDouble() / size.height
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size
                minDiff = Math.abs(size.height - targetHeight).toDouble()
            }
        }

        if (optimalSize == null) {
            minDiff = java.lang.Double.MAX_VALUE
            for (size in sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size
                    minDiff = Math.abs(size.height - targetHeight).toDouble()
                }
            }
        }

        return optimalSize!!
    }

    /**
     * Stops preview and releases the camera, then clears the field so startPreView will open a new
     * one; exceptions are only printed.
     */
    private fun releaseCameraAndPreview() {
        try {
            if (mCamera != null) {
                mCamera!!.stopPreview()
                mCamera!!.release()
                mCamera = null
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Turns display rotation into the camera's clockwise offset. Example: a front sensor at 270
     * with the display at 0 gives 270, which mirrors to 90; a back sensor at 90 with the display
     * at 90 gives (90-90+360)%360 = 0. Callers pass mCameraPosition as the camera id.
     */
    private fun getDisplayOrientation(degrees: Int, cameraId: Int): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360
        }
        return result
    }

    /**
     * Maps the Surface rotation constant to degrees, and any other value to 0.
     */
    private fun getDisplayRotation(): Int {
        val wm = windowManager
        val display = wm.defaultDisplay
        val rotation = display.rotation
        when (rotation) {
            Surface.ROTATION_0 -> return 0
            Surface.ROTATION_90 -> return 90
            Surface.ROTATION_180 -> return 180
            Surface.ROTATION_270 -> return 270
        }
        return 0
    }

    /**
     * Starts from the first supported size and replaces it with any later, wider size whose
     * height/width ratio lies strictly between 0.5 and 0.6. Example: from 640x480, 1920x1080 and
     * 4000x3000, 1920x1080 (0.5625) is taken and 4000x3000 (0.75) is rejected. The first entry
     * stays if nothing matches, and any exception gives null.
     */
    private fun getLargePictureSize(camera: Camera?): Camera.Size? {
        if (camera != null) {
            try {
                val parameters = camera.parameters
                val supportedPictureSizes = parameters.supportedPictureSizes
                var temp = supportedPictureSizes[0]
                for (i in 1 until supportedPictureSizes.size) {
                    val rate = supportedPictureSizes[i].height.toFloat() / supportedPictureSizes[i].width
                    if (temp.width < supportedPictureSizes[i].width && rate < 0.6f && rate > 0.5f) {
                        temp = supportedPictureSizes[i]
                    }
                }
                return temp
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
        return null
    }

    /**
     * With autoFocus, it uses continuous picture focus if supported and returns. Otherwise it
     * tries fixed focus, then infinity, then the first supported mode. A null camera fails a !!
     * and ends in the catch.
     */
    private fun setAutoFocusInternal(autoFocus: Boolean) {
        try {
            val parameters = mCamera?.parameters
            val focusModes = mCamera?.parameters?.supportedFocusModes
            if (autoFocus) {
                if (focusModes!!.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters!!.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    mCamera?.parameters = parameters
                    return
                }
            }
            if (focusModes!!.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                parameters!!.focusMode = Camera.Parameters.FOCUS_MODE_FIXED
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                parameters!!.focusMode = Camera.Parameters.FOCUS_MODE_INFINITY
            } else {
                parameters!!.focusMode = focusModes[0]
            }
            mCamera?.parameters = parameters
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Releases both camera and recorder when the surface goes away, so startPreView must reopen
     * and recreate them when the surface returns.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        if (mCamera != null) {
            mCamera!!.stopPreview()
            mCamera!!.release()
            mCamera = null
        }
        if (mMediaRecorder != null) {
            mMediaRecorder!!.release()
            mMediaRecorder = null
        }
    }

    /**
     * Stops sensor callbacks, which would otherwise keep touching mCamera.
     */
    override fun onDestroy() {
        mOrientationListener?.disable()
        super.onDestroy()
    }

    /**
     * Keeps the live holder for later preview restarts and recording.
     */
    override fun surfaceCreated(holder: SurfaceHolder?) {
        mSurfaceHolder = holder
        startPreView(holder!!)
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
    }


    //开始录制
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returns true only for ACTION_DOWN, which claims the gesture so its ACTION_UP is
        // delivered here too.
        var handled = false
        val action = event!!.action
        when (v?.id) {
            R.id.pivProgress -> when (action) {
                MotionEvent.ACTION_DOWN//手指按下录制视频
                -> {
                    Log.e("info", "手指按下")
                    downTime = System.currentTimeMillis()
                    pivProgress.startProgress()
                    startRecord()
                    handled = true
                }

                MotionEvent.ACTION_UP//手指抬起
                -> {
                    Log.e("info", "手指抬起")
                    //判断视频时长
                    if (System.currentTimeMillis() - downTime < 3000) {
                        isVideoShort = true
                        ToastUtils.toastShowShort(this, "录制时间过短")
                        pivProgress.stopProgress()
                        stopRecordUnSave()
                    } else {
                        isVideoShort = false
                        pivProgress.stopProgress()
                        stopRecordSave()
                    }
                    // Created on the UI thread, so it posts to the main looper. After 200 ms it
                    // re-arms tap and long-press in place of the touch listener.
                    Handler().postDelayed({
                        pivProgress.setOnTouchListener(null)
                        pivProgress.setOnClickListener(this@CameraActivity)
                        pivProgress.setOnLongClickListener(this@CameraActivity)
                    }, 200)
                }
            }
        }
        return handled
    }

    /**
     * Configures the recorder for one clip. Reset must come first, and the camera must be unlocked
     * before setCamera so the recorder can take it over; sources come before the output format,
     * and the encoders, size and file come before prepare and start.
     */
    private fun startRecord() {
        if (mMediaRecorder != null) {
            // 如果没有sd卡
            if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
                pivProgress.stopProgress()
                ToastUtils.toastShowShort(this, "未发现SD卡")
                return
            }
            try {
                mMediaRecorder!!.reset()
                mCamera?.unlock()
                mMediaRecorder?.setCamera(mCamera)
                mMediaRecorder?.setPreviewDisplay(mSurfaceHolder?.surface)
                //1:视频源为摄像头
                mMediaRecorder?.setVideoSource(MediaRecorder.VideoSource.CAMERA)
                //音频源为默认
                mMediaRecorder?.setAudioSource(MediaRecorder.AudioSource.DEFAULT)
                //视频编码比特率
                mMediaRecorder?.setVideoEncodingBitRate(3 * 1024 * 1024)
                //角度旋转，录制视频方向
                var rotate = (getDisplayOrientation(getDisplayRotation(), mCameraPosition) + mRotation) % 360
                // Mirrors the rotation for the front camera, the same as in the picture rotation
                // code.
                rotate = if (mCameraPosition != 0) (360 - rotate) % 360 else rotate
                mMediaRecorder?.setOrientationHint(rotate)
                //输出格式MPEG_4
                mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                //音频编码AAC
                mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                mMediaRecorder?.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                // Uses the video size chosen in startPreView.
                mMediaRecorder?.setVideoSize(mFixPictureWidth, mFixPictureHeight)
                val videoFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                if (!videoFolder.exists()) {
                    videoFolder.mkdirs()
                }
                // Names the clip by the current millisecond time, under the public Movies
                // directory.
                mTargetFile = File(videoFolder, System.currentTimeMillis().toString() + ".mp4")
                mMediaRecorder?.setOutputFile(mTargetFile?.absolutePath)
                mMediaRecorder?.prepare()
                mMediaRecorder?.start()
                isVideoShort = false
                isRecording = true
            } catch (ex: Exception) {
                ex.printStackTrace()
                mMediaRecorder?.reset()
                mCamera?.lock()
                pivProgress.stopProgress()
                ToastUtils.toastShowShort(this, ex.toString())
            }

        }
    }

    /**
     * Stops only a running recording. Listeners and preview output are detached before stop(), and
     * a stop() that throws ends in the catch. A kept clip replaces the frozen preview with looping
     * playback on top.
     */
    private fun stopRecordSave() {
        try {
            if (isRecording) {
                mMediaRecorder?.setOnErrorListener(null)
                mMediaRecorder?.setOnInfoListener(null)
                mMediaRecorder?.setPreviewDisplay(null)
                mMediaRecorder?.stop()
                isRecording = false
                if (!isVideoShort) {
                    setStatusCaptureComplete()
                    mCamera?.stopPreview()
                    vvDisplay.setZOrderOnTop(true)
                    vvDisplay.setZOrderMediaOverlay(true)
                    vvDisplay.setVideoPath(mTargetFile!!.absolutePath)
                    vvDisplay.setOnCompletionListener({ mp ->
                        vvDisplay.seekTo(0)
                        vvDisplay.start()
                    })
                    // Returning true marks the playback error as handled, so VideoView shows no
                    // error dialog.
                    vvDisplay.setOnErrorListener { _, _, _ ->
                        true
                    }
                    vvDisplay.start()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Stops the same way as stopRecordSave, then deletes the clip file.
     */
    private fun stopRecordUnSave() {
        try {
            if (isRecording) {
                mMediaRecorder?.setOnErrorListener(null)
                mMediaRecorder?.setOnInfoListener(null)
                mMediaRecorder?.setPreviewDisplay(null)
                mMediaRecorder?.stop()
                isRecording = false
                if (mTargetFile!!.exists()) {
                    mTargetFile!!.delete()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Called by ProgressImageView when its progress ends; it keeps whatever has been recorded.
     */
    override fun onFinish() {
        stopRecordSave()
    }

    /**
     * 切换摄像头
     */
    fun toggleCamera() {
        // Needs at least two cameras. It scans for one facing the other way and, on the first
        // match, flips mCameraPosition, releases the current camera and reopens through
        // startPreView, which opens id 0 or 1 from mCameraPosition rather than the loop index i.
        try {
            val cameraInfo = Camera.CameraInfo()
            val numCameras = Camera.getNumberOfCameras()
            if (numCameras <= 1) {
                ToastUtils.toastShowShort(this, "无法切换摄像头")
                return
            }
            for (i in 0 until numCameras) {
                Camera.getCameraInfo(i, cameraInfo)
                if (mCameraPosition == 0) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mCameraPosition = 1

                        mCamera!!.stopPreview()
                        mCamera!!.release()
                        mCamera = null

                        startPreView(mSurfaceHolder!!)
                        break
                    }
                } else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        mCameraPosition = 0

                        mCamera!!.stopPreview()
                        mCamera!!.release()
                        mCamera = null

                        startPreView(mSurfaceHolder!!)
                        break
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    /**
     * 保存图片文件，并压缩
     */
    private fun saveImgAndFinish() {
        // Writes the captured bytes unchanged to a time-named file in the public Pictures
        // directory on a worker thread, then compresses on the UI thread.
        Thread(Runnable {
            try {
                val saveDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES)
                if (!saveDir.exists()) {
                    saveDir.mkdirs()
                }
                mImgTargetFile = File(saveDir, System.currentTimeMillis().toString() + ".png")
                val saveImgOutputStream = FileOutputStream(mImgTargetFile)
                // use closes the stream even when write throws.
                saveImgOutputStream.use {
                    saveImgOutputStream.write(mImgData!!)
                    saveImgOutputStream.flush()
                }
                runOnUiThread { saveAndCompress() }
            } catch (e1: Exception) {
                e1.printStackTrace()
                // The toast must run on the UI thread because this code is on a worker thread.
                runOnUiThread { ToastUtils.toastShowShort(this@CameraActivity, "图片保存失败，请重试") }
            }
        }).start()
    }

    /**
     * Asks the media scanner to index the new file, then compresses it. On success it returns a
     * one-element list under "dataList" with RESULT_OK; otherwise it shows a toast and finishes
     * with no result set.
     */
    internal fun saveAndCompress() {
        //通知系统图库更新最新的照片
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(mImgTargetFile)
        this@CameraActivity.sendBroadcast(intent)
        val compressFileList: MutableList<ImageFloder.SelectImgBean> = ArrayList()
        // Taken before compression, so the item's time is when saving began.
        val curTime = System.currentTimeMillis()
        //压缩图片
        CompressUtils.compressFile(this, mImgTargetFile,
                object : CompressUtils.OnCompress {
                    override fun onSuccess(files: File?) {
                        if (files != null && files.exists()) {
                            val path = files.absolutePath
                            val showInfo = ImageFloder.SelectImgBean(true, path, curTime, "img")
                            compressFileList.add(showInfo)

                            val intentImg = Intent()
                            intentImg.putExtra("dataList", compressFileList as Serializable)
                            this@CameraActivity.setResult(Activity.RESULT_OK, intentImg)
                            finish()
                        } else {
                            ToastUtils.toastShowLong(this@CameraActivity, "图片压缩失败，请重试")
                            finish()
                        }
                    }

                })
    }

    /**
     * 保存视频文件
     */
    private fun saveVideoAndFinish() {
        // On a worker thread it asks the media scanner to index the clip and, when opened with
        // where_come_in 22, starts SubmitAnswerActivity with "videoPath". It finishes in both
        // cases without setting a result.
        Thread(Runnable{

            try {
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(mTargetFile)
                sendBroadcast(intent)
                if (where_come_in == SUBMIT_ACTIVITY) {
                    val intentSubmit = Intent(this, SubmitAnswerActivity::class.java)
                    intentSubmit.putExtra("videoPath", mTargetFile!!.absolutePath)
                    startActivity(intentSubmit)
                }
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }

    /**
     * 查询媒体库中最新的图片
     */
    private fun getImgList() {
        // On a worker thread it reads the display name, path and description of the last row of an
        // image query with no sort order. The finally block closes the cursor on every path.
        Thread(Runnable {
            var mCursor: Cursor? = null
            try {
                mCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
                if (mCursor == null) {
                    return@Runnable
                }
                if (mCursor.moveToLast()) {
                    val fileName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                    val path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    val description = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION))
                    runOnUiThread {

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (mCursor != null) {
                    mCursor.close()
                }
            }
        }).start()
    }

    /**
     * 查询媒体库中时长在1到11秒之间的最新视频
     */
    private fun getVideoList() {
        // Only clips with a duration strictly between 1000 and 11000 ms match, so a clip of
        // exactly 1000 ms is left out. It reads the last row the same way as getImgList.
        Thread(Runnable {
            var mCursor: Cursor? = null
            try {
                mCursor = contentResolver
                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                                MediaStore.Video.Media.DURATION + ">? and " + MediaStore.Video.Media.DURATION + "<?", arrayOf("1000", "11000"), null)
                if (mCursor == null) {
                    return@Runnable
                }
                if (mCursor.moveToLast()) {
                    val fileName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
                    val path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA))
                    val description = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DESCRIPTION))
                    runOnUiThread {

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (mCursor != null) {
                    mCursor.close()
                }
            }
        }).start()
    }

    /**
     * TYPE_* are the values of the "type" extra, SUBMIT_ACTIVITY is compared with where_come_in,
     * and CODE_PERMISSION_START_VIDEO tags the permission request.
     */
    companion object {
        val TYPE_IMG: Int = 1000
        val TYPE_VIDEO: Int = 1001
        val TYPE_VIDEO_IMG = 20
        val CODE_START_VIDEO = 21
        val SUBMIT_ACTIVITY = 22
        val CODE_PERMISSION_START_VIDEO = 11
    }
}
