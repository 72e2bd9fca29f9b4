/*
 * A search screen. Typing fetches keyword suggestions from the server into a list, and an empty
 * input shows saved search history as tags instead. Submitting through the keyboard's search
 * action, or picking a suggestion, saves the word at the front of a comma-separated history string
 * kept through SPUtils (at most 16 entries). It then opens SearchResultActivity with the word and
 * the respFilterType taken from the launching Intent. History is re-read on every onResume, so a
 * word saved before leaving shows up on return, and searchList and historyList are changed in
 * place before their adapters are notified or refilled.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespFilter
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SearchTagAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.utils.DensityUtils
import com.braviro.BraviRoApp.utils.DialogUtils
import com.braviro.BraviRoApp.utils.KeywordTextUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.ApiManager
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.tag.FlowTagLayout
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList
import java.util.LinkedHashMap

import okhttp3.RequestBody

class SearchActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Tag adapter for the FlowTagLayout of past searches, filled from historyList.
     */
    private var historyTagAdapter: SearchTagAdapter<String>? = null

    private var respFilterBean: RespFilter? = null
    /**
     * Past search words in stored order, newest first; rebuilt from the preference string by
     * showSearchHistory.
     */
    private var historyList: MutableList<String> = ArrayList()

    /**
     * Only TAG_NONE and TAG_SEARCH change anything in initLayoutStatus; other values leave the
     * layout as it is.
     */
    private var TAG_NONE = 1
    private var TAG_EMPTY = 2
    private var TAG_SEARCH = 3
    private var TAG_HISTORY = 4

    /**
     * Reset to 1 by search() only.
     */
    private var pagerNumber = 1

    /**
     * Overwritten in initView: if the launching Intent has no "respFilterType" extra, it becomes
     * an empty string rather than keeping this default.
     */
    private var respFilterType = "10001"

    private var adapter: BaseRecyclerAdapter<String>? = null
    /**
     * Suggestion rows from the latest accepted fuzzy-query reply; getFuzzyQuery clears and refills
     * it, and onItemClick reads it by position.
     */
    private var searchList: MutableList<String> = ArrayList()
    /**
     * Flat list of filter names built by getGradeSubjectNumber.
     */
    private var listDatas: MutableList<String> = ArrayList()




    override fun setContentView(savedInstanceState: Bundle?): Int = R.layout.activity_search

    override fun initView() {

        //获取筛选条件
        respFilterType = intent?.getStringExtra("respFilterType")?:""

        historyTagAdapter = SearchTagAdapter<String>(this,respFilterType!!)
        findViewById<FlowTagLayout>(R.id.ftl_history).setAdapter(historyTagAdapter)
        // Seeds the tags from whatever historyList holds now; showSearchHistory refills them on
        // resume.
        historyTagAdapter?.onlyAddAll(historyList)

        //智能提示 adapter
        findViewById<RecyclerView>(R.id.rv_search).layoutManager = LinearLayoutManager(this@SearchActivity)
        adapter = object : BaseRecyclerAdapter<String>(searchList,R.layout.item_history_search ,this){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {
                // Colours the part of each suggestion that matches the input with color_11a665.
                // The input is read at bind time, so rows rebound later highlight the current
                // text, not the text that produced the suggestion.
                val matcherSearchTitle = KeywordTextUtils.matcherSearchTitle(this@SearchActivity, R.color.color_11a665,
                        searchList[position], findViewById<EditText>(R.id.et_search).text.toString())
                holder?.text(R.id.tv_keyword, matcherSearchTitle)
            }
        }
        findViewById<RecyclerView>(R.id.rv_search).adapter = adapter

    }

    override fun initData() {
    }

    override fun initListener() {

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_clear).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener(this)


        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every change to non-empty text sends a new suggestion request and swaps history for
            // the suggestion list. Clearing the text brings history back; INVISIBLE keeps the
            // clear icon's space in the layout.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_search).text.toString())) {
                    findViewById<ImageView>(R.id.iv_clear).setVisibility(View.VISIBLE)
                    findViewById<RecyclerView>(R.id.rv_search).setVisibility(View.VISIBLE)
                    findViewById<LinearLayout>(R.id.ll_historySearch).setVisibility(View.GONE)
                    getFuzzyQuery(findViewById<EditText>(R.id.et_search).text.toString())
                } else {
                    findViewById<ImageView>(R.id.iv_clear).setVisibility(View.INVISIBLE)
                    findViewById<LinearLayout>(R.id.ll_historySearch).setVisibility(View.VISIBLE)
                    findViewById<RecyclerView>(R.id.rv_search).setVisibility(View.GONE)
                }
            }

        })

        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed (returns true); any other action
                // returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //点击搜索按钮后要做的业务
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(findViewById<EditText>(R.id.et_search), InputMethodManager.SHOW_FORCED)
                    imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_search).windowToken, 0) //隐藏键盘
                    search()
                    return true
                }
                return false
            }
        })

    }

    /**
     * 获取模糊查询结果
     */
    private fun getFuzzyQuery(keyWord: String) {
        val params: MutableMap<String, String> = LinkedHashMap<String, String>()
        params["inputKeyword"] = keyWord
        val requestBody: RequestBody = HttpUtils.createRequestBody(params)
        val apiService: ApiManager = HttpUtils.getApiManager3()
        val call = apiService.getFuzzyQuery(requestBody)
        // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
        // main thread, which is why views are touched directly below.
        call.enqueue(object : retrofit2.Callback<Mobile<List<String>>> {
            override fun onFailure(call: retrofit2.Call<Mobile<List<String>>>?, t: Throwable?) {
                ToastUtils.toastShowShort(this@SearchActivity, "网络异常")
            }

            override fun onResponse(call: retrofit2.Call<Mobile<List<String>>>?, response: retrofit2.Response<Mobile<List<String>>>?) {
                // A reply for text that is no longer in the input is ignored.
                if (keyWord != findViewById<EditText>(R.id.et_search).text.toString()) {
                    return
                }
                // Only code 200 replaces the suggestions. A null or empty data list still clears
                // searchList, leaving the list blank. Example: typing "ab" then "abc" sends two
                // requests; a late reply for "ab" is dropped by the check above.
                if (response != null && response.body()?.code == 200) {
                    val list = response.body()?.data
                    searchList.clear()
                    list?.let {
                        if (list.isNotEmpty()) {
                            for (listData in list) {
                                searchList.add(listData)
                            }
                        }
                    }

                    adapter?.notifyDataSetChanged()
                } else {
                    // Any other code or a missing body shows the server's message, or an empty
                    // toast if there is none.
                    ToastUtils.toastShowShort(this@SearchActivity, response?.body()?.message ?: "")
                }
            }
        })
    }

    /**
     * 收集筛选条件的名称
     */
    private fun getGradeSubjectNumber(bean: RespFilter?) {
        // Flattens the filter names in a fixed order: each grade type followed by its grades, then
        // subjects, class types, seasons, each area followed by its departments, and class times.
        // bean must be non-null, and subject, classType, season, area and classTime must be
        // non-null or the !! throws; gtname and the child lists may be null.
        listDatas.clear()
        bean!!
        if ((bean.gtname?.size ?: 0) > 0) {
            for (i in 0 until bean.gtname!!.size) {
                listDatas.add(bean.gtname!![i].gt_name);
                if (bean.gtname!![i].child != null) {
                    if (bean.gtname!![i].child.size > 0) {
                        for (j in 0 until bean.gtname!![i].child.size) {
                            listDatas.add(bean.gtname!![i].child[j].grade_name)
                        }
                    }
                }
            }
        }
        if (bean.subject!!.size > 0) {
            for (respSubject in bean.subject!!) {
                listDatas.add(respSubject.subject_name)
            }
        }
        if (bean.classType!!.size > 0) {
            for (classTypeBean in bean.classType!!) {
                listDatas.add(classTypeBean.ct_name)
            }
        }
        if (bean.season!!.size > 0) {
            for (seasonsBean in bean.season!!) {
                listDatas.add(seasonsBean.st_name)
            }
        }
        if (bean.area!!.size > 0) {
            for (i in 0 until bean.area!!.size) {
                listDatas.add(bean.area!![i].area_name);
                if (bean.area!![i].child != null) {
                    if (bean.area!![i].child.size > 0) {
                        for (j in 0 until bean.area!![i].child.size) {
                            listDatas.add(bean.area!![i].child[j].dept_name)
                        }
                    }
                }
            }
        }
        if (bean.classTime!!.size > 0) {
            for (typeObjectBean in bean.classTime!!) {
                listDatas.add(typeObjectBean.class_week_text)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads history each time the screen returns to the foreground, picking up words saved
        // just before SearchResultActivity was opened.
        showSearchHistory()
    }

    /**
     * 显示搜索历史记录
     */
    private fun showSearchHistory() {
        historyList.clear()
        // An absent entry reads as an empty string, which leads to the TAG_NONE branch.
        var string = SPUtils.getStringPreference(this@SearchActivity, "JuRenApp", "SearchHistory", "").toString()
        if (TextUtils.isEmpty(string)) {
            initLayoutStatus(TAG_NONE)
        } else {
            initLayoutStatus(TAG_HISTORY)
            historyList.clear()
            // Splits on commas. Example: "math,english" gives two tags; a saved word that itself
            // contains a comma comes back as separate tags.
            var strings : List<String> = string.split(",")
            for (lab in strings){
                historyList.add(lab)
            }
            historyTagAdapter?.clearAndAddAll(historyList)
        }
        // The clear button and history title are shown only while there is at least one history
        // entry.
        if (historyList.isEmpty()){
            findViewById<LinearLayout>(R.id.ll_clear).beGone()
            findViewById<TextView>(R.id.historyTextView).beGone()
        }else{
            findViewById<LinearLayout>(R.id.ll_clear).beVisible()
            findViewById<TextView>(R.id.historyTextView).beVisible()
        }
    }

    /**
     * 初始化 搜索历史界面
     */
    private fun initLayoutStatus(tag: Int) {

        if (tag == TAG_NONE) {
            findViewById<LinearLayout>(R.id.ll_historySearch).setVisibility(View.VISIBLE)
        }

        if (tag == TAG_SEARCH) {
            findViewById<LinearLayout>(R.id.ll_historySearch).setVisibility(View.VISIBLE)
        }
    }


    private fun search() {
        // An empty input shows a toast and returns before anything is saved or launched.
        this@SearchActivity.pagerNumber = 1
        val searchWords : String = this@SearchActivity.findViewById<EditText>(R.id.et_search).text.toString()
        if (TextUtils.isEmpty(searchWords)) {
            ToastUtils.toastShowShort(this@SearchActivity, "搜索内容为空")
            return
        }
        // The word is saved before the results screen starts, so it is in history when this screen
        // resumes.
        storageSeardWords(searchWords)

        startActivity(Intent(this@SearchActivity, SearchResultActivity::class.java)
            .putExtra("from_where","SearchActivity")
            .putExtra("respFilterType", respFilterType)
            .putExtra("searchWord", searchWords)
        )
    }

    /**
     * Reads the stored list, removes an earlier copy of the word, puts the word at index 0 and
     * writes back up to 16 entries. Example: stored "b,a" and searching "a" gives ["a","b"], saved
     * as "a,b".
     */
    private fun storageSeardWords(searchWords: String) {
        val string = SPUtils.getStringPreference(this@SearchActivity, "JuRenApp", "SearchHistory", "").toString()
        val newList: MutableList<String> = ArrayList()
        if (!TextUtils.isEmpty(string)) {
            val strings : List<String> = string.split(",")
            for (lab in strings){
                newList.add(lab)
            }
        }
        if(newList.contains(searchWords)){
            newList.remove(searchWords)
        }
        newList.add(0,searchWords)

        val sb = StringBuilder()
        for (i in 0 until newList.size) {
            //最多保留前16条
            if (i > 15) {
                break
            }
            if (i == 0) {
                sb.append(newList[i])
            } else {
                // Commas go only between entries, so the string never starts or ends with one.
                sb.append("," + newList[i])
            }
        }

        SPUtils.setStringPreferences(this@SearchActivity, "JuRenApp", "SearchHistory", sb.toString())
    }



    override fun onClick(v: View?) {
        when (v?.id) {
            // 返回按钮
            R.id.tv_cancel ->{
                MobclickAgent.onEvent(this@SearchActivity, "34")
                finish()
            }
            //清空历史搜索
            R.id.ll_clear ->{
                // The dialog is made 70dp narrower than the screen width.
                val width = getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dp2px(70f)
                DialogUtils.exitDialog(this@SearchActivity, "提示", "您确定要清空吗", "取消", "确定", width, DialogUtils.OnDialogClickListener { view, dialog ->
                    when (view?.id) {
                        // 确认 按钮
                        R.id.tv_right -> {
                            // Only the confirm button clears anything: first the stored string,
                            // then the tags in memory. Any other click in the dialog does nothing.
                            SPUtils.setStringPreferences(this@SearchActivity, "JuRenApp", "SearchHistory", "")
                            if (historyList.size > 0) {
                                historyList.clear()
                                historyTagAdapter?.clearAndAddAll(historyList)
                            }
                            if (historyList.isEmpty()){
                                findViewById<LinearLayout>(R.id.ll_clear).beGone()
                                findViewById<TextView>(R.id.historyTextView).beGone()
                            }else{
                                findViewById<LinearLayout>(R.id.ll_clear).beVisible()
                                findViewById<TextView>(R.id.historyTextView).beVisible()
                            }
                            dialog?.dismiss()
                        }
                        else -> {
                        }
                    }
                })
            }
          //清空搜索框内容
            R.id.iv_clear ->{
                // Setting empty text fires onTextChanged's empty branch, which hides suggestions
                // and shows history again.
                findViewById<EditText>(R.id.et_search).setText("")
            }
            else -> {
            }
        }
    }

    /**
     * Uses the row position to index searchList. It saves the word and opens results with the same
     * extras as search(), but skips search()'s empty check and pagerNumber reset.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        MobclickAgent.onEvent(this@SearchActivity, "35")
        storageSeardWords(searchList[position])
        Log.e("info","444保存的数据" + searchList[position])
        startActivity(Intent(this@SearchActivity, SearchResultActivity::class.java)
            .putExtra("from_where","SearchActivity")
            .putExtra("respFilterType", respFilterType)
            .putExtra("searchWord", searchList[position])
        )
    }


}
