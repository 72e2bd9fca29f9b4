/*
 * Shows the images passed in by intent as a full-screen, swipeable pager, with a horizontal
 * thumbnail strip below that follows the current page. Both adapters read the one list the
 * activity owns. A page change updates the title, the check icon and every bean's selectPosition,
 * then refreshes the strip. Tapping a thumbnail moves the pager, and tv_status flips isChecked on
 * the current bean. Leaving through iv_back, tv_right, back or destruction posts an ImagesEvent
 * built from that list on EventBus. Long-pressing a page opens a dialog whose pick option
 * downloads the image bytes with Glide and writes them to external storage.
 */
package com.braviro.BraviRoApp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.github.chrisbanes.photoview.PhotoView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.ImageFloder
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.utils.ImagesEvent
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.widgets.dialog.ChooseDownDialog

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_banner.*

import org.greenrobot.eventbus.EventBus

/**
 * @function:大图模式
 */
class BannerActivity : BaseActivity(), View.OnClickListener {
    /**
     * Both adapters index this list directly, and the same list object is handed to every
     * ImagesEvent, so isChecked and selectPosition are changed in place rather than on a copy.
     */
    private var bannerUrlList: ArrayList<ImageFloder.SelectImgBean>? = null
    private var mPagerAdapter: BannerPagerAdapter? = null
    /**
     * Start index from the intent; it indexes the list directly, so it must be in bounds whenever
     * the list is non-empty.
     */
    private var currentNumber: Int = 0
    /**
     * 1 passes tv_right and ll_bottom to beGone; any other value passes them to beVisible.
     */
    private var isShow: Int = 0  //是否显示图片是否选择的选项框
    private var adapter: BannerRecyclerAdapter? = null
    private var isSelectImg: Boolean = false
    private var isShowDelete: Boolean = false
    /**
     * Index of the page on screen; tv_status clicks toggle the bean at this index.
     */
    private var mPosition: Int = 0

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_banner
    }

    override fun initView() {
        // EventBus throws if the same subscriber is registered twice, so registration happens only
        // when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // A missing extra leaves the list null; getCount then reports 0 pages.
        bannerUrlList = intent.getSerializableExtra("banner_url") as ArrayList<ImageFloder.SelectImgBean>?
        currentNumber = intent.getIntExtra("currentNumber", 0)
        // Marks the starting image for the strip highlight; the other beans keep their incoming
        // selectPosition until the first page change resets them all.
        if (bannerUrlList != null && bannerUrlList!!.isNotEmpty()) {
            bannerUrlList!![currentNumber].selectPosition = 1
        }
        isShow = intent.getIntExtra("isShow", 0)
        if (isShow == 1) {
            val tvRight = findViewById<TextView>(R.id.tv_right)
            beGone(tvRight)
            val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
            beGone(llBottom)
        } else {
            val tvRight = findViewById<TextView>(R.id.tv_right)
            beVisible(tvRight)
            val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
            beVisible(llBottom)
        }

        // Before any toggle the label counts only the checked images, as after a toggle.
        val checkedCount = bannerUrlList?.count { it.isChecked } ?: 0
        // Three checked beans give "完成(3/9)"; none gives plain "完成", matching what the tv_status
        // handler produces.
        findViewById<TextView>(R.id.tv_right).text = if (checkedCount == 0) "完成" else "完成(" + checkedCount + "/" + "9)"
        // Example: currentNumber 0 with five images shows "1/5".
        findViewById<TextView>(R.id.tv_title).text = (currentNumber + 1).toString() + "/" + bannerUrlList?.size
        mPagerAdapter = BannerPagerAdapter(bannerUrlList)
        vpBanner.adapter = mPagerAdapter

        vpBanner.currentItem = currentNumber
        // mPosition is set here because tv_status can be tapped before any swipe reaches
        // onPageSelected.
        mPosition = currentNumber

        recyclerView.scrollToPosition(currentNumber) //保持当前图片和底部相同

        vpBanner.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each page change retitles, scrolls the strip, sets the check icon from the bean,
            // then rewrites selectPosition so that only the shown bean holds 1.
            override fun onPageSelected(position: Int) {
                mPosition = position

                findViewById<TextView>(R.id.tv_title).text = (position + 1).toString() + "/" + bannerUrlList?.size
                recyclerView.scrollToPosition(position)
                if (bannerUrlList?.get(position)?.isChecked!!) {
                    findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_checked, 0, 0, 0)
                } else {
                    findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unchecked, 0, 0, 0)
                }
                if (bannerUrlList != null && bannerUrlList!!.isNotEmpty()) {
                    for (index in bannerUrlList!!.indices) {
                        // For position 3 of five images the selectPosition values become
                        // 0,0,0,1,0.
                        bannerUrlList!![index].selectPosition = if (index == position) 1 else 0
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_status).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right).setOnClickListener(this)
    }

    override fun initData() {
        // Horizontal strip; its adapter reads bannerUrlList itself instead of holding its own
        // list.
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        /*向RecyclerView填充数据*/
        adapter = BannerRecyclerAdapter()
        recyclerView.adapter = adapter
    }

    /*大图模式*/
    inner class BannerPagerAdapter(bannerUrlList: ArrayList<ImageFloder.SelectImgBean>?) : PagerAdapter() {
        private var urlList: ArrayList<ImageFloder.SelectImgBean>? = null

        init {
            this.urlList = bannerUrlList
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page's key object is the PhotoView that instantiateItem returns, so a simple
            // equality check is enough.
            return view == `object`
        }

        override fun getCount(): Int {
            return if (urlList != null) urlList!!.size else 0
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Builds a zoomable PhotoView for the page, loads its filePath through Glide with a
         * placeholder, and attaches the long-press save dialog.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = PhotoView(this@BannerActivity)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            container.addView(view)
            val url = urlList!![position].filePath
            Glide.with(this@BannerActivity).load(url).placeholder(R.drawable.icon_default).into(view)
            view.setOnLongClickListener(object : View.OnLongClickListener {  // 长按保存
                override fun onLongClick(p0: View?): Boolean {
                    popDialog(url)
                    // Returning false reports the long press as not consumed.
                    return false
                }

            })
            return view
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
            // reusing existing ones.
            return PagerAdapter.POSITION_NONE
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.iv_back -> {
                // iv_back and tv_right behave the same way: they post the current list and finish.
                EventBus.getDefault().post(ImagesEvent(bannerUrlList!!))
                finish()
            }
            R.id.tv_status -> {  //原图
                // The label text set in either branch is replaced below by the label computed from
                // the checked count.
                if (bannerUrlList?.get(mPosition)?.isChecked!!) {
                    findViewById<TextView>(R.id.tv_right).text = "完成(" + bannerUrlList?.size + "/" + "9)"
                    bannerUrlList?.get(mPosition)?.isChecked = false
                    findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unchecked, 0, 0, 0)
                } else {
                    findViewById<TextView>(R.id.tv_right).text = "完成(" + bannerUrlList?.size + "/" + "9)"
                    bannerUrlList?.get(mPosition)?.isChecked = true
                    findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_checked, 0, 0, 0)
                }
                // Counts checked beans across the whole list; for example, two of five checked
                // gives "完成(2/9)".
                val count = bannerUrlList!!.filter { it.isChecked }.count()
                if (count == 0) {
                    findViewById<TextView>(R.id.tv_right).text = "完成"
                } else {
                    findViewById<TextView>(R.id.tv_right).text = "完成(" + count + "/" + "9)"
                }
                // Rebinds the strip so the toggled thumbnail's overlay frame matches its new
                // isChecked.
                adapter?.notifyDataSetChanged()
            }
            R.id.tv_right ->{
                EventBus.getDefault().post(ImagesEvent(bannerUrlList!!))
                finish()
            }
        }
    }

    //处理加载图片
    inner class BannerRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = View.inflate(this@BannerActivity, R.layout.item_banneractivity_recyclerview, null)
            return recyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return bannerUrlList!!.size
        }

        /**
         * Loads the thumbnail, shows the overlay frame only for unchecked beans, and shows
         * rlSelected only for the bean whose selectPosition is 1.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as recyViewHolder
            Glide.with(this@BannerActivity).load(bannerUrlList?.get(position)?.filePath).into(viewHolder.ivPicture)
            if (bannerUrlList?.get(position)?.isChecked!!) {
                beGone(viewHolder.view)
            } else {
                beVisible(viewHolder.view)
            }
            // The listener keeps the position bound here; setting currentItem fires
            // onPageSelected, which moves the highlight.
            viewHolder.itemView.setOnClickListener {
                vpBanner.currentItem = position
            }
            if (bannerUrlList!![position].selectPosition == 1) {
                beVisible(viewHolder.rlSelected)
            } else {
                beGone(viewHolder.rlSelected)
            }
        }

        /*底部展开*/
        inner class recyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The not-null assertions make holder creation fail at once if the item layout lacks
             * these ids.
             */
            val ivPicture = itemView.findViewById<ImageView>(R.id.ivPicture)!!
            val view = itemView.findViewById<FrameLayout>(R.id.view)!!
            val rlSelected = itemView.findViewById<RelativeLayout>(R.id.rlSelected)!!
        }
    }

    /*保存图片*/
    internal var choosePhotoDialog: ChooseDownDialog? = null
    @SuppressLint("CheckResult")
    internal fun popDialog(url: String?) {
        // The dialog is kept in a field so its own callbacks can dismiss it. Take-photo does
        // nothing, cancel only dismisses, and pick-photo dismisses before the download starts.
        choosePhotoDialog = ChooseDownDialog(this)
                .setOnTakePhotoClickListener(object : ChooseDownDialog.OnTakePhotoClickListener {
                    override fun onClick() {
                    }
                })
                .setOnPickPhotoClickListener(object : ChooseDownDialog.OnPickPhotoClickListener {
                    override fun onClick() {
                        choosePhotoDialog?.dismiss()
                        /*Glide保存图片*/
                        Glide.with(this@BannerActivity).load(url).asBitmap().toBytes().into(object : SimpleTarget<ByteArray>() {
                            override fun onResourceReady(resource: ByteArray, glideAnimation: GlideAnimation<in ByteArray>) {
                                try {
                                    // The file name is the current time in milliseconds plus
                                    // ".jpg", so each save produces a new name.
                                    savaBitmap(System.currentTimeMillis().toString() + ".jpg", resource)    //生成文件
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        })
                    }
                })
                .setOnCancelClickListener(object : ChooseDownDialog.OnCancelClickListener {
                    override fun onClick() {
                        choosePhotoDialog?.dismiss()
                    }
                })
        choosePhotoDialog?.show()
    }

    /**
     * 存储图片
     * @param imgName 图片的名称
     * @param bytes 字节数组对象
     */
    internal fun savaBitmap(imgName: String, bytes: ByteArray) {
        var fos: FileOutputStream? = null
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                val sdCard = Environment.getExternalStorageDirectory().canonicalPath
                val dirName = "MyImg"
                val appDir = File(sdCard + "/" + dirName)

                if (!appDir.exists()) {
                    // If the directory cannot be created, opening the stream throws
                    // FileNotFoundException, which the IOException handler reports with the
                    // failure toast.
                    appDir.mkdirs()
                }
                val fileName = "$sdCard/$dirName/$imgName"
                fos = FileOutputStream(fileName)
                /*写入already sdCard*/
                fos.write(bytes)
                ToastUtils.toastShowShort(this, "图片已保存到" + sdCard + "/" + dirName)
                val data = File(fileName)
                val toUri = Uri.fromFile(File(data.path))
                // Asks the media scanner to index the new file so it appears in gallery apps.
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toUri))
            } catch (e: IOException) {
                e.printStackTrace()
                ToastUtils.toastShowShort(this, "图片保存失败")
            } finally {
                // Closes the stream whether or not the write succeeded.
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else {
            ToastUtils.toastShowShort(this, "请检查SD卡是否可用")
        }
    }

    //用另一个图片保存图片的路径
    fun copy(source: File, target: File) {
        var fileInputStream: FileInputStream? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            fileInputStream = FileInputStream(source)
            fileOutputStream = FileOutputStream(target)
            val buffer = ByteArray(1024)
            var length = fileInputStream.read(buffer)
            while (length > 0) {
                fileOutputStream.write(buffer, 0, length)
                length = fileInputStream.read(buffer)
            }
            if (fileInputStream.read(buffer) <= 0) {  //表示图片保存成功
                ToastUtils.toastShowShort(this, "图片保存成功")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fileInputStream?.close()
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The list is posted on every destruction, in addition to the posts in onClick and
        // onBackPressed, so one exit can deliver the event more than once.
        EventBus.getDefault().post(ImagesEvent(bannerUrlList!!))
    }

    override fun onBackPressed() {
        // Posting happens after super.onBackPressed has already begun finishing the activity.
        super.onBackPressed()
        EventBus.getDefault().post(ImagesEvent(bannerUrlList!!))
    }
}
