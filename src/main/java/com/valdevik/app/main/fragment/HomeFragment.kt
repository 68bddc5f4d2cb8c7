/*
 * Builds the home screen: a header with a banner, two topic images and a grid of shortcuts, then a
 * list of teacher and course rows. initData starts two chains. The banner call saves the config
 * and fills the banner and topics. The teacher call adds its row and only then starts the course
 * call, so the teacher row always comes before the course rows. Pull-to-refresh re-runs initData.
 * The teacher and course callbacks end the refresh and switch the page to its success or empty
 * state.
 */
package com.valdevik.app.main.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.zhpan.bannerview.BannerViewPager
import com.valdevik.app.AppDataCache
import com.valdevik.app.NetCallback
import com.valdevik.app.api.HomeApi
import com.valdevik.app.bean.BannerBean
import com.valdevik.app.bean.ConfigBean
import com.valdevik.app.bean.HomeBean
import com.valdevik.app.bean.HomeCourseBean
import com.valdevik.app.bean.HomeKongBean
import com.valdevik.app.bean.HomeTeacherBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.load
import com.valdevik.app.main.activity.AIChatActivity
import com.valdevik.app.main.activity.ClassicListActivity
import com.valdevik.app.main.activity.DataRetrievalActivity
import com.valdevik.app.main.activity.ExamCalendarActivity
import com.valdevik.app.main.activity.HomeThemeActivity
import com.valdevik.app.main.activity.MyLearningActivity
import com.valdevik.app.main.activity.NewsActivity
import com.valdevik.app.main.activity.SearchActivity
import com.valdevik.app.main.activity.StudyPlanActivity
import com.valdevik.app.main.activity.SubjectActivity
import com.valdevik.app.main.activity.ThemeActivity
import com.valdevik.app.main.activity.ToolboxActivity
import com.valdevik.app.main.adapter.HomeAdapter
import com.valdevik.app.main.adapter.HomeBannerAdapter
import com.valdevik.app.main.adapter.HomeKongAdapter
import com.valdevik.app.widget.RatioImageView
import com.valdevik.kaoyan.R
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : BaseFragment() {

    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }
    private val headView by lazy { View.inflate(mContext, R.layout.head_home, null) }
    /**
     * Filled by loadBanners; the banner view is given this list, which is cleared and refilled on
     * each load.
     */
    private val banners = arrayListOf<BannerBean>()
    /**
     * Holds the topics that the two header images open. The click listeners read entries 0 and 1.
     */
    private val topics = arrayListOf<BannerBean>()
    private val adapter = HomeAdapter()
    private val kongAdapter = HomeKongAdapter()
    /**
     * Each entry pairs a label and icon with the activity to open. initView may add one more entry
     * before the grid is built.
     */
    private val kongList = arrayListOf(
        HomeKongBean("课程中心", R.mipmap.home_kczx, ClassicListActivity::class.java),
        HomeKongBean("资讯", R.mipmap.home_zx, NewsActivity::class.java),
        HomeKongBean("工具箱", R.mipmap.home_gjx, ToolboxActivity::class.java),
        HomeKongBean("资源检索", R.mipmap.home_search, DataRetrievalActivity::class.java),
        HomeKongBean("专题学习", R.mipmap.home_theme, HomeThemeActivity::class.java),
        HomeKongBean("考试日历", R.mipmap.home_ksrl, ExamCalendarActivity::class.java),
        HomeKongBean("学习记录", R.mipmap.home_xxjl, MyLearningActivity::class.java),
        HomeKongBean("学习计划", R.mipmap.home_plan, StudyPlanActivity::class.java),
        HomeKongBean("科目导航", R.mipmap.home_kmdh, SubjectActivity::class.java)
    )

    override fun getLayoutId(): Int = R.layout.fragment_home


    override fun hasToolbar(): Boolean = false

    override fun initData() {
        // Resets the list before the loads below add the teacher row and course rows again, so a
        // refresh does not stack duplicates.
        adapter.setList(null)
        loadBanners()
        loadTeachers()
    }

    override fun initView() {
        val ll_top = requireView().findViewById<LinearLayout>(R.id.ll_top)
        StatusBarUtil.setPaddingSmart(mContext, ll_top)
        val mSmartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
        registerLoadingLoadsir(mSmartRefreshLayout)
        LogUtils.e(AppDataCache.UserSession.getConfig()?.isopenai)
        // The AI entry is added only when a cached config exists and its isopenai value is exactly
        // "1". An empty or missing value leaves the grid unchanged.
        if (AppDataCache.UserSession.getConfig() != null && !TextUtils.isEmpty(AppDataCache.UserSession.getConfig()!!.isopenai) && AppDataCache.UserSession.getConfig()!!.isopenai == "1"){
            kongList.add(HomeKongBean("AI问答", R.mipmap.home_ai, AIChatActivity::class.java))
        }
        // Must run after the optional AI entry is added, since setupHeader copies kongList into
        // the grid adapter once.
        setupHeader()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).run {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = this@HomeFragment.adapter
            this@HomeFragment.adapter.addHeaderView(headView)
        }
        mSmartRefreshLayout.run {
            // Only pull-to-refresh is used; the home list has no further pages to load.
            setEnableLoadMore(false)
            setOnRefreshListener {
                initData()
            }
        }
    }

    private fun setupHeader() {
        // All the banner settings are applied before create(). Later data arrives through
        // refreshData in loadBanners.
        headView.findViewById<BannerViewPager<BannerBean>>(R.id.banner).run {
            setAdapter(HomeBannerAdapter())
            setLifecycleRegistry(lifecycle)
            setRoundCorner(ConvertUtils.dp2px(10f))
            setIndicatorSliderColor(
                ColorUtils.getColor(R.color.white),
                ColorUtils.getColor(R.color.colorMain)
            )
            create()
        }
        kongAdapter.run {
            addData(kongList)
            headView.findViewById<RecyclerView>(R.id.rvHomeKong).run {
                // Five columns: the nine fixed entries fill rows of 5 and 4, and with the AI entry
                // the ten fill two full rows.
                layoutManager = GridLayoutManager(mContext, 5)
                adapter = kongAdapter
            }
        }
    }

    override fun setListener() {
        requireView().findViewById<LinearLayout>(R.id.ll_top).setOnClickListener {
            startActivity<SearchActivity>()
        }
        // Opens the first topic with its name, title and content URL as loaded by loadBanners.
        headView.findViewById<RatioImageView>(R.id.theme_1).setOnClickListener {
            ThemeActivity.start(
                mContext,
                topics[0].topic_name,
                topics[0].banner_title,
                topics[0].banner_content_url
            )
        }
        headView.findViewById<RatioImageView>(R.id.theme_2).setOnClickListener {
            ThemeActivity.start(
                mContext,
                topics[1].topic_name,
                topics[1].banner_title,
                topics[1].banner_content_url
            )
        }
    }

    private fun loadBanners() {
        launchNet(api.getBannerAsync(), object : NetCallback<ConfigBean>() {
            override fun onSuccess(result: ConfigBean) {
                // Cached for the AI entry check in initView.
                AppDataCache.UserSession.saveConfig(result)
                // Replaces rather than appends, so repeated refreshes keep one copy of each
                // banner.
                banners.clear()
                banners.addAll(result.data)
                headView.findViewById<BannerViewPager<BannerBean>>(R.id.banner).refreshData(banners)
                val homeTopic = result.home_topic
                // With no topics the method returns early, and the earlier topics and image
                // visibility stay as they were.
                if (homeTopic.isNullOrEmpty()) return
                topics.clear()
                topics.addAll(homeTopic)
                // Each image is shown only when its topic exists. One topic shows theme_1 only;
                // two or more show both.
                if (topics.size >= 1) {
                    headView.findViewById<ImageView>(R.id.theme_1).visibility = View.VISIBLE
                    // The image path is the topic's banner_url appended to a fixed host prefix.
                    headView.findViewById<RatioImageView>(R.id.theme_1).load("https://www.app-host.example/mobile/${topics[0].banner_url}")
                }
                if (topics.size >= 2) {
                    headView.findViewById<ImageView>(R.id.theme_2).visibility = View.VISIBLE
                    headView.findViewById<RatioImageView>(R.id.theme_2).load("https://www.app-host.example/mobile/${topics[1].banner_url}")
                }
            }
        }, scope)
    }

    private fun loadCourses() {
        launchNet(api.homeCourseAsync(), object : NetCallback<HomeCourseBean>() {
            override fun onSuccess(result: HomeCourseBean) {
                // Groups are numbered from 1 by their position in the response, counting empty
                // groups too. If the second of three groups is empty, the rows added carry num 1
                // and 3.
                result.list.forEachIndexed { index, homeClassBean ->
                    homeClassBean.num = index + 1
                    // The group title is hidden for every group shown on the home list.
                    homeClassBean.is_show_title = false
                    // Groups with no courses are skipped, so they add no row.
                    if (homeClassBean.list.isNotEmpty()) {
                        this@HomeFragment.adapter.addData(HomeBean(5, course_bean = homeClassBean))
                    }
                }

                // Ends the pull-to-refresh after a 100 ms delay, then switches the page state. On
                // error the page is set to empty instead.
                requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh(100)
                this@HomeFragment.showSuccess()
            }

            override fun onError(e: RequestException) {
                requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh(100)
                this@HomeFragment.showEmpty()
            }
        }, scope)
    }

    private fun loadTeachers() {
        launchNet(api.homeTeacherAsync(), object : NetCallback<HomeTeacherBean>() {
            override fun onSuccess(result: HomeTeacherBean) {
                adapter.addData(HomeBean(3, teacher_bean = result))
                // Courses load only after the teacher row has been added, which keeps the teacher
                // row above every course row.
                loadCourses()
            }

            // A teacher failure ends the chain. The course call never starts, the refresh is
            // closed and the page is set to empty.
            override fun onError(e: RequestException) {
                requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh(100)
                this@HomeFragment.showEmpty()
            }
        }, scope)
    }
}
