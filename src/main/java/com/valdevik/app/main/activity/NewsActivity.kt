/*
 * Shows three fixed fragments as tabs under the 资讯 toolbar; they are built in initView, and the
 * screen makes no request of its own.
 */
package com.valdevik.app.main.activity

import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.base.CommonPagerAdapter
import com.valdevik.app.main.fragment.ExamNewsFragment
import com.valdevik.app.main.fragment.ExamWebsiteFragment
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_tabs.*

/**
 * 资讯: recruitment news, exam websites and score lines.
 */
class NewsActivity : BaseActivity() {

    private val mAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }

    override fun initView() {
        super.initView()
        setToolbar("资讯", true)
        // The adapter is attached first, then the three pages are added and announced with
        // notifyDataSetChanged. The tab layout is bound only after that, so it takes their titles.
        mViewPager.adapter = mAdapter
        mAdapter.addData(ExamNewsFragment.create("", ""), "招考资讯")
            .addData(ExamWebsiteFragment(), "招考官网")
            .addData(ScoreLineFragment(), "分数线")
            .notifyDataSetChanged()
        xTabLayout.setupWithViewPager(mViewPager)
    }

    override fun getContentView(): Int {
        return R.layout.activity_tabs
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
