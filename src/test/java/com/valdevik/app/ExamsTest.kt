/*
 * Drives the exam-related screens under Robolectric against a stub server: special practice setup
 * and its validation toasts, the exam centre tab, an exam's answer sheet, the exam calendar,
 * results analysis, learning records, collections and the big-data charts. Each test logs in,
 * launches an activity and moves on by tapping visible text or view ids. It then checks what the
 * screens show and what the server recorded, both its log of path and form pairs and its tables.
 * Requests reach the server asynchronously, so steps alternate between await, which blocks until
 * the log holds enough requests to a path, and settle, which runs the main looper for 200 ms so
 * the app handles the reply. Order matters: each step reads the dialog or screen the previous one
 * opened, through latestDialog or next.
 */
package com.valdevik.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartModel
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartView
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valdevik.app.main.MainActivity
import com.valdevik.app.main.activity.*
import com.valdevik.app.main.activity.exam.ExamActivity
import com.valdevik.app.main.activity.exam.PrepareExamAntivity
import com.valdevik.app.main.fragment.ExamCenterFragment
import com.valdevik.kaoyan.R
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.where
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.str

/**
 * The very tall screen lets RecyclerViews bind many rows at once, so find and texts can reach
 * items that a normal height would leave unbound.
 */
@Config(qualifiers = "w360dp-h2000dp")
class ExamsTest : AppTest() {

    /**
     * Advances the paused main looper's clock by 200 ms and runs every task that falls due,
     * including posted layout and short delays.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * Depth-first search for the first TextView whose whole text equals the given string. A node
     * that is not VISIBLE is rejected before recursing, so a hidden container prunes its entire
     * subtree. Returns null when nothing matches.
     */
    private fun find(root: View, text: String): TextView? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps [text] under [root] as a user would: the nearest view that takes the click. */
    private fun click(root: View, text: String) {
        // Settling first lets pending dialogs and layouts from the previous step appear before the
        // search.
        settle()
        // On a miss, the error lists every text under root so the failing screen can be read from
        // the message.
        var v: View = find(root, text) ?: error("no \"$text\" in ${texts(root)}")
        // Climbs to the nearest clickable ancestor, but accepts a QMUIDialogMenuItemView as the
        // target even when isClickable is false. If no such view exists, the parent cast fails
        // once the walk passes the root view.
        while (!v.isClickable && v !is QMUIDialogMenuItemView) v = v.parent as View
        v.performClick()
        settle()
    }

    private fun click(a: Activity, text: String) = click(a.window.decorView, text)

    /**
     * Decor view of the most recently shown dialog; the !! fails if that dialog has no window.
     */
    private fun latestDialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** The server's requests, read while it adds none. */
    private fun requests() = synchronized(server) { server.requests.toList() }

    /**
     * Form fields of the newest request to path; last throws NoSuchElementException if there has
     * been none.
     */
    private fun form(path: String) = requests().last { it.first == path }.second

    /** Waits for [count] requests to [path], then lets the app take the reply. */
    private fun await(path: String, count: Int = 1) {
        // Counts are cumulative over the whole test, so a second request to the same path is
        // awaited with count 2.
        waitUntil { requests().count { it.first == path } >= count }
        // The short sleep gives the server time to finish the reply it has just logged before the
        // looper runs the app's handling of it.
        Thread.sleep(50)
        settle()
    }

    /**
     * Clicks the view with that id directly, without climbing to a clickable parent, then settles.
     */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    /** Chooses [text] in the dialog that [id] opens. */
    private fun SpecialPracticeActivity.choose(id: Int, text: String) {
        // The tap opens a choice dialog; the click then picks the entry inside that newest dialog.
        tap(id)
        click(latestDialog(), text)
    }

    @Test
    fun specialPracticeCreatesAnExamThatMarksAnswers() {
        logIn()
        // The subject list must have loaded before the first-level choice dialog has entries.
        val sp = launch(SpecialPracticeActivity::class.java)
        await("api/web/getCouresTypeAll")
        sp.choose(R.id.tv_subjects, "公共课")
        // A second level without children hides the third row and loads its types at once.
        sp.choose(R.id.tv_subjects2, "政治")
        await("api/test/getCNameByCode.action")
        // Choosing a leaf second-level subject sends its code as subject_code.
        assertEquals("13", form("api/test/getCNameByCode.action")["subject_code"])
        assertEquals(View.GONE, sp.findViewById<View>(R.id.tv_subjects3).visibility)
        sp.choose(R.id.tv_subjects2, "英语")
        // A second-level subject with children brings the third row back.
        assertEquals(View.VISIBLE, sp.findViewById<View>(R.id.tv_subjects3).visibility)
        sp.choose(R.id.tv_subjects3, "阅读")
        // This is the second type lookup in the test, so it waits for a count of 2 and reads the
        // newest form.
        await("api/test/getCNameByCode.action", 2)
        assertEquals("111", form("api/test/getCNameByCode.action")["subject_code"])
        sp.tap(R.id.tv_tixing)
        // The type dialog offers only the types returned for the chosen third-level subject. The
        // filter on the trailing 题 drops the dialog's other text.
        assertEquals(listOf("单选题", "多选题"), texts(latestDialog()).filter { it.endsWith("题") })
        click(latestDialog(), "多选题")
        sp.findViewById<EditText>(R.id.et_exam_num).setText("2")
        sp.tap(R.id.bt_start)
        await("api/test/createExam.action")
        // Full map equality, so createExam must send exactly these four fields: the leaf code, the
        // type's ename, the count and the token.
        assertEquals(mapOf("subject_code" to "111", "subject_type_ename" to "duoxuan", "num" to "2", "token" to "tok-student1"),
            form("api/test/createExam.action"))
        // The newest exams row is the one just created, and it must own as many questions as num
        // asked for.
        val id = server.table("exams").last().asJsonObject.str("exam_id")
        assertEquals(2, server.table("exam_questions").count { it.asJsonObject.str("exam_id") == id })

        val exam = next(sp, ExamActivity::class.java)
        // The exam screen is started with the new exam's id.
        assertEquals(id, exam.intent.getStringExtra("examId"))
        await("api/exam/getExamQuestions.action")
        val sheet = exam.findViewById<View>(R.id.rv_answer_sheet)
        settle()
        // The answer sheet shows a type header followed by the question numbers under it.
        assertEquals(listOf("多选题", "1", "2"), texts(sheet))
        // A practice exam judges each answered question: right green, wrong in the main colour.
        click(exam, "A. quick")
        // Both taps answer question 1, which is multiple choice, before the sheet jumps to
        // question 2.
        click(exam, "C. swift")
        click(sheet, "2")
        click(exam, "A. 观点一")
        // createdFromResId names the drawable resource each sheet number's background was inflated
        // from.
        assertEquals(R.drawable.corners_90_green, shadowOf(find(sheet, "1")!!.background).createdFromResId)
        assertEquals(R.drawable.corners_90_main, shadowOf(find(sheet, "2")!!.background).createdFromResId)
    }

    /**
     * Logs in, launches the main screen and selects a page of its pager. Index 2 is the 试卷中心 tab,
     * as listed in HomeTest.
     */
    private fun mainTab(index: Int): MainActivity {
        logIn()
        val main = launch(MainActivity::class.java)
        main.findViewById<ViewPager>(R.id.mViewPager).currentItem = index
        settle()
        return main
    }

    /**
     * Opens a toolbox entry by its text and returns the toolbox, so that next can read the
     * activity it started.
     */
    private fun toolbox(entry: String): Activity {
        logIn()
        val toolbox = launch(ToolboxActivity::class.java)
        click(toolbox, entry)
        return toolbox
    }

    /**
     * Pops the next start intent Robolectric recorded for this activity; each call consumes one
     * intent.
     */
    private fun started(from: Activity) = shadowOf(from).nextStartedActivity

    @Test
    fun examCentreListsHotExamsAndOpensItsScreens() {
        val main = mainTab(2)
        await("api/test/hotExam.action")
        settle()
        // single fails unless exactly one ExamCenterFragment is attached.
        val centre = main.supportFragmentManager.fragments.filterIsInstance<ExamCenterFragment>().single()
        val names = server.table("exams").map { it.asJsonObject.str("exam_name") }
        // Filtering the list's texts to exam names drops labels and dates, so the comparison
        // checks both which hot exams appear and their order.
        assertEquals(listOf("2024年考研数学一真题", "2026年政治模拟卷", "2025年考研英语一真题", "线性代数专项练习", "英语写作模拟卷"),
            texts(centre.recyclerView).filter { it in names })
        assertTrue(texts(centre.requireView()).containsAll(listOf("试卷中心", "热门试卷", "上线日期：2026-02-10")))
        // Pulling to refresh shows the list once.
        centre.smartRefreshView.autoRefresh()
        settle()
        await("api/test/hotExam.action", 2)
        // Five rows after the second load shows the refresh replaced the data instead of appending
        // another five.
        assertEquals(5, centre.mAdapter.data.size)
        val entries = listOf("章节练习" to ZclxActivity::class.java, "专项练习" to SpecialPracticeActivity::class.java,
            "每日一练" to DailyPracticeActivity::class.java, "错题记录" to ErrorQuestionActivity::class.java,
            "错题专练" to ErrorExamNumActivity::class.java, "主题集锁" to ZtjsActivity::class.java, "随机组卷" to RandomExamActivity::class.java)
        // Each tap starts one activity, and started consumes its intent, so every iteration checks
        // only its own launch.
        for ((title, cls) in entries) {
            click(centre.requireView(), title)
            val intent = started(main)
            assertEquals(cls.name, intent.component!!.className)
            // The error-record entry alone is checked for the extra type "1".
            if (cls == ErrorQuestionActivity::class.java) assertEquals("1", intent.getStringExtra("type"))
        }
        click(centre.recyclerView, "2024年考研数学一真题")
        // Tapping a hot exam opens the prepare screen with that exam's id.
        assertEquals("e2", next(main, PrepareExamAntivity::class.java).intent.getStringExtra("examId"))
    }

    @Test
    fun examCentreShowsTheErrorViewWhenTheRequestFails() {
        // Stopping the server before launch makes the first hot-exam request fail.
        server.stop()
        val main = mainTab(2)
        val centre = main.supportFragmentManager.fragments.filterIsInstance<ExamCenterFragment>().single()
        val error = centre.requireView().findViewById<View>(R.id.base_state_error)
        // Polls until the fragment's error state view is actually on screen.
        waitUntil { error.isShown }
        // The failed load leaves the adapter empty.
        assertEquals(0, centre.mAdapter.data.size)
    }

    @Test
    fun specialPracticeToastsEachMissingChoice() {
        logIn()
        val sp = launch(SpecialPracticeActivity::class.java)
        await("api/web/getCouresTypeAll")
        // Taps a view and expects the newest toast to carry the given text.
        fun toastOn(id: Int, text: String) {
            sp.tap(id)
            assertEquals(text, lastToast())
        }
        // The checks follow the screen's validation order: each level must be chosen before the
        // next can be opened or the exam started.
        toastOn(R.id.bt_start, "请选择一级科目")
        toastOn(R.id.tv_subjects2, "请先选择一级科目")
        sp.choose(R.id.tv_subjects, "公共课")
        toastOn(R.id.bt_start, "请选择二级科目")
        toastOn(R.id.tv_subjects3, "请先选择二级科目")
        toastOn(R.id.tv_tixing, "请先选择二级科目")
        sp.choose(R.id.tv_subjects2, "英语")
        // With 英语, which has children, types cannot be chosen until a third-level subject is.
        toastOn(R.id.tv_tixing, "请先选择三级科目")
        // Starting before any type list has loaded gives the type-data toast instead of a prompt.
        toastOn(R.id.bt_start, "题型数据异常")
        sp.choose(R.id.tv_subjects3, "阅读")
        await("api/test/getCNameByCode.action")
        sp.choose(R.id.tv_tixing, "多选题")
        // Another third-level subject has other types, so the chosen type is cleared.
        sp.choose(R.id.tv_subjects3, "写作")
        await("api/test/getCNameByCode.action", 2)
        sp.findViewById<EditText>(R.id.et_exam_num).setText("2")
        // The type was cleared by the change of subject, so start asks for a type even though a
        // count is filled in.
        toastOn(R.id.bt_start, "请选择试题类型")
        sp.findViewById<EditText>(R.id.et_exam_num).setText("")
        sp.choose(R.id.tv_tixing, "单选题")
        toastOn(R.id.bt_start, "请输入题目数量")
        sp.findViewById<EditText>(R.id.et_exam_num).setText("0")
        // A count of 0 is refused with the same prompt as an empty one.
        toastOn(R.id.bt_start, "请输入题目数量")
        // None of the refused starts reached the server.
        assertTrue(requests().none { it.first == "api/test/createExam.action" })
    }

    @Test
    fun anExamShowsItsAnswerSheetAndTheTappedQuestion() {
        val main = mainTab(2)
        await("api/test/hotExam.action")
        click(main, "2025年考研英语一真题")
        val prepare = next(main, PrepareExamAntivity::class.java)
        await("api/exam/getExamDetail.action")
        // The prepare screen shows the exam's name, question count, total score and duration.
        assertTrue(texts(prepare).containsAll(listOf("2025年考研英语一真题", "题目数量：5题", "试卷总分：14分", "考试时长：120分钟")))
        // After the detail request, the first exams row's click_count reads 121.
        assertEquals("121", server.table("exams")[0].asJsonObject.str("click_count"))
        prepare.tap(R.id.bt_start_exam)
        val exam = next(prepare, ExamActivity::class.java)
        // Starting from the prepare screen opens the exam at question index 0.
        assertEquals(0, exam.intent.getIntExtra("index", -1))
        await("api/exam/getExamQuestions.action")
        val sheet = exam.findViewById<View>(R.id.rv_answer_sheet)
        settle()
        // Questions are grouped by type with a header per group, and numbering continues across
        // groups, so the multiple-choice group holds 4 and 5.
        assertEquals(listOf("单选题", "1", "2", "3", "多选题", "4", "5"), texts(sheet))
        assertEquals("1. 文中 abandon 一词的意思最接近", exam.findViewById<TextView>(R.id.tv_question_title).text.toString())
        // Tapping a sheet number moves the question area to that question, including its type
        // label.
        click(sheet, "4")
        assertEquals("多选题", exam.findViewById<TextView>(R.id.tv_question_type).text.toString())
        assertEquals("4. 下列与 rapid 同义的词有", exam.findViewById<TextView>(R.id.tv_question_title).text.toString())
        click(exam, "B. slow")
        // An exam paper marks answered questions without judging them.
        assertEquals(R.drawable.corners_90_main, shadowOf(find(sheet, "4")!!.background).createdFromResId)
        // An unanswered question keeps the plain sheet background.
        assertEquals(R.drawable.bg_exam_sheet, shadowOf(find(sheet, "5")!!.background).createdFromResId)
    }

    @Test
    fun calendarShowsEachMonthsEntriesAcrossTheYearsEnd() {
        val main = mainTab(0)
        await("api/module/lecturer.action")
        click(main, "考试日历")
        val cal = next(main, ExamCalendarActivity::class.java)
        await("api/test/getCalendar.action")
        val month = cal.findViewById<TextView>(R.id.tvMonth)
        // The calendar opens on the device's current month in the same format.
        assertEquals(SimpleDateFormat("yyyy年M月", Locale.getDefault()).format(Date()), month.text.toString())
        val now = Calendar.getInstance()
        // Months from now to December 2026; Calendar.MONTH is zero-based, so 11 is December. For
        // example, MONTH 2 in 2026 gives 11 - 2 = 9 taps on next. A later current month gives a
        // negative count and taps on prev instead.
        val steps = 2026 * 12 + 11 - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH))
        repeat(abs(steps)) { cal.tap(if (steps > 0) R.id.btn_next else R.id.btn_prev) }
        val list = cal.findViewById<View>(R.id.recyclerView)
        assertEquals("2026年12月", month.text.toString())
        // Each entry shows its category and then its title.
        assertEquals(listOf("报名", "2027年考研网上确认截止", "打印", "准考证下载打印开始", "考试", "2027年全国硕士研究生招生考试初试"), texts(list))
        cal.tap(R.id.btn_next)
        assertEquals("2027年1月", month.text.toString())
        // Stepping past December reaches January of the next year with that month's entries.
        assertEquals(listOf("备考", "初试结束后关注各校复试通知", "成绩", "部分省份初试成绩查询开始"), texts(list))
        cal.tap(R.id.btn_prev)
        cal.tap(R.id.btn_prev)
        assertEquals("2026年11月", month.text.toString())
        // A month without entries hides the list and shows the empty view.
        assertEquals(View.GONE, list.visibility)
        assertTrue(cal.findViewById<View>(R.id.tv_empty).isShown)
    }

    @Test
    fun resultsAnalysisShowsOnlyHigherStylesPagedAndOpensTheExam() {
        // Twenty extra results with style 4, each dated on its own day of the month; %02d pads the
        // day to two digits.
        val more = (1..20).map { JsonObject().apply {
            addProperty("account", "student1"); addProperty("examId", "e1"); addProperty("examName", "练习$it")
            addProperty("examStyle", "4"); addProperty("testDate", "2026-10-%02d 08:00:00".format(it))
        } }
        more.forEach { server.table("exam_results").add(it) }
        val toolbox = toolbox("成绩分析")
        val ra = next(toolbox, ResultsAnalysisActivity::class.java)
        await("app/getGadeCount")
        // pageSize carries the page number, which becomes 2 on load-more, and infoNum the number
        // of rows per page.
        assertEquals(mapOf("token" to "tok-student1", "account" to "student1", "pageSize" to "1", "infoNum" to "20"), form("app/getGadeCount"))
        // The newest five hold styles 模拟 and 2, which are left out.
        assertEquals(listOf("线性代数专项练习", "答题日期：2026-11-08", "2024年考研数学一真题", "答题日期：2026-11-05", "2025年考研英语一真题"),
            texts(ra.recyclerView).take(5))
        // 18 of the first page's 20 rows are kept, because the two excluded styles are left out.
        assertEquals(18, ra.mAdapter.data.size)
        ra.findViewById<SmartRefreshLayout>(R.id.base_smart_refresh).autoLoadMore()
        await("app/getGadeCount", 2)
        assertEquals("2", form("app/getGadeCount")["pageSize"])
        // Load-more appends the second page, raising the count from 18 to 23.
        assertEquals(23, ra.mAdapter.data.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        ra.findViewById<SmartRefreshLayout>(R.id.base_smart_refresh).autoRefresh()
        settle()
        await("app/getGadeCount", 3)
        // Refresh goes back to the first page and replaces the data, so the count returns to 18.
        assertEquals(18, ra.mAdapter.data.size)
        click(ra.recyclerView, "线性代数专项练习")
        // Tapping a result opens the prepare screen for that result's exam.
        assertEquals("e4", next(ra, PrepareExamAntivity::class.java).intent.getStringExtra("examId"))
    }

    @Test
    fun learningRecordsShowEachExamsStateAndLastStudyDate() {
        val main = mainTab(0)
        await("api/module/lecturer.action")
        click(main, "学习记录")
        val records = next(main, MyLearningActivity::class.java)
        await("api/module/getStudyDetail.action")
        // Learning records are requested with type "1".
        assertEquals("1", form("api/module/getStudyDetail.action")["type"])
        settle()
        // Each record shows its name, answer state and last study date, in the order the server
        // returns them.
        assertEquals(listOf("2024年考研数学一真题", "状态：未答完", "上次学习日期：2026-11-25 19:00:00",
            "2025年考研英语一真题", "状态：已答完", "上次学习日期：2026-11-20 10:30:00",
            "2026年政治模拟卷", "状态：已答完", "上次学习日期：2026-10-02 09:00:00"),
            texts(records.findViewById<View>(R.id.base_recycler_view)))
    }

    /**
     * Values of field from the rows of table that carry student1's token.
     */
    private fun collected(table: String, field: String) =
        server.table(table).map { it.asJsonObject }.filter { it.str("token") == "tok-student1" }.map { it.str(field) }

    @Test
    fun collectionsListEachKindAndCancelAfterAsking() {
        val toolbox = toolbox("我的收藏")
        val col = next(toolbox, CollectionActivity::class.java)
        // The five collection tabs, in pager order.
        assertEquals(listOf("我的课程", "我的试卷", "我的考试大纲", "我的学习资料", "我的招考资讯"), texts(col.findViewById<View>(R.id.xTabLayout)))
        await("api/mine/getCollectionCourse.action")
        await("api/mine/getCollectionExam.action")
        val pager = col.findViewById<ViewPager>(R.id.mViewPager)
        fun page(i: Int): View {
            pager.currentItem = i
            settle()
            // Pager index i maps to the fragment whose type argument is listOf(1, 2, 5, 3, 4)[i];
            // for example, page 2 is type 5.
            return col.supportFragmentManager.fragments.single { it.arguments?.getInt("type") == listOf(1, 2, 5, 3, 4)[i] }
                .requireView().findViewById(R.id.base_recycler_view)
        }
        assertEquals(listOf("考研数学一高数基础", "收藏日期：2026-09-20", "取消收藏", "考研英语写作模板", "收藏日期：2026-09-15", "取消收藏"), texts(page(0)))
        click(page(0), "取消收藏")
        // Confirming sends the course cancel request.
        click(latestDialog(), "确定")
        await("api/mine/cancelCollectCourse.action")
        settle()
        // Only the other course collection remains in the table.
        assertEquals(listOf("l21"), server.table("video_collects").where("account" to "student1").map { it.str("video_id") })
        assertEquals(listOf("考研英语写作模板"), texts(page(0)).filter { it.startsWith("考研") })

        assertEquals(listOf("英语写作模拟卷", "2025年考研英语一真题"), texts(page(1)).filter { it.endsWith("卷") || it.endsWith("题") })
        click(page(1), "取消收藏")
        // Cancelling a collection first asks for confirmation.
        assertTrue(texts(latestDialog()).contains("请确认是否取消收藏"))
        click(latestDialog(), "取消")
        // Choosing 取消 in that dialog sends nothing.
        assertTrue(requests().none { it.first == "api/exam/cancelCollection.action" })
        click(page(1), "取消收藏")
        click(latestDialog(), "确定")
        await("api/exam/cancelCollection.action")
        settle()
        // After confirming, only exam e1 is still collected.
        assertEquals(listOf("e1"), collected("exam_collections", "exam_id"))
        assertEquals(listOf("2025年考研英语一真题", "收藏日期：2026-10-01", "取消收藏"), texts(page(1)))

        val lists = listOf("api/getExamOutline.action" to listOf("2027考研数学一考试大纲", "2027考研政治考试大纲"),
            "api/getLearningCollect.action" to listOf("阅读讲义"), "api/getInformmation.action" to listOf("示范大学2027年硕士研究生招生简章"))
        // Pages 2 to 4 load only when shown, so each is opened before its request is awaited.
        lists.forEachIndexed { i, (path, titles) ->
            val view = page(i + 2)
            await(path)
            settle()
            // Every one of these lists is requested with type "1".
            assertEquals("1", form(path)["type"])
            assertTrue(texts(view).containsAll(titles))
        }
        // An outline that is not in the collections does not appear.
        assertFalse(texts(page(2)).contains("2027考研英语一考试大纲"))
        // A learning material opens in the file preview, and the view is recorded.
        click(page(3), "阅读讲义")
        val preview = next(col, com.valdevik.app.main.FilePreviewActivity::class.java)
        await("api/LecturerRc/LearningCollect")
        // Opening the material records its id with iswatch "1".
        assertEquals(listOf("m1", "1"), form("api/LecturerRc/LearningCollect").let { listOf(it["learning_id"], it["iswatch"]) })
        assertTrue(texts(preview).contains("阅读讲义"))
    }

    /**
     * Collects every view of cls depth-first, root included; a matching view is returned without
     * searching its children.
     */
    private fun <T : View> all(root: View, cls: Class<T>): List<T> = when {
        cls.isInstance(root) -> listOf(cls.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { all(root.getChildAt(it), cls) }
        else -> emptyList()
    }

    /**
     * Reads the AAChartView's private chartModel field by reflection, to check the data handed to
     * the chart.
     */
    private fun model(chart: AAChartView) =
        AAChartView::class.java.getDeclaredField("chartModel").apply { isAccessible = true }.get(chart) as AAChartModel

    @Test
    fun bigDataShowsChartsAndScoreTablesPerKind() {
        val toolbox = toolbox("考研大数据")
        val big = next(toolbox, BigDataActivity::class.java)
        await("api/bigdate/getDataChar.action")
        val pager = big.findViewById<ViewPager>(R.id.mViewPager)
        fun tab(type: String): View {
            // A tab's pager index is its position in this list of type arguments.
            pager.currentItem = listOf("tongyi", "dandu", "zhaolu", "zhuanxiang").indexOf(type)
            settle()
            return big.supportFragmentManager.fragments.single { it.arguments?.getString("type") == type }.requireView()
        }
        val tongyi = tab("tongyi")
        val shown = texts(tongyi)
        assertTrue(shown.containsAll(listOf("哲学总分国家线趋势图", "哲学单科分数", "经济学总分国家线趋势图", "经济学单科分数")))
        // Each year's row: A类 (=100, >100), then B类.
        val row = shown.indexOf("2024")
        // After the year come the four scores, then the next year's row begins.
        assertEquals(listOf("2024", "47", "71", "44", "67", "2025"), shown.subList(row, row + 6))
        val charts = all(tongyi, AAChartView::class.java).map { model(it) }
        // The tongyi tab holds two charts, a column chart and then a spline chart.
        assertEquals(listOf("column", "spline"), charts.map { it.chartType })
        assertEquals(listOf("2024", "2025", "2026"), charts[0].categories!!.toList())
        // The first chart has two series, one value per year.
        assertEquals(listOf(listOf(323, 326, 330), listOf(313, 316, 320)), charts[0].series!!.map { it.data!!.toList() })
        assertTrue(texts(tab("dandu")).containsAll(listOf("单独考试总分国家线趋势图", "2026", "36", "54", "33", "50")))
        assertTrue(texts(tab("zhuanxiang")).contains("少数民族骨干计划单科分数"))
        val zhaolu = tab("zhaolu")
        // The zhaolu tab holds exactly one chart: five years with three series.
        val five = model(all(zhaolu, AAChartView::class.java).single())
        assertEquals(listOf("2022", "2023", "2024", "2025", "2026"), five.categories!!.toList())
        assertEquals(listOf("考研报名人数", "参加考试人数", "录取人数"), five.series!!.map { it.name })
        assertEquals(listOf(457, 474, 438, 388, 388), five.series!![0].data!!.toList())
        val content = zhaolu.findViewById<ViewGroup>(R.id.ll_content)
        // The content's last child is an image rather than a table.
        assertTrue(content.getChildAt(content.childCount - 1) is ImageView)
    }
}
