/*
 * Starts data loading from onActivityCreated by calling initData, but only once the view has been
 * created and the fragment's userVisibleHint is true. onDestroyView and onDestroy both set
 * isInitData back to true, so that flag does not block a later check.
 */
package com.bellevex.JswApp.fragments

import android.os.Bundle
import android.view.View

abstract class BaseLazyLoadFragment : BaseFragment() {
    /**
     * 是否可以加载数据
     * false表示不能
     */
    private var isPrepare: Boolean = false
    /**
     * 是否初始化
     * true表示没有初始化,反之则是初始完成了
     */
    private var isInitData = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLazyLoad(true)
        // Set here because onViewCreated runs before onActivityCreated, so the check there sees
        // the view as ready.
        isPrepare = true
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onVisibleToUser()
    }

    //判断是否可以加载数据
    private fun onVisibleToUser() {
        // 时机成熟,并且没有加载过数据,可以正常加载数据
        if (isPrepare && isInitData && userVisibleHint) {
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isInitData = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isInitData = true
    }
}
