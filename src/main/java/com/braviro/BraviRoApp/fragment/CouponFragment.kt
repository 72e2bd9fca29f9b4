/*
 * Shows a paged list of the user's coupons filtered by a status given to newInstance, with
 * pull-to-refresh, load-more and a status view for empty and failed loads. initView reads the
 * status and wires the adapter and the refresh listeners. initData creates the provider and starts
 * the first load. Each load fetches mCurrentPage, then either replaces or extends mDataList,
 * decides whether more pages may follow, and ends the spinners. Only the available-coupons status
 * shows the redemption entry, which onClick handles.
 */
package com.braviro.BraviRoApp.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.MyCouponData
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.feture.coupon.CouponProvider
import com.braviro.BraviRoApp.feture.coupon.ui.MyCouponAdapter
import com.braviro.BraviRoApp.ui.activity.CouponRedemptionActivity
import com.braviro.BraviRoApp.ui.activity.SearchResultActivity
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.bellevex.JswApp.fragments.BaseFragment
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_coupon.*

class CouponFragment : BaseFragment(), AdapterView.OnItemClickListener {
    //优惠券适配器
    private var mAdapter: MyCouponAdapter? = null
    // This is the same list passed to the adapter, so loadData clears and appends to it in place
    // and then calls notifyDataSetChanged.
    private var mDataList: ArrayList<MyCouponData> = ArrayList()
    //当前页数
    private var mCurrentPage = 1
    //当前状态，0是可用的优惠券，1是已用的优惠券，2是已过期的优惠券
    private var mStatus: Int = 0
    // Set only in initData, so a loadData call that ran earlier would throw on the uninitialized
    // lateinit.
    private lateinit var mCouponProvider: CouponProvider

    override fun getContentView(): Int = R.layout.fragment_coupon

    companion object {
        private const val KEY_STATUS = "KEY_STATUS"

        /**
         * Puts the status into the arguments for initView to read back; for example,
         * newInstance(2) gives a fragment listing expired coupons.
         */
        fun newInstance(status: Int): CouponFragment {
            val fragment = CouponFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_STATUS, status)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun initView() {
        // arguments!! throws if the fragment was created without arguments, as newInstance always
        // supplies them.
        mStatus = arguments!!.getInt(KEY_STATUS)

        rv_coupon.layoutManager = LinearLayoutManager(activity)
        // The trailing lambda runs on a coupon's use action and opens search results, tagged with
        // the coupon-fragment origin and a fixed filter type.
        mAdapter = MyCouponAdapter(activity!!, mDataList, mStatus) {
            //立即使用
            val mIntent = Intent(activity, SearchResultActivity::class.java)
            mIntent.putExtra("from_where", ConstantUtils.COUPON_FRAGMENT)
            mIntent.putExtra("respFilterType", "10001")
            startActivity(mIntent)
        }

        rv_coupon.adapter = mAdapter

        //是否可以下拉刷新
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more starts off; loadData turns it on only after a page comes back with at least 20
        // items.
        smartRefreshLayout.setEnableLoadMore(false);
        //设置下拉刷新监听器
        smartRefreshLayout.setOnRefreshListener {
            // Restarting at page 1 makes loadData clear the old list before adding the new items.
            mCurrentPage = 1
            loadData()
        }
        //设置加载监听器
        smartRefreshLayout.setOnLoadMoreListener {
            // The page number moves forward before the request, and the error path moves it back.
            mCurrentPage++
            loadData()
        }
    }

    override fun initListener() {
        if (mStatus == 0) {
            tvCouponRedemption.beVisible()
        } else {
            tvCouponRedemption.beGone()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun initData() {

        mCouponProvider = CouponProvider()

        loadData()

        //刷新事件
        statusView.setOnRetryClickListener {
            // Retry reloads whatever mCurrentPage holds, which is not always page 1.
            loadData()
        }


        //跳转至兑换页面
        tvCouponRedemption.setOnClickListener(this)
    }

    private fun loadData() {
        mCouponProvider.getMyCouponList(
            mUserID,
            mCurrentPage,
            mStatus,
            { dataList ->
                if (!isResumed)
                    // A result that arrives once the fragment is no longer resumed is dropped, so
                    // its views are left alone.
                    return@getMyCouponList

                if (mCurrentPage == 1) {
                    mDataList.clear()

                }
                mDataList.addAll(dataList)
                // A page with fewer than 20 items counts as the last one: 20 items keep load-more
                // on, 7 turn it off.
                if(dataList.size < 20){
                    smartRefreshLayout.setEnableLoadMore(false)
                } else {
                    smartRefreshLayout.setEnableLoadMore(true)
                }
                mAdapter?.notifyDataSetChanged()
                setStatusView()

            },
            { _ ->
                if (!isResumed)
                    return@getMyCouponList

                // Undoes the load-more step so the same page is asked for again; a failed page-1
                // refresh would reach 0, which the next lines set back to 1.
                mCurrentPage--
                if (mCurrentPage <= 0)
                    mCurrentPage = 1
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore()


                statusView.showEmpty(
                    R.drawable.icon_net_faile,
                    "网络未连接，请检查您的网络设置",
                    "点击刷新",
                    true
                )

            }

        )
    }

    private fun setStatusView() {
        when {
            // An empty list picks its picture and message from mStatus; any status other than 1 or
            // 2 keeps the available-coupons defaults.
            mDataList.size == 0 -> {
                var emptyDrawable = R.drawable.icon_coupon_empty
                var emptyMessage = "没有可使用的优惠券"

                when (mStatus) {
                    0 -> {
                        emptyDrawable = R.drawable.icon_coupon_empty
                        emptyMessage = "没有可使用的优惠券"
                    }
                    1 -> {
                        emptyDrawable = R.drawable.icon_coupon_not_used
                        emptyMessage = "没有已使用的优惠券"
                    }
                    2 -> {
                        emptyDrawable = R.drawable.icon_coupon_not_valid
                        emptyMessage = "没有已过期的优惠券"
                    }
                }

                statusView.showEmpty(
                    emptyDrawable,
                    emptyMessage,
                    "",
                    false
                )
            }

            else -> {
                statusView.showContent()
            }
        }
        // Both spinners are finished whichever branch ran, so neither stays visible after a
        // successful load.
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.tvCouponRedemption -> {
                //跳转至兑换券页面统计
                MobclickAgent.onEvent(activity, "156 ")
                startActivity(Intent(activity, CouponRedemptionActivity::class.java))
            }
        }
    }
}
