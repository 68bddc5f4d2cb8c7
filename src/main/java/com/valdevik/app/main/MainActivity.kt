/*
 * Hosts the five main tabs in a ViewPager and sends lessons posted on the bus to the video screen.
 * initView checks the login flag first. Only a logged-in session gets the tabs and the CourseBean
 * subscription, which is registered against this activity.
 */
package com.valdevik.app.main

import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.valdevik.app.AppDataCache
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.base.CommonPagerAdapter
import com.valdevik.app.main.activity.LoginActivity
import com.valdevik.app.main.activity.VideoActivity
import com.valdevik.app.main.fragment.DailyLessonFragment
import com.valdevik.app.main.fragment.DingYueFragment
import com.valdevik.app.main.fragment.ExamCenterFragment
import com.valdevik.app.main.fragment.HomeFragment
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

/**
 * Launcher. Without a logged-in session it opens the login screen and closes itself.
 */
class MainActivity : BaseActivity() {

    private val mAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }

    override fun initView() {
        super.initView()
        // The return keeps the tabs and the bus subscription from being set up on an activity that
        // is already finishing.
        if (!AppDataCache.loggedIn) {
            startActivity<LoginActivity>()
            finish()
            return
        }
        initTab()
        // A lesson tapped in the daily-lesson tab arrives here and opens in the video screen.
        Bus.observe<CourseBean>().subscribe {
            VideoActivity.start(activity, it.course_id, it.course_image)
        }.registerInBus(this)
    }

    private fun initTab() {
        // The adapter is attached before the pages are added. notifyDataSetChanged then makes the
        // pager read all five, and the tab layout is bound last so it gets their titles.
        mViewPager.adapter = mAdapter
        mAdapter.addData(HomeFragment(), "首页")
            .addData(DailyLessonFragment.newInstance(), "每日一课")
            .addData(ExamCenterFragment(), "试卷中心")
            .addData(DingYueFragment.newInstance("school"), "关注院校")
            .addData(DingYueFragment.newInstance("tch"), "关注名师")
            .notifyDataSetChanged()
        xTabLayout.setupWithViewPager(mViewPager)
    }

    override fun getContentView(): Int {
        return R.layout.activity_main
    }
}
