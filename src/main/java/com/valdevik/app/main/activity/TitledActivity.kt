package com.valdevik.app.main.activity

import com.valdevik.app.core.base.BaseActivity
import com.valdevik.kaoyan.R

/**
 * A screen that shows only its toolbar title over an empty container.
 */
open class TitledActivity(private val screenTitle: String) : BaseActivity() {

    override fun initView() {
        super.initView()
        setToolbar(screenTitle, true)
    }

    override fun getContentView(): Int {
        return R.layout.activity_titled
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
