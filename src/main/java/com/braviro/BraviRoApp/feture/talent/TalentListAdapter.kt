/*
 * Binds each MidaBean to a card with its text fields, a rounded background image loaded with
 * Glide, and two buttons that open web pages through SchemeNavigator. The card's height comes from
 * the loaded bitmap's aspect ratio applied to screenWidth, which is computed once in init. The
 * report button is shown only for entries whose isTalent is true. The adapter reads the list by
 * reference, so the owner's changes appear after it notifies the adapter.
 */
package com.braviro.BraviRoApp.feture.talent

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.talent.bean.MidaBean
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.widgets.glide.GlideRoundTransform

class TalentListAdapter(
        context: Context,
        list: List<MidaBean>
) : RecyclerView.Adapter<TalentViewHolder>() {

    private val mContext = context
    private var mList = list
    private val mInflater = LayoutInflater.from(context)
    /**
     * Target width of a card image in pixels, fixed at construction as the display width less
     * 24dp.
     */
    private var screenWidth : Int

    init {
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        screenWidth = wm.defaultDisplay.width - DensityUtils.dp2px(24f)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TalentViewHolder {
        val view = mInflater.inflate(R.layout.item_talent, parent, false)
        return TalentViewHolder(view)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: TalentViewHolder, position: Int) {
        bindData(holder, mList[position])
    }

    private fun bindData(holder: TalentViewHolder, data: MidaBean) {
        // Null text fields become empty strings, so a recycled card never keeps text from an
        // earlier item.
        holder.titleTextView.text = data.paper_caption ?: ""
        holder.describeTextView.text = data.paper_desc ?: ""
        holder.levelTextView.text = data.paper_label ?: ""
        if (!data.paper_label.isNullOrEmpty()) {
            holder.levelTextView.background = data.levelBackGround
        }

        //加载圆角图片
        // A rebound holder drops its earlier load, so a late bitmap cannot land on this card.
        holder.imageTarget?.let { Glide.clear(it) }
        holder.imageTarget = Glide.with(mContext)
                .load(data.backGroundResource)
                .asBitmap()
                .error(R.drawable.talent_card_default)
                .placeholder(R.drawable.talent_card_default)
                .transform(GlideRoundTransform(mContext, 10))
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        if (resource != null) {
                            val imgWidth = resource.width
                            val imgHeight = resource.height
                            val imgCale = imgWidth.toFloat() / imgHeight.toFloat()
                            // Height keeps the bitmap's aspect ratio at screenWidth: a 600×300
                            // bitmap gives a ratio of 2.0, so with a screenWidth of 1000 the card
                            // becomes 500 px tall.
                            val imageHeight = screenWidth / imgCale
                            // Replaces the root's layout params on every load, so the width
                            // matches the parent and the height is the computed value.
                            holder.rootFrameLayout.layoutParams =  FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight.toInt())
                            holder.backgroundImage.setImageBitmap(resource)
                        }
                    }
                })

        holder.reportBtn.setOnClickListener {
            //点击报告
            if (!data.isTalent) {
                ToastUtils.toastShowShort(mContext, "您还没有测评")
                return@setOnClickListener
            }
            SchemeNavigator.gotoWebViewActivity(mContext, data.report, data.paper_caption+"报告")
        }

        holder.startTalentBtn.setOnClickListener {
            //点击测评
            SchemeNavigator.gotoWebViewActivity(mContext, data.paper, data.paper_caption ?: "")
        }
        // Visibility is set on every bind in both branches, because holders are reused across
        // entries.
        if (data.isTalent) {
            holder.reportBtn.beVisible()
        } else {
            holder.reportBtn.beGone()
        }
    }
}
