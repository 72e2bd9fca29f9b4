package com.braviro.BraviRoApp.ui.activity

import android.os.Bundle
import android.widget.AdapterView
import com.braviro.BraviRoApp.R

/**
 * Implements the item click listener itself, so this activity can be registered directly as the
 * listener.
 */
class SearchResultActivity : BaseActivity(), AdapterView.OnItemClickListener {
    // Supplies the layout resource used for this screen
    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_search_result
    companion object

}
