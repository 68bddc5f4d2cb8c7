/*
 * Runs Robolectric tests of the course screens against the stub server that AppTest starts:
 * course-centre filters, outline collecting, keyword and standard searches, the video page and the
 * textbook detail. The private helpers find RecyclerViews under a view and lay them out at a fixed
 * size so they create rows. Others find a row by its text and click it, or retry an assertion
 * until network replies have been handled. server.requests and form read back what the app sent,
 * and server.table reads or edits the stub's data. Tests that need a session log in first, and
 * each launches its screens from real intents.
 */
package com.valdevik.app

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonArray
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.valdevik.app.main.FilePreviewActivity
import com.valdevik.app.main.MainActivity
import com.valdevik.app.main.activity.ClassicListActivity
import com.valdevik.app.main.activity.DataRetrievalActivity
import com.valdevik.app.main.activity.LearningLibraryDetailActivity
import com.valdevik.app.main.activity.SearchActivity
import com.valdevik.app.main.activity.SearchResultActivity
import com.valdevik.app.main.activity.VideoActivity
import com.valdevik.app.main.activity.exam.PrepareExamAntivity
import com.valdevik.kaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.where
import stubserver.str
import java.time.Duration

class CoursesTest : AppTest() {

    /**
     * Walks the view tree depth-first and adds a node after its children, so inner lists come
     * before the list that holds them. row relies on this order to search nested lists first.
     */
    private fun lists(v: View): List<RecyclerView> =
        (if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList()) + listOfNotNull(v as? RecyclerView)

    /**
     * Measuring and laying out at a fixed 1080×5000 px makes the list create child views for its
     * rows, so getChildAt can find them. The tall height keeps the rows the tests need from being
     * left off screen.
     */
    private fun lay(rv: RecyclerView) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
    }

    /** The list row under [root] showing [text] (inner lists first), laid out as on a screen. */
    private fun row(root: View, text: String): View {
        // Each list is laid out before its children are searched. A row matches only when one
        // visible TextView under it shows exactly text, not just a part of it.
        for (rv in lists(root)) {
            lay(rv)
            (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { text in texts(it) }?.let { return it }
        }
        // Failing with an exception lets settle, through shown, retry until the row appears.
        error("no row showing $text")
    }

    /**
     * Lays out every list first so their rows exist, then returns all visible texts under root.
     * The Unit from forEach is thrown away by let.
     */
    private fun laidTexts(root: View) = lists(root).forEach { lay(it) }.let { texts(root) }

    /** Runs a video screen opened by [intent], then closes it (its Bus subscription goes with it). */
    private fun video(intent: Intent, block: (VideoActivity) -> Unit) {
        // setup() takes the activity through create, start and resume, so block sees a running
        // screen.
        val controller = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        block(controller.get())
        controller.pause().stop().destroy()
    }

    private fun tap(root: View, text: String) {
        // Clicking the row view runs whatever click handling the list set on it. waitUntil { true
        // } then idles the main looper once, so posted work runs.
        row(root, text).performClick()
        waitUntil { true }
    }

    /** Checks [check] until it holds (replies come from other threads) or ten seconds have passed. */
    private fun settle(check: () -> Unit) {
        // Unlike waitUntil, which retries a Boolean, this retries a block of assertions. Any
        // Throwable is swallowed until the deadline and then rethrown, so a failing test still
        // shows the real assertion message.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Each round first idles the main looper, so replies posted from network threads are
            // handled before the check.
            waitUntil { true }
            try {
                return check()
            } catch (e: Throwable) {
                if (System.currentTimeMillis() > end) throw e
            }
            // The short sleep gives the network threads time between rounds.
            Thread.sleep(20)
        }
    }

    /**
     * Passes once every given text is shown by some row under root, each looked up by row.
     */
    private fun shown(root: View, vararg text: String) = settle { text.forEach { t -> row(root, t) } }

    /**
     * Opens a screen the way a user does: log in, start the main screen and tap the home-grid
     * entry titled title. Then it launches the activity that tap started and checks that it is
     * cls.
     */
    private fun <T : Activity> fromHomeGrid(title: String, cls: Class<T>): T {
        logIn()
        val main = launch(MainActivity::class.java)
        tap(main.window.decorView, title)
        return next(main, cls)
    }

    /**
     * Returns the form fields of the most recent request to path, as the stub server recorded
     * them. last throws NoSuchElementException if there is none.
     */
    private fun form(path: String) = server.requests.last { it.first == path }.second

    /**
     * Each row's title comes from whichever of its beans is set: course first, then exam, then
     * outline. A row with none of them gives null.
     */
    private fun titles(list: ClassicListActivity) = list.mAdapter.data.map {
        it.courseListBean?.course_name ?: it.examListBean?.exam_name ?: it.ksdgBean?.examination_name
    }

    /**
     * This is the course-list path that several request-count waits below are keyed on.
     */
    private val more = "api/web/moreCourses"

    @Test
    fun courseCentreFiltersAndFallsBackToExamsOnlyFromSubjectRows() {
        val list = fromHomeGrid("课程中心", ClassicListActivity::class.java)
        // The filter bar is built from the subject tree, so the test waits for it before touching
        // the bar.
        waitFor("api/web/getCouresTypeAll")
        settle { assertEquals(6, titles(list).size) }
        // Bar rows are addressed by index: 0, 1 and 2 hold the three subject levels, and 3 to 5
        // hold the other filters tapped below.
        val bar = list.llHeader.getChildAt(0) as ViewGroup
        tap(bar.getChildAt(4), "专硕")
        settle { assertEquals(listOf("线性代数强化", "政治时政热点"), titles(list)) }
        // A second subject shows its own third subjects; no course of it is 专硕, so its exams show.
        tap(bar.getChildAt(1), "英语")
        settle { assertEquals(listOf("2025年考研英语一真题"), titles(list)) }
        // The row's first shown text is skipped. The options after it belong to the chosen
        // second-level subject alone.
        assertEquals(listOf("全部", "阅读", "写作"), laidTexts(bar.getChildAt(2)).drop(1))
        // The exam fallback is checked through the last moreCourses form, whose subject code 11
        // the exam search below reuses as typeCode.
        assertEquals("11" to "5", form(more).let { it["type_code"] to it["resourcetype"] })
        tap(list.recyclerView, "2025年考研英语一真题")
        // Only the class of the started intent is checked; the exam screen itself is not launched.
        assertEquals(PrepareExamAntivity::class.java.name, shadowOf(list).nextStartedActivity.component?.className)
        // The toolbar's right image opens a search limited to exams of the current subject.
        list.toolbarRightImg.performClick()
        val search = shadowOf(list).nextStartedActivity
        assertEquals("examSearch" to "11", search.getStringExtra("type") to search.getStringExtra("typeCode"))
        // Another first-level subject lists its own second-level ones and drops the earlier choice.
        tap(bar.getChildAt(0), "专业课")
        // Changing the first level sends the new subject's code and clears the second-level
        // choice, so the third-level row is hidden.
        settle { assertEquals("2", form(more)["type_code"]) }
        assertEquals(listOf("计算机", "经济学"), laidTexts(bar.getChildAt(1)).drop(1))
        assertEquals(View.GONE, bar.getChildAt(2).visibility)

        // From another row, a result without courses shows nothing and asks for no exams.
        val other = launch(ClassicListActivity::class.java)
        waitFor(more, 6)
        val bar2 = other.llHeader.getChildAt(0) as ViewGroup
        tap(bar2.getChildAt(4), "专硕")
        settle { assertEquals(2, titles(other).size) }
        tap(bar2.getChildAt(5), "41-60课时")
        waitFor(more, 8)
        settle { assertEquals(emptyList<String>(), titles(other)) }
        assertEquals("41" to "60", form(more)["startclass"] to form(more)["endoflesson"])
        // Exactly 8 requests in total means the empty result triggered no further moreCourses
        // call.
        assertEquals(8, server.requests.count { it.first == more })
        tap(bar2.getChildAt(5), "全部")
        waitFor(more, 9)
        // Choosing 全部 sends both class-hour bounds as empty strings rather than leaving them out.
        assertEquals("" to "", form(more)["startclass"] to form(more)["endoflesson"])
        settle { assertEquals(2, titles(other).size) }
    }

    @Test
    fun subjectWithoutCoursesOpensOnItsExams() {
        logIn()
        // The bare Activity only serves as the context that start() launches from. Its started
        // intent is then launched as the list.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ClassicListActivity.start(from, "2", "21", "211")
        val list = launch(ClassicListActivity::class.java, shadowOf(from).nextStartedActivity)
        waitFor(more, 2)
        // The deepest subject level given, 211, is sent as type_code. startclass is absent, not
        // empty, while no class-hour option has been touched.
        assertEquals("211" to null, form(more).let { it["type_code"] to it["startclass"] })
        waitFor("api/web/getCouresTypeAll")
        // The third-level row shows the children of the given second level, 21.
        settle { shown((list.llHeader.getChildAt(0) as ViewGroup).getChildAt(2), "数据结构", "操作系统") }
        // With only a first-level subject, its 全部 lists the third-level subjects of all its second-level ones.
        ClassicListActivity.start(from, "1")
        val first = launch(ClassicListActivity::class.java, shadowOf(from).nextStartedActivity)
        settle { shown((first.llHeader.getChildAt(0) as ViewGroup).getChildAt(2), "阅读", "高等数学") }
    }

    @Test
    fun outlinesCollectOnServerAndOpenTheirFile() {
        logIn()
        // Edits to server.table change what the stub serves from then on, so this one is made
        // before the list loads.
        server.table("outlines")[1].asJsonObject.addProperty("examination_name", "")
        val list = launch(ClassicListActivity::class.java)
        waitFor(more)
        // Header row 3 switches the list from courses to outlines.
        tap((list.llHeader.getChildAt(0) as ViewGroup).getChildAt(3), "考试大纲")
        settle { assertEquals(3, titles(list).size) }
        shown(list.recyclerView, "2027考研英语一考试大纲", "2027考研数学一考试大纲", "2027考研政治考试大纲")
        val outline = row(list.recyclerView, "2027考研英语一考试大纲")
        // The collect control inside the row is clicked, not the row itself, so this collects
        // rather than opening the outline.
        outline.findViewById<View>(R.id.ll_ksdg_collect).performClick()
        waitFor("api/LecturerRc/ExamInationOutlineCollect")
        // The stub's table is checked directly: collecting sets is_collect on the first outline to
        // "1".
        assertEquals("1", server.table("outlines")[0].asJsonObject.str("is_collect"))
        // The row is looked up again inside settle, because its icon changes only after the reply
        // has been handled.
        settle {
            val icon = row(list.recyclerView, "2027考研英语一考试大纲").findViewById<ImageView>(R.id.img_ksdg_collect)
            assertEquals(R.mipmap.ic_collect_video_red, shadowOf(icon.drawable).createdFromResId)
        }

        // A plain tap on the row opens the file preview. The preview asks for the outline by id
        // and loads the returned file URL into its WebView.
        tap(list.recyclerView, "2027考研英语一考试大纲")
        val preview = next(list, FilePreviewActivity::class.java)
        waitFor("api/searchs/search/getexamInationQutline")
        assertEquals("o1", form("api/searchs/search/getexamInationQutline")["id"])
        settle { assertEquals("http://localhost/files/o1.pdf", shadowOf(preview.findViewById<WebView>(R.id.webView)).lastLoadedUrl) }

        // A failed toggle ends its loading dialog too.
        server.table("outlines").remove(2)
        row(list.recyclerView, "2027考研政治考试大纲").findViewById<View>(R.id.ll_ksdg_collect).performClick()
        waitFor("api/LecturerRc/ExamInationOutlineCollect", 2)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun searchShowsCourseLessonAndExamResults() {
        logIn()
        val main = launch(MainActivity::class.java)
        // The top bar of the main screen opens the search screen.
        main.findViewById<View>(R.id.ll_top).performClick()
        val search = next(main, SearchActivity::class.java)
        search.findViewById<EditText>(R.id.etSearch).setText("阅读")
        search.findViewById<View>(R.id.tv_search).performClick()
        // One search sends two requests to the same path, so the wait counts two. The last of them
        // is the course search checked next.
        waitFor("api/module/search.action", 2)
        assertEquals("阅读" to "video", form("api/module/search.action").let { it["keyword"] to it["type"] })
        val pager = search.findViewById<ViewPager>(R.id.mViewPager)
        shown(pager, "考研英语阅读精讲", "阅读第一讲 长难句", "阅读第二讲 主旨题")

        // A lesson opens its course with that lesson playing.
        tap(pager, "阅读第一讲 长难句")
        // The lesson's intent opens the video page, which asks to play that lesson's own id, l11.
        video(shadowOf(search).nextStartedActivity) {
            waitFor("api/video/videoPlay.action")
            assertEquals("l11", form("api/video/videoPlay.action")["video_id"])
            settle { assertTrue("阅读第一讲 长难句" in texts(it)) }
        }

        search.findViewById<View>(R.id.img_clear).performClick()
        assertEquals(View.GONE, search.findViewById<View>(R.id.layout_history).visibility)
        // A keyword made of one space counts as empty and only gives the toast.
        search.findViewById<EditText>(R.id.etSearch).setText(" ")
        search.findViewById<View>(R.id.tv_search).performClick()
        assertEquals("请输入搜索名字", lastToast())

        // An exam search within a subject.
        SearchActivity.start(search, "examSearch", "11")
        val exams = next(search, SearchActivity::class.java)
        exams.findViewById<EditText>(R.id.etSearch).setText("真题")
        exams.findViewById<View>(R.id.tv_search).performClick()
        // The count covers both screens: two requests from the first search plus two from this
        // one.
        waitFor("api/module/search.action", 4)
        assertEquals("exam" to "11", form("api/module/search.action").let { it["type"] to it["type_code"] })
        val examPager = exams.findViewById<ViewPager>(R.id.mViewPager)
        shown(examPager, "2025年考研英语一真题")
        // Exactly one adapter item means an exam search adds no course rows.
        settle { assertEquals(1, lists(examPager).first().adapter!!.itemCount) }
    }

    @Test
    fun retrievalSearchesWithTheChosenOptions() {
        val retrieval = fromHomeGrid("资源检索", DataRetrievalActivity::class.java)
        waitFor("api/web/getCouresTypeAll")
        // Search is pressed three times: with no keyword, then with the time box ticked but no
        // dates, then with every field filled.
        val search = retrieval.findViewById<View>(R.id.bt_search)
        search.performClick()
        assertEquals("请输入检索关键字", lastToast())
        retrieval.findViewById<View>(R.id.cb_search_time).performClick()
        search.performClick()
        assertEquals("请选择时间", lastToast())

        // updateDate takes a month counted from 0, so 8 is sent as 9. The dates go out as 2026-9-1
        // and 2026-9-10, with no zero padding.
        for ((field, day) in listOf(R.id.tv_start_time to 1, R.id.tv_stop_time to 10)) {
            retrieval.findViewById<View>(field).performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            picker.updateDate(2026, 8, day)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The check box inside the 公共课 row is clicked. It comes back in the form as top_subject 1.
        row(retrieval.findViewById(R.id.mRecyclerView), "公共课").findViewById<View>(R.id.cb).performClick()
        retrieval.findViewById<View>(R.id.tv_search_type).performClick()
        // The search-type dialog lists fields; choosing 课程主讲 is sent as colum teacher.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "课程主讲")
        retrieval.findViewById<EditText>(R.id.etKey).setText("王老师")
        search.performClick()
        val results = next(retrieval, SearchResultActivity::class.java)
        waitFor("api/searchs/standard.action")
        val sent = form("api/searchs/standard.action")
        assertEquals(
            listOf("courseSearch", "1", "teacher", "like", "王老师", "1", "2026-9-1", "2026-9-10"),
            listOf("type", "top_subject", "colum", "matched", "keyword", "date_type", "start_time", "end_time").map { sent[it] }
        )
        settle { assertEquals(1, results.mAdapter.data.size) }
        shown(results.recyclerView, "考研英语阅读精讲")
    }

    @Test
    fun retrievalFindsExamsOfBothKindsAndOutlines() {
        logIn()
        val retrieval = launch(DataRetrievalActivity::class.java)
        waitFor("api/web/getCouresTypeAll")
        // With both exam kinds chosen, exam_style is sent as a comma-joined list, here 4,5. One
        // exam of each kind is then shown.
        retrieval.findViewById<View>(R.id.rb_exam).performClick()
        retrieval.findViewById<View>(R.id.rb_mnsj).performClick()
        retrieval.findViewById<EditText>(R.id.etKey).setText("英语")
        retrieval.findViewById<View>(R.id.bt_search).performClick()
        val exams = next(retrieval, SearchResultActivity::class.java)
        waitFor("api/searchs/standard.action")
        assertEquals("examSearch" to "4,5", form("api/searchs/standard.action").let { it["type"] to it["exam_style"] })
        shown(exams.recyclerView, "2025年考研英语一真题", "英语写作模拟卷")

        // Switching to outlines keeps the same keyword, and a single row comes back.
        retrieval.findViewById<View>(R.id.rb_ksdg).performClick()
        retrieval.findViewById<View>(R.id.bt_search).performClick()
        val outlines = next(retrieval, SearchResultActivity::class.java)
        shown(outlines.recyclerView, "2027考研英语一考试大纲")
        assertEquals(1, outlines.mAdapter.data.size)
        // Tapping an outline result starts an intent carrying type ksdg and the outline id; the
        // screen is not launched here.
        tap(outlines.recyclerView, "2027考研英语一考试大纲")
        assertEquals("ksdg" to "o1", shadowOf(outlines).nextStartedActivity.let { it.getStringExtra("type") to it.getStringExtra("id") })
    }

    @Test
    fun videoCoursePlaysLessonsCollectsAndRecordsPlayTime() {
        logIn()
        val list = launch(ClassicListActivity::class.java)
        waitFor(more)
        tap(list.recyclerView, "考研英语阅读精讲")
        // The controller is kept so the screen can be paused, stopped and destroyed at the end,
        // which sends the final play time.
        val controller = Robolectric.buildActivity(VideoActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        val video = controller.get()
        val tabs = video.findViewById<XTabLayout>(R.id.xTabLayout)
        assertEquals(listOf("课程目录", "学习资料", "考试大纲", "授课老师", "相关课程", "课后刷题"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = video.findViewById<ViewPager>(R.id.mViewPager)
        // Each page is made current, from last to first, so every tab gets created and sends its
        // request before the waits below.
        for (i in 5 downTo 0) pager.currentItem = i
        waitFor("api/video/getCourseCatalog.action")
        listOf("getLearning", "getExamInationOutline").forEach { waitFor("api/LecturerRc/$it") }
        listOf("getTeacherInfo", "getRelevantCourse").forEach { waitFor("api/video/$it.action") }
        waitFor("exam/getExamListBySubjectCode.action")

        // Tapping a lesson in the catalogue posts it on the Bus with type 1, so the player starts
        // on it at once.
        tap(pager, "阅读第一讲 长难句")
        val player = video.findViewById<StandardGSYVideoPlayer>(R.id.detailPlayer)
        // url is a private field of the player, read by reflection to see which address it was
        // given.
        val url = StandardGSYVideoPlayer::class.java.getDeclaredField("url").apply { isAccessible = true }
        // The lesson starts on its first segment.
        settle { assertEquals("http://localhost/video/l11a/index.m3u8", url.get(player)) }
        assertTrue("课时数量：2课时" in texts(video))

        // The first click adds a video_collects row for this account and lesson, and the second
        // removes it. Each time the icon follows only after the reply.
        video.findViewById<View>(R.id.img_collect).performClick()
        waitFor("api/video/collect.action")
        assertEquals(1, server.table("video_collects").where("account" to "student1", "video_id" to "l11").size)
        settle { assertEquals(R.mipmap.ic_collect_video_red, shadowOf(video.findViewById<ImageView>(R.id.img_collect).drawable).createdFromResId) }
        video.findViewById<View>(R.id.img_collect).performClick()
        waitFor("api/video/collect.action", 2)
        assertEquals(0, server.table("video_collects").where("account" to "student1", "video_id" to "l11").size)
        settle { assertEquals(R.mipmap.ic_collect_video_gray, shadowOf(video.findViewById<ImageView>(R.id.img_collect).drawable).createdFromResId) }

        // Both segments play through; then the seconds are sent, and again on leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // After 61 s of looper time the first segment has ended and the second one is set.
        assertEquals("http://localhost/video/l11b/index.m3u8", url.get(player))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        waitFor("api/video/replay.action")
        // play_time is sent in whole seconds, 120 for both segments.
        assertEquals("120", form("api/video/replay.action")["play_time"])
        Thread.sleep(200)
        // Restarting and playing 5.5 s before leaving sends 5 seconds for l11, and stores the
        // position 5000 ms under the lesson id.
        player.startButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500))
        controller.pause().stop().destroy()
        waitFor("api/video/replay.action", 2)
        assertEquals("5" to "l11", form("api/video/replay.action").let { it["play_time"] to it["video_id"] })
        // One play_records row is stored per report, so two in all.
        assertEquals(2, server.table("play_records").size())
        assertEquals(5000L, SPUtils.getInstance().getLong("l11"))
    }

    @Test
    fun lessonWithoutVideoShowsToast() {
        logIn()
        // The video page is opened with only a courseId extra and no lesson to play first.
        video(Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java).putExtra("courseId", "c6")) {
            waitFor("api/video/getCourseCatalog.action")
            // A lesson with nothing to play gives the toast, and no play request is made at all.
            tap(it.findViewById(R.id.mViewPager), "时政专题（待上线）")
            assertEquals("暂无资源", lastToast())
            assertTrue(server.requests.none { it.first == "api/video/videoPlay.action" })
            // A lesson whose video has no segments has nothing to play either.
            server.table("lessons")[6].asJsonObject.add("list", JsonArray())
            // The toast record is reset so the toast checked next has to come from this tap.
            ShadowToast.reset()
            tap(it.findViewById(R.id.mViewPager), "时政专题")
            waitFor("api/video/videoPlay.action")
            assertEquals("暂无资源", lastToast())
        }
    }

    @Test
    fun textbookDetailShowsBookAndTabs() {
        // The bare Activity is only the context that start() launches from.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        LearningLibraryDetailActivity.start(from, "b1", "教材详情")
        val book = launch(LearningLibraryDetailActivity::class.java, shadowOf(from).nextStartedActivity)
        waitFor("api/video/getTextbookDetail.action")
        settle { assertTrue("考研英语核心词汇" in texts(book)) }
        // Lists are laid out first so the tab pages' text views exist. Each label and value is
        // then checked as one whole text.
        val shown = laidTexts(book.window.decorView)
        listOf("教材详情", "考研英语核心词汇", "ISBN：978-7-5000-0001-1", "王老师", "出版时间：2025-06-01", "图书简介", "图书目录").forEach {
            assertTrue(it, it in shown)
        }
        // The introduction and catalogue are long, so only their openings are matched, one from
        // each tab page.
        assertTrue(shown.any { it.startsWith("收录考研英语大纲词汇") } && shown.any { it.startsWith("第一章 高频词汇") })
    }
}
