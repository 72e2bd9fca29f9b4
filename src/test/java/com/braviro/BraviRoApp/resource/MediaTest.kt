package com.braviro.BraviRoApp.resource

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.hardware.Camera
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ImageFloder
import com.braviro.BraviRoApp.ui.VideoPreviewActivity
import com.braviro.BraviRoApp.ui.activity.BannerActivity
import com.braviro.BraviRoApp.ui.activity.CameraActivity
import com.braviro.BraviRoApp.ui.activity.SelectImgVideoCameraActivity
import com.braviro.BraviRoApp.ui.activity.SubmitAnswerActivity
import com.braviro.BraviRoApp.ui.activity.resource.ExerciseDetailActivity
import com.braviro.stub.server.Store.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** A13 media: voice answers, the photo/video picker, the in-app camera, video preview/download and image view/save. */
class MediaTest : AppTest() {

    /** The device's media store (authority "media"): rows inserted per kind (images, video), as the picker queries them. */
    class MediaStoreProvider : ContentProvider() {
        private val rows = HashMap<String, MutableList<ContentValues>>()
        override fun onCreate() = true
        override fun insert(uri: Uri, v: ContentValues?): Uri? = uri.also { rows.getOrPut(it.pathSegments[1]) { ArrayList() }.add(v!!) }
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED)).apply {
                rows[uri.pathSegments[1]]?.forEach { addRow(arrayOf(it.get(MediaStore.MediaColumns.DATA), it.get(MediaStore.MediaColumns.DATE_ADDED))) }
            }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private lateinit var stuId: String

    @Before
    fun answering() {
        store.list("students").removeIf { str(it, "stu_id") == "1002" }
        stuId = signIn("13800000001", "123456")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    private fun submitScreen() = start(SubmitAnswerActivity::class.java, Intent().putExtra("resId", "701").putExtra("title", "答案2"))

    private fun touch(v: View, action: Int) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

    @Test
    fun aRecordedVoiceAnswerIsUploadedAndPublished() {
        val submit = submitScreen()
        click(submit, R.id.ll_voice)
        assertEquals(View.VISIBLE, submit.findViewById<View>(R.id.llAudioBottom).visibility)
        val button = submit.findViewById<View>(R.id.mAudioButton)
        touch(button, MotionEvent.ACTION_DOWN)
        assertEquals("松开 结束", (button as TextView).text.toString())
        Thread.sleep(1200)
        touch(button, MotionEvent.ACTION_UP)
        val row = submit.findViewById<ViewGroup>(R.id.llAddVoice).getChildAt(0)
        assertEquals("1", row.findViewById<TextView>(R.id.tvImage).text.toString())
        // MediaRecorder writes nothing under Robolectric: the clip is put where the recorder was told to write
        val clip = File(submit.listVoice[0].recoder!!.filePathString).apply { writeBytes(ByteArray(200) { (it * 7).toByte() }) }
        submit.findViewById<TextView>(R.id.editText).text = "朗读录音"
        click(submit, R.id.tv_right)
        waitFor("the upload and publish") { submit.isFinishing }
        val answer = store.list("resourceAnswers").last()
        assertEquals("朗读录音", str(answer, "res_opt_content"))
        val key = str((answer["res_opt_key"] as List<Map<String, Any>>)[0], "key")
        assertTrue(key, key.startsWith("audio/studyResource/$stuId/"))
        assertTrue(clip.readBytes().contentEquals(store.uploads["/upload/$key"]))
    }

    @Test
    fun thePickerListsTheMediaStoreNewestFirstAndReturnsThePickedPhoto() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val dir = File(app.externalCacheDir, "DCIM").apply { mkdirs() }
        val (old, new, video) = listOf("a.jpg", "b.jpg", "c.mp4").map { File(dir, it).apply { writeBytes(ByteArray(100)) } }
        for ((f, t, uri) in listOf(Triple(old, 100L, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Triple(new, 200L, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Triple(video, 300L, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)))
            app.contentResolver.insert(uri, ContentValues().apply { put(MediaStore.MediaColumns.DATA, f.path); put(MediaStore.MediaColumns.DATE_ADDED, t) })
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        val submit = submitScreen()
        click(submit, R.id.ll_photo)
        val open = shadowOf(submit).nextStartedActivityForResult.intent
        val pick = start(SelectImgVideoCameraActivity::class.java, open)
        val rv = pick.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the media") { rv.adapter?.itemCount == 3 && rv.childCount == 3 }
        val cells = (0 until 3).map { rv.getChildAt(it).findViewById<View>(R.id.ivImg) }
        cells[0].performClick()
        val preview = nextStarted(VideoPreviewActivity::class.java)
        assertEquals(listOf(video.path, 200), listOf(preview.getStringExtra("videoPath"), preview.getIntExtra("showOrhidden", 0)))
        val previewScreen = start(VideoPreviewActivity::class.java, preview)
        click(previewScreen, R.id.tv_right)
        assertEquals(video.path, nextStarted(SubmitAnswerActivity::class.java).getStringExtra("videoPath"))
        cells[2].performClick()
        assertEquals("完成(1/9)", text(pick, R.id.tv_right))
        click(pick, R.id.tv_right)
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        shadowOf(submit).receiveResult(open, Activity.RESULT_OK, shadowOf(pick).resultIntent)
        assertEquals(2, submit.findViewById<ViewGroup>(R.id.flGroup).childCount)
        assertEquals(1, submit.listBannerUrl.size)
        assertTrue(File(submit.listBannerUrl[0].filePath).exists())
        submit.findViewById<ViewGroup>(R.id.flGroup).getChildAt(0).performClick()
        assertEquals(submit.listBannerUrl, nextStarted(BannerActivity::class.java).getSerializableExtra("banner_url"))
    }

    @Test
    fun theCameraHandsARecordedVideoToTheAnswerAndReturnsATakenPhoto() {
        val submit = submitScreen()
        click(submit, R.id.ll_camera)
        val open = shadowOf(submit).nextStartedActivityForResult.intent
        assertEquals(listOf(CameraActivity.TYPE_VIDEO_IMG, CameraActivity.SUBMIT_ACTIVITY), listOf(open.getIntExtra("type", 0), open.getIntExtra("where_come_in", 0)))
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val video = start(CameraActivity::class.java, open)
        val shutter = video.findViewById<View>(R.id.pivProgress)
        shutter.performLongClick()
        Thread.sleep(3100)
        touch(shutter, MotionEvent.ACTION_UP)
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.ivConfirm).visibility)
        click(video, R.id.ivConfirm)
        waitFor("the recorded video") { video.isFinishing }
        val path = nextStarted(SubmitAnswerActivity::class.java).getStringExtra("videoPath")!!
        assertTrue(path, path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path) && path.endsWith(".mp4"))

        click(submit, R.id.ll_camera)
        val again = shadowOf(submit).nextStartedActivityForResult.intent
        val photo = start(CameraActivity::class.java, again)
        click(photo, R.id.pivProgress)
        assertEquals(View.VISIBLE, photo.findViewById<View>(R.id.ivConfirm).visibility)
        click(photo, R.id.ivConfirm)
        waitFor("the taken photo") { photo.isFinishing }
        val taken = shadowOf(photo).resultIntent.getSerializableExtra("dataList") as List<ImageFloder.SelectImgBean>
        assertEquals(listOf("img"), taken.map { it.type })
        shadowOf(submit).receiveResult(again, shadowOf(photo).resultCode, shadowOf(photo).resultIntent)
        assertEquals(listOf(taken[0].filePath), submit.listBannerUrl.map { it.filePath })
    }

    @Test
    fun aVideoIsDownloadedToTheCameraFolderAndAnImageIsSavedToMyImg() {
        val bytes = ByteArray(5000) { (it % 251).toByte() }
        store.uploads["/upload/video/studyResource/1/demo.mp4"] = bytes
        val url = System.getProperty("server.url")!!.trimEnd('/') + "/upload/video/studyResource/1/demo.mp4"
        val preview = start(VideoPreviewActivity::class.java, Intent().putExtra("videoPath", url))
        preview.findViewById<View>(R.id.rlVideoView).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pickphoto).performClick()
        waitFor("the download") { toast() == "下载成功" }
        val saved = File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles()!!
        assertTrue(saved.single().readBytes().contentEquals(bytes))

        val detail = start(ExerciseDetailActivity::class.java, Intent().putExtra("STU_ID", stuId).putExtra("RES_ID", "701"))
        waitFor("the exercise's image") { detail.findViewById<ViewGroup?>(R.id.friends_circle_image_layout)?.childCount == 1 }
        detail.findViewById<ViewGroup>(R.id.friends_circle_image_layout).findViewById<View>(R.id.ivPicture).performClick()
        val banner = start(BannerActivity::class.java, nextStarted(BannerActivity::class.java))
        assertEquals("1/1", text(banner, R.id.tv_title))
        banner.findViewById<ViewPager>(R.id.vpBanner).getChildAt(0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pickphoto).performClick()
        val myImg = File(Environment.getExternalStorageDirectory(), "MyImg")
        waitFor("the saved image") { myImg.listFiles()?.size == 1 }
        assertEquals("图片已保存到" + Environment.getExternalStorageDirectory().canonicalPath + "/MyImg", toast())
    }
}

