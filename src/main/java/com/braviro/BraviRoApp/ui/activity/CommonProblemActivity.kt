/*
 * Shows a list of common questions loaded from the server and opens a detail screen for the tapped
 * question. initData starts the request, and the response replaces list and refreshes the adapter
 * together, so onItemClick indexes the same data the screen shows. The status view shows content,
 * an empty message from the server, or a network-failure page whose retry button calls initData
 * again. The top-right icon opens the feedback screen.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespCommonProblem
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.MultipleStatusView
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommonProblemActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Starts empty and is replaced wholesale by each successful response. onItemClick reads titles
     * and answers from it by position.
     */
    private var list: List<RespCommonProblem>  = ArrayList<RespCommonProblem>()
    private var adapter: BaseRecyclerAdapter<RespCommonProblem>?=null
    override fun initData() {
        getCommonProblem()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_right -> {
                val i = Intent(this, FeedbackActivity::class.java)
                startActivity(i)
            }
            else -> {
            }
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
        findViewById<MultipleStatusView>(R.id.statusView).setOnRetryClickListener {
            initData()
        }
    }

    override fun initView() {
        this.title="常见问题"
        isVisibleBack(true)
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_feed_back_right)
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_problem).layoutManager = LinearLayoutManager(this)
        // The adapter receives the initial empty list and the activity itself, and each row binds
        // only the question title.
        adapter= object : BaseRecyclerAdapter<RespCommonProblem>(list as List<RespCommonProblem>?, R.layout.item_problem, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCommonProblem?, position: Int) {
                holder?.text(R.id.tv_commonProblem, model?.app_comm_problem_title)
            }

        }
        findViewById<RecyclerView>(R.id.rv_problem).adapter = adapter
    }

    private fun getCommonProblem() {
        // The request runs asynchronously, so the list stays empty until onResponse arrives.
        HttpUtils.getApiManager().getCommonProblem().enqueue(object : Callback<Mobile<List<RespCommonProblem>>> {
            override fun onResponse(call: Call<Mobile<List<RespCommonProblem>>>, response: Response<Mobile<List<RespCommonProblem>>>?) {
                // A response with no body changes nothing, and the status view stays in its
                // current state.
                if (response?.body() != null) {
                    if (response.body()?.data != null) {
                        findViewById<MultipleStatusView>(R.id.statusView).showContent()
                        // The list is assigned before refresh so that taps after the update index
                        // into the new data.
                        list = response.body()?.data!!
                        adapter?.refresh(list)
                    } else {
                        ToastUtils.toastShowShort(this@CommonProblemActivity, response.body()?.message?:"")
                        // A body without data shows the server message both as a toast and in the
                        // empty state, and this empty state has no retry button.
                        findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.empty_message, response?.body()?.message?:"", "", false)
                    }
                }
            }

            override fun onFailure(call: Call<Mobile<List<RespCommonProblem>>>, t: Throwable) {
                ToastUtils.toastShowLong(this@CommonProblemActivity, "网络连接失败")
                // The final true enables the retry button, which calls initData again through the
                // listener set in initListener.
                findViewById<MultipleStatusView>(R.id.statusView).showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
            }
        })
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val i = Intent(this, CommonProblemDetailsActivity::class.java)
        // The position comes from the adapter's click and is used directly as an index into list.
        // Both the title and the answer are passed as extras to the detail screen.
        i.putExtra("commonProblemTitle", list[position].app_comm_problem_title)
        i.putExtra("commonProblemSolve", list[position].app_comm_problem_solve)
        startActivity(i)
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_common_problem
    }
}
