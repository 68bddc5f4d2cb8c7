/*
 * Exam answering screen: initData loads the exam's questions into a local list, builds the grouped
 * answer sheet and shows the question whose number equals the start index. Sheet taps arrive as
 * EventExamBean posts on the shared Bus and call showQuestion with the posted number. Option taps
 * replace that question's choosePositionList, redraw the sheet and redraw the options. The
 * questions list is the state every step reads, and the sheet rows wrap the same question objects,
 * so a new choice reaches the sheet without rebuilding its rows.
 */
package com.valdevik.app.main.activity.exam

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.valdevik.app.NetCallback
import com.valdevik.app.api.ExamApi
import com.valdevik.app.bean.EventExamBean
import com.valdevik.app.bean.ExamBean
import com.valdevik.app.bean.XSectionBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.ExamBottomAdapter
import com.valdevik.kaoyan.R

/**
 * 答题页：上面是当前题目和选项，下面是按题型分段的答题卡；点答题卡上的题号就显示那一题
 */
class ExamActivity : BaseActivity() {

    companion object {
        /**
         * index is the zero-based number of the question shown first.
         */
        fun startActivity(context: Context, examId: String, index: Int) {
            val intent = Intent(context, ExamActivity::class.java)
            intent.putExtra("examId", examId)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }

    private val examId by lazy { intent.getStringExtra("examId") ?: "" }
    /**
     * Defaults to 0 when the extra is missing, so the question whose number is 0 is shown first.
     */
    private val startIndex by lazy { intent.getIntExtra("index", 0) }
    private val api by lazy { RetrofitClient.instance.create(ExamApi::class.java) }
    private val sheetAdapter = ExamBottomAdapter()
    /**
     * Filled only in the request's onSuccess; until then showQuestion finds nothing and returns
     * without drawing.
     */
    private val questions = arrayListOf<ExamBean.Children>()

    override fun getContentView(): Int {
        return R.layout.activity_exam
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initView() {
        setToolbar("答题", true)
        findViewById<RecyclerView>(R.id.rv_answer_sheet).apply {
            // Section headers take a whole row of the grid.
            layoutManager = GridLayoutManager(activity, 6)
            adapter = sheetAdapter
        }
        // The answer sheet sends the tapped question's number.
        Bus.bus.ofType(EventExamBean::class.java).subscribe {
            // A number posted before the questions arrive reaches showQuestion's empty-list return
            // and changes nothing.
            showQuestion(it.number)
        }.registerInBus(this)
    }

    override fun initData() {
        launchNet(api.examQuestionsAsync(examId), object : NetCallback<List<ExamBean.Children>>(dialog = dialog()) {
            override fun onSuccess(result: List<ExamBean.Children>) {
                // Clearing before addAll makes a repeated load replace the questions instead of
                // appending to them.
                questions.clear()
                questions.addAll(result)
                // Both fillSheet and showQuestion read questions, so they run only after it has
                // been filled.
                fillSheet()
                showQuestion(startIndex)
            }
        }, scope)
    }

    /**
     * One section per question type, in the order the types first appear; the header row carries
     * its section's first question.
     */
    private fun fillSheet() {
        val rows = arrayListOf<XSectionBean<ExamBean.Children>>()
        // groupBy keeps types in first-appearance order and each group's questions in list order.
        // For example, q0 单选, q1 多选, q2 单选 give the rows header 单选, q0, q2, header 多选, q1.
        questions.groupBy { it.type_name }.forEach { (typeName, children) ->
            rows.add(XSectionBean(true, typeName, children[0]))
            // groupBy never yields an empty group, so children[0] above always exists; item rows
            // carry an empty header string.
            children.forEach { rows.add(XSectionBean(false, "", it)) }
        }
        sheetAdapter.setList(rows)
    }

    /**
     * A number that no question has falls back to the first question.
     */
    private fun showQuestion(number: Int) {
        // Matches on the question's number field, not its list position; with an empty list it
        // returns before touching any view.
        val child = questions.firstOrNull { it.number == number } ?: questions.firstOrNull() ?: return
        findViewById<TextView>(R.id.tv_question_type).text = child.type_name
        // Display is one-based: a question with number 0 shows as "1. " followed by its title.
        findViewById<TextView>(R.id.tv_question_title).text = String.format("%d. %s", child.number + 1, child.title)
        showOptions(child)
    }

    private fun showOptions(child: ExamBean.Children) {
        val llOptions = findViewById<LinearLayout>(R.id.ll_options)
        // Old option views are removed first, so redrawing after a choice does not stack a second
        // set below the first.
        llOptions.removeAllViews()
        child.options.forEachIndexed { i, option ->
            val view = layoutInflater.inflate(R.layout.item_exam_option, llOptions, false) as TextView
            // The letter comes from the option index: index 0 gives A, 1 gives B, 2 gives C.
            view.text = String.format("%s. %s", 'A' + i, option)
            // choosePositionList holds zero-based option indices; options it contains are drawn in
            // colorMain, all others in text_black.
            val chosen = child.choosePositionList.contains(i)
            view.setTextColor(ContextCompat.getColor(this, if (chosen) R.color.colorMain else R.color.text_black))
            // The listener captures this question object, so the choice is stored on the question
            // that was on screen when its options were drawn.
            view.setOnClickListener { choose(child, i) }
            llOptions.addView(view)
        }
    }

    /**
     * A multiple-choice question toggles the tapped option; any other keeps only the tapped one.
     * The answer sheet is redrawn so the cell shows the question as answered.
     */
    private fun choose(child: ExamBean.Children, position: Int) {
        // Any type_name containing 多选 counts as multiple choice. Toggle example: with [0, 2]
        // chosen, tapping 1 gives [0, 1, 2], and then tapping 2 gives [0, 1].
        child.choosePositionList = if (child.type_name.contains("多选")) {
            if (child.choosePositionList.contains(position)) child.choosePositionList - position
            else (child.choosePositionList + position).sorted()
        } else {
            // Single choice replaces the whole list, so tapping the already chosen option leaves
            // it chosen.
            listOf(position)
        }
        // The sheet rows share these question objects, so a plain redraw is enough for them to
        // show the new choice.
        sheetAdapter.notifyDataSetChanged()
        showOptions(child)
    }
}
