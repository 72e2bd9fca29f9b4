/*
 * Shows a paged news list for one category and loads each page over the network, with
 * pull-to-refresh and load-more. The launching intent supplies the title and an int type; the type
 * is used both as the category id sent with each request and to choose which detail screen an item
 * opens. curPage and headlineList are shared by the refresh and load-more listener, getData and
 * success. A refresh or retry goes back to page 1 and replaces the list, while load-more
 * increments the page first and rolls it back if the request fails or does not return code 200.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespActivity
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.feture.product.ProductProvider
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.SmartRefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList
import java.util.LinkedHashMap

import retrofit2.Call
import retrofit2.Response

/**
 * 新闻列表头条界面
 */
class HeadlinesActivity : BaseActivity(), AdapterView.OnItemClickListener {

    companion object {
        /**
         * Puts the title and type into the extras that initView reads back; a missing type is read
         * as 0.
         */
        fun startActivity(context: Context, title: String, type: Int) {
            val intent = Intent(context, HeadlinesActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
    /**
     * Binds each item's title, update time, read count and cover image from headlineList.
     */
    private var headlineAdapter: BaseRecyclerAdapter<RespActivity.RespActivityChild>? = null
    /**
     * 当前界面类型，同时作为请求的新闻分类id
     */
    private var type: Int? = null
    private val headlineList: ArrayList<RespActivity.RespActivityChild> = ArrayList()
    /**
     * The page number of the most recently requested page; it starts at 1.
     */
    private var curPage = 1

    override fun initView() {
        val title = intent.getStringExtra("title")
        type = intent?.getIntExtra("type", 0)
        // The extra title replaces the screen title only when it is non-empty.
        if (title.isNotEmpty()) {
           setTitle(title)
        }
        isVisibleBack(true)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)
        findViewById<RecyclerView>(R.id.rv_headlines).layoutManager = LinearLayoutManager(this)
        headlineAdapter = object : BaseRecyclerAdapter<RespActivity.RespActivityChild> (headlineList, R.layout.item_headlines, this@HeadlinesActivity) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespActivity.RespActivityChild?, position: Int) {
                holder?.text(R.id.tv_headlinesTitle, model?.app_news_title)
                holder?.text(R.id.tv_date, model?.updateTime)
                holder?.text(R.id.tv_personNum, "${model?.app_news_read}人阅读")
                //显示图像
                Glide
                    .with(this@HeadlinesActivity)
                    .load(model?.app_news_cover_img)
                    .error(R.drawable.icon_default)
                    .placeholder(R.drawable.icon_default)
                    .into(holder?.findViewById(R.id.riv_headlinesImg) as ImageView)
            }
        }
        findViewById<RecyclerView>(R.id.rv_headlines).adapter = headlineAdapter
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_headlines
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is increased before the request is sent, and getData lowers it again if
                // that request does not succeed.
                ++curPage
                getData(ConstantUtils.RefreshOrLoadmore.LOADMORE)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                curPage = 1
                getData(ConstantUtils.RefreshOrLoadmore.REFRESH)
            }
        })
        findViewById<MultipleStatusView>(R.id.statusView).setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A retry takes the same path as the first load, starting again from page 1.
                initData()
            }
        })
    }

    /**
     * The first load and the retry button both use the refresh path, so they restart from page 1
     * and replace the list contents.
     */
    override fun initData() {
        curPage = 1
        getData(ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    override fun onClick(v: View?) {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes headlineList, which holds the same items the adapter shows.
        val respActivityChild: RespActivity.RespActivityChild = headlineList[position]
        // Reports a read for the item, sending an empty id when app_news_id is null.
        ProductProvider().setReadInc(respActivityChild.app_news_id ?: "")
        // Type 3 opens the information detail screen; every other value, including null, opens the
        // headline detail screen.
        if (type == null || type != 3) {
            //打开头条新闻
            SchemeNavigator.gotoInformationHeadActivityDetail(this, respActivityChild)
        } else {
            //打开资讯详情
            SchemeNavigator.gotoInformationActivityDetail(this, respActivityChild)
        }
    }

    /**
     * 获取消息
     */
    private fun getData(type:ConstantUtils.RefreshOrLoadmore) {
        val map= LinkedHashMap<String,String>()
        map.put("app_category_id", this.type.toString())
        // Example: after two load-mores curPage is 3; if that request fails it drops back to 2, so
        // the next load-more asks for page 3 again.
        map.put("curPage", curPage.toString())
        var body = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager().getNewsList(body).enqueue(object : retrofit2.Callback<Mobile<RespActivity>>{
            override fun onFailure(call: Call<Mobile<RespActivity>>, t: Throwable) {
                RefreshOrLoadmoreStop()
                if (type == ConstantUtils.RefreshOrLoadmore.LOADMORE) {
                    --curPage
                }
                ToastUtils.toastShowLong(this@HeadlinesActivity,"网络连接失败")
                // Even a failed load-more replaces the list with this empty state; its retry
                // button calls initData and reloads from page 1.
                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
            }

            override fun onResponse(call: Call<Mobile<RespActivity>>, response: Response<Mobile<RespActivity>>?) {
                RefreshOrLoadmoreStop()
                if (response?.body()?.code == 200) {
                    findViewById<MultipleStatusView>(R.id.statusView).showContent()
                    // Only a code of 200 counts as success. A 200 reply with no list throws here
                    // instead of being treated as empty.
                    success(response?.body()?.data?.list ?: throw KotlinNullPointerException(), type)
                } else {
                    if (type == ConstantUtils.RefreshOrLoadmore.LOADMORE) {
                        --curPage
                    }
                    // Any other code is shown as the server's message, or as an empty toast when
                    // the body has no message.
                    ToastUtils.toastShowShort(this@HeadlinesActivity, response?.body()?.message?: "")
                }
            }
        })
    }

    private fun success(list: List<RespActivity.RespActivityChild>, type:ConstantUtils.RefreshOrLoadmore) {
        if (type == ConstantUtils.RefreshOrLoadmore.REFRESH) {
            // An empty refresh result leaves the current items in place and only shows a toast.
            if (list.isNotEmpty()) {
                headlineList.clear()
                headlineList.addAll(list)
                headlineAdapter?.refresh(list)
            } else {
                ToastUtils.toastShowShort(this, "没有数据")
            }
        } else {
            if (list.isNotEmpty()) {
                // Load-more appends to headlineList and asks the adapter to redraw, while a
                // refresh replaces the list and passes the new list to the adapter through
                // refresh.
                headlineList.addAll(list)
                headlineAdapter?.notifyDataSetChanged()
            } else {
                ToastUtils.toastShowShort(this, "没有更多数据了")
            }
        }

    }

    private fun RefreshOrLoadmoreStop() {
        // Both indicators are stopped whichever one started the request, so a single helper serves
        // both cases.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
    }
}
