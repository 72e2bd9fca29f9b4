/*
 * Renders each quiz question: its HTML caption goes into an HtmlTextView, and its options go into
 * a nested vertical RecyclerView driven by OptionAdapter. Option lists are cached per question id
 * in map, so a question's list is built from the answer only on its first bind. Holders are marked
 * non-recyclable, and each nested list gets its adapter only once, keyed by the tag on that view.
 */
package com.braviro.BraviRoApp.ui.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.AdapterView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.QuestionOptionItem
import com.braviro.BraviRoApp.bean.RespAnswer
import com.braviro.BraviRoApp.utils.HttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

class AnswerAdapter : BaseRecyclerAdapter<RespAnswer>,AdapterView.OnItemClickListener{

    private lateinit var context:Context
    constructor(layoutId: Int,context: Context) : super(layoutId) {
        this.context = context
    }

    constructor(answers: Collection<RespAnswer>,layoutId: Int,context: Context) : super(answers,layoutId) {
        this.context = context
    }

    /**
     * Cache of option lists keyed by ques_id; after the first bind, later binds reuse the same
     * list object, so option state stored in it persists.
     */
    val map: HashMap<String, List<QuestionOptionItem>> = hashMapOf()

    override fun onBindViewHolder(holder: SmartViewHolder, data: RespAnswer, position: Int) {

        // Keeps this row's holder from being reused for another question, which the one-time
        // adapter setup below depends on.
        holder.setIsRecyclable(false)
        val textView = holder.findViewById<HtmlTextView>(R.id.textView)
        val imageGetter = HttpImageGetter(textView)
        var key: String = data.ques_caption ?: ""
        // Strips paragraph tags case-insensitively (ignoreCase = true) so the caption renders
        // without paragraph spacing.
        key = key.replace("<p>","",true)
        key = key.replace("</p>","",true)
        imageGetter.enableCompressImage(true,100)
        textView.setHtml(key,imageGetter)
        val gridView = holder.findViewById<RecyclerView>(R.id.rv_option)
        gridView.layoutManager = LinearLayoutManager(context)
        var trueList: List<QuestionOptionItem>?
        if (map.containsKey(data.ques_id)) {
            trueList = map[data.ques_id]
        } else {
            trueList = data.getQuesionItemList()
            map[data.ques_id] = trueList
        }
        trueList?.forEach{
            Log.e("kkkkkkk","trueList ${it.content}")
        }

        if (trueList != null && context != null ) {
            // The nested adapter is attached only on the first bind of this view; the tag records
            // which question it shows.
            if (gridView.tag == null) {
                gridView.tag = data.ques_id
                gridView.adapter = OptionAdapter(trueList, context, data)
            }
        }

    }

    /**
     * Exposes the adapter's backing list so callers can read the current answers.
     */
    val answerList: List<RespAnswer> get() = mList

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }


}
