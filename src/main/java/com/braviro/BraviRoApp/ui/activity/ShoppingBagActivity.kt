/*
 * Shows a student's course shopping bag as two lists, purchasable entries with checkboxes and
 * invalid entries without, and lets the user select, delete and go to checkout. getData runs on
 * every onResume, loads both lists from the server and hands them to successData, which keeps
 * earlier check states by id and swaps in the new lists. Every change of selection or mode ends in
 * refreshUi. In edit mode it drives the select-all box and the delete button; otherwise it asks
 * the server for a discounted total through discountPay, falling back to a local BigDecimal sum in
 * initNetError. Deletions call the server first and drop local entries only after a 200 code, then
 * rerun the same UI refresh.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.TextView

import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.ShopDiscountBean
import com.braviro.BraviRoApp.bean.ShoppingBagBean
import com.braviro.BraviRoApp.bean.StyleData
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.order.OrderRuleBean
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.umeng.analytics.MobclickAgent

import java.io.Serializable
import java.math.BigDecimal
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_shopping_bag.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements AdapterView.OnItemClickListener with an empty onItemClick; the activity is also
 * handed to the invalid-course adapter as its third constructor argument.
 */
class ShoppingBagActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Adapter for purchasable entries; it is always handed listShopping through notifyChange,
     * because successData replaces that field.
     */
    private var adapterShopping: BaseRecyclerAdapter<ShoppingBagBean.NotDelete>? = null
    private var adapterInvalid: BaseRecyclerAdapter<ShoppingBagBean.IsDelete>? = null
    /**
     * Edit mode flag: true shows the select-all bar and delete button instead of the pay bar, and
     * switches the header button label.
     */
    private var isEditor = false
    /**
     * After the first successful load this is the very list object held in
     * datas.effectiveCartList, so removals here also shrink the list that
     * showBottomPayRelativeLayout reads.
     */
    private var listShopping: MutableList<ShoppingBagBean.NotDelete> = ArrayList()
    private var listInvalid: MutableList<ShoppingBagBean.IsDelete> = ArrayList()
    /**
     * Running sum written by totalPrice and by leaving edit mode; it adds every entry's price,
     * checked or not.
     */
    private var money = 0.0
    /**
     * Last body returned by lessonForBag; its effective list decides whether the pay bar can show.
     */
    var datas: ShoppingBagBean? = null
    /**
     * Result of the last discount trial; it is kept only when the server reports a discount above
     * zero, otherwise reset to null, and passed as is to the confirm-order screen.
     */
    private var shopDiscountBean: ShopDiscountBean?=null
    private var discountPrice: String? = null
    /**
     * Student id read in getData and reused when clearing invalid courses.
     */
    private var stuid:String?= null

    private val mDecimalFormat = DecimalFormat("0.00")

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_shopping_bag
    }

    override fun initView() {
        setTitle("购课袋")
        isVisibleBack(true)
        // The header's right text view doubles as the edit/finish toggle handled in onClick.
        tv_right.textSize = 14f
        tv_right.text = "编辑"
        beVisible(tv_right)
        tv_right.setTextColor(resources.getColor(R.color.color_666666))
        rv_shopping.layoutManager =
            LinearLayoutManager(this@ShoppingBagActivity)
        adapterShopping =
            object : BaseRecyclerAdapter<ShoppingBagBean.NotDelete>(listShopping, R.layout.item_shopping) {
                // Binds one purchasable entry: season tag, class details, price and checkbox, plus
                // taps that open the course or delete just this entry.
                override fun onBindViewHolder(holder: SmartViewHolder?, model: ShoppingBagBean.NotDelete?, position: Int) {
                    if (null == model) return
                    val seasonText: TextView = holder!!.findViewById(R.id.tvTerm) as TextView
                    seasonText.background = model.getSeasonShape(this@ShoppingBagActivity)
                    seasonText.setTextColor(model.getSeasonTextColor())
                    // take(1) gives the first character of the season name, or null when the name
                    // is null.
                    seasonText.text = model.classSeasonName?.take(1)

                    holder.text(R.id.tv_class, model.className)
                    holder.text(R.id.tv_number, model.classNo)
                    holder.text(R.id.tv_date, model.classOpenDate + "-" + model.classEndDate)
                    holder.text(R.id.tv_time, model.classStartTime)
                    holder.text(R.id.tv_park, model.classCampusName)
                    holder.text(R.id.tv_teacher, model.classTeacherName)
                    val ss = SpannableString("¥ " + model.cartItemPrice)
                    // Shrinks only the first character, the currency sign, to 70% of the text size
                    // so the number stands out.
                    ss.setSpan(RelativeSizeSpan(0.7f), 0, 1, SPAN_INCLUSIVE_EXCLUSIVE)
                    holder.text(R.id.tv_price, ss)
                    val cbCheck = holder.findViewById(R.id.cb_check) as CheckBox
                    // The listener is removed before isChecked is set because rows are recycled;
                    // otherwise the old listener would fire for the model previously bound to this
                    // view and flip its checked state.
                    cbCheck.setOnCheckedChangeListener(null)
                    // Only an explicit true shows as checked; a null checked state displays
                    // unchecked.
                    cbCheck.isChecked = listShopping[position].checked == true
                    cbCheck.setOnCheckedChangeListener { buttonView, isChecked ->
                        (model as ShoppingBagBean.NotDelete).checked = isChecked
                        refreshUi()
                    }
                    holder.findViewById(R.id.contentLayout).setOnClickListener {
                        MobclickAgent.onEvent(
                            this@ShoppingBagActivity,
                            "99"
                        )
                        // A null classId is passed as an empty string.
                        SchemeNavigator.gotoCourseDetailActivity(this@ShoppingBagActivity, model.classId ?: "", true, false)
                    }
                    holder.findViewById(R.id.imgDelete).setOnClickListener {
                        // The dialog is sized to the screen width minus 30dp.
                        val width = this@ShoppingBagActivity.windowManager.defaultDisplay.width
                        DialogUtils.confirmDialog(this@ShoppingBagActivity, "提示", "确认删除选中的课程", "关闭","确认",
                            width-DensityUtils.dp2px(30f), object : DialogUtils.OnDialogClickListener {
                                override fun onClick(view: View?, dialog: AlertDialog?) {
                                    // Only a tap on the dialog view with id tv_right deletes the
                                    // entry and dismisses the dialog; other views fall through the
                                    // when.
                                    when (view?.id) {
                                        R.id.tv_right -> {
                                            deleteOneItem(model)
                                            dialog?.dismiss()
                                        }
                                    }
                                }
                            }, true, true)

                    }
                }
            }
        rv_shopping.adapter = adapterShopping

        rv_invalid.layoutManager =
            LinearLayoutManager(this@ShoppingBagActivity)
        adapterInvalid =
            object : BaseRecyclerAdapter<ShoppingBagBean.IsDelete>(listInvalid, R.layout.item_invalid
                , this) {
                // Invalid rows show the same class details as purchasable ones but get no price,
                // checkbox or tap actions in this binding; the season colours come from StyleData,
                // keyed by the row's style.
                override fun onBindViewHolder(holder: SmartViewHolder?, model: ShoppingBagBean.IsDelete?, position: Int) {
                    if (null == model) return
                    val seasonText = holder?.findViewById(R.id.tvTerm) as TextView
                    seasonText.background = StyleData.getSeasonShape(model.style)
                    seasonText.setTextColor(StyleData.getSeasonTextColor(model.style))
                    val seasonStr = model.classSeasonName
                    // Shows the first character of the season name; an empty name clears the tag.
                    if (null != seasonStr && !seasonStr.isEmpty()) {
                        // A substring over the full length yields the whole name again, so only
                        // the first character taken below reaches the tag; a null name also clears
                        // it.
                        val startIndex = 0
                        val endIndex = seasonStr.length
                        var season: String? = seasonStr.substring(startIndex, endIndex)
                        if (null != season && !season.isEmpty()) {
                            seasonText.text = season.substring(0, 1)
                        }
                    } else {
                        seasonText.text = ""
                    }
                    holder?.text(R.id.tv_class, model.className)
                    holder?.text(R.id.tv_number, model.classNo)
                    holder?.text(R.id.tv_date, model.classOpenDate + "-" + model.classEndDate)
                    holder?.text(R.id.tv_time, model.classStartTime)
                    holder?.text(R.id.tv_park, model.classCampusName)
                    holder?.text(R.id.tv_teacher, model.classTeacherName)
                }
            }
        rv_invalid.adapter = adapterInvalid

        // The status view has one action button, and its label tells which state is showing.
        statusView.setOnRetryClickListener({ view ->
            val text = if (view is TextView) view.text.toString() else " 去搜课 "
            // When the label equals the search text, the empty-bag state is showing, so search
            // opens; any other label, as in the network-error state, reloads the bag.
            if (text == "去搜课") {
                val intent = Intent(this@ShoppingBagActivity, SearchResultActivity::class.java)
                intent.putExtra("from_where", ConstantUtils.SHOP_BAG_ACTIVITY)
                // Same extras as the search button in initListener.
                intent.putExtra("respFilterType", "10001")
                startActivity(intent)
            } else {
                getData()
            }
        })
    }

    override fun initData() {

    }

    override fun initListener() {
        // These five views all route to onClick below; the search button has its own handler.
        tv_goPay.setOnClickListener(this)
        tv_removeFailureCourse.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        tv_delected.setOnClickListener(this)
        cb_selectedAll.setOnClickListener(this)
        gotoSearchCourseBtn.setOnClickListener {
            val intent = Intent(this@ShoppingBagActivity, SearchResultActivity::class.java)
            intent.putExtra("from_where", ConstantUtils.SHOP_BAG_ACTIVITY)
            intent.putExtra("respFilterType", "10001")
            startActivity(intent)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    /**
     * Reloading on every resume refreshes the bag after returning from checkout, course detail or
     * search.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }
    private fun getData(){
        stuid = UserUtils.getStuId(this)
        val map:MutableMap<String,String> = mutableMapOf()
        // A null stuid becomes the text "null" through toString.
        map["stuId"] = stuid.toString()
        HttpUtils.getApiManagerJava().lessonForBag(map).enqueue(object : Callback<Mobile<ShoppingBagBean>> {
            override fun onResponse(call: Call<Mobile<ShoppingBagBean>>?, response: Response<Mobile<ShoppingBagBean>>?) {
                // A 200 code with null data changes nothing on screen; any other code only shows
                // the server's message.
                if (response?.body()?.code == 200) {
                    datas = response.body()?.data
                    if (datas != null) {
                        // The elvis operators bind before the comparisons, so this is true when
                        // both lists are null or empty, e.g. sizes 0 and 0, and then the empty-bag
                        // state with the search button is shown.
                        if(datas?.effectiveCartList?.size?:0<=0&&datas?.invalidCartList?.size?:0<=0){
                            statusView.showEmpty(R.drawable.icon_shopping_empty,"当前购课袋中还没有课程","去搜课",false)
                        }else{
                            statusView.showContent()
                            // datas is already assigned, so the pay bar is decided from the new
                            // response before the lists are swapped in.
                            showBottomPayRelativeLayout()
                            successData(datas!!)
                        }
                    }
                } else {
                    ToastUtils.toastShowShort(this@ShoppingBagActivity, response?.body()?.message ?:"")
                }
            }
            override fun onFailure(call: Call<Mobile<ShoppingBagBean>>?, t: Throwable?) {
                ToastUtils.toastShowLong(this@ShoppingBagActivity,"网络连接失败")
                // The retry label here is not the search text, so the retry handler reloads the
                // bag.
                statusView.showEmpty(R.drawable.icon_net_faile,"网络未连接，请检查您的网络设置","点击刷新",true)
            }
        })

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Entering edit mode clears every check so nothing is preselected for deletion;
            // leaving it checks every entry again and recomputes money. With an empty list edit
            // mode is not entered, so isEditor stays false.
            R.id.tv_right -> {
                MobclickAgent.onEvent(this, "97")
                if(!isEditor){
                    if (listShopping.size > 0) {
                        listShopping.indices.forEach {
                            listShopping[it].checked = false
                        }
                        isEditor = true
                    }

                }else{
                    money = 0.0
                    listShopping.indices.forEach {
                        listShopping[it].checked = true
                        money += listShopping[it].cartItemPrice?.toDouble()!!
                    }
                    isEditor = false
                }
                // Rebinds the rows so their checkboxes show the states just written, then
                // refreshUi updates the bars, labels and totals.
                adapterShopping?.notifyChange(listShopping)
                refreshUi()
            }
            R.id.cb_selectedAll -> {
                // Sets every entry to the box's new state; refreshUi then recomputes the
                // select-all state from the entries.
                if (listShopping.size > 0) {
                    if (cb_selectedAll.isChecked) {
                        listShopping.indices.forEach {
                            listShopping[it].checked = true
                        }
                    } else {
                        listShopping.indices.forEach {
                            listShopping[it].checked = false
                        }
                    }
                }
                adapterShopping?.notifyChange(listShopping)
                refreshUi()
            }
            R.id.tv_removeFailureCourse -> {
                // Uses the id saved by the last getData.
                removeFailureCourse(stuid)
            }
            R.id.tv_delected -> {
                MobclickAgent.onEvent(this, "101")
                // refreshUi enables the delete button only while at least one entry is checked.
                val bool = tv_delected.isEnabled
                if (bool) {
                    val width = windowManager.defaultDisplay.width
                    DialogUtils.confirmDialog(this, "提示", "确认删除选中的课程", "关闭","确认",
                        width-DensityUtils.dp2px(30f), object : DialogUtils.OnDialogClickListener {
                            override fun onClick(view: View?, dialog: AlertDialog?) {
                                when (view?.id) {
                                    R.id.tv_right -> {
                                        delectedDatas()
                                        dialog?.dismiss()
                                    }
                                }
                            }
                        }, true, true)
                }else{
                    ToastUtils.toastShowShort(this, "请选择课程")
                }
            }
            R.id.tv_goPay -> {
                MobclickAgent.onEvent(this, "100")
                // Checkout needs at least one explicitly checked entry; entries with a null
                // checked state are left out.
                if (listShopping.any { it.checked == true }) {
                    val intent = Intent(this, ShoppingConfirmOrderActivity::class.java)
                    val shoppingListFiltered : MutableList<ShoppingBagBean.NotDelete>?
                    shoppingListFiltered = mutableListOf()
                    listShopping.indices.forEach {
                        val shoppingTemp = listShopping[it]
                        if (shoppingTemp.checked == true){
                            shoppingListFiltered.add(shoppingTemp)
                        }
                    }
                    // mutableListOf returns an ArrayList, which satisfies the Serializable cast;
                    // the discount bean may be null here.
                    intent.putExtra("listShopping", shoppingListFiltered as Serializable)
                    intent.putExtra("ShopDiscountBean",shopDiscountBean as Serializable?)
                    startActivity(intent)
                }else{
                    toast("请选择要结算的课程")
                }

            }
        }
    }

    /**
     * Joins the checked entry ids, asks the server for order rules, and opens the confirm-order
     * screen with the rules as a Gson JSON string.
     */
    private fun goPayDatas(){
        var cartIds=""
        for (i in listShopping.indices) {
            if (listShopping[i].checked == true) {
                cartIds += (listShopping[i].id?.toString()+",")
            }
        }
        if(cartIds.isEmpty()){
            toast("请选择要结算的课程")
            return
        }

        val map:MutableMap<String,Any?> = mutableMapOf()
        // Drops the trailing comma, e.g. ids 3 and 7 give "3,7," and then "3,7"; the empty check
        // above keeps this substring from running on an empty string.
        val cartIdsTemp= cartIds.substring(0,cartIds.length-1)
        map.put("cartIds",cartIdsTemp)

        val requestBodyLong = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager().goPay(requestBodyLong).enqueue(object : Callback<Mobile<OrderRuleBean>> {
            override fun onResponse(call: Call<Mobile<OrderRuleBean>>?, response: Response<Mobile<OrderRuleBean>>?) {
                if (response?.body()?.code == 200) {
                    if(response.body()?.data!=null){
                        val intent = Intent(this@ShoppingBagActivity, ShoppingConfirmOrderActivity::class.java)
                        val shoppingListFiltered : MutableList<ShoppingBagBean.NotDelete>?
                        shoppingListFiltered = mutableListOf()
                        listShopping.indices.forEach {
                            val shoppingTemp = listShopping[it]
                            if (shoppingTemp.checked == true){
                                shoppingListFiltered.add(shoppingTemp)
                            }
                        }
                        intent.putExtra("listShopping", shoppingListFiltered as Serializable)
                        val shopRulesBean = response.body()?.data
                        val shopRulesBeanstr = Gson().toJson(shopRulesBean)
                        intent.putExtra("shopRulesBean", shopRulesBeanstr)
                        intent.putExtra("ShopDiscountBean",shopDiscountBean as Serializable?)
                        startActivity(intent)
                    }
                } else {
                    ToastUtils.toastShowShort(this@ShoppingBagActivity, response?.body()?.message ?: "")
                }
            }
            // A failed request leaves the screen unchanged and shows no message.
            override fun onFailure(call: Call<Mobile<OrderRuleBean>>?, t: Throwable?) {
            }
        })
    }
    /**
     * Asks the server to clear all invalid entries for the student and, on a 200 code, empties the
     * local invalid list and hides its card.
     */
    private  fun removeFailureCourse(stuid:String?){
        val map:MutableMap<String,Any?> = mutableMapOf()
        map.put("stuId",stuid.toString())
        val requestBodyLong = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManagerJava().clearFailureCourse(requestBodyLong).enqueue(object : Callback<Mobile<String>> {
            override fun onResponse(call: Call<Mobile<String>>?, response: Response<Mobile<String>>?) {
                if (response?.body()?.code == 200) {
                    if(listInvalid.size>0){
                        listInvalid.clear()
                        lv_card.visibility=View.GONE
                    }
                    // If no purchasable entries remain either, the empty-bag state replaces the
                    // content.
                    if (listShopping.isEmpty() && listInvalid.isEmpty()) {
                        statusView.showEmpty(R.drawable.icon_shopping_empty,"当前购课袋中还没有课程","去搜课",false)
                    }
                } else {
                    ToastUtils.toastShowShort(this@ShoppingBagActivity, response?.body()?.message ?: "")
                }
            }
            override fun onFailure(call: Call<Mobile<String>>?, t: Throwable?) {
                ToastUtils.toastShowShort(this@ShoppingBagActivity, "网络连接失败")
            }
        })
    }

    /**
     * Takes a fresh server body, carries check states over, then replaces or clears both lists and
     * toggles their views.
     */
    private fun successData(data: ShoppingBagBean) {
        // keep the checked state of items that are still in the bag
        for (i in listShopping.indices) {
            // Entries are matched by id, e.g. an old entry with id 5 checked true makes the new
            // entry with id 5 checked true; new entries keep whatever state came in the body. The
            // nested loop costs old size times new size comparisons.
            for (j in data.effectiveCartList.orEmpty().indices) {
                if (listShopping[i].id == data.effectiveCartList!![j].id) {
                    data.effectiveCartList!![j].checked = listShopping[i].checked
                }
            }
        }
        if (data.effectiveCartList != null && data.effectiveCartList!!.size > 0) {
            // The server list object itself becomes listShopping, so it is shared with datas.
            listShopping = data.effectiveCartList!! as MutableList<ShoppingBagBean.NotDelete>
            // money here covers every entry; the total shown afterwards by refreshUi counts only
            // checked entries.
            totalPrice()
            rv_shopping.visibility = View.VISIBLE
            adapterShopping?.notifyChange(listShopping)
            refreshUi()
        } else {
            // With no purchasable entries, the existing list is cleared in place and its view
            // hidden.
            listShopping.clear()
            rv_shopping.visibility = View.GONE
        }
        if (data.invalidCartList != null && data.invalidCartList!!.size > 0) {
            lv_card.visibility = View.VISIBLE
            listInvalid = data.invalidCartList!! as MutableList<ShoppingBagBean.IsDelete>
            // The invalid card header carries the count, e.g. three invalid entries give 3.
            tv_failureCourse.text = "失效课程" + listInvalid.size + "个"
            adapterInvalid?.notifyChange(listInvalid)
        } else {
            lv_card.visibility = View.GONE
        }
    }

    /**
     * Deletes every explicitly checked entry in one request, then removes those same objects
     * locally only after the server confirms.
     */
    private fun delectedDatas() {
        val ids: MutableList<String> = ArrayList()
        // Holds the entry objects so that removeAll drops exactly the entries that were sent, even
        // if checks change while the request is pending.
        var checkDelectedData : MutableList<ShoppingBagBean.NotDelete> = ArrayList()
        for (i in listShopping.indices) {
            if (listShopping[i].checked == true) {
                val idDelect = listShopping[i]
                ids.add(idDelect.id.toString())
                checkDelectedData.add(idDelect)
            }
        }

        val map:MutableMap<String,Any?> = mutableMapOf()
        map.put("ids", ids)
        map.put("stuId", UserUtils.getStuId(this))
        val requestBodyLong = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManagerJava().clearShopCar(requestBodyLong).enqueue(object : Callback<Mobile<String>> {
            override fun onResponse(call: Call<Mobile<String>>?, response: Response<Mobile<String>>?) {
                if (response?.body()?.code == 200) {
                    // Removes the entries collected before the call, matched by equality.
                    listShopping.removeAll(checkDelectedData!!)
                    adapterShopping?.notifyChange(listShopping)
                    if (listShopping.isEmpty()){
                        if (listInvalid.isEmpty()) {
                            statusView.showEmpty(R.drawable.icon_shopping_empty,"当前购课袋中还没有课程","去搜课",false)
                        }
                        // With the list now empty, this toggle ends edit mode if it is on: nothing
                        // is left to recheck and isEditor becomes false.
                        tv_right.performClick()
                    }
                    // Re-evaluates the pay bar against datas, whose list is the same object that
                    // just shrank.
                    showBottomPayRelativeLayout()
                    refreshUi()
                } else {
                    ToastUtils.toastShowShort(this@ShoppingBagActivity, response?.body()?.message ?:"")
                }
            }
            override fun onFailure(call: Call<Mobile<String>>?, t: Throwable?) {
                ToastUtils.toastShowShort(this@ShoppingBagActivity, "网络连接失败")
            }
        })
    }
    /**
     * Deletes one entry from its row's delete icon, with the same request and aftermath as
     * delectedDatas but for a single id.
     */
    internal fun deleteOneItem(data:ShoppingBagBean.NotDelete) {
        val ids: MutableList<String> = ArrayList()
        ids.add(data.id.toString())
        val map:MutableMap<String,Any?> = mutableMapOf()
        map.put("ids", ids)
        map.put("stuId", UserUtils.getStuId(this))
        val requestBodyLong = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManagerJava().clearShopCar(requestBodyLong).enqueue(object : Callback<Mobile<String>> {
            override fun onResponse(call: Call<Mobile<String>>?, response: Response<Mobile<String>>?) {
                if (response?.body()?.code == 200) {
                    // Removes the first entry equal to data.
                    listShopping.remove(data)
                    adapterShopping?.notifyChange(listShopping)
                    if (listShopping.isEmpty()) {
                        if (listInvalid.isEmpty()) {
                            statusView.showEmpty(R.drawable.icon_shopping_empty, "当前购课袋中还没有课程","去搜课",false)
                        }
                        // In either mode this click leaves edit mode off: outside edit mode the
                        // empty list keeps it from being entered, inside it the mode ends.
                        tv_right.performClick()
                    }
                    showBottomPayRelativeLayout()
                    refreshUi()
                } else {
                    ToastUtils.toastShowShort(this@ShoppingBagActivity, response?.body()?.message ?:"")
                }
            }
            override fun onFailure(call: Call<Mobile<String>>?, t: Throwable?) {
                ToastUtils.toastShowShort(this@ShoppingBagActivity, "网络连接失败")
            }
        })
    }

    /**
     * Central refresh after any check or mode change. Edit mode only updates local controls;
     * normal mode recomputes the payable total through discountPay.
     */
    internal fun refreshUi() {
        if (isEditor) {
            tv_right.text = "完成"
            rl_shopping.visibility = View.GONE
            rl_selectedAll.visibility = View.VISIBLE
            //判断是否全选
            var selectedAll = true
            listShopping.indices.forEach{
                // Each pass overwrites selectedAll, so it ends as isSelectedAll() combined with
                // the last entry's state; an empty list leaves it true. A null checked state
                // counts as selected here.
                selectedAll = isSelectedAll() && listShopping[it].checked != false
            }
            //全选框状态
            cb_selectedAll.isChecked = selectedAll
            //删除按钮状态
            if (textDelectedIsShow()) {
                // Delete is enabled only when some entry is explicitly checked.
                tv_delected.isEnabled = true
                tv_delected.setBackgroundColor(resources.getColor(R.color.color_ff6733))
            }else{
                tv_delected.setBackgroundColor(resources.getColor(R.color.color_b7b7b7))
                tv_delected.isEnabled = false
            }
        } else {
            showBottomPayRelativeLayout()
            rl_selectedAll.visibility = View.GONE
            tv_right.text = "编辑"
            // Passes the current list, which may hold entries with a null checked state; those are
            // not counted.
            discountPay(listShopping)
        }
    }
    /**
     * Counts the checked entries for the checkout label and, when any exist, requests the
     * discounted total for their class ids; with none it shows a zero total without calling the
     * server.
     */
    private fun discountPay(listShopping: MutableList<ShoppingBagBean.NotDelete>?){
        val classIds : MutableList<String> = mutableListOf()
        var selectLength:Int=0
        classIds.clear()
        if(listShopping!=null){
            listShopping!!.indices.forEach {
                if(listShopping[it].checked==true){
                    selectLength = selectLength + 1
                    classIds.add(listShopping[it].classId.toString())
                }
            }
        }

        // The label is set before the request, e.g. two checked entries give a count of 2.
        tv_goPay.text = "去结算(${selectLength})"
        if(classIds.isNotEmpty()){
            // Loading covers the whole view while the total is computed; both callbacks switch
            // back to content.
            statusView?.showLoading()
            tv_totalPrice?.text= "计算中...."
            val map:MutableMap<String,Any?> = mutableMapOf()
            map.put("classId", classIds)
            map.put("studentId", UserUtils.getStuId(this))
            val requestBody = HttpUtils.createRequestBody(map)
            HttpUtils.getApiManager().getDiscountShopTrySum(requestBody).enqueue(object : Callback<Mobile<ShopDiscountBean>> {
                override fun onFailure(call: Call<Mobile<ShopDiscountBean>>?, t: Throwable?) {
                    shopDiscountBean = null
                    statusView?.showContent()
                    initNetError()
                }
                override fun onResponse(call: Call<Mobile<ShopDiscountBean>>?, response: Response<Mobile<ShopDiscountBean>>?) {
                    statusView?.showContent()
                    if(response?.body()?.code == 200){
                        shopDiscountBean = response.body()?.data
                        if(shopDiscountBean!=null){
                            // actualPrice is parsed to Double, so a price string "199.50" shows as
                            // 199.5.
                            val ss = SpannableString("¥ "+ ((shopDiscountBean?.actualPrice?.toDouble())))
                            // Spans the first two characters, the currency sign and the space, at
                            // 70% size.
                            ss.setSpan(RelativeSizeSpan(0.7f), 0, 2,  SPAN_INCLUSIVE_EXCLUSIVE)
                            tv_totalPrice?.text = ss
                            // A discount string that is empty, null or not above zero hides the
                            // discount label and drops the bean, so checkout then receives null.
                            if(!shopDiscountBean?.discountPrice.isNullOrEmpty()&&(shopDiscountBean?.discountPrice?.toDouble()!!)>0){
                                tvDiscountAmount?.let { beVisible(it) }
                                tvDiscountAmount?.text =  "已优惠¥"+shopDiscountBean?.discountPrice
                                // Kept as the raw server string, or empty when it is null.
                                discountPrice= shopDiscountBean?.discountPrice?:""
                            }else{
                                shopDiscountBean = null
                                tvDiscountAmount?.let { beGone(it) }
                            }
                        }else{
                            shopDiscountBean = null
                            // A 200 code with no data is treated like a failed request, and the
                            // local sum is shown.
                            initNetError()
                        }

                    }else{
                        shopDiscountBean = null
                        initNetError()
                        ToastUtils.toastShowShort(this@ShoppingBagActivity, response?.body()?.message ?:"")
                    }

                }
            })
        }else{
            tvDiscountAmount?.let { beGone(it) }
            // With nothing checked, the total reads as zero.
            val ss = SpannableString("¥ "+ 0.0)
            ss.setSpan(RelativeSizeSpan(0.7f), 0, 2,  SPAN_INCLUSIVE_EXCLUSIVE)
            tv_totalPrice?.text = ss
        }
    }

    /**
     * Fallback when the discount call fails: sums the checked entries' prices without any discount
     * and rewrites the checkout count.
     */
    private fun initNetError() {
        tvDiscountAmount?.let { beGone(it) }
        var sum = BigDecimal("0.0")
        var num = 0
        listShopping.indices.forEach {
            if(listShopping[it].checked==true){
                ++num
                // BigDecimal adds the decimal strings exactly, e.g. "99.5" and "100" give 199.5; a
                // null price counts as "0.0".
                sum+= BigDecimal(listShopping[it].cartItemPrice ?:"0.0")
            }
        }
        val ss = SpannableString("¥ "+ sum.toDouble())
        ss.setSpan(RelativeSizeSpan(0.7f), 0, 2,  SPAN_INCLUSIVE_EXCLUSIVE)
        tv_totalPrice?.text = ss
        tv_goPay?.text = "去结算(${num})"
    }

    /**
     * Returns false as soon as an entry is explicitly unchecked; null states and an empty list
     * count as all selected.
     */
    private fun isSelectedAll(): Boolean {
        listShopping.indices.forEach {
            if(listShopping[it].checked == false) {
                return false
            }
        }
        return true
    }

    /**
     * True when at least one entry is explicitly checked; null states do not count.
     */
    private fun textDelectedIsShow(): Boolean {
        listShopping.indices.forEach {
            if(listShopping[it].checked == true){
                return true
            }
        }
        return false
    }


    /**
     * Sums every entry's price into money, regardless of check state.
     */
    private fun totalPrice(){
        money = 0.0
        listShopping.indices.forEach {
            money+= listShopping[it].cartItemPrice?.toDouble()!!
        }
    }


    /**
     * The pay bar shows only outside edit mode and only when the last response held purchasable
     * entries; because that list is shared with listShopping, local deletions are seen here.
     */
    private fun showBottomPayRelativeLayout() {
        val effectiveCartList = datas?.effectiveCartList
        if (effectiveCartList != null && datas?.effectiveCartList!!.size > 0) {
            if(isEditor){
                rl_shopping.visibility = android.view.View.GONE
            }else{
                rl_shopping.visibility = android.view.View.VISIBLE
            }
        } else {
            rl_shopping.visibility = android.view.View.GONE
        }
    }
}
