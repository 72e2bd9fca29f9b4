/*
 * Plays the video whose path arrives in the "videoPath" extra, covering it with the optional
 * "firstimag" cover image until the player reports it is prepared. A long press on the video area
 * opens a dialog whose save action downloads that same path into the external DCIM/Camera folder,
 * with mLoadingDialog shown while the download runs. mVideoPath is read once in initView and then
 * shared by playback, saving and the confirm button, which passes it on to SubmitAnswerActivity.
 * Lifecycle callbacks pause, resume and stop the player and dismiss the loading dialog.
 */
package com.braviro.BraviRoApp.ui

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.MediaController

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.down_video.DownloadUtilVideo
import com.braviro.BraviRoApp.ui.activity.BaseActivity
import com.braviro.BraviRoApp.ui.activity.SubmitAnswerActivity
import com.braviro.BraviRoApp.update_app.DownloadUtil
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.widgets.dialog.ChooseDownDialog
import com.braviro.BraviRoApp.widgets.dialog.ProgressDialog
import kotlinx.android.synthetic.main.activity_video_preview.*

import java.io.File

class VideoPreviewActivity : BaseActivity() {
    private var choosePhotoDialog: ChooseDownDialog? = null
    private var mVideoPath: String? = null
    private var firstimag: String? = null
    private var showOrhidden = -1// 200: show the top bar with the confirm button, otherwise the close button

    var mLoadingDialog: ProgressDialog? = null

    override fun initView() {
        mVideoPath = intent.getStringExtra("videoPath")
        // Stored as empty rather than null when the extra is missing, so the cover check below
        // takes the hidden branch either way.
        firstimag = intent.getStringExtra("firstimag")?:""
        showOrhidden = intent.getIntExtra("showOrhidden",-1)
        mLoadingDialog = ProgressDialog(this)
        mLoadingDialog?.setLoadingText("视频下载中...")
        if (mVideoPath.isNullOrEmpty()) {
            ToastUtils.toastShowShort(this, "视频地址不存在")
        } else {
            vvDisplay.setVideoPath(mVideoPath)
            val mediaController = MediaController(this)
            vvDisplay.setMediaController(mediaController)
            // Rewinds to the first frame when playback ends, without starting it again.
            vvDisplay.setOnCompletionListener {
                vvDisplay.seekTo(0)
            }
            vvDisplay.start()
        }
        if (firstimag.isNullOrEmpty()){
            ivImage.beGone()
        }else{
            ivImage.beVisible()
            Glide.with(this).load(firstimag).into(ivImage)
        }
        // Hides the cover once the player is ready to show frames, so the cover only fills the gap
        // before the first frame.
        vvDisplay.setOnPreparedListener { ivImage.beGone() }
    }

    override fun initListener() {
        iv_back.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        tv_title.text = "预览"
        if (showOrhidden == 200){
            llTop.beVisible()
            iv_close.beGone()
            tv_right.beVisible()
        }else{
            llTop.beGone()
            iv_close.beVisible()
        }
        tv_right.setOnClickListener(this)
    }

    override fun initData() {
        // Returning false leaves the long press unconsumed.
        rlVideoView.setOnLongClickListener {
            popDialog("")
            false
        }
    }

    private fun popDialog(url: String) {
        choosePhotoDialog = ChooseDownDialog(this)
            .setOnTakePhotoClickListener {
            }
            .setOnPickPhotoClickListener {
                // The choice dialog is closed before the loading dialog appears. An empty path
                // only shows an error and never reaches saveVideo.
                choosePhotoDialog?.dismiss()
                mLoadingDialog?.show()
                if (mVideoPath.isNullOrEmpty()){
                    ToastUtils.toastShowLong(this, "保存视频异常")
                    choosePhotoDialog?.dismiss()
                    mLoadingDialog?.dismiss()
                }else{
                    saveVideo(mVideoPath)
                }
            }
            .setOnCancelClickListener {
                choosePhotoDialog?.dismiss()
                mLoadingDialog?.dismiss()
            }
        choosePhotoDialog?.show()
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.iv_back -> finish()
            v?.id == R.id.tv_right ->{
                // Forwards the same path under the same "videoPath" key, then closes this screen.
                startActivity(Intent(this, SubmitAnswerActivity::class.java).putExtra("videoPath",mVideoPath))
                finish()
            }
            v?.id == R.id.iv_close ->{
                vvDisplay.stopPlayback()
                finish()
            }
        }
    }

    /**
     * Gives up and dismisses the loading dialog if external storage is not mounted. Otherwise it
     * ensures the DCIM/Camera folder exists before the download starts.
     */
    private fun saveVideo(mVideoPath: String?) {
        val sdState = Environment.getExternalStorageState()
        if (sdState != Environment.MEDIA_MOUNTED) {
            ToastUtils.toastShowLong(this, "保存视频异常")
            mLoadingDialog?.dismiss()
            return
        }
        val sd = Environment.getExternalStorageDirectory()
        val path = sd.canonicalPath + "/DCIM/Camera"
        val fileDir = File(path)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        // Each save gets a new file named from the current time in milliseconds. For example, a
        // clock value of 123456 gives 123456.mp4. The listener implements both download listener
        // interfaces and moves its UI work onto the main thread with runOnUiThread.
        DownloadUtilVideo.get().download(this, fileDir, mVideoPath, "${System.currentTimeMillis()}.mp4", object :
            DownloadUtil.OnDownloadListener,DownloadUtilVideo.OnDownloadListener {
            override fun onDownloadSuccess() {
                runOnUiThread {
                    ToastUtils.toastShowShort(this@VideoPreviewActivity, "下载成功")
                    mLoadingDialog?.dismiss()
                }
            }

            override fun onDownloading(progress: Int) {
                // Only a progress value of 100 or more triggers a toast here. The loading dialog
                // is left for onDownloadSuccess to dismiss.
                if (progress >= 100) {
                    runOnUiThread {
                        ToastUtils.toastShowShort(this@VideoPreviewActivity, "下载成功")
                    }
                }
            }

            // On failure the loading dialog is closed and no message is shown.
            override fun onDownloadFailed() {
                runOnUiThread {
                    mLoadingDialog?.dismiss()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (vvDisplay!=null){
            vvDisplay.start()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen hides the loading dialog even while a download is still running.
        mLoadingDialog?.dismiss()
        if (vvDisplay!=null){
            vvDisplay.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mLoadingDialog?.dismiss()
        if (vvDisplay!=null){
            vvDisplay.stopPlayback()
        }
    }
    /**
     * Supplies the layout resource id for this screen to BaseActivity.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_video_preview
    }
}
