/*
 * Declares the view callbacks for experience-course search results. TempSearchResultPresenter
 * calls onSearchResult from search and onSearchMoreResult from searchMore.
 */
package com.braviro.BraviRoApp.presenter.temp.view

import com.braviro.BraviRoApp.bean.RespCourse.RespCourseChild2
import com.braviro.BraviRoApp.presenter.base.view.IBaseView

/**
 * 体验课列表
 */

interface ITempSearchResultView : IBaseView {

    fun onSearchResult(result: List<RespCourseChild2>) {
    }

    /**
     * The empty default means a view that doesn't override it ignores searchMore results.
     */
    fun onSearchMoreResult(result: List<RespCourseChild2>) {
    }

}
