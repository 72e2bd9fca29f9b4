/*
 * Stores a city chosen in an options picker on the ServiceFragment, then reloads its data. The
 * city id, the shown name and pageCount are written first. serviceProvider then loads all items
 * for that city; on success it applies the filter result and refreshes the search data, and on
 * failure it shows a toast.
 */
package com.braviro.BraviRoApp.ui.fragment

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.widgets.MultipleStatusView

class CityPickerListener(private val fragment: ServiceFragment) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        // 市id options1
        if (fragment.cityList.isNullOrEmpty()) {
            return
        }
        fragment.city_id = fragment.cityList!![options1].city_id ?: "120100"

        // 市
        fragment.view!!.findViewById<TextView>(R.id.tvSwitchCity)?.text = fragment.cityListName[options1] ?: ""
        // Paging restarts at page 1 for the new city.
        fragment.pageCount = 1
        fragment.serviceProvider?.getAllItems(fragment.activity!!, UserUtils.getStuId(fragment.activity!!)
                ?: "", "10001", fragment.city_id!!, { _ ->
            fragment.isNoLogin2 = true//是否需要刷新没有登陆页面
            ToastUtils.toastShowShort(fragment.activity!!, "网络异常！")
        }, {
            fragment.isNoLogin2 = true
            fragment.serviceProvider?.getPhoneNumber(fragment.activity!!, InitDataIntCallback,InitDataAnyCallback)
            fragment.filterBeanSuccess(it)
            fragment.getSearchItemDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
            fragment.setNotLoginDatas()
        })
        fragment.view!!.findViewById<MultipleStatusView>(R.id.statusView)?.showLoading()
        // Refreshes right away without waiting for getAllItems, and the success callback refreshes
        // again.
        fragment.getSearchItemDatas(ConstantUtils.RefreshOrLoadmore.REFRESH)
    }
}
