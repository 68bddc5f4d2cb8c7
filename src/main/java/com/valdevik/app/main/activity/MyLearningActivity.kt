package com.valdevik.app.main.activity

import com.valdevik.app.main.fragment.ExamListFragment
import com.valdevik.kaoyan.R

/**
 * 学习记录: the exams studied, with their state and last study date.
 */
class MyLearningActivity : TitledActivity("学习记录") {

    override fun initView() {
        super.initView()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, ExamListFragment.create("1", "xxjl"))
            .commit()
    }
}
