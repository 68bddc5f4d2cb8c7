package com.valdevik.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.valdevik.app.main.MainActivity
import com.valdevik.app.main.activity.SpecialPracticeActivity
import com.valdevik.app.main.activity.exam.ExamActivity
import com.valdevik.kaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import stubserver.str

@Config(qualifiers = "w360dp-h2000dp")
class ExamsTest : AppTest() {

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun find(root: View, text: String): TextView? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps [text] under [root] as a user would: the nearest view that takes the click. */
    private fun click(root: View, text: String) {
        settle()
        var v: View = find(root, text) ?: error("no \"$text\" in ${texts(root)}")
        while (!v.isClickable && v !is QMUIDialogMenuItemView) v = v.parent as View
        v.performClick()
        settle()
    }

    private fun click(a: Activity, text: String) = click(a.window.decorView, text)

    private fun latestDialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    private fun form(path: String) = server.requests.last { it.first == path }.second

    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    /** Chooses [text] in the dialog that [id] opens. */
    private fun SpecialPracticeActivity.choose(id: Int, text: String) {
        tap(id)
        click(latestDialog(), text)
    }

    @Test
    fun specialPracticeCreatesAnExamThatMarksAnswers() {
        logIn()
        val sp = launch(SpecialPracticeActivity::class.java)
        waitFor("api/web/getCouresTypeAll")
        sp.choose(R.id.tv_subjects, "公共课")
        // A second level without children hides the third row and loads its types at once.
        sp.choose(R.id.tv_subjects2, "政治")
        waitFor("api/test/getCNameByCode.action")
        assertEquals("13", form("api/test/getCNameByCode.action")["subject_code"])
        assertEquals(View.GONE, sp.findViewById<View>(R.id.tv_subjects3).visibility)
        sp.choose(R.id.tv_subjects2, "英语")
        assertEquals(View.VISIBLE, sp.findViewById<View>(R.id.tv_subjects3).visibility)
        sp.choose(R.id.tv_subjects3, "阅读")
        waitFor("api/test/getCNameByCode.action", 2)
        assertEquals("111", form("api/test/getCNameByCode.action")["subject_code"])
        sp.tap(R.id.tv_tixing)
        assertEquals(listOf("单选题", "多选题"), texts(latestDialog()).filter { it.endsWith("题") })
        click(latestDialog(), "多选题")
        sp.findViewById<EditText>(R.id.et_exam_num).setText("2")
        sp.tap(R.id.bt_start)
        waitFor("api/test/createExam.action")
        assertEquals(mapOf("subject_code" to "11", "subject_type_ename" to "duoxuan", "num" to "2", "token" to "tok-student1"),
            form("api/test/createExam.action"))
        val id = server.table("exams").last().asJsonObject.str("exam_id")
        assertEquals(2, server.table("exam_questions").count { it.asJsonObject.str("exam_id") == id })

        val exam = next(sp, ExamActivity::class.java)
        assertEquals(id, exam.intent.getStringExtra("examId"))
        waitFor("api/exam/getExamQuestions.action")
        val sheet = exam.findViewById<View>(R.id.rv_answer_sheet)
        settle()
        assertEquals(listOf("多选题", "1", "2"), texts(sheet))
        // A practice exam judges each answered question: right green, wrong in the main colour.
        click(exam, "A. quick")
        click(exam, "C. swift")
        click(sheet, "2")
        click(exam, "A. 观点一")
        assertEquals(R.drawable.corners_90_green, shadowOf(find(sheet, "1")!!.background).createdFromResId)
        assertEquals(R.drawable.corners_90_main, shadowOf(find(sheet, "2")!!.background).createdFromResId)
    }
}
