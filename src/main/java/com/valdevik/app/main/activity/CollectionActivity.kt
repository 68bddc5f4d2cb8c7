/*
 * Shows the user's collections in five tabs. Each tab is a CollectTabFragment built with a number,
 * paired with its title in a pager adapter and linked to the tab layout.
 */
package com.valdevik.app.main.activity

import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.base.CommonPagerAdapter
import com.valdevik.app.main.fragment.CollectTabFragment
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_collection.*

class CollectionActivity : BaseActivity() {

    private val mAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }

    override fun initView() {
        super.initView()
        setToolbar(getString(R.string.my_collection), true)
        initTab()
    }

    private fun initTab() {
        mViewPager.adapter = mAdapter
        // The numbers given to newInstance do not follow tab order: 5 comes third, before 3 and 4.
        mAdapter.addData(CollectTabFragment.newInstance(1), "我的课程")
            .addData(CollectTabFragment.newInstance(2), "我的试卷")
            .addData(CollectTabFragment.newInstance(5), "我的考试大纲")
            .addData(CollectTabFragment.newInstance(3), "我的学习资料")
            .addData(CollectTabFragment.newInstance(4), "我的招考资讯")
            .notifyDataSetChanged()
        // This runs after the adapter is filled and notified.
        xTabLayout.setupWithViewPager(mViewPager)
    }

    override fun getContentView(): Int {
        return R.layout.activity_collection
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
