/*
 * Shows a swipeable series of guide images, each scaled to the screen width, with a row of dot
 * indicators that follow the current page; on the last page it reveals a button that saves a
 * first-install flag and opens MainActivity. onCreate builds the pages and indicators before it
 * registers the page-change listener, because that listener reads viewList and indicatorView. Each
 * page keeps its bitmap strongly through its ImageView and softly through bmpList, so onDestroy
 * can recycle any bitmap that is still reachable.
 */
package com.braviro.BraviRoApp.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.adapter.GuidePageAdapter

import java.lang.ref.SoftReference
import java.util.ArrayList

/**
 * 引导页
 */
class GuidePageActivity : Activity(), View.OnClickListener {
    /**
     * 引导页图片
     */
    private val imageRes = intArrayOf(R.drawable.icon_guidepage1, R.drawable.icon_guidepage2, R.drawable.icon_guidepage3)
    /**
     * One inflated page per entry of imageRes, in the same order; it is null until initViewPager
     * runs.
     */
    private var viewList: MutableList<View>? = null
    /**
     * 图片的软引用
     */
    private var bmpList: ArrayList<SoftReference<Bitmap>> = ArrayList()

    /**
     * One dot per guide image, index-aligned with viewList so onPageSelected can select a dot by
     * page position.
     */
    private var indicatorView: MutableList<ImageView>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Writes false under this key before the layout is set, so the value is reset on every
        // visit to the guide.
        SPUtils.setBooleanPreferences(this@GuidePageActivity, "JuRenApp", "hasShownNotificationSettingsDialog", false)
        setContentView(R.layout.activity_guide_page)
        initView()
        initListener()
    }

    fun initView() {
        initViewPager()
        initIndicator()
    }

    fun initListener() {
        findViewById<View>(R.id.top_view).setOnClickListener(this)
        // Only onPageSelected has a body; the scroll callbacks are left empty.
        findViewById<ViewPager>(R.id.vp_guidePage).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                println("xxxxxxxxxxxxxxxxxxxx")
                (indicatorView?.indices ?: throw KotlinNullPointerException()).forEach {
                    indicatorView ?: throw  KotlinNullPointerException()
                    indicatorView!![it].isSelected = position == it
                }
                // With three images the last position is 2, and only there do the top view and the
                // button become visible.
                if (position == (viewList?.size ?: throw KotlinNullPointerException()) - 1) {
                    println("1111111111111111")
                    findViewById<View>(R.id.top_view).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_guidePage).visibility = View.VISIBLE
                } else {
                    println("222222222222222222")
                    // Only the button is hidden here, so once the last page has made top_view
                    // visible it stays visible when the user swipes back.
                    findViewById<Button>(R.id.btn_guidePage).visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }


    override fun onClick(v: View?) {
        // Acts only when the clicked view's id is btn_guidePage; a click on any other view does
        // nothing.
        when (v?.id) {
            R.id.btn_guidePage -> {
                SPUtils.setBooleanPreferences(this, "juren", "isFirstInstall", true)
                startActivity(Intent(this, MainActivity::class.java))
                // Finishing removes the guide from the back stack, so Back from MainActivity does
                // not return to it.
                this.finish()
            }
        }
    }

    private fun initViewPager() {
        viewList = ArrayList()
        val inflater = LayoutInflater.from(this@GuidePageActivity)
        for (i in imageRes.indices) {
            val view = inflater.inflate(R.layout.item_page_guide, null)
            val riv_page = view.findViewById<ImageView>(R.id.riv_page)
            // The bitmap is added to bmpList as a soft reference, so bmpList alone does not keep
            // it in memory; the ImageView holds the strong reference.
            val bitmap = getScaleBitmap(imageRes[i])
            bmpList.add(SoftReference(bitmap))
            riv_page.setImageBitmap(bitmap)
            viewList?.add(view)
        }
        val vp_guidePage = findViewById<ViewPager>(R.id.vp_guidePage)
        vp_guidePage.adapter = GuidePageAdapter(viewList)
    }

    private fun getScaleBitmap(drawableID: Int): Bitmap {
        val bitmap = BitmapFactory.decodeResource(resources, drawableID)
        //获取屏幕的大小
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        //计算缩放比例
        val widthRatio = bitmap.width / point.x.toFloat()
        // The height is scaled by the same ratio as the width to keep the aspect ratio. Example: a
        // 1080×1920 image on a 720-pixel-wide screen gives a ratio of 1.5 and an output of
        // 720×1280.
        val destBitmap = Bitmap.createScaledBitmap(bitmap, point.x, (bitmap.height / widthRatio).toInt(), false)
        //尺寸不变时返回的就是原图，此时不能回收
        if (destBitmap !== bitmap) {
            bitmap.recycle()
        }
        return destBitmap
    }

    /**
     * 指示器
     */
    private fun initIndicator() {
        // These sizes and margins are raw pixels, not dp. The same params object is shared by
        // every dot.
        val lp = LinearLayout.LayoutParams(10, 10)
        lp.setMargins(10, 0, 10, 0)
        indicatorView = ArrayList<ImageView>()
        for (i in imageRes.indices) {
            val indicator = ImageView(this)
            indicator.layoutParams = lp
            indicator.setImageResource(R.drawable.selector_indicator)
            // The first dot starts selected to match the pager's initial page 0.
            indicator.isSelected = i == 0
            indicatorView?.add(indicator)
            findViewById<LinearLayout>(R.id.ll_indicator).addView(indicator)
        }
    }

    override fun onDestroy() {
        bmpList.forEach {
            // Entries the GC has already cleared return null and are skipped.
            it.get()?.recycle()
        }
        super.onDestroy()
    }
}
