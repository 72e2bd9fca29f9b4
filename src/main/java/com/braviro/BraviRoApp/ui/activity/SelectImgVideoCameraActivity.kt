/*
 * Lets the user browse the device's images and, depending on the "selectType" extra, its videos,
 * pick up to "maxNumber" images or preview one video, and return the picked images to the caller.
 * initView puts the combined folder imageAll at index 0 of mDirPaths and starts getImgList on a
 * worker thread; that thread queries MediaStore, groups image rows into one folder per parent
 * directory, and then chains into getVideoList or refreshAdapter, which sorts imageAll and
 * attaches the grid adapter on the UI thread. SelectImagVideoAdapter renders currentImageFolder
 * and keeps selectChecked in step with each item's isChecked flag. PopImgsFilesAdapter switches
 * currentImageFolder, and ImagesEvent messages rebuild the selection; both re-mark beans by
 * filePath. Tapping tv_right hands selectChecked back as the activity result.
 */
package com.braviro.BraviRoApp.ui.activity

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ImageFloder
import com.braviro.BraviRoApp.bean.SelectImgBean
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.VideoPreviewActivity
import com.braviro.BraviRoApp.utils.CompressUtils
import com.braviro.BraviRoApp.utils.ImagesEvent
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.widgets.FixPopupWindow
import com.braviro.BraviRoApp.widgets.RecycleGridDivider
import com.braviro.BraviRoApp.widgets.banner.util.DensityUtil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator
import java.util.Date

import kotlinx.android.synthetic.main.activity_select_imgvideo_camera.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectImgVideoCameraActivity : BaseActivity() {

    /**
     * Folder that the image query loop is currently adding to; it is reassigned for every cursor
     * row and is not read outside getImgList.
     */
    private var imageFloder: ImageFloder? = null
    private val listPaths = ArrayList<String>()
    /**
     * Maps a directory's absolute path to that folder's index in mDirPaths, so each directory gets
     * exactly one folder while images load. It is filled only inside getImgList.
     */
    private var tmpDir = HashMap<String, Int>()
    /**
     * Folders listed in the popup. Index 0 is always imageAll, added in initView before loading
     * starts. Per-directory folders follow it, and tv_confirm may insert the video folder at index
     * 1.
     */
    var mDirPaths = ArrayList<ImageFloder>()
    /**
     * Holds a bean for every image row and, when videos are loaded, every video row. These are
     * separate bean objects from the ones in the per-directory folders, so checked state is shared
     * between folders only through filePath matching.
     */
    var imageAll: ImageFloder? = null
    /**
     * Built on demand from the current folder's video beans. It holds the same bean objects as
     * that folder rather than copies.
     */
    private var videoAll: ImageFloder? = null
    private var videoFirstPath: String? = null

    /**
     * Folder whose images the grid shows. The grid adapter dereferences it with !!, so it must be
     * non-null whenever the adapter is bound.
     */
    var currentImageFolder: ImageFloder? = null
    internal var adapter: SelectImagVideoAdapter? = null
    private var mListFils: List<String>?=null
    private var mList: List<SelectImgBean>? =null
    private var mList1: List<SelectImgBean>? = null
    /**
     * Beans the user has picked, in the order they were picked. The list is sent as "banner_url"
     * to BannerActivity and as "dataList" in the result Intent.
     */
    var selectChecked: ArrayList<ImageFloder.SelectImgBean> = ArrayList()
    /**
     * Selection limit read from the "maxNumber" extra, defaulting to 0. It is shown as the
     * denominator on the done button.
     */
    var maxNumber: Int = 0

    var adapter11: PopImgsFilesAdapter? = null
    var mPopupWindow: FixPopupWindow? = null
    /**
     * A null, empty or "all" value loads images and videos. Any other value loads images only and
     * titles the screen accordingly.
     */
    private  var selectType:String?=null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: ImagesEvent){
        val mImageSet = event.selectImags
        if(currentImageFolder?.images?.isEmpty()!! || mImageSet.isNullOrEmpty()) {
            tv_right.isEnabled = false
            tv_right.text = "完成"
        }else{
                selectChecked.clear()
                for ((i,bean) in currentImageFolder!!.images!!.withIndex()) {
                    // Every bean is unchecked first, so a bean missing from the event ends up
                    // unchecked. Only beans of the current folder can enter selectChecked. For
                    // example, if the event checks 3 paths and 2 of them are in this folder, the
                    // button reads count 2 of maxNumber.
                    currentImageFolder!!.images!![i].isChecked=false
                    for (b in mImageSet) {
                        if(b.filePath==bean.filePath){
                            if(b.isChecked){
                                bean.isChecked=true
                                selectChecked.add(bean)
                            }else{
                                bean.isChecked=false
                            }
                        }
                    }
                }
                tv_right.isEnabled=true
                tv_right.text ="完成("+ "${selectChecked.size}"+"/${maxNumber})"


            adapter?.notifyDataSetChanged()
        }
    }
    //    图片适配器

    inner class SelectImagVideoAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflated with a null parent, so the item's root layout params from XML are not
            // applied by the parent.
            return SelectImgVideoHolder(View.inflate(this@SelectImgVideoCameraActivity, R.layout.item_image, null))
        }

        override fun getItemCount(): Int {
            // Size comes from whichever folder is current. Any change to currentImageFolder must
            // be followed by notifyDataSetChanged.
            return currentImageFolder!!.images!!.size
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val viewHolder = holder as SelectImgVideoHolder
            val images = currentImageFolder!!.images!!
            // Video cells show the type badge and hide the checkbox, so videos can never look
            // checked in the grid. Image cells show the checked or unchecked icon from isChecked.
            if (images[position].type != null&&images[position].type=="video"){
                viewHolder.tv_type.beVisible()
                viewHolder.ivCheckStatus.beGone()
            }else{
                if (images[position].isChecked) {
                    viewHolder.ivCheckStatus.setImageResource(R.drawable.img_checked)
                } else {
                    viewHolder.ivCheckStatus.setImageResource(R.drawable.img_unchecked)
                }
                viewHolder!!.tv_type.beGone()
                viewHolder!!.ivCheckStatus.beVisible()
            }

            Glide.with(this@SelectImgVideoCameraActivity).load(images[position].filePath).into(viewHolder.ivImg)
            Log.e("info","时间排序"+images[position].time)
            // The listener captures the position and the images list from this bind. It acts on
            // the folder that was current when the cell was bound.
            viewHolder!!.ivImg.setOnClickListener {
                // A video is refused if any image is already selected (isSameType gives "-1"), or
                // if anything at all is selected. Otherwise it is validated and previewed, but it
                // is never added to selectChecked.
                if (images[position].type=="video") {
                    if ( isSameType(selectChecked,images[position].type)=="-1"){
                        ToastUtils.toastShowShort(this@SelectImgVideoCameraActivity,"视频图片不能共选")
                    }else {
                        if (selectChecked.size > 0) {
                            ToastUtils.toastShowShort(this@SelectImgVideoCameraActivity, "视频只能选择一个")
                        }else {
                            // The duration is read in milliseconds. Any failure yields null, which
                            // becomes 0 and is reported as too short. The retriever is released in
                            // the finally block on both paths.
                            val mmr = MediaMetadataRetriever()
                            val duration = try {
                                mmr.setDataSource(images[position].filePath)
                                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            } catch (e: Exception) {
                                null
                            } finally {
                                mmr.release()
                            }
                            val videoTime = duration?.toIntOrNull() ?: 0
                            // Accepted durations lie strictly between 2000 and 16000 ms, so 15500
                            // passes and 16000 is rejected. After that, the file must be at most
                            // 20 MiB (20,971,520 bytes) and its path must be non-empty.
                            if (videoTime <= 2000) {
                                ToastUtils.toastShowLong(this@SelectImgVideoCameraActivity, "视频太短")
                            } else if (videoTime >= 16000) {
                                ToastUtils.toastShowLong(this@SelectImgVideoCameraActivity, "视频最多15秒哦~")
                            } else if (!TextUtils.isEmpty(images[position].filePath) && File(images[position].filePath).length() > 1024 * 1024 * 20) {
                                ToastUtils.toastShowShort(this@SelectImgVideoCameraActivity, "视频文件过大")
                            } else if (TextUtils.isEmpty(images[position].filePath)) {
                                ToastUtils.toastShowShort(this@SelectImgVideoCameraActivity, "视频地址为空")
                            }else if (!images[position].filePath!!.endsWith(".mp4")
                                &&!images[position].filePath!!.endsWith(".mkv")
                                &&!images[position].filePath!!.endsWith(".3gp")
                                &&!images[position].filePath!!.endsWith(".mov")
                                &&!images[position].filePath!!.endsWith(".webm")){
                                ToastUtils.toastShowShort(this@SelectImgVideoCameraActivity, "暂不支持此格式视频")
                            } else {
                                    // Opens the preview with the path and the flag 200 under
                                    // "showOrhidden". Whatever that screen does with the video is
                                    // up to it.
                                    var intent = Intent(
                                        this@SelectImgVideoCameraActivity,
                                        VideoPreviewActivity::class.java
                                    )
                                    intent.putExtra("videoPath", images[position].filePath)
                                intent.putExtra("showOrhidden", 200)
                                    startActivity(intent)
                            }

                        }
                    }
                }else {
                    // An image is refused while selectChecked holds videos.
                    if ( isSameType(selectChecked,images[position].type)=="-1"){
                        ToastUtils.toastShowShort(this@SelectImgVideoCameraActivity,"选择图片时不能选择视频")
                    }else if( maxNumber==9&&selectChecked.size>=9&&!images[position].isChecked){

                    }else if(maxNumber!=9&&selectChecked.size>=maxNumber&&!images[position].isChecked){

                    } else {
                        // Unchecking updates the cell and the flag at once. It then removes every
                        // selected entry with the same filePath, and removing through the iterator
                        // avoids a ConcurrentModificationException during the loop.
                        if (images[position].isChecked) {
                            viewHolder.ivCheckStatus.setImageResource(R.drawable.img_unchecked)
                            images[position].isChecked = false
                            val iterator = selectChecked.iterator()
                            while (iterator.hasNext()) {
                                val bean = iterator.next()
                                if (bean.filePath == images[position].filePath) {
                                    iterator.remove()
                                }
                            }
                            // With nothing left selected, the done button is disabled and shows
                            // its bare label. Otherwise it shows count/max, for example 2/9.
                            if (selectChecked.isEmpty()) {
                                tv_right.isEnabled = false
                                tv_right.text = "完成"
                            } else {
                                tv_right.isEnabled = true
                                tv_right.text = "完成(" + selectChecked.size + "/" + maxNumber + ")"
                            }
                        } else {
                            // Checking is deferred. The bean is only added to selectChecked once
                            // CompressUtils reports success, so a failed compression leaves the
                            // image unchecked.
                            val bean = images[position]
                            val outFile = File(bean.filePath!!)
                            CompressUtils.compressFile(
                                this@SelectImgVideoCameraActivity,
                                outFile,
                                object : CompressUtils.OnCompress {
                                    override fun onSuccess(file: File?) {
                                        // Re-checks the limit and presence when the callback
                                        // arrives. Two quick taps, or taps on other images, may
                                        // both start compressions before either callback runs.
                                        if (selectChecked.size >= maxNumber || selectChecked.contains(bean)) {
                                            return
                                        }
                                        // The bean's filePath is replaced with the compressed
                                        // file's path, or "" when the callback gives null, and so
                                        // is that of the same file's beans in the other folders.
                                        // Every later match by filePath (unchecking, folder
                                        // switch, the event handler) compares against this new path.
                                        val oldPath = bean.filePath
                                        bean.filePath = file?.absolutePath ?: ""
                                        mDirPaths.forEach { folder -> folder.images.forEach { if (it.filePath == oldPath) it.filePath = bean.filePath } }
                                        selectChecked.add(bean)
                                        // The callback may arrive off the main thread, so the view
                                        // work goes through runOnUiThread. The bean is already in
                                        // selectChecked by then, but its isChecked flag is set
                                        // only here.
                                        runOnUiThread {
                                            tv_right.isEnabled = true
                                            tv_right.text = "完成(" + selectChecked.size + "/" + maxNumber + ")"
                                            viewHolder.ivCheckStatus.setImageResource(R.drawable.img_checked)
                                            images[position].isChecked = true
                                        }
                                    }
                                })
                        }
                    }

                }
            }

        }

         /**
          * Returns "1" when the list is empty or every entry's type equals the given type, and
          * "-1" on the first mismatch. For example, a list [img, img] with "video" gives "-1", and
          * an empty list with any type gives "1".
          */
         fun isSameType(dataList: List<ImageFloder.SelectImgBean>, type: String?): String {
            if (dataList.isEmpty()){
                return "1"
            }else {
                for (bean in dataList) {
                    if (bean.type != type) {
                        return "-1"
                    }
                }
            }
            return "1"
        }



        inner class SelectImgVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The three views are looked up once per holder and reused on every rebind.
             */
            var ivCheckStatus: ImageView = itemView.findViewById(R.id.ivCheckStatus)
            var ivImg: ImageView =itemView.findViewById(R.id.ivImg)
            var tv_type: ImageView =itemView.findViewById(R.id.tv_type)
        }

    }

    override fun initListener() {
        // The activity itself handles clicks for these four views, and onClick dispatches on the
        // view id.
        iv_back.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        tv_lookDetails.setOnClickListener(this)
        tv_right.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_lookDetails -> {
                // Details open only when at least one item is selected. The whole selection list
                // travels in the Intent extra.
                if (selectChecked.isNotEmpty()) {
                    var intent = Intent(this, BannerActivity::class.java)
                    intent.putExtra("banner_url", selectChecked)
                    startActivity(intent)
                }
            }
            R.id.tv_right -> {
                Log.e("info", "5图片数量" + selectChecked.size)
                var intent: Intent = Intent()
                // Returns RESULT_OK with the selection under "dataList". This branch also runs
                // when selectChecked is empty if the button happens to be enabled.
                intent.putExtra("dataList", selectChecked)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            R.id.tv_confirm -> {
                // The video folder is built on the first open that finds videos
                if (videoAll == null || videoAll?.images.isNullOrEmpty()) {
                    videoAll = ImageFloder()
                    var showVideo = false
                    if (currentImageFolder != null && currentImageFolder!!.images != null) {
                        for (image in currentImageFolder!!.images!!) {
                            if (image.type == "video") {
                                videoAll?.images?.add(image)
                                if (!showVideo) {
                                    videoFirstPath = image.filePath
                                    showVideo = true
                                }
                            }
                        }
                    }
                    if (!videoAll?.images.isNullOrEmpty()) {
                        // Sorted in place, newest first. The beans are the same objects the source
                        // folder holds.
                        setSort1(videoAll?.images!!)
                    }
                    if (videoAll != null && !videoAll!!.images.isNullOrEmpty()) {
                        videoAll?.dir = "/全部视频"
                        if (videoFirstPath != null) {
                            videoAll?.firstImagePath = videoFirstPath!!
                        }
                        // Inserted right after imageAll, which shifts every directory folder down
                        // one place. This relies on index 0 already existing, which initView
                        // guarantees.
                        mDirPaths!!.add(1, videoAll!!)
                    }
                }
                showPopWindow()

            }
        }
    }

    /**
     * Builds a new content view, adapter and window on every call, so folder names and counts
     * always reflect mDirPaths at the time of opening.
     */
    private fun showPopWindow() {
        var inflate =
            View.inflate(this@SelectImgVideoCameraActivity, R.layout.imgs_popwindow_layout, null)
        var rvDialog = inflate.findViewById<RecyclerView>(R.id.recyclerView)
        rvDialog.layoutManager = LinearLayoutManager(this@SelectImgVideoCameraActivity)
        adapter11 = PopImgsFilesAdapter(this@SelectImgVideoCameraActivity)
        rvDialog.adapter = adapter11
        mPopupWindow = FixPopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPopupWindow!!.isFocusable = true
        mPopupWindow!!.isTouchable = true
        mPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow!!.isOutsideTouchable = true
        // Height is set to rl_bottom's screen y, and the window is placed at y minus that height,
        // which is 0. It spans from the screen top down to the bottom bar; for example, with the
        // bar at y=1800 the window is 1800 tall at y=0.
        if (!mPopupWindow!!.isShowing) {
            val loc = IntArray(2)
            rl_bottom.getLocationOnScreen(loc)
            mPopupWindow!!.height = loc[1]
            mPopupWindow?.showAtLocation(rl_bottom, Gravity.NO_GRAVITY, loc[0], loc[1] - mPopupWindow!!.height)
        }
    }

    inner class PopImgsFilesAdapter(activity: SelectImgVideoCameraActivity):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var mActivity: Activity = activity

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PopImgsFilesHolder(View.inflate(mActivity, R.layout.item_files_img, null))
        }

        override fun getItemCount(): Int {
            // One row per entry in mDirPaths, including imageAll and, once built, the video
            // folder.
            return mDirPaths!!.size
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val viewHolder = holder as PopImgsFilesHolder
            Glide.with(mActivity).load(mDirPaths!![position].firstImagePath).into(viewHolder.iv_image)
            val name = mDirPaths!![position].name
            // A leading slash is dropped from the folder name for display.
            if (mDirPaths!![position].name.startsWith("/")){
                viewHolder.tv_name.text = name.substring(1)

            }else{
                viewHolder.tv_name.text = name

            }

            // Shows the folder's bean count followed by a unit suffix.
            viewHolder.tv_number.text = mDirPaths!![position].images!!.size.toString() + "张"
            Log.e("info", "8888888888888888888888888长度" + mDirPaths!!.size)
            // The selected marker is a string, and only the exact value "true" shows the tick.
            if (mDirPaths!![position].selected == "true") {
                viewHolder.iv_seleceGroup.beVisible()
            } else {
                viewHolder.iv_seleceGroup.beGone()
            }
            viewHolder.rl_room.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (mDirPaths!!.isNotEmpty()) {
                        // Both labels drop the first character of the name, which assumes a
                        // non-empty name.
                        tv_confirm.text = mDirPaths!![position].name.substring(1, mDirPaths!![position].name.length)
                        tv_title.text = mDirPaths!![position].name.substring(1, mDirPaths!![position].name.length)
                    }
                    // Beans differ between folders, so the new folder's flags are cleared and then
                    // re-set for any path found in selectChecked. For example, a path picked in
                    // imageAll shows as checked in its directory folder, even though the two are
                    // different bean objects.
                    currentImageFolder = mDirPaths!![position]
                    for (i in 0 until currentImageFolder!!.images!!.size) {
                        currentImageFolder!!.images!![i].isChecked = false
                    }
                    for (i in 0 until currentImageFolder!!.images!!.size) {
                        for (j in selectChecked.indices) {
                            if (selectChecked[j].filePath == currentImageFolder!!.images!![i].filePath) {
                                currentImageFolder!!.images!![i].isChecked = true
                            }
                        }
                    }
                    // Exactly one folder, the tapped one, is marked "true". The popup is then
                    // dismissed, and both adapters are notified so the grid shows the new folder.
                    for (i in mDirPaths!!.indices) {
                        if (position == i) {
                            mDirPaths!![i].selected = "true"
                        } else {
                            mDirPaths!![i].selected = "false"
                        }
                    }
                    mPopupWindow!!.dismiss()
                    adapter11?.notifyDataSetChanged()
                    adapter?.notifyDataSetChanged()
                }

            })
        }

        inner class PopImgsFilesHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
            var iv_image = itemView.findViewById<ImageView>(R.id.iv_image)
            var tv_name = itemView.findViewById<TextView>(R.id.tv_name)
            var tv_number = itemView.findViewById<TextView>(R.id.tv_number)
            var iv_seleceGroup = itemView.findViewById<ImageView>(R.id.iv_seleceGroup)
            var rl_room = itemView.findViewById<RelativeLayout>(R.id.rl_room)
        }
    }

    override fun initData() {


    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_select_imgvideo_camera
    }

    override fun initView() {
        // The limit and the loading mode are both taken from the launching Intent.
        maxNumber = intent.getIntExtra("maxNumber", 0)
        Log.e("info","99哈哈哈"+maxNumber)
        selectType = intent.getStringExtra("selectType")
        imageAll = ImageFloder()
        // The combined folder's dir and the screen title depend on whether videos will be loaded.
        if (selectType.isNullOrEmpty() || selectType=="all"){
            imageAll?.dir = "/图片和视频"
            tv_title.text ="图片和视频"
        }else{
            imageAll?.dir = "/全部图片"
            tv_title.text ="全部图片"
        }
        // The combined folder starts as the selected, current folder at index 0 of mDirPaths.
        imageAll?.selected = "true"
        currentImageFolder = imageAll
        mDirPaths.add(currentImageFolder!!)
        mListFils = ArrayList()
        mList = ArrayList()
        mList1 = ArrayList()
        // A four-column vertical grid with a 2dp divider between cells.
        recyclerView.layoutManager = GridLayoutManager(this@SelectImgVideoCameraActivity, 4, GridLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(
            RecycleGridDivider(DensityUtil.dp2px(2f), R.color.color_f3f3f3))
        // currentImageFolder is set before the adapter is attached, because getItemCount and
        // onBindViewHolder dereference it with !!. The grid gets the adapter once the worker
        // threads have filled the folders, so it never reads a list while one grows.
        adapter = SelectImagVideoAdapter()
        getImgList()
    }

    private fun getImgList() {
        // The query runs on a plain worker thread. Every image row adds one bean to imageAll and a
        // second, separate bean to the folder of its parent directory. The first path seen in a
        // new directory becomes that folder's cover.
        Thread(object : Runnable {
            override fun run() {
                var cursor: Cursor? = null
                try {
                    cursor = contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null,
                        "",
                        null,
                        null
                    )
                    // A null cursor throws at !! and lands in the catch, and an empty result skips
                    // the loop. In both cases the finally block still moves on to the next loading
                    // step.
                    if (cursor!!.moveToFirst()) {
                        val index_data = cursor!!.getColumnIndex(MediaStore.Images.Media.DATA)
                        val index_date = cursor!!.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
                        do {
                            val path = cursor!!.getString(index_data)
                            val time=cursor!!.getLong(index_date)
                            imageAll?.images?.add(ImageFloder.SelectImgBean(false, path,time, "img"))
                            // A row with no parent directory stays in imageAll but gets no
                            // directory folder. In a do-while loop, continue still runs
                            // moveToNext, so the cursor advances.
                            val parentFile = File(path).parentFile ?: continue
                            val dirPath = parentFile!!.absolutePath
                            // Group images by their parent directory
                            if (tmpDir.containsKey(dirPath)) {
                                imageFloder = mDirPaths[tmpDir[dirPath]!!]
                            } else {
                                imageFloder = ImageFloder()
                                imageFloder?.dir = dirPath
                                imageFloder?.selected = "false"
                                imageFloder?.firstImagePath = path
                                mDirPaths.add(imageFloder!!)
                                // indexOf right after add returns the new last index, which is
                                // what tmpDir stores for later lookups.
                                tmpDir[dirPath] = mDirPaths.indexOf(imageFloder)
                            }
                            imageFloder?.images!!.add(ImageFloder.SelectImgBean(false, path,time, "img"))
                        } while (cursor!!.moveToNext())
                        cursor!!.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor?.close()
                    // The finally block always continues the chain, even after an exception, so
                    // the grid is attached with whatever rows were read.
                    if (selectType.isNullOrEmpty() || selectType=="all"){
                        getVideoList()
                    }else{
                        refreshAdapter()
                    }
                }
            }

        }).start()
    }

    private fun getVideoList() {
        // Runs on a second worker thread after the image query. Video beans are added only to
        // imageAll, so the per-directory folders hold images only.
        Thread(object : Runnable {
            override fun run() {
                var videoCursor: Cursor? = null
                try {
                    videoCursor = contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null,
                        "",
                        null,
                        null
                    )
                    if (videoCursor!!.moveToFirst()) {
                        val videoIndexData = videoCursor!!.getColumnIndex(MediaStore.Video.Media.DATA)
                        val videoIndexPath = videoCursor!!.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
                        do {
                            val videoPath = videoCursor!!.getString(videoIndexData)
                            // DATE_ADDED is in the same units as the image rows, so images and
                            // videos sort together in one timeline.
                            val timeAdd = videoCursor!!.getLong(videoCursor!!.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))
                            val parentFile = File(videoPath).parentFile
                                ?: continue
                            val dirPath = parentFile!!.absolutePath
                            imageAll?.images?.add(ImageFloder.SelectImgBean(false, videoPath,timeAdd, "video"))

                        } while (videoCursor!!.moveToNext())
                        videoCursor!!.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    videoCursor?.close()
                    // When nothing was loaded at all, the adapter is never attached and the grid
                    // stays empty. Otherwise the sort, the cover choice and the attach run on the
                    // UI thread.
                    if (imageAll?.images!!.size >0){
                        runOnUiThread(java.lang.Runnable {
                            if (imageAll?.images!!.size > 0) {
                                setSort1(imageAll?.images!!)
                                if (!imageAll?.images.isNullOrEmpty())
                                // After the sort, index 0 is the newest item, which becomes the
                                // combined folder's cover.
                                mDirPaths[0].firstImagePath = (imageAll?.images)!![0].filePath
                                recyclerView.adapter = adapter
                                adapter?.notifyDataSetChanged()
                            }
                        })
                    }
                }
            }
        }).start()
    }
    private fun refreshAdapter() {
        // Same ending as the video step, for images-only mode. It is called from the worker
        // thread, and the list work is posted to the UI thread.
        if (imageAll!!.images!!.size>0){
            runOnUiThread(java.lang.Runnable {
                if (imageAll!!.images!!.size > 0) {
                    setSort1(imageAll!!.images!!)
                    if (!imageAll?.images.isNullOrEmpty()){
                        mDirPaths[0].firstImagePath = (imageAll?.images)!![0].filePath
                    }
                    recyclerView.adapter = adapter
                    adapter?.notifyDataSetChanged()
                }
            })
        }
    }

    // Sorts newest first by the added time
    internal fun setSort1(mList1: ArrayList<ImageFloder.SelectImgBean>) {
        // Compares the raw time values: 1 when the first is older, -1 when it is newer, 0 when
        // equal or either is null. For example, times 100 and 200 order the 200 bean first.
        // Directory folders are never passed here, so they keep the query's order.
        Collections.sort(mList1, object : Comparator<ImageFloder.SelectImgBean> {
            override fun compare(bean: ImageFloder.SelectImgBean?, t1: ImageFloder.SelectImgBean?): Int {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                try {
                    if (bean == null || t1 == null) {
                        return 0
                    } else {
                        val date1 = Date(bean!!.time)
                        val date2 = Date(t1!!.time)
                        if (date1.getTime() < date2.getTime()) {
                            return 1
                        } else if (date1.getTime() > date2.getTime()) {
                            return -1
                        }
                        return 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return 0
            }
        })
    }

    companion object {
        val TYPE_IMG = 1000
        val CODE_PERMISSION_START_VIDEO = 11
    }
}
