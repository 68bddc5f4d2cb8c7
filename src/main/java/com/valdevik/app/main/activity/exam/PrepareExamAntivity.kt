/*
 * Pre-exam notice screen: initData fetches the detail for the examId extra and fills in the exam
 * name, question count, total score and duration. The start button then opens ExamActivity for the
 * same examId at question index 0. setListener registers this activity itself as the button's
 * click listener, so onClick tells buttons apart by view id.
 */
package com.valdevik.app.main.activity.exam

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.valdevik.app.NetCallback
import com.valdevik.app.api.ExamApi
import com.valdevik.app.bean.ExamDetailBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.extension.launchNet
import com.valdevik.kaoyan.R

/**
 * 考前须知：试卷名称、题量、总分、时长，点开始进入答题
 */
class PrepareExamAntivity : BaseActivity() {

    companion object {
        fun start(context: Context, examId: String) {
            val intent = Intent(context, PrepareExamAntivity::class.java)
            intent.putExtra("examId", examId)
            context.startActivity(intent)
        }
    }

    /**
     * A missing extra becomes an empty string, which is still sent to the detail request and
     * passed on to ExamActivity.
     */
    private val examId by lazy { intent.getStringExtra("examId") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(ExamApi::class.java) }

    override fun getContentView(): Int {
        return R.layout.activity_prepare_exam
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initView() {
        setToolbar("考前须知", true)
    }

    override fun initData() {
        launchNet(api.examDetailAsync(examId), object : NetCallback<ExamDetailBean>(dialog = dialog("加载中")) {
            override fun onSuccess(result: ExamDetailBean) {
                findViewById<TextView>(R.id.tv_exam_name).text = result.exam_name
                // %s prints the field as it is; for example, a question_num of 50 shows as
                // 题目数量：50题.
                findViewById<TextView>(R.id.tv_question_num).text = String.format("题目数量：%s题", result.question_num)
                findViewById<TextView>(R.id.tv_total_score).text = String.format("试卷总分：%s分", result.total_score)
                findViewById<TextView>(R.id.tv_exam_time).text = String.format("考试时长：%s分钟", result.exam_time)
            }
        }, scope)
    }

    override fun setListener() {
        findViewById<View>(R.id.bt_start_exam).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // super.onClick runs first, so BaseActivity's own click handling still applies before the
        // start-button check.
        super.onClick(v)
        if (v.id == R.id.bt_start_exam) {
            ExamActivity.startActivity(activity, examId, 0)
        }
    }
}
