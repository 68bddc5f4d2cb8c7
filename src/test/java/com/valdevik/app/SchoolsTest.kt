/*
 * Tests the school, major, news, score-line, exam-site, follow and teacher screens against the
 * test server. They check the rows shown, the parameters each request carried and the table rows
 * the server ends with. Screens are reached from the toolbox through fromToolbox, launched
 * directly with extras, or read as list fragments from a pager tab. After each tap a test waits
 * for the named request path, giving a count when that path was requested before. rows settles the
 * main looper before it reads children, so a RecyclerView has laid out its rows first.
 */
package com.valdevik.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.base.CommonPagerAdapter
import com.valdevik.app.main.MainActivity
import com.valdevik.app.main.activity.ExamNewsDetailActivity
import com.valdevik.app.main.activity.MajorActivity
import com.valdevik.app.main.activity.NewsActivity
import com.valdevik.app.main.activity.SchoolActivity
import com.valdevik.app.main.activity.SchoolDetailActivity
import com.valdevik.app.main.activity.ScoreLineDetailActivity
import com.valdevik.app.main.activity.SearchActivity
import com.valdevik.app.main.activity.TeacherDetailActivity
import com.valdevik.app.main.activity.TeacherListActivity
import com.valdevik.app.main.activity.ToolboxActivity
import com.valdevik.kaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.str
import java.time.Duration

/**
 * rows reads only attached children, so the tall screen keeps every row a test asserts on within
 * layout.
 */
@Config(qualifiers = "w360dp-h2000dp")
class SchoolsTest : AppTest() {

    /** Lets the main looper run its frames, so lists lay out their rows. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Gives the laid-out child views, which can be fewer than the adapter's data; settle runs
     * pending frames first.
     */
    private fun rows(rv: RecyclerView): List<View> {
        settle()
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * The first laid-out row whose texts include the text; first throws NoSuchElementException
     * when none does.
     */
    private fun row(rv: RecyclerView, text: String) = rows(rv).first { text in texts(it) }

    /**
     * Throws on a miss instead of returning null: each child search is wrapped in runCatching so a
     * failed branch becomes null, and first throws if no child matched.
     */
    private fun View.find(text: String): View = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { runCatching { getChildAt(it).find(text) }.getOrNull() }.first()
        else -> error("no $text")
    }

    /**
     * Parameters of the latest request on path; throws if that path was never requested.
     */
    private fun sent(path: String) = server.requests.last { it.first == path }.second

    /**
     * Reads the server's schools table as JSON objects, so a test can check state the server kept,
     * such as is_collect after a follow.
     */
    private fun school(name: String) = server.table("schools").map { it.asJsonObject }.first { it.str("college_name") == name }

    /**
     * Logs in, launches the toolbox directly, taps the row holding entry, and returns the activity
     * it started, which must be of cls.
     */
    private fun <T : Activity> fromToolbox(entry: String, cls: Class<T>): T {
        logIn()
        val toolbox = launch(ToolboxActivity::class.java)
        row(toolbox.findViewById(R.id.recyclerView), entry).performClick()
        return next(toolbox, cls)
    }

    /** The fragment shown in tab [index] of [activity]'s pager. */
    private fun tab(activity: FragmentActivity, index: Int): BaseListFragment {
        // The page is selected and the looper settled before the fragment is taken from the
        // adapter at the same index.
        val pager = activity.findViewById<ViewPager>(R.id.mViewPager)
        pager.currentItem = index
        settle()
        return (pager.adapter as CommonPagerAdapter).getItem(index) as BaseListFragment
    }

    /**
     * The HTML handed to loadDataWithBaseURL, as the WebView shadow recorded it.
     */
    private fun html(web: WebView) = shadowOf(web).lastLoadDataWithBaseURL.data

    @Test
    fun schoolLibraryShowsTaggedSchoolsSearchAndDetailWithFollowAndNewsTabs() {
        // Any throwable left uncaught on this thread while the school list and province filters
        // load is collected; the old handler is put back before the check, and the list must be
        // empty.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        val schools = fromToolbox("院校库", SchoolActivity::class.java)
        waitFor("api/learning/getSchool.action")
        waitFor("api/learning/getProvince.action")
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(listOf<Throwable>(), crashes)
        val rows = rows(schools.recyclerView)
        // Each row yields its texts in view order, so both the content and the order of tags are
        // fixed here.
        assertEquals(listOf("示范大学", "北京", "北京", "高校", "985", "211", "双一流", "自划线", "教育部", "综合"), texts(rows[0]))
        assertEquals(listOf("理工学院", "上海", "上海", "高校", "211", "地方", "其他"), texts(rows[1]))
        // The 985 tag must have its own text colour, given as an ARGB int.
        assertEquals(0xffff5500.toInt(), (rows[0].find("985") as TextView).currentTextColor)

        schools.toolbarRightImg.performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(schools).nextStartedActivity.component?.className)

        rows[0].performClick()
        val detail = next(schools, SchoolDetailActivity::class.java)
        waitFor("api/learning/getRecruitmentInforType.action")
        // Opening the detail makes the second getSchool request, with yid 1 for the tapped school.
        waitFor("api/learning/getSchool.action", 2)
        assertEquals("1", sent("api/learning/getSchool.action")["yid"])
        assertEquals("示范大学", detail.findViewById<TextView>(R.id.tv_school).text)
        assertEquals("北京", detail.findViewById<TextView>(R.id.tv_position).text)
        assertEquals(listOf("官网：www.sfdx.example", "研究生院：yjsy.sfdx.example", "研招网：yz.sfdx.example"),
            listOf(R.id.tv_guanwang, R.id.tv_yjsy, R.id.tv_yzw).flatMap { texts(detail.findViewById<View>(it)) })
        assertEquals(listOf("北京", "高校", "985", "211", "双一流", "自划线", "教育部", "综合"), texts(detail.findViewById<View>(R.id.flowLayout)))
        val tabs = detail.findViewById<XTabLayout>(R.id.xTabLayout)
        assertEquals(listOf("招考公告", "成绩查询", "面试公告"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        waitFor("api/learning/getRecruitmentInfor.action")
        // first rather than sent, because later tabs request again; the earliest request pairs the
        // school name with the first tab's title as content.
        val first = server.requests.first { it.first == "api/learning/getRecruitmentInfor.action" }.second
        assertEquals("示范大学" to "招考公告", first["unitname"] to first["content"])

        // The school starts followed; one tap must unfollow it in the label and in the server's
        // row, and the request uses type 1 with the school name.
        val follow = detail.findViewById<TextView>(R.id.tv_guanzhu)
        assertEquals("已关注", follow.text)
        follow.performClick()
        waitFor("api/Attention/getAttention.action")
        assertEquals("关注", follow.text)
        assertEquals("0", school("示范大学").str("is_collect"))
        assertEquals("1" to "示范大学", sent("api/Attention/getAttention.action").let { it["type"] to it["attention_text"] })
    }

    @Test
    fun schoolFilterRowsNarrowTheSchoolsAndAllLiftsARow() {
        val schools = fromToolbox("院校库", SchoolActivity::class.java)
        waitFor("api/learning/getProvince.action")
        // The filter bar is the header's first child; each of its children is a labelled filter
        // row holding its own rv_data list.
        val bar = schools.llHeader.getChildAt(0) as ViewGroup
        settle()
        assertEquals(listOf("地区：", "类型：", "标签：", "主管：", "特色："), (0 until bar.childCount).map { texts(bar.getChildAt(it))[0] })
        // Taps the tag in that filter row, waits for the count-th getSchool request, and checks
        // the adapter data rather than only the laid-out rows.
        fun pick(row: Int, tag: String, expected: List<String>, count: Int) {
            rows(bar.getChildAt(row).findViewById(R.id.rv_data)).first { texts(it) == listOf(tag) }.performClick()
            waitFor("api/learning/getSchool.action", count)
            assertEquals(expected, schools.mAdapter.data.map { it.college_name })
        }
        // Filters stack: 211 keeps both schools, 地方 leaves 理工学院, and 北京 leaves none, with the last
        // request carrying all three; 全部 in row 3 then drops only the manage filter, so 北京 with
        // 211 gives 示范大学.
        pick(2, "211", listOf("示范大学", "理工学院"), 2)
        pick(3, "地方", listOf("理工学院"), 3)
        pick(0, "北京", listOf(), 4)
        assertEquals(listOf("北京", "211", "地方"), sent("api/learning/getSchool.action").let { listOf(it["region"], it["label"], it["manage"]) })
        pick(3, "全部", listOf("示范大学"), 5)
    }

    @Test
    fun schoolWithoutLinksOrNewsHidesThemAndItsFollowShowsInFollows() {
        logIn()
        // Launched directly with schoolId 3 and a name; the detail must hide all three links and
        // the news tabs.
        val detail = launch(SchoolDetailActivity::class.java, Intent().putExtra("schoolId", "3").putExtra("name", "江南科学研究院"))
        waitFor("api/learning/getSchool.action")
        waitFor("api/learning/getRecruitmentInforType.action")
        listOf(R.id.tv_guanwang, R.id.tv_yjsy, R.id.tv_yzw, R.id.xTabLayout).forEach {
            assertEquals(View.GONE, detail.findViewById<View>(it).visibility)
        }
        assertEquals(listOf("江苏", "科研院所", "其他"), texts(detail.findViewById<View>(R.id.flowLayout)))
        detail.findViewById<View>(R.id.tv_guanzhu).performClick()
        waitFor("api/Attention/getAttention.action")
        assertEquals("已关注", detail.findViewById<TextView>(R.id.tv_guanzhu).text)

        // Tab 3 of MainActivity's pager lists followed schools, and its tag strip must show the
        // newly followed school after 示范大学.
        val follows = tab(launch(MainActivity::class.java), 3)
        waitFor("api/Attention/getAttentionList.action")
        val tags = rows(follows.view!!.findViewById(R.id.rv_data))
        assertEquals(listOf("示范大学", "江南科学研究院"), tags.flatMap { texts(it) })
    }

    @Test
    fun majorLibraryListsTheMajorsSchoolsAndNothingWithoutAMajor() {
        // Without a majorCode extra the screen loads majors and names but must send no getSchool
        // request, leaving its adapter empty.
        val chosen = fromToolbox("专业库", MajorActivity::class.java)
        waitFor("api/learning/getMajorList.action")
        waitFor("api/learning/getMajorName.action")
        assertFalse(server.requests.any { it.first == "api/learning/getSchool.action" })
        assertTrue(chosen.mAdapter.data.isEmpty())
        // Pull to refresh without a major ends on the empty view.
        val smart = chosen.findViewById<SmartRefreshLayout>(R.id.base_smart_refresh)
        // The refresh is given two seconds of main-looper time before its state and the empty view
        // are read.
        smart.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(RefreshState.None, smart.state)
        assertEquals(View.VISIBLE, chosen.findViewById<View>(R.id.base_state_empty).visibility)

        // With majorCode set, that value is sent as the major parameter of getSchool.
        val major = launch(MajorActivity::class.java, Intent().putExtra("majorCode", "计算机科学与技术"))
        waitFor("api/learning/getSchool.action")
        assertEquals("计算机科学与技术", sent("api/learning/getSchool.action")["major"])
        assertEquals(listOf("示范大学", "理工学院"), major.mAdapter.data.map { it.college_name })
        assertTrue("示范大学" in texts(rows(major.recyclerView)[0]))

        // A failed major list ends its loading dialog too.
        server.stop()
        // The server is stopped before this launch, so its request can only fail, and waitUntil
        // then waits for the latest dialog to close.
        launch(MajorActivity::class.java)
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun scoreLinesYearStripAndDetail() {
        logIn()
        val news = launch(NewsActivity::class.java)
        // Tab 2 of NewsActivity is the score-line list, with one strip row per year.
        val lines = tab(news, 2)
        waitFor("api/learning/getFractionbar.action")
        val years = rows(lines.view!!.findViewById(R.id.rv_data))
        assertEquals(listOf("2026 年分数线", "2025 年分数线"), years.flatMap { texts(it) })
        // The second year, 2025, is chosen before the school row, so the detail request carries
        // year 2025 with the school name and the tip joins them.
        years[1].performClick()
        row(lines.recyclerView, "示范大学").performClick()
        val detail = next(news, ScoreLineDetailActivity::class.java)
        waitFor("api/learning/getFractionbarDetail.action")
        assertEquals("2025" to "示范大学", sent("api/learning/getFractionbarDetail.action").let { it["year"] to it["collegename"] })
        assertEquals("2025年示范大学复试分数线", detail.findViewById<TextView>(R.id.tv_tips).text)
        val page = html(detail.findViewById(R.id.webView))
        // The page must hold the body, an empty paragraph, the source and a link whose text
        // repeats its URL.
        assertTrue(page.contains("<p>总分325，单科48。</p><p></p><div>来源：示范大学研究生院</div>" +
            "<div>原文网址：<a href='http://yz.sfdx.example/fsx2025'>http://yz.sfdx.example/fsx2025</a></div>"))
    }

    @Test
    fun recruitmentNewsFilterCollectAndDetail() {
        logIn()
        val news = launch(NewsActivity::class.java)
        val list = tab(news, 0)
        waitFor("api/learning/getRecruitmentInfor.action")
        waitFor("api/learning/getRecruitmentInforHearder.action")
        // All four news items load before any filter is applied.
        assertEquals(4, list.mAdapter.data.size)
        // The attribute bar's first row starts with its label and then its options; row 2 is the
        // content filter, and choosing 成绩查询 requests again with content set and leaves a single
        // row.
        val attr = list.llContain.getChildAt(0) as ViewGroup
        settle()
        assertEquals(listOf("考试：", "全部", "统考", "单独考试"), texts(attr.getChildAt(0)))
        rows(attr.getChildAt(2).findViewById(R.id.rv_data)).first { texts(it) == listOf("成绩查询") }.performClick()
        waitFor("api/learning/getRecruitmentInfor.action", 2)
        assertEquals("成绩查询", sent("api/learning/getRecruitmentInfor.action")["content"])
        val only = rows(list.recyclerView).single()
        assertEquals("示范大学2026年复试成绩查询通知", only.findViewById<TextView>(R.id.tv_type_title).text)

        only.findViewById<View>(R.id.ll_collect).performClick()
        waitFor("api/LecturerRc/RecruitmentInforCollect")
        // Collecting n2 must set its is_collect to 1 on the server; after settle, the row's
        // collect label shows the new state.
        assertEquals("1", server.table("news").map { it.asJsonObject }.first { it.str("recruitment_id") == "n2" }.str("is_collect"))
        settle()
        assertEquals("已收藏", rows(list.recyclerView)[0].findViewById<TextView>(R.id.tv_collect).text)

        rows(list.recyclerView)[0].performClick()
        val detail = next(news, ExamNewsDetailActivity::class.java)
        // Opening the detail sends a second collect request; afterwards the server has logged one
        // view of n2 and is_collect is still 1.
        waitFor("api/getRecruitInfor.action")
        waitFor("api/LecturerRc/RecruitmentInforCollect", 2)
        assertEquals(listOf("示范大学2026年复试成绩查询通知", "地区：北京", "考试：全国硕士研究生统一招生考试", "属性：成绩查询",
            "上线日期：2026-03-15 08:00:00"), listOf(R.id.tv_title, R.id.tv_area, R.id.tv_type, R.id.tv_attr, R.id.tv_date).map { detail.findViewById<TextView>(it).text.toString() })
        assertEquals("本文仅供参考，以招生单位发布为准。", detail.findViewById<TextView>(R.id.tv_tips).text)
        // Ampersands in the source and in the URL must appear as &amp; in the HTML, both in the
        // href and in the link text.
        assertTrue(html(detail.findViewById(R.id.webView)).contains("<p>示范大学2026年复试成绩查询通知全文。</p><p></p><div>资讯来源：示范大学研究生院 &amp; 招生办</div>" +
            "<div>原文网址：<a href='http://news.example/n2?a=1&amp;b=2'>http://news.example/n2?a=1&amp;b=2</a></div>"))
        assertEquals(listOf("n2"), server.table("news_views").map { it.asJsonObject.str("recruitment_id") })
        assertEquals("1", server.table("news").map { it.asJsonObject }.first { it.str("recruitment_id") == "n2" }.str("is_collect"))
    }

    @Test
    fun examWebsitesWithTypeFilter() {
        logIn()
        val sites = tab(launch(NewsActivity::class.java), 1)
        // The exam-site tab requests both the site list and the course types.
        waitFor("api/learning/getNavigation.action")
        waitFor("api/web/getCouresTypeAll")
        assertEquals(listOf("理工学院", "官网：www.lg.example"), texts(row(sites.recyclerView, "理工学院")))
        val bar = sites.llContain.getChildAt(0) as ViewGroup
        settle()
        assertEquals(listOf("全部", "北京", "上海", "江苏"), texts(bar.getChildAt(1).findViewById<View>(R.id.rv_data)))
        // Bar row 0 is the type filter and row 1 the region filter; choosing 科研院所 sends it as type
        // and leaves one site.
        rows(bar.getChildAt(0).findViewById(R.id.rv_data)).first { texts(it) == listOf("科研院所") }.performClick()
        waitFor("api/learning/getNavigation.action", 2)
        assertEquals("科研院所", sent("api/learning/getNavigation.action")["type"])
        assertEquals(listOf("江南科学研究院"), rows(sites.recyclerView).flatMap { texts(it) })
    }

    @Test
    fun followedSchoolsNewsAndCancelLeavesTheEmptyView() {
        logIn()
        val follows = tab(launch(MainActivity::class.java), 3)
        waitFor("api/Attention/getAttentionList.action")
        // The follow list sends the followed school as attention_text, and the single tag row
        // shows it in the given ARGB text colour.
        assertEquals("示范大学", sent("api/Attention/getAttentionList.action")["attention_text"])
        val tag = rows(follows.view!!.findViewById(R.id.rv_data)).single().findViewById<TextView>(R.id.tv_tag)
        assertEquals("示范大学" to 0xffffffff.toInt(), tag.text.toString() to tag.currentTextColor)
        // The tag strip and the list adapter are checked separately: one tag, three list items.
        assertEquals(3, follows.mAdapter.data.size)

        // Cancel asks through a dialog; confirming sends the follow toggle and then a second
        // getAttentionByType request, after which the school is unfollowed and the empty view
        // shows.
        follows.view!!.findViewById<View>(R.id.tv_cancel).performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.find("确定").performClick()
        waitFor("api/Attention/getAttention.action")
        waitFor("api/Attention/getAttentionByType.action", 2)
        assertEquals("0", school("示范大学").str("is_collect"))
        assertEquals(View.VISIBLE, follows.view!!.findViewById<View>(R.id.base_state_empty).visibility)
    }

    @Test
    fun teachersSearchedFollowedAndOpened() {
        // The first teacher's research_areas is cleared before launch, so its row has no research
        // line while 李老师's row has one.
        server.table("teachers")[0].asJsonObject.addProperty("research_areas", "")
        val host = fromToolbox("名师", TeacherListActivity::class.java)
        val list = host.supportFragmentManager.fragments.single() as BaseListFragment
        waitFor("api/selectTeacher.action")
        assertEquals(3, list.mAdapter.data.size)
        assertEquals(listOf("王老师", "关注", "王老师，主讲英语，教龄十余年。"), texts(rows(list.recyclerView)[0]))
        // Loading more is the second teacher request; the search that follows must send page 1
        // again.
        list.smartRefreshView.autoLoadMore()
        waitFor("api/selectTeacher.action", 2)
        // A search starts again from the first page.
        list.view!!.findViewById<EditText>(R.id.etSearch).setText("李")
        list.view!!.findViewById<View>(R.id.tv_search).performClick()
        waitFor("api/selectTeacher.action", 3)
        assertEquals("李" to "1", sent("api/selectTeacher.action").let { it["teacher_name"] to it["page"] })
        val li = rows(list.recyclerView).single()
        assertEquals(listOf("李老师", "关注", "李老师，主讲数学，教龄十余年。", "研究领域：数学"), texts(li))
        li.findViewById<View>(R.id.tv_guanzhu).performClick()
        waitFor("api/Attention/getAttention.action")
        // A teacher follow uses type 3 with speaker_code t2 as attention_text, and the server's
        // row must flip to is_collect 1.
        assertEquals("3" to "t2", sent("api/Attention/getAttention.action").let { it["type"] to it["attention_text"] })
        assertEquals("1", server.table("teachers").map { it.asJsonObject }.first { it.str("speaker_code") == "t2" }.str("is_collect"))
        assertEquals("已关注", rows(list.recyclerView)[0].findViewById<TextView>(R.id.tv_guanzhu).text)

        rows(list.recyclerView)[0].performClick()
        val detail = next(host, TeacherDetailActivity::class.java)
        waitFor("api/LecturerRc/getLecturerDetails")
        waitFor("api/LecturerRc/getMainCourse")
        assertEquals(listOf("李老师", "副教授", "李老师，主讲数学，教龄十余年。"), listOf(R.id.tv_name, R.id.tv_position, R.id.tv_desc).map { detail.findViewById<TextView>(it).text.toString() })
        val courses = detail.supportFragmentManager.fragments.single() as BaseListFragment
        // The detail's only fragment lists the teacher's courses, whose ids must be c3 and c4.
        assertEquals(listOf("c3", "c4"), courses.mAdapter.data.map { (it as com.valdevik.app.bean.CourseBean).course_id })

        // Tab 4 lists teacher follows: its request sends t2 as teacher, the tag strip shows one
        // name, and the adapter holds two items.
        val follows = tab(launch(MainActivity::class.java), 4)
        waitFor("api/Attention/getTeacherAttentionList.action")
        assertEquals("t2", sent("api/Attention/getTeacherAttentionList.action")["teacher"])
        assertEquals(listOf("李老师"), rows(follows.view!!.findViewById(R.id.rv_data)).flatMap { texts(it) })
        assertEquals(2, follows.mAdapter.data.size)

        // img_close sits in the fragment's view but must finish the hosting activity.
        list.view!!.findViewById<View>(R.id.img_close).performClick()
        assertTrue(host.isFinishing)
    }

    @Test
    fun nothingFollowedShowsTheEmptyView() {
        logIn()
        val follows = tab(launch(MainActivity::class.java), 4)
        // With nothing followed, a type 3 getAttentionByType request is made, the empty view
        // shows, and no teacher follow list is requested.
        waitFor("api/Attention/getAttentionByType.action", 2)
        assertTrue(server.requests.any { it.first == "api/Attention/getAttentionByType.action" && it.second["type"] == "3" })
        assertEquals(View.VISIBLE, follows.view!!.findViewById<View>(R.id.base_state_empty).visibility)
        assertFalse(server.requests.any { it.first == "api/Attention/getTeacherAttentionList.action" })
    }
}
