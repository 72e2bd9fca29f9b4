/*
 * Shows a grid of numbered question labels and, when one is tapped, returns its zero-based
 * position to the calling screen as the result, then closes.
 */
package com.braviro.BraviRoApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.adapter.AnswerCardAdapter
import kotlinx.android.synthetic.main.activity_answer_card.*

class AnswerCardActivity : BaseActivity(), AdapterView.OnItemClickListener {

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_answer_card
    }

    override fun initView() {
        setTitle("答题卡")
        isVisibleBack(true)
        // A missing "count" extra gives 0, so the range 1..0 is empty and the grid shows nothing;
        // a count of 3 yields the labels "1", "2", "3".
        count = intent.getIntExtra("count", 0)
        for (index in 1..count!!) {
            list.add(index.toString())
        }
        gv_answerCard.adapter = AnswerCardAdapter(list, this)
    }

    override fun initListener() {
        gv_answerCard.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            var intent: Intent = Intent()
            // The position is zero-based, so tapping the label "1" returns 0.
            intent.putExtra("position", position)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun onClick(v: View) {
    }

    private val list: MutableList<String> = ArrayList()
    private var count: Int? = null
}
