/*
 * Shows a bottom-anchored dialog of fixed height that lists items as checkboxes. setList rebuilds
 * the rows and binds each checkbox directly to its bean's ischeck, so toggling edits the caller's
 * objects. On confirm, the checked beans are read back, wrapped with the cartId from setCartId and
 * handed to the listener. Confirm uses whatever list and cartId are set at the moment it is
 * tapped.
 */
package com.braviro.BraviRoApp.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.braviro.BraviRoApp.bean.MaterialDialogResult
import com.braviro.BraviRoApp.bean.ShoppingBagBean

/**
 * 底部弹出的教材选择框：每本教材一个勾选项(按 ischeck 初始化)，确定时回调选中的教材
 */
class ChooseTeacherMaterialDialog(context: Context, private val height: Int) : Dialog(context) {
    private var listener: OnConfirmClickListener? = null
    /**
     * Starts empty, so a confirm before setList returns an empty result.
     */
    private var list: List<ShoppingBagBean.NotDelete.CommoDityVoList> = ArrayList()
    private var cartId: String = ""
    private var position = 0
    private val itemsLayout = LinearLayout(context)

    interface OnConfirmClickListener {
        fun onClick(list: ArrayList<MaterialDialogResult>?)
    }

    init {
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        layout.setPadding(pad, pad, pad, pad)
        layout.addView(TextView(context).apply { text = "选择教材"; textSize = 16f; setTextColor(Color.BLACK) })
        itemsLayout.orientation = LinearLayout.VERTICAL
        val scroll = ScrollView(context)
        scroll.addView(itemsLayout)
        // Height 0 with weight 1 lets the scroll area take the space between the title and the
        // confirm text, keeping confirm visible for long lists.
        layout.addView(scroll, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        layout.addView(TextView(context).apply {
            text = "确定"
            gravity = Gravity.CENTER
            setPadding(0, pad, 0, 0)
            setTextColor(Color.parseColor("#11a665"))
            setOnClickListener {
                val result = ArrayList<MaterialDialogResult>()
                // Results keep the list order. For example, two of three boxes checked give two
                // results that share the same cartId.
                list.filter { it.ischeck }.forEach { result.add(MaterialDialogResult(cartId, it.commId, it.getPrice())) }
                // The dialog does not dismiss itself here.
                listener?.onClick(result)
            }
        })
        setContentView(layout)
        window?.setGravity(Gravity.BOTTOM)
        // Full width and the caller's pixel height, pinned to the bottom edge of the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    fun setList(position: Int, list: List<ShoppingBagBean.NotDelete.CommoDityVoList>?): ChooseTeacherMaterialDialog {
        this.position = position
        // A null list becomes an empty one, which leaves no rows.
        this.list = list ?: ArrayList()
        // Old rows are removed first, so calling setList again does not stack duplicates.
        itemsLayout.removeAllViews()
        this.list.forEach { item ->
            itemsLayout.addView(CheckBox(context).apply {
                text = "${item.commName ?: ""}  ¥${item.getPrice()}"
                isChecked = item.ischeck
                // This writes into the bean itself, so the change stays in the caller's data even
                // if confirm is never tapped.
                setOnCheckedChangeListener { _, checked -> item.ischeck = checked }
            })
        }
        return this
    }

    fun setCartId(cartId: String?): ChooseTeacherMaterialDialog {
        // null becomes "", so results never carry a null cartId.
        this.cartId = cartId ?: ""
        return this
    }

    fun setOnConfirmClickListener(listener: OnConfirmClickListener): ChooseTeacherMaterialDialog {
        this.listener = listener
        return this
    }
}
