/*
 * Builds a search form whose choices live in fields and are handed to SearchResultActivity.
 * initView registers the loading state on the scroll view and starts loadCourseTypes, which fills
 * a two-column grid of selectable subjects from HomeApi; setListener sends every control to
 * onClick. Clicks change searchMode, timeMode and the picked option strings, and
 * updateSearchLabels copies those strings onto the screen. Each option string has the form
 * label-value: the part before the dash is shown, and the part after it is sent. submitSearch
 * gathers the fields, the selected subjects and the keyword, then opens the result screen.
 */
package com.valdevik.app.main.activity

import android.app.DatePickerDialog
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.app.NetCallback
import com.valdevik.app.api.HomeApi
import com.valdevik.app.bean.CourseTypeBean
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.access
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.widget.GridSpacingItemDecoration
import com.valdevik.app.main.adapter.SearchTypeAdapter
import com.valdevik.app.widget.CustomToolbar
import com.valdevik.app.widget.MyDatePickerDialog
import com.valdevik.kaoyan.R
import java.util.ArrayList
import java.util.Calendar

class DataRetrievalActivity : BaseActivity() {

    private val courseTypes = arrayListOf(
        "课程名称-name",
        "课程主讲-teacher",
        "课程关键词-keyword",
        "课程简介-intro"
    )

    private val examTypes = arrayListOf(
        "试卷名称-name"
    )

    private val matchingTypes = arrayListOf(
        "模糊-like",
        "精确-accuracy"
    )

    private val nearTimeOptions = arrayListOf(
        "3个月-3",
        "6个月-6",
        "12个月-12",
        "24个月-24",
        "36个月-36"
    )

    /**
     * Created lazily, so the Retrofit service is only built when loadCourseTypes first calls
     * subjectAsync.
     */
    private val homeApi: HomeApi by lazy { RetrofitClient.instance.create(HomeApi::class.java) }
    private val searchTypeAdapter = SearchTypeAdapter()
    /**
     * Takes one of "courseSearch", "examSearch" or "dagangSearch". It decides which type string
     * labels the form and which one submitSearch sends.
     */
    private var searchMode = "courseSearch"
    private var courseType = "课程名称-name"
    private var examType = "试卷名称-name"
    /**
     * No picker branch assigns this field, so in "dagangSearch" mode the label and the sent value
     * always come from this initial string.
     */
    private var dagangType = "考试大纲-name"
    private var matching = "模糊-like"
    private var nearTime = "36个月-36"
    private var startTime: String = ""
    private var stopTime: String = ""
    /**
     * "0" means a search over the recent months in nearTime, and "1" means a search over an
     * explicit start and stop date. initView checks cb_near_time so the screen starts out matching
     * "0".
     */
    private var timeMode = "0"

    override fun getContentView(): Int = R.layout.activity_data_retrieval

    override fun hasToolbar(): Boolean = false

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        setToolbar("资源检索")
        StatusBarUtil.darkMode(this, false)
        val ll_top = findViewById<CustomToolbar>(R.id.ll_top)
        StatusBarUtil.setPaddingSmart(this, ll_top)
        val scrollView = findViewById<NestedScrollView>(R.id.scrollView)
        // This must run before loadCourseTypes, because the network callback switches this
        // registered view with showError or showSuccess.
        registerLoadingLoadsir(scrollView)
        findViewById<CheckBox>(R.id.cb_near_time).isChecked = true
        loadCourseTypes()
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_search_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_search_matching).setOnClickListener(this)
        findViewById<Button>(R.id.bt_search).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_near_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_start_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_stop_time).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_near_time).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_search_time).setOnClickListener(this)
        findViewById<CheckBox>(R.id.rb_video).setOnClickListener(this)
        findViewById<CheckBox>(R.id.rb_exam).setOnClickListener(this)
        findViewById<CheckBox>(R.id.rb_mnsj).setOnClickListener(this)
        findViewById<CheckBox>(R.id.rb_ksdg).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_search -> submitSearch()
            // Only exam mode gets its own list; both course and dagang modes open the course
            // types, and a pick there writes courseType.
            R.id.tv_search_type ->
                if (searchMode == "examSearch") {
                    showPickerSheet(1, "检索类型", examTypes)
                } else {
                    showPickerSheet(2, "检索类型", courseTypes)
                }
            R.id.tv_search_matching ->
                showPickerSheet(3, "检索精度", matchingTypes)
            R.id.tv_near_time ->
                showPickerSheet(4, "最近", nearTimeOptions)
            R.id.tv_start_time ->
                showDatePicker(findViewById(R.id.tv_start_time))
            R.id.tv_stop_time ->
                showDatePicker(findViewById(R.id.tv_stop_time))
            // Each time-mode box forces itself checked and the other unchecked, so clicking a box
            // that is already checked does not leave both boxes cleared.
            R.id.cb_near_time -> {
                timeMode = "0"
                findViewById<CheckBox>(R.id.cb_near_time).isChecked = true
                findViewById<CheckBox>(R.id.cb_search_time).isChecked = false
            }
            R.id.cb_search_time -> {
                findViewById<CheckBox>(R.id.cb_near_time).isChecked = false
                findViewById<CheckBox>(R.id.cb_search_time).isChecked = true
                timeMode = "1"
            }
            // rb_video and rb_ksdg clear every other box. rb_exam and rb_mnsj leave each other
            // alone, so both can be checked together, which submitSearch turns into "4,5".
            R.id.rb_video -> {
                findViewById<CheckBox>(R.id.rb_exam).isChecked = false
                findViewById<CheckBox>(R.id.rb_mnsj).isChecked = false
                findViewById<CheckBox>(R.id.rb_ksdg).isChecked = false
                searchMode = "courseSearch"
                updateSearchLabels()
            }
            R.id.rb_exam -> {
                findViewById<CheckBox>(R.id.rb_video).isChecked = false
                findViewById<CheckBox>(R.id.rb_ksdg).isChecked = false
                searchMode = "examSearch"
                updateSearchLabels()
            }
            R.id.rb_mnsj -> {
                findViewById<CheckBox>(R.id.rb_video).isChecked = false
                findViewById<CheckBox>(R.id.rb_ksdg).isChecked = false
                searchMode = "examSearch"
                updateSearchLabels()
            }
            R.id.rb_ksdg -> {
                findViewById<CheckBox>(R.id.rb_video).isChecked = false
                findViewById<CheckBox>(R.id.rb_exam).isChecked = false
                findViewById<CheckBox>(R.id.rb_mnsj).isChecked = false
                searchMode = "dagangSearch"
                updateSearchLabels()
            }
        }
    }

    private fun updateSearchLabels() {
        when (searchMode) {
            "examSearch" ->
                findViewById<TextView>(R.id.tv_search_type).text =
                    examType.split("-").first()
            "dagangSearch" ->
                findViewById<TextView>(R.id.tv_search_type).text =
                    dagangType.split("-").first()
            else ->
                findViewById<TextView>(R.id.tv_search_type).text =
                    courseType.split("-").first()
        }
        findViewById<TextView>(R.id.tv_search_matching).text = matching.split("-").first()
        findViewById<TextView>(R.id.tv_near_time).text = nearTime.split("-").first()
    }

    /**
     * type picks which field the tapped row overwrites: 1 examType, 2 courseType, 3 matching, 4
     * nearTime. Each caller in onClick passes the list that matches its code.
     */
    private fun showPickerSheet(type: Int, title: String, options: ArrayList<String>) {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
        builder.setGravityCenter(true)
        builder.setTitle(title)
        builder.setAddCancelBtn(true)
        builder.setAllowDrag(true)
        builder.setOnSheetItemClickListener(object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
            override fun onClick(dialog: QMUIBottomSheet, itemView: View, position: Int, tag: String) {
                // The labels are refreshed after the field changes, so the picked value appears at
                // once.
                dialog.dismiss()
                when (type) {
                    1 -> examType = examTypes[position]
                    2 -> courseType = courseTypes[position]
                    3 -> matching = matchingTypes[position]
                    4 -> nearTime = nearTimeOptions[position]
                }
                updateSearchLabels()
            }
        })
        // Rows are added in list order with only their label part. This lets position index
        // straight back into the same list in the click listener.
        options.forEach { option -> builder.addItem(option.split("-").first()) }
        builder.build().show()
    }

    private fun loadCourseTypes() {
        // The request runs in the activity's scope. On failure the registered scroll view shows
        // its error state.
        launchNet(homeApi.subjectAsync(), object : NetCallback<CourseTypeBean>() {
            override fun onError(ex: RequestException) {
                showError()
            }

            override fun onSuccess(response: CourseTypeBean) {
                findViewById<RecyclerView>(R.id.mRecyclerView).setHasFixedSize(true)
                findViewById<RecyclerView>(R.id.mRecyclerView).isNestedScrollingEnabled = false
                findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
                    object : GridLayoutManager(activity, 2) {
                        // Vertical scrolling is turned off, so the grid lays out all its rows and
                        // the outer NestedScrollView does the scrolling.
                        override fun canScrollVertically(): Boolean = false
                    }
                findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
                    GridSpacingItemDecoration(2, 10, true)
                )
                findViewById<RecyclerView>(R.id.mRecyclerView).adapter = searchTypeAdapter
                // Items are added after the adapter is attached. Each item keeps its own is_sel
                // flag, which submitSearch reads later.
                searchTypeAdapter.addData(response.list)
                showSuccess()
            }
        }, scope)
    }

    private fun submitSearch() {
        var selectedIds = ""

        // Joins the ids of the selected subjects with commas. For example, selected ids 7 and 9
        // give "7,9". No selection leaves an empty string.
        searchTypeAdapter.data
            .filter { it.is_sel }
            .mapIndexed { index, data ->
                selectedIds += data.id
                if (index != searchTypeAdapter.data.filter { it.is_sel }.size - 1) {
                    selectedIds += ","
                }
            }

        if (timeMode == "1") {
            val start = findViewById<TextView>(R.id.tv_start_time).text.toString()
            val stop = findViewById<TextView>(R.id.tv_stop_time).text.toString()
            // Both dates are needed in range mode. Blank text or the placeholder "年-月-日" stops the
            // submit with a toast and leaves the stored times as they were.
            if (start.isEmpty() || stop.isEmpty() || start == "年-月-日" || stop == "年-月-日") {
                ToastUtils.showShort("请选择时间")
                return
            }
            startTime = start
            stopTime = stop
        }

        // The rest runs only when access returns non-null for the keyword text; otherwise nothing
        // is launched.
        findViewById<EditText>(R.id.etKey).text.toString().access("请输入检索关键字")?.run {
            // Takes the value half of the active type string. For example, "课程主讲-teacher" gives
            // "teacher".
            val selectedType = when (searchMode) {
                "examSearch" -> examType.split("-")[1]
                "dagangSearch" -> dagangType.split("-")[1]
                else -> courseType.split("-")[1]
            }

            var itemIds = ""
            if (searchMode == "examSearch") {
                // In exam mode the item ids follow the two exam boxes: both checked gives "4,5",
                // one gives "4" or "5", and neither gives "". Dagang mode always sends "3", and
                // course mode sends "".
                itemIds = when {
                    findViewById<CheckBox>(R.id.rb_mnsj).isChecked &&
                        findViewById<CheckBox>(R.id.rb_exam).isChecked -> "4,5"
                    findViewById<CheckBox>(R.id.rb_exam).isChecked -> "4"
                    findViewById<CheckBox>(R.id.rb_mnsj).isChecked -> "5"
                    else -> ""
                }
            }
            if (searchMode == "dagangSearch") {
                itemIds = "3"
            }

            // Arguments go by position, so their order must match SearchResultActivity.start.
            // nearTime and matching send only their value halves, for example "36" and "like".
            SearchResultActivity.start(
                activity,
                searchMode,
                findViewById<EditText>(R.id.etKey).text.toString(),
                selectedType,
                selectedIds,
                timeMode,
                nearTime.split("-")[1],
                startTime,
                stopTime,
                matching.split("-")[1],
                itemIds
            )
        }
    }

    /**
     * The dialog opens on today's date. Calendar months count from zero, hence month + 1, and
     * nothing is zero-padded. For example, month index 2 and day 5 are written as year-3-5.
     */
    private fun showDatePicker(targetView: TextView) {
        val calendar = Calendar.getInstance()
        MyDatePickerDialog(
            activity,
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                targetView.text = "$year-${month + 1}-$dayOfMonth"
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }
}
