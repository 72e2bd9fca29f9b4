/*
 * Drives the answer screen's media paths and the resource screens' media viewers under
 * Robolectric. It feeds the screens a recorded clip, files under the app's external cache, rows in
 * a local media provider and a registered camera, then follows the intents, lists, files and
 * toasts that result. The @Before step runs before every test and holds shared setup: it drops one
 * student row, signs in, mounts external storage and grants storage, audio and camera permissions.
 * AppTest's helpers carry most steps (start, tap, nextStarted, waitFor, publishAnswer). The local
 * helpers add raw touch events and main-looper idling before presses.
 */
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
import android.os.Looper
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
import com.braviro.BraviRoApp.ui.activity.resource.LearnResourceActivity
import com.braviro.stub.server.Store.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** Media: voice and video answers, the photo/video picker, the in-app camera, video preview/download and image view/save. */
class MediaTest : AppTest() {

    /** The device's media store (authority "media"): rows inserted per kind (images, video), as the picker queries them. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * Rows are keyed by the insert uri's second path segment.
         * Images.Media.EXTERNAL_CONTENT_URI has the segments external/images/media, so its key is
         * "images", and the video uri gives "video". A query therefore returns only the rows of
         * its own kind.
         */
        private val rows = HashMap<String, MutableList<ContentValues>>()
        override fun onCreate() = true
        /**
         * Returns the collection uri unchanged rather than a row uri. The `v!!` throws when no
         * values are passed.
         */
        override fun insert(uri: Uri, v: ContentValues?): Uri? = uri.also { rows.getOrPut(it.pathSegments[1]) { ArrayList() }.add(v!!) }
        /**
         * Projection, selection, arguments and sort order are all ignored. Each call returns every
         * row of the uri's kind in insertion order, with only DATA and DATE_ADDED. A kind with no
         * inserts gives an empty cursor, so any newest-first order the test sees is not produced
         * here.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED)).apply {
                rows[uri.pathSegments[1]]?.forEach { addRow(arrayOf(it.get(MediaStore.MediaColumns.DATA), it.get(MediaStore.MediaColumns.DATE_ADDED))) }
            }
        /**
         * No type is reported, and delete and update change nothing and report 0 rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Set by the sign-in before each test; it becomes the student segment of the expected upload
     * keys.
     */
    private lateinit var stuId: String

    @Before
    fun answering() {
        // The other student of this phone's account is removed first, so signIn returns a single
        // student id.
        store.list("students").removeIf { str(it, "stu_id") == "1002" }
        stuId = signIn("13800000001", "123456")
        // Mounted storage must be set before any answer screen starts; without it
        // SubmitAnswerActivity finishes at once, as ResourceTest checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Granted on the application, so the permission checks for recording, the camera and file
        // access report granted in every screen the tests start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /**
     * Each call starts a fresh answer screen for resource "701" with the title shown in its
     * header.
     */
    private fun submitScreen() = start(SubmitAnswerActivity::class.java, Intent().putExtra("resId", "701").putExtra("title", "答案2"))

    /**
     * Down time, event time and position are all 0. A press is therefore two calls, ACTION_DOWN
     * then ACTION_UP, and the hold time passes in real time between them.
     */
    private fun touch(v: View, action: Int) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

    /** Lets the screen lay out what the last step changed. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A long press where a user could press. */
    private fun longPress(v: View) {
        // Idling first lets the view get its laid-out size before AppTest's check looks for
        // anything that would keep a user from pressing it.
        idle()
        assertNull(untappable(v))
        v.performLongClick()
    }

    @Test
    fun aRecordedVoiceAnswerIsUploadedAndPublished() {
        val submit = submitScreen()
        // Tapping the voice entry must show the audio panel before the record button can be
        // pressed.
        tap(submit, R.id.ll_voice)
        assertEquals(View.VISIBLE, submit.findViewById<View>(R.id.llAudioBottom).visibility)
        val button = submit.findViewById<View>(R.id.mAudioButton)
        idle()
        assertNull(untappable(button))
        // Pressing starts the recording, and the button's label switches while it is held.
        touch(button, MotionEvent.ACTION_DOWN)
        assertEquals("松开 结束", (button as TextView).text.toString())
        // The hold lasts 1.2 s of wall time before the release ends the recording.
        Thread.sleep(1200)
        touch(button, MotionEvent.ACTION_UP)
        // The recording appears as the first row under llAddVoice.
        val row = submit.findViewById<ViewGroup>(R.id.llAddVoice).getChildAt(0)
        assertEquals("1", row.findViewById<TextView>(R.id.tvImage).text.toString())
        // MediaRecorder writes nothing under Robolectric: the clip is put where the recorder was told to write
        val clip = File(submit.listVoice[0].recoder!!.filePathString).apply { writeBytes(ByteArray(200) { (it * 7).toByte() }) }
        // The pattern bytes make the uploaded object distinguishable. publishAnswer gets the text,
        // the key prefix and these bytes.
        publishAnswer(submit, "朗读录音", "audio/studyResource/$stuId/", clip.readBytes())
    }

    @Test
    fun aPickedVideoAnswerIsCompressedUploadedAndPublished() {
        // The 3000 bytes follow an (i*13) pattern, so a copy can be told from other files by
        // content.
        val clip = File(app.externalCacheDir, "DCIM/v.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3000) { (it * 13).toByte() }) }
        // Built through a controller rather than start, so the picked video can be delivered later
        // with newIntent and the screen can be torn down in finally.
        val screen = Robolectric.buildActivity(SubmitAnswerActivity::class.java, Intent(app, SubmitAnswerActivity::class.java)
                .putExtra("resId", "701").putExtra("title", "答案2")).setup()
        try {
            val submit = screen.get()
            // the picker's preview hands the video to the answer screen, which is singleTask: it arrives as a new intent
            val preview = start(VideoPreviewActivity::class.java, Intent().putExtra("videoPath", clip.path).putExtra("showOrhidden", 200))
            // With showOrhidden 200, confirming the preview starts the answer screen with the
            // clip's path as videoPath.
            tap(preview, R.id.tv_right)
            screen.newIntent(nextStarted(SubmitAnswerActivity::class.java))
            // singleOrNull is null for an empty list and for more than one item, so this waits for
            // exactly one item, of type "video".
            waitFor("the compressed video") { submit.listBannerUrl.singleOrNull()?.type == "video" }
            // The file the screen keeps must hold the same bytes as the picked clip.
            assertTrue(File(submit.listBannerUrl[0].filePath).readBytes().contentEquals(clip.readBytes()))
            idle()
            // The first tile of flGroup stands for the video; tapping it reopens the preview on
            // the kept file.
            tap(submit.findViewById<ViewGroup>(R.id.flGroup).getChildAt(0), "the video tile")
            assertEquals(submit.listBannerUrl[0].filePath, nextStarted(VideoPreviewActivity::class.java).getStringExtra("videoPath"))
            publishAnswer(submit, "解题视频", "video/studyResource/$stuId/", clip.readBytes())
        } finally {
            // Runs even when an assertion fails, so the controller-built screen is paused, stopped
            // and destroyed in order.
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun thePickerListsTheMediaStoreNewestFirstAndReturnsThePickedPhoto() {
        // Registered under "media", the authority of the MediaStore uris, so the inserts below and
        // the picker's queries both reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val dir = File(app.externalCacheDir, "DCIM").apply { mkdirs() }
        val (old, new, video) = listOf("a.jpg", "b.jpg", "c.mp4").map { File(dir, it).apply { writeBytes(ByteArray(100)) } }
        // The dates rank the files as video 300, b.jpg 200 and a.jpg 100, so newest first puts the
        // video at row 0 and a.jpg at row 2.
        for ((f, t, uri) in listOf(Triple(old, 100L, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Triple(new, 200L, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Triple(video, 300L, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)))
            app.contentResolver.insert(uri, ContentValues().apply { put(MediaStore.MediaColumns.DATA, f.path); put(MediaStore.MediaColumns.DATE_ADDED, t) })
        // Gives the video a duration of 5000 ms, the unit of METADATA_KEY_DURATION.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        val submit = submitScreen()
        tap(submit, R.id.ll_photo)
        // The same intent is used to start the picker and later to hand its result back to the
        // answer screen.
        val open = shadowOf(submit).nextStartedActivityForResult.intent
        val pick = start(SelectImgVideoCameraActivity::class.java, open)
        val rv = pick.findViewById<RecyclerView>(R.id.recyclerView)
        // Three cells: the two images plus the video.
        waitFor("the media") { rv.adapter?.itemCount == 3 }
        val cell = row(rv, 0, R.id.ivImg)
        // A cell counts as square when width and height differ by at most 4 px.
        assertTrue("a square cell: ${cell.width}x${cell.height}", Math.abs(cell.width - cell.height) <= 4)
        // Tapping the video cell opens a preview with the video's path and showOrhidden 200
        // instead of checking it.
        tapRow(rv, 0, R.id.ivImg)
        val preview = nextStarted(VideoPreviewActivity::class.java)
        assertEquals(listOf(video.path, 200), listOf(preview.getStringExtra("videoPath"), preview.getIntExtra("showOrhidden", 0)))
        val previewScreen = start(VideoPreviewActivity::class.java, preview)
        tap(previewScreen, R.id.tv_right)
        assertEquals(video.path, nextStarted(SubmitAnswerActivity::class.java).getStringExtra("videoPath"))
        // Row 2 is a.jpg, the oldest file; checking it makes the button count one of nine.
        tapRow(rv, 2, R.id.ivImg)
        assertEquals("完成(1/9)", text(pick, R.id.tv_right))
        // the photo's own folder shows it picked too
        tap(pick, R.id.tv_confirm)
        // tv_confirm opens the folder popup; its last row is tapped.
        val folders = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        tapRow(folders, folders.adapter!!.itemCount - 1, R.id.rl_room)
        // After the switch, exactly one image of the picker's last folder is still marked checked.
        assertEquals(1, pick.mDirPaths.last().images.count { it.isChecked })
        tap(pick, R.id.tv_right)
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        // Results are not routed between screens started apart, so the picker's result code and
        // intent are delivered by hand.
        shadowOf(submit).receiveResult(open, Activity.RESULT_OK, shadowOf(pick).resultIntent)
        // One picked photo leaves flGroup with two children and listBannerUrl with one item.
        assertEquals(2, submit.findViewById<ViewGroup>(R.id.flGroup).childCount)
        assertEquals(1, submit.listBannerUrl.size)
        assertTrue(File(submit.listBannerUrl[0].filePath).exists())
        idle()
        tap(submit.findViewById<ViewGroup>(R.id.flGroup).getChildAt(0), "the photo tile")
        // The photo tile opens BannerActivity with the whole list as the "banner_url" extra.
        assertEquals(submit.listBannerUrl, nextStarted(BannerActivity::class.java).getSerializableExtra("banner_url"))
    }

    @Test
    fun theCameraHandsARecordedVideoToTheAnswerAndReturnsATakenPhoto() {
        val submit = submitScreen()
        tap(submit, R.id.ll_camera)
        val open = shadowOf(submit).nextStartedActivityForResult.intent
        // The camera is asked for video-or-photo mode, with the answer screen named as its caller.
        assertEquals(listOf(CameraActivity.TYPE_VIDEO_IMG, CameraActivity.SUBMIT_ACTIVITY), listOf(open.getIntExtra("type", 0), open.getIntExtra("where_come_in", 0)))
        // Camera 0 is registered as back-facing with orientation 90 before the camera screen
        // starts.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val video = start(CameraActivity::class.java, open)
        val shutter = video.findViewById<View>(R.id.pivProgress)
        // A long press on the shutter starts video recording; it is held 3.1 s of wall time and
        // ended by ACTION_UP.
        longPress(shutter)
        Thread.sleep(3100)
        touch(shutter, MotionEvent.ACTION_UP)
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.ivConfirm).visibility)
        idle()
        tap(video, R.id.ivConfirm)
        // The confirm step finishes the camera screen and hands the video to the answer screen
        // through a new start, not a result.
        waitFor("the recorded video") { video.isFinishing }
        val path = nextStarted(SubmitAnswerActivity::class.java).getStringExtra("videoPath")!!
        // The recorded file must sit under the public Movies directory and end in ".mp4".
        assertTrue(path, path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path) && path.endsWith(".mp4"))

        tap(submit, R.id.ll_camera)
        val again = shadowOf(submit).nextStartedActivityForResult.intent
        val photo = start(CameraActivity::class.java, again)
        // A short tap on the same shutter takes a photo instead of recording.
        tap(photo, R.id.pivProgress)
        assertEquals(View.VISIBLE, photo.findViewById<View>(R.id.ivConfirm).visibility)
        idle()
        tap(photo, R.id.ivConfirm)
        waitFor("the taken photo") { photo.isFinishing }
        // The photo comes back as a result: a "dataList" of SelectImgBean whose only entry has
        // type "img".
        val taken = shadowOf(photo).resultIntent.getSerializableExtra("dataList") as List<ImageFloder.SelectImgBean>
        assertEquals(listOf("img"), taken.map { it.type })
        // Delivered by hand as in the picker test; the answer screen then lists exactly the
        // photo's path.
        shadowOf(submit).receiveResult(again, shadowOf(photo).resultCode, shadowOf(photo).resultIntent)
        assertEquals(listOf(taken[0].filePath), submit.listBannerUrl.map { it.filePath })
    }

    @Test
    fun aResourcesVideoIsDownloadedToTheCameraFolderAndAnImageIsSavedToMyImg() {
        val list = start(LearnResourceActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rl_recyclerView)
        waitFor("the resources") { rowTexts(rv).contains("第三单元板书整理。") }
        // Finds the row index by its text, then the image layout inside that row.
        val video = row(rv, rows(rv).indexOfFirst { texts(it).contains("第三单元板书整理。") }, R.id.friendsCircleImageLayout)
        tap(video, R.id.ivPicture)
        val url = nextStarted(VideoPreviewActivity::class.java).getStringExtra("videoPath")!!
        // The video url is the server.url property with any trailing slash trimmed, followed by
        // "/img/res704.mp4".
        assertEquals(System.getProperty("server.url")!!.trimEnd('/') + "/img/res704.mp4", url)
        val preview = start(VideoPreviewActivity::class.java, Intent().putExtra("videoPath", url))
        // A long press on the video view opens a dialog; btn_pickphoto on its decor view starts
        // the download.
        longPress(preview.findViewById(R.id.rlVideoView))
        idle()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, R.id.btn_pickphoto)
        waitFor("the download") { toast() == "下载成功" }
        // The camera folder must hold exactly one file after the download.
        val saved = File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles()!!.single().readBytes()
        // An MP4 file carries the box type "ftyp" at byte offsets 4 to 7, so the saved file must
        // be a real MP4 of over 1000 bytes.
        assertTrue(saved.size > 1000 && String(saved, 4, 4) == "ftyp")

        val detail = start(ExerciseDetailActivity::class.java, Intent().putExtra("STU_ID", stuId).putExtra("RES_ID", "701"))
        // Waits until the exercise's image layout holds exactly one picture.
        waitFor("the exercise's image") { detail.findViewById<ViewGroup?>(R.id.friends_circle_image_layout)?.childCount == 1 }
        tap(detail.findViewById<ViewGroup>(R.id.friends_circle_image_layout), R.id.ivPicture)
        val banner = start(BannerActivity::class.java, nextStarted(BannerActivity::class.java))
        // "1/1" means the viewer opened on the first of one image.
        assertEquals("1/1", text(banner, R.id.tv_title))
        // The long press goes to the pager's first page, which opens the same kind of save dialog.
        longPress(banner.findViewById<ViewPager>(R.id.vpBanner).getChildAt(0))
        idle()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, R.id.btn_pickphoto)
        val myImg = File(Environment.getExternalStorageDirectory(), "MyImg")
        waitFor("the saved image") { myImg.listFiles()?.size == 1 }
        // The toast names the canonical path of MyImg under external storage.
        assertEquals("图片已保存到" + Environment.getExternalStorageDirectory().canonicalPath + "/MyImg", toast())
    }
}

