/*
 * Shows exam calendar entries one month at a time. initView sets the month label to the current
 * month, and initData downloads every entry once into calendarBeans. refreshMonth filters that
 * list by the month held in calendar. The previous and next buttons move calendar by one month and
 * call refreshMonth again, so paging makes no further network calls. Until the download succeeds,
 * calendarBeans is empty and paging shows only the empty view.
 */
package com.valdevik.app.main.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.app.NetCallback
import com.valdevik.app.api.TestCenterApi
import com.valdevik.app.bean.CalendarBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.core.widget.GridSpacingItemDecoration
import com.valdevik.app.main.adapter.ExamCalendarAdapter
import com.valdevik.app.widget.CustomToolbar
import com.valdevik.kaoyan.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

//考试日历
class ExamCalendarActivity : BaseActivity() {

    /**
     * Month cursor shared by the buttons and refreshMonth. It starts at the current time.
     * add(MONTH, ±1) rolls the year over, so one step back from January lands on December of the
     * year before.
     */
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Produces the key that refreshMonth compares with each bean's title. A title must use exactly
     * this year-month pattern in the default locale to match.
     */
    private val monthFormat = SimpleDateFormat("yyyy年M月", Locale.getDefault())

    private val adapter = ExamCalendarAdapter()
    /**
     * Full list from the last successful download, replaced as a whole on each success.
     */
    private var calendarBeans = arrayListOf<CalendarBean>()
    private val api: TestCenterApi by lazy {
        RetrofitClient.instance.create(TestCenterApi::class.java)
    }

    override fun initData() {
        launchNet(api.getCalendarAsync(), object : NetCallback<List<CalendarBean>>() {
            override fun onSuccess(t: List<CalendarBean>) {
                calendarBeans.clear()
                calendarBeans.addAll(t)
                // Uses whatever month calendar holds when the response arrives, which may already
                // differ from the starting month if a button was pressed.
                refreshMonth()
                showSuccess()
            }
        }, scope)
    }

    override fun initView() {
        setToolbar("考试日历", true)

        StatusBarUtil.setPaddingSmart(this, findViewById<CustomToolbar>(R.id.toolbar))
        StatusBarUtil.darkMode(this, false)

        registerLoadingLoadsir(findViewById<LinearLayout>(R.id.ll_content))

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(1, 10, false)
        )

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Formats the current date, not calendar. Both start at the same moment, so the label
        // agrees with calendar until a button is pressed.
        val sdf = SimpleDateFormat("yyyy年M月", Locale.getDefault())
        val monthString = sdf.format(Date())
        findViewById<TextView>(R.id.tvMonth).text = monthString
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.btn_prev).setOnClickListener {
            calendar.add(Calendar.MONTH, -1)
            refreshMonth()
        }
        findViewById<ImageView>(R.id.btn_next).setOnClickListener {
            calendar.add(Calendar.MONTH, 1)
            refreshMonth()
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }


    override fun getContentView(): Int = R.layout.activity_exam_calendar


    // Shows the entries of the selected month, or the empty view if there are none
    private fun refreshMonth() {

        val monthString = monthFormat.format(calendar.time)

        findViewById<TextView>(R.id.tvMonth).text = monthString
        // Clearing first means only the chosen month is shown. If several beans share the matching
        // title, all their values are appended in list order.
        adapter.data.clear()
        try {

            for (bean in calendarBeans) {
                if (bean.title == monthString) {
                    adapter.addData(bean.values)
                }
            }
        } catch (e: Exception) {

        }

        if (adapter.data.isEmpty()) {
            findViewById<View>(R.id.recyclerView).visibility = View.GONE
            findViewById<View>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
            findViewById<View>(R.id.tv_empty).visibility = View.GONE
        }
    }

}
