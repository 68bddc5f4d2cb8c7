/*
 * Exercises the home tab and related screens against the stub server: banners, topic entries,
 * teacher and course rows, the AI entry driven by cached config, pull-to-refresh, the more-courses
 * list and daily lessons. main() launches MainActivity and blocks until one more course request
 * than before is logged, so each test begins on a loaded home. Here settle idles two seconds, and
 * click climbs to the nearest view with click listeners without settling. Tests therefore settle
 * themselves after taps that load data. Launches are checked through the intents Robolectric
 * records, which started consumes one at a time.
 */
package com.valdevik.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valdevik.app.main.MainActivity
import com.valdevik.app.main.activity.AIChatActivity
import com.valdevik.app.main.activity.CourseListActivity
import com.valdevik.app.main.activity.SearchActivity
import com.valdevik.app.main.activity.TeacherDetailActivity
import com.valdevik.app.main.activity.ThemeActivity
import com.valdevik.app.main.activity.VideoActivity
import com.valdevik.app.main.fragment.DailyLessonFragment
import com.valdevik.app.main.fragment.HomeFragment
import com.valdevik.kaoyan.R
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Home, the main tabs, more courses and daily lessons. */
@Config(qualifiers = "w360dp-h4000dp")
class HomeTest : AppTest() {

    private fun main(): MainActivity {
        // Counting earlier course loads makes a second launch in the same test wait for its own
        // request.
        val loads = server.requests.count { it.first == "api/module/course.action" }
        return launch(MainActivity::class.java).also { waitFor("api/module/course.action", loads + 1); settle() }
    }

    private fun settle() {
        waitUntil { true }
        // Runs two seconds of main-looper time, long enough for delayed work such as refresh
        // animations to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /**
     * Root view of the first attached fragment of that class.
     */
    private fun MainActivity.tab(cls: Class<*>): View = supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()

    /**
     * Depth-first search by predicate. Unlike the search in ExamsTest it does not skip hidden
     * views, so callers check visibility themselves.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    /** Taps the text as a user would: the nearest view that takes clicks. */
    private fun click(root: View, text: String): View {
        // isShown requires the view and all its ancestors to be visible and attached.
        var v: View = find(root) { it is TextView && it.text.toString() == text && it.isShown } ?: error("no $text")
        // Climbs until a view with a click listener is found, rather than one that is merely
        // clickable.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        return v
    }

    private fun started(from: Activity) = shadowOf(from).nextStartedActivity

    @Test
    fun homeShowsBannersTopicsGridTeachersAndCourses() {
        logIn()
        val main = main()
        val home = main.tab(HomeFragment::class.java)
        val shown = texts(home)
        assertEquals(listOf("首页", "每日一课", "试卷中心", "关注院校", "关注名师"), texts(main.findViewById<View>(R.id.xTabLayout)))
        // The banner's inner ViewPager2 holds two pages.
        assertEquals(2, (home.findViewById<BannerViewPager<*>>(R.id.banner).getChildAt(0) as ViewPager2).adapter!!.itemCount)
        assertTrue(home.findViewById<View>(R.id.theme_1).isShown && home.findViewById<View>(R.id.theme_2).isShown)
        assertTrue(shown.toString(), shown.containsAll(listOf("课程中心", "科目导航", "名师推荐", "王老师", "英语课程", "数学课程", "政治课程", "考研英语阅读精讲", "政治时政热点")))
        // The AI entry is absent on the first start, and so is 张老师.
        assertFalse("AI问答" in shown || "张老师" in shown)

        // The top bar opens search.
        home.findViewById<View>(R.id.ll_top).performClick()
        assertEquals(SearchActivity::class.java.name, started(main).component!!.className)
        home.findViewById<View>(R.id.theme_2).performClick()
        val theme = next(main, ThemeActivity::class.java)
        assertEquals("数学专题", theme.findViewById<TextView>(R.id.base_toolbar_title).text.toString())
        // The topic screen titles itself with the topic name and loads its link in the WebView.
        assertEquals("http://localhost/topic/sx", shadowOf(theme.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The first rv_data found depth-first has two items.
        assertEquals(2, (find(home) { it.id == R.id.rv_data } as RecyclerView).adapter!!.itemCount)
        click(home, "王老师")
        started(main).run {
            assertEquals(TeacherDetailActivity::class.java.name, component!!.className)
            // A teacher is opened by speakerCode, and a course by courseId.
            assertEquals("t1", getStringExtra("speakerCode"))
        }
        click(home, "线性代数强化")
        started(main).run {
            assertEquals(VideoActivity::class.java.name, component!!.className)
            assertEquals("c4", getStringExtra("courseId"))
        }
    }

    @Test
    fun aiEntryFollowsCachedConfigAndPullToRefreshReloads() {
        logIn()
        // The first start shows no AI entry.
        assertFalse("AI问答" in texts(main().tab(HomeFragment::class.java)))
        // The config of that start is cached: the next start shows the AI entry.
        val main = main()
        val home = main.tab(HomeFragment::class.java)
        click(home, "AI问答")
        assertEquals("AI问答", next(main, AIChatActivity::class.java).findViewById<TextView>(R.id.base_toolbar_title).text.toString())

        // Turns the AI switch off on the server and drops the third course row.
        server.db.getAsJsonObject("config").addProperty("isopenai", "0")
        server.table("course_rows").remove(2)
        // A row whose type has no courses is left out.
        server.table("course_rows").add(JsonObject().apply { addProperty("title", "经济学课程"); addProperty("type_code", "jj") })
        home.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
        settle()
        // The third course request overall: two launches and then the refresh.
        waitFor("api/module/course.action", 3)
        settle()
        // Refresh also reloads the teachers, for a third lecturer request.
        assertEquals(3, server.requests.count { it.first == "api/module/lecturer.action" })
        val shown = texts(home)
        assertTrue(shown.containsAll(listOf("王老师", "英语课程", "数学课程")))
        assertFalse("政治课程" in shown || "经济学课程" in shown)
        // The teacher header appears once, so the refresh does not duplicate sections.
        assertEquals(1, shown.count { it == "名师推荐" })
        // The refresh stored the new config in the session cache.
        assertEquals("0", AppDataCache.UserSession.getConfig()!!.isopenai)
        // The next start reads that cache and hides the AI entry.
        assertFalse("AI问答" in texts(main().tab(HomeFragment::class.java)))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun scrollingWhileHomeReloadsKeepsTheList() {
        logIn()
        val home = main().tab(HomeFragment::class.java)
        // Held, the server answers only after the scroll, as on a slow network.
        val list = home.findViewById<RecyclerView>(R.id.mRecyclerView)
        synchronized(server) {
            home.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
            settle()
            list.scrollBy(0, 3000)
        }
        waitFor("api/module/course.action", 2)
        settle()
        // Scrolls again after the delayed reply has been applied.
        list.scrollBy(0, 3000)
        settle()
        // The list still reaches the 政治课程 row after the refresh that overlapped a scroll.
        assertTrue("政治课程" in texts(home))
    }

    @Test
    fun teachersFailingShowsEmptyView() {
        logIn()
        // With the server stopped before launch, the teacher request fails.
        server.stop()
        val home = launch(MainActivity::class.java).tab(HomeFragment::class.java)
        waitUntil { home.findViewById<View>(R.id.base_state_empty).isShown }
        // No teacher section is shown after the failure.
        assertFalse("名师推荐" in texts(home))
    }

    @Test
    fun moreOpensThatTypesCoursesPaged() {
        logIn()
        val main = main()
        // Picks the laid-out row that contains 数学课程, so its 更多 is the one tapped.
        val more = main.tab(HomeFragment::class.java).findViewById<ViewGroup>(R.id.mRecyclerView).let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it) }.first { "数学课程" in texts(it) }
        }
        click(more, "更多")
        val list = next(main, CourseListActivity::class.java)
        waitFor("web/getMoreCourse")
        settle()
        // The request's data field is a JSON string, parsed here to read the query.
        val query = JsonParser.parseString(server.requests.last { it.first == "web/getMoreCourse" }.second["data"]).asJsonObject
        // The list asks for type code sx, page 1.
        assertEquals("sx" to "1", query.str("typeCode") to query.str("page"))
        val rows = listOf("考研数学一高数基础", "线性代数强化")
        // Only that type's courses appear, not those of other types.
        assertEquals(rows, texts(list).filter { it in rows + listOf("考研英语阅读精讲", "政治马原串讲") })
        assertEquals("更多课程", list.findViewById<TextView>(R.id.base_toolbar_title).text.toString())

        val smart = list.findViewById<SmartRefreshLayout>(R.id.base_smart_refresh)
        smart.autoLoadMore()
        settle()
        waitFor("web/getMoreCourse", 2)
        settle()
        // Load-more asks for page 2.
        assertEquals("2", JsonParser.parseString(server.requests.last { it.first == "web/getMoreCourse" }.second["data"]).asJsonObject.str("page"))
        smart.autoRefresh()
        settle()
        waitFor("web/getMoreCourse", 3)
        settle()
        // After refresh each row is shown only once.
        assertEquals(rows, texts(list).filter { it in rows })

        click(list.window.decorView, "线性代数强化")
        assertEquals("c4", started(list).getStringExtra("courseId"))
    }

    @Test
    fun dailyLessonTapHighlightsAndOpensVideo() {
        logIn()
        val main = main()
        // Page 1 of the pager is the daily-lesson tab.
        main.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        waitFor("api/video/getDailyLesson.action")
        settle()
        val daily = main.tab(DailyLessonFragment::class.java)
        // Dropping the date lines leaves the lesson titles in list order.
        assertEquals(listOf("线性代数强化", "考研英语写作模板", "政治马原串讲"), texts(daily.findViewById<View>(R.id.base_recycler_view)).filter { !it.startsWith("上线日期") })
        // Daily lessons are requested as page 1 with 20 rows.
        assertEquals("1" to "20", server.requests.last { it.first == "api/video/getDailyLesson.action" }.second.let { it["page"] to it["limit"] })
        click(daily, "考研英语写作模板")
        started(main).run {
            assertEquals(VideoActivity::class.java.name, component!!.className)
            assertEquals("c2", getStringExtra("courseId"))
        }
        settle()
        val color = { title: String -> (find(daily) { it is TextView && it.text == title } as TextView).currentTextColor }
        // The tapped lesson's title turns to the main colour, while the others stay black.
        assertEquals(ContextCompat.getColor(main, R.color.colorMain), color("考研英语写作模板"))
        assertEquals(ContextCompat.getColor(main, R.color.text_black), color("线性代数强化"))
    }

    /**
     * Throws if the field is missing, since get returns null and asString is then called on it.
     */
    private fun JsonObject.str(field: String) = get(field).asString
}
