package com.valdevik.app.main.activity

import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.main.fragment.TeacherListFragment
import com.valdevik.kaoyan.R

/**
 * Hosts the teacher list; the list's own search header closes this screen.
 */
class TeacherListActivity : BaseActivity() {

    override fun initView() {
        super.initView()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, TeacherListFragment.newInstance("名师"))
            .commit()
    }

    override fun getContentView(): Int {
        return R.layout.activity_titled
    }
}
