/*
 * Shows the answer to one common problem. initView copies the title and solution strings from the
 * launching intent's extras into two text views and shows the right header icon. initListener
 * wires that icon so that onClick opens FeedbackActivity.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.braviro.BraviRoApp.R

import kotlinx.android.synthetic.main.activity_common_problem_details.*

class CommonProblemDetailsActivity : BaseActivity() {
    private var commonProblemTitle: String? = null
    private var commonProblemSolve: String? = null

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_common_problem_details
    }

    override fun initData() {

    }

    override fun initView() {
        setTitle("常见问题")
        isVisibleBack(true)
        iv_right.setImageResource(R.drawable.icon_feed_back_right)
        iv_right.visibility = View.VISIBLE
        // If either extra is missing, getStringExtra gives null and that text view is set to null,
        // so it shows no text.
        if (intent != null) {
            commonProblemTitle = intent?.getStringExtra("commonProblemTitle")
            commonProblemSolve = intent?.getStringExtra("commonProblemSolve")
            tv_commonTitle.text = commonProblemTitle
            tv_commonContent.text = commonProblemSolve
        }
    }

    override fun initListener() {
        // The activity is itself the click listener, and onClick chooses what to do by the clicked
        // view's id.
        iv_right.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_right->{
                startActivity(Intent(this,FeedbackActivity::class.java))
            }
        }
    }
}
