/*
 * Requests the big-data report once with a loading dialog, then builds four tabs from the same
 * BigDataBean, giving each fragment a different key. The pager gets its adapter only inside
 * onSuccess, so until a successful reply arrives no tabs exist.
 */
package com.valdevik.app.main.activity

import com.valdevik.app.NetCallback
import com.valdevik.app.api.LearningProgressApi
import com.valdevik.app.bean.BigDataBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.base.CommonPagerAdapter
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.fragment.BigDataChildFragment
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_tabs.*

/**
 * 考研大数据: the data is loaded once and each tab draws its part of it.
 */
class BigDataActivity : BaseActivity() {

    // Created on first use, in initData.
    private val api by lazy { RetrofitClient.instance.create(LearningProgressApi::class.java) }
    private val mAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }

    override fun initView() {
        super.initView()
        setToolbar("考研大数据", true)
    }

    override fun initData() {
        // scope ties the request to this screen, so leaving before the reply cancels it and
        // onSuccess never runs.
        launchNet(api.bigData(), object : NetCallback<BigDataBean>(dialog = dialog()) {
            override fun onSuccess(result: BigDataBean) {
                mViewPager.adapter = mAdapter
                mAdapter.addData(BigDataChildFragment.newInstance("tongyi", result), "统考")
                    .addData(BigDataChildFragment.newInstance("dandu", result), "单独考试")
                    .addData(BigDataChildFragment.newInstance("zhaolu", result), "招录")
                    .addData(BigDataChildFragment.newInstance("zhuanxiang", result), "专项")
                    .notifyDataSetChanged()
                // Bound after notifyDataSetChanged so the tab layout reads the four titles.
                xTabLayout.setupWithViewPager(mViewPager)
            }
        }, scope)
    }

    override fun getContentView(): Int {
        return R.layout.activity_tabs
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
