/*
 * Learning-resource callbacks with empty defaults. onStuOptResult is overloaded for a single item
 * or a list.
 */
package com.braviro.BraviRoApp.presenter.resource.view

import com.braviro.BraviRoApp.data.protocol.LROptDetail
import com.braviro.BraviRoApp.data.protocol.LRStuOpt
import com.braviro.BraviRoApp.presenter.base.view.IBaseView

interface ILearningResourceView : IBaseView {

    fun onStuOptResult(lrStuOpt: LRStuOpt) {}

    fun onOptDetail(t: LROptDetail) {}

    fun onStuOptResult(t: List<LRStuOpt>) {}
}
