/*
 * Tests that home entries, toolbox rows, settings items and exam-center tiles start the expected
 * screens with the right titles, extras and requests, run under a 360dp by 2000dp screen
 * qualifier. Taps go through click, which finds a shown TextView by its exact text and climbs to
 * the nearest ancestor with a click listener. Started screens are read from the Robolectric shadow
 * of the starting activity, and opened relaunches them from the recorded intent to read their
 * toolbar title. Tests that need MainActivity to stay up call logIn first, and main then waits for
 * the course module request.
 */
package com.valdevik.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.valdevik.app.main.MainActivity
import com.valdevik.app.main.activity.BigDataActivity
import com.valdevik.app.main.activity.ClassicListActivity
import com.valdevik.app.main.activity.CollectionActivity
import com.valdevik.app.main.activity.LoginActivity
import com.valdevik.app.main.activity.MajorActivity
import com.valdevik.app.main.activity.ResultsAnalysisActivity
import com.valdevik.app.main.activity.SchoolActivity
import com.valdevik.app.main.activity.SettingActivity
import com.valdevik.app.main.activity.SubjectActivity
import com.valdevik.app.main.activity.TeacherListActivity
import com.valdevik.app.main.activity.ToolboxActivity
import com.valdevik.app.main.activity.UserAgreementActivity
import com.valdevik.app.main.activity.WebUrlActivity
import com.valdevik.app.main.fragment.ExamCenterFragment
import com.valdevik.app.main.fragment.HomeFragment
import com.valdevik.kaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Subject navigation, the toolbox, settings and log out, and the titled screens. */
@Config(qualifiers = "w360dp-h2000dp")
class NavigationTest : AppTest() {

    /**
     * Returns only after waitFor on the course module path, so taps on the home tab come after
     * that request.
     */
    private fun main(): MainActivity = launch(MainActivity::class.java).also { waitFor("api/module/course.action") }

    /**
     * Takes the first attached fragment of the class; first throws if none matches, and
     * requireView throws if that fragment has no view.
     */
    private fun MainActivity.tab(cls: Class<*>): View = supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()

    /**
     * Depth-first: the view itself wins, then the first match among its children in child order,
     * else null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    /** Taps the text as a user would: the nearest view that takes clicks. */
    private fun click(root: View, text: String): TextView {
        // Only a shown TextView with exactly this text matches, so hidden views with the same text
        // are skipped; with no match the test fails with "no" and the text.
        val tv = find(root) { it is TextView && it.text.toString() == text && it.isShown } as TextView? ?: error("no $text")
        var v: View = tv
        // If no ancestor up to the root has a listener, the parent cast fails with an exception
        // instead of the tap silently doing nothing.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        return tv
    }

    private fun click(activity: Activity, text: String) = click(activity.window.decorView, text)

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.base_toolbar_title).text.toString()

    /**
     * nextStartedActivity takes the intent off the shadow's queue, so successive calls read
     * successive starts in order.
     */
    private fun startedName(from: Activity) = shadowOf(from).nextStartedActivity.component!!.className

    /** The title of the screen that [from] started last, launched with its intent. */
    @Suppress("UNCHECKED_CAST")
    private fun opened(from: Activity): String {
        val intent = shadowOf(from).nextStartedActivity
        // The class named in the intent is launched with that same intent, so the new screen sees
        // the same extras before its title is read.
        return title(launch(Class.forName(intent.component!!.className) as Class<Activity>, intent))
    }

    private fun toolbox(main: MainActivity): ToolboxActivity {
        click(main.tab(HomeFragment::class.java), "工具箱")
        return next(main, ToolboxActivity::class.java)
    }

    @Test
    fun subjectNavigationOpensClassicListWithTheThreeCodes() {
        logIn()
        val main = main()
        click(main.tab(HomeFragment::class.java), "科目导航")
        val subject = next(main, SubjectActivity::class.java)
        waitFor("api/web/getCouresTypeAll")
        // The last course-type request from the subject screen must carry grandtype_code k.
        assertEquals("k", server.requests.last { it.first == "api/web/getCouresTypeAll" }.second["grandtype_code"])
        val right = subject.findViewById<View>(R.id.rv_right)
        assertEquals("科目导航", title(subject))
        assertEquals(listOf("公共课", "专业课"), texts(subject.findViewById<View>(R.id.rv_left)))
        assertEquals(listOf("英语", "阅读", "写作", "数学", "高等数学", "线性代数", "政治"), texts(right))
        val chosen = click(subject, "专业课")
        // The condition is already true, so this call is kept only for whatever work waitUntil
        // runs before checking it.
        waitUntil { true }
        assertEquals(ContextCompat.getColor(subject, R.color.colorMain), chosen.currentTextColor)
        assertEquals(listOf("计算机", "数据结构", "操作系统", "经济学"), texts(right))
        click(right, "操作系统")
        val intent = shadowOf(subject).nextStartedActivity
        assertEquals(ClassicListActivity::class.java.name, intent.component!!.className)
        // The tapped leaf must pass one code per level, here 2, 21 and 212, under firstCode,
        // childCode and thirdCode.
        assertEquals(listOf("2", "21", "212"), listOf("firstCode", "childCode", "thirdCode").map { intent.getStringExtra(it) })
    }

    @Test
    fun toolboxEntriesOpenTheirScreens() {
        logIn()
        val toolbox = toolbox(main())
        assertEquals("工具箱", title(toolbox))
        mapOf(
            "院校库" to SchoolActivity::class.java, "专业库" to MajorActivity::class.java, "名师" to TeacherListActivity::class.java,
            "考研大数据" to BigDataActivity::class.java, "成绩分析" to ResultsAnalysisActivity::class.java,
            "我的收藏" to CollectionActivity::class.java, "设置" to SettingActivity::class.java
        ).forEach { (entry, cls) ->
            click(toolbox, entry)
            // The entry text is the failure message, so a failure names the row; startedName also
            // takes the start off the queue before the next tap.
            assertEquals(entry, cls.name, startedName(toolbox))
        }
    }

    @Test
    fun settingsShowVersionLinksNoticeAndLogOut() {
        logIn()
        val main = main()
        val toolbox = toolbox(main)
        click(toolbox, "设置")
        val setting = next(toolbox, SettingActivity::class.java)
        assertEquals("其他信息", title(setting))
        assertEquals("v1", setting.findViewById<TextView>(R.id.tv_version_number).text.toString())
        click(setting, "使用帮助")
        val web = next(setting, WebUrlActivity::class.java)
        assertEquals("详情", title(web))
        // Only the end of the loaded URL is checked, so the base part of the address is not fixed
        // by this test.
        assertTrue(shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("#pages/person/explan"))
        // Both links must start the same agreement screen.
        listOf("隐私政策", "用户协议").forEach {
            click(setting, it)
            assertEquals(UserAgreementActivity::class.java.name, startedName(setting))
        }
        click(setting, "注销账号")
        val dialog = ShadowDialog.getLatestDialog()
        val shown = texts(dialog.window!!.decorView)
        // The shown texts are the failure message; startsWith allows more text after each expected
        // line.
        assertTrue(shown.toString(), shown.any { it.startsWith("温馨提示") } && shown.any { it.startsWith("如果您想更正、删除个人信息或注销用户账号") })
        click(dialog.window!!.decorView, "确定")
        assertFalse(dialog.isShowing)

        // Log out must start LoginActivity, finish both MainActivity and settings, and leave
        // AppDataCache logged out with its token cleared.
        click(setting, "退出登录")
        assertEquals(LoginActivity::class.java.name, startedName(setting))
        assertTrue(main.isFinishing && setting.isFinishing)
        assertFalse(AppDataCache.loggedIn)
        assertEquals("", AppDataCache.token)
    }

    @Test
    fun titledScreensOpenFromTheirEntriesWithTitles() {
        // No logIn has happened yet, so MainActivity hands off to LoginActivity, whose three links
        // are checked before the user logs in.
        val login = next(launch(MainActivity::class.java), LoginActivity::class.java)
        mapOf(R.id.tvRegister to "注册", R.id.tvForgotPwd to "忘记密码", R.id.tv_service to "用户协议").forEach { (id, name) ->
            login.findViewById<View>(id).performClick()
            assertEquals(name, opened(login))
        }
        logIn()
        val main = main()
        listOf("专题学习", "学习计划").forEach {
            click(main.tab(HomeFragment::class.java), it)
            assertEquals(it, opened(main))
        }
        // Page 2 of the main pager must hold ExamCenterFragment; the page is selected before
        // waitUntil runs and before tab looks the fragment up.
        main.findViewById<ViewPager>(R.id.mViewPager).currentItem = 2
        waitUntil { true }
        val exams = main.tab(ExamCenterFragment::class.java)
        mapOf(R.id.ll_zclx to "章节练习", R.id.ll_mryl to "每日一练", R.id.ll_ctjl to "错题记录", R.id.ll_ctzj to "错题专练",
            R.id.ll_ztjs to "主题集锁", R.id.ll_sjzj to "随机组卷").forEach { (id, name) ->
            exams.findViewById<View>(id).performClick()
            assertEquals(name, opened(main))
        }
    }
}
