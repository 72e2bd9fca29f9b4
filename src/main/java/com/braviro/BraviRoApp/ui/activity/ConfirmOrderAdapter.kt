/*
 * Binds each cart item on the order-confirmation screen to a row that shows class details, price,
 * coupon discount, balance use and teaching-material choice. The rows share state with
 * ShoppingConfirmOrderActivity rather than keeping their own: material picks go in
 * materialDataMap, keyed by cart item id, and balance use goes in each item's usedBalance. Tapping
 * the material or balance row opens a dialog that is stored on the activity. When the user
 * confirms, the adapter writes the result back, calls activity.setPrice() and
 * notifyDataSetChanged(), and every row is rebound from that updated state. Tapping the coupon row
 * hands the item to activity.gotoCouponAct.
 */
package com.braviro.BraviRoApp.ui.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.TextView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.MaterialDialogResult
import com.braviro.BraviRoApp.bean.ShoppingBagBean
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.widgets.ChooseBalanceDialog
import com.braviro.BraviRoApp.widgets.ChooseTeacherMaterialDialog
import com.umeng.analytics.MobclickAgent

class ConfirmOrderAdapter(
    private val activity: ShoppingConfirmOrderActivity,
    list: MutableList<ShoppingBagBean.NotDelete>,
    i: Int,
    listener: AdapterView.OnItemClickListener?
) : BaseRecyclerAdapter<ShoppingBagBean.NotDelete>(list, i, listener) {
    override fun onBindViewHolder(holder: SmartViewHolder?, model: ShoppingBagBean.NotDelete?, position: Int) {
        if (model == null) return
        val textView = holder?.findViewById(R.id.tv_classTypeName) as TextView
        textView.background = model.getSeasonShape(activity)
        textView.setTextColor(model.getSeasonTextColor() )
        val classSeasonName = model.classSeasonName
        // Shows only the first character; an empty name gives an empty tag.
        textView.text = classSeasonName?.take(1)

        holder?.text(R.id.tv_className, model.className)
        holder?.text(R.id.tv_couserNo, model.classNo)
        holder?.text(R.id.tv_date, "${model.classOpenDate}-${model.classEndDate}")
        holder?.text(R.id.tv_time, model.classStartTime)
        holder?.text(R.id.tv_shoppingcart_category, model.classCampusName)
        holder?.text(R.id.tv_teacherName, model.classTeacherName)
        // The span covers only index 0 to 1, the "¥" sign, so for "¥ 120.0" the symbol is drawn at
        // 70% of the size of the number.
        val tv_shoppingcart_price = SpannableString("¥ ${model.cartItemPrice}")
        //设置字体大小
        tv_shoppingcart_price.setSpan(RelativeSizeSpan(0.7f), 0, 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        holder?.text(R.id.tv_shoppingcart_price, tv_shoppingcart_price)
        holder?.text(R.id.tv_useCoupons, activity.getItemCouponDiscount(model))
        // A usedBalance of exactly 0.0 means no balance is applied to this item. The label then
        // depends on whether the activity reports any balance left, and the check is a string
        // comparison, so only the exact text "0.0" counts as none.
        if(model.usedBalance == 0.0){
            if(activity.cacluteBalanceAvailable() == "0.0"){
                holder?.text(R.id.tv_useAmount, "无可用")
            }else{
                holder?.text(R.id.tv_useAmount, "可使用")

            }
        }else{
            // The amount already applied is shown through the activity's shared mDecimalFormat, so
            // it is formatted the same way as the totals.
            holder?.text(R.id.tv_useAmount, "已抵用¥ ${activity.mDecimalFormat.format(model.usedBalance)}")

        }
        // A null commodityVoList counts as size 0. The material block further down sets isEnabled
        // again from materialDataMap and isMaterialExsit, so that later setting is the one that
        // stays.
        holder?.findViewById(R.id.rl_teachingMaterial)?.isEnabled= model.commodityVoList?.size?:0>0
        holder?.findViewById(R.id.rl_teachingMaterial)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                MobclickAgent.onEvent(activity, "104")
                val wm: WindowManager = activity.windowManager
                val height = wm.defaultDisplay.height / 3
                // The dialog is one third of the display height. Its list and cart id are read
                // from activity.listShopping at the bound position, so that list must hold the
                // same items, in the same order, as this adapter.
                activity.teachingMaterialDialog = ChooseTeacherMaterialDialog(activity, height)
                    .setList(position, activity.listShopping.get(position).commodityVoList)
                    .setCartId(activity.listShopping.get(position).id)
                    .setOnConfirmClickListener(object : ChooseTeacherMaterialDialog.OnConfirmClickListener {
                        override fun onClick(list: ArrayList<MaterialDialogResult>?) {
                            // Clearing every choice stores a fresh empty list, which makes the row
                            // show the not-selected label again on the next bind.
                            if (list?.isEmpty()!!) {
                                activity.materialDataMap[activity.listShopping.get(position).id!!] = ArrayList()
                            } else {
                                activity.materialDataMap[activity.listShopping.get(position).id!!] = list
                            }
                            activity.teachingMaterialDialog?.dismiss()
                            // Rebinding happens before setPrice recomputes the totals, and both
                            // read the map that was just updated.
                            notifyDataSetChanged()
                            activity.setPrice()
                        }
                    })
                activity.teachingMaterialDialog?.show()
            }
        })

        // Reading picks from the activity map by model.id lets them survive view recycling. The
        // row is enabled when a choice exists, even if the item has no material list.
        val materialList = activity.materialDataMap.get(model.id)
        if (materialList.isNullOrEmpty()){
            if (model.isMaterialExsit()){
                holder?.findViewById(R.id.rl_teachingMaterial)?.beVisible()
                holder?.text(R.id.tv_selectedMaterial, "未选择")
                holder?.findViewById(R.id.rl_teachingMaterial)?.isEnabled= true
            }else{
                holder?.text(R.id.tv_selectedMaterial, "无教材")
                holder?.findViewById(R.id.rl_teachingMaterial)?.isEnabled= false
            }

        }else{
            holder?.findViewById(R.id.rl_teachingMaterial)?.isEnabled= true
            holder?.findViewById(R.id.rl_teachingMaterial)?.beVisible()
            holder?.text(R.id.tv_selectedMaterial, "已选择")
        }
        holder?.findViewById(R.id.ll_gotoCoupon)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                MobclickAgent.onEvent(activity, "103")
                activity.gotoCouponAct(model)
            }
        })
        holder?.findViewById(R.id.rl_balance)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                MobclickAgent.onEvent(activity, "105")
                // The dialog receives the balance still available, this item's price, and whether
                // this item already uses some balance.
                activity.chooseBalanceDialog = ChooseBalanceDialog(activity, activity.cacluteBalanceAvailable().toString(), "${activity.getCartItemPrice(model)}", model.usedBalance!=0.0 )
                    .setOnConfirmClickListener(object : ChooseBalanceDialog.OnConfirmClickListener {
                        override fun onClick(money: Double) {
                            // Storing 0.0 here sends the row back to the available or none label
                            // on the next bind.
                            model?.usedBalance = money
                            activity.setPrice()
                            notifyDataSetChanged()
                        }
                    })
                activity.chooseBalanceDialog?.show()
            }
        })
    }

}
