/*
 * Shows a paged list of courses, exams or outline articles, picked by a filter bar and started
 * with up to three category codes in the intent. The filter listener rewrites the query fields and
 * searchType, and loadData then sends each load to one of three fetch methods by searchType. Each
 * fetch method wraps its items in ClassicListBean with a kind tag (8, 1 or 9) for the one shared
 * adapter. A course reply with a non-video resource type switches the screen to exam search and
 * chains into fetchExams, but only while examEnabled is true.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.valdevik.app.NetCallback
import com.valdevik.app.api.HomeApi
import com.valdevik.app.bean.ClassicListBean
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.core.base.BaseListActivity
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.widget.GridSpacingItemDecoration
import com.valdevik.app.main.adapter.ClassicListAdapter
import com.valdevik.app.widget.FilterBarView
import com.valdevik.app.widget.FilterResult
import com.valdevik.kaoyan.R

class ClassicListActivity : BaseListActivity() {

    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }
    /**
     * Fallback type code, kept when the intent carries no non-empty code and no filter has been
     * chosen yet.
     */
    private var typeCode = "saky"
    private var resourceType = "8"
    private var degree = "0"
    private var startTime = ""
    private var endTime = ""
    private var year = ""
    private var searchType = "courseSearch"
    /**
     * Starts true, so the first course load may fall back to exams; after a filter choice it is
     * true only for the FIRST and SECOND categories.
     */
    private var examEnabled = true
    private val title by lazy { intent.getStringExtra("title") ?: "课程中心" }
    private val firstCode by lazy { intent.getStringExtra("firstCode") ?: "" }
    private val childCode by lazy { intent.getStringExtra("childCode") ?: "" }
    private val thirdCode by lazy { intent.getStringExtra("thirdCode") ?: "" }
    private val filterBarView by lazy { FilterBarView(this) }
    private val adapter = ClassicListAdapter()

    companion object {
        // Only firstCode is required; the other codes default to empty and the title defaults to
        // "课程中心".
        fun start(context: Context, firstCode: String, childCode: String = "", thirdCode: String = "", title: String = "课程中心") {
            val intent = Intent(context, ClassicListActivity::class.java)
            intent.putExtra("firstCode", firstCode)
            intent.putExtra("childCode", childCode)
            intent.putExtra("thirdCode", thirdCode)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        // The type code takes the most specific non-empty code, so thirdCode beats childCode, which
        // beats firstCode. For example, "A", "", "C" gives "C". If all three are empty, the
        // default stays.
        if (!TextUtils.isEmpty(firstCode)) {
            typeCode = firstCode
        }
        if (!TextUtils.isEmpty(childCode)) {
            typeCode = childCode
        }
        if (!TextUtils.isEmpty(thirdCode)) {
            typeCode = thirdCode
        }
        LogUtils.e(firstCode, childCode, thirdCode)
        // The filter bar gets the raw intent codes, not the resolved typeCode.
        filterBarView.init("kczx", firstCode, childCode, thirdCode)
        setToolbar(title, true)
        setGrayBackground()
        recyclerView.addItemDecoration(GridSpacingItemDecoration(1, 10, true))
        filterBarView.setOnFilterSelectedListener(object : FilterBarView.OnFilterSelectedListener {
            override fun onFilterSelected(category: String, result: FilterResult) {
                // Every filter choice overwrites all query fields at once; degree comes from
                // result.xuewei.
                typeCode = result.code
                resourceType = result.resourceType
                startTime = result.startTime
                endTime = result.endTime
                year = result.year
                degree = result.xuewei
                // Video resources use course search, type "9" uses outline search, and any other
                // type uses exam search.
                searchType = when (result.resourceType) {
                    FilterBarView.VIDEO_RESOURCE -> {
                        "courseSearch"
                    }
                    "9" -> {
                        "dagangSearch"
                    }
                    else -> {
                        "examSearch"
                    }
                }
                examEnabled = category == FilterBarView.FIRST || category == FilterBarView.SECOND
                // A filter change always reloads with refresh = true, so each fetch clears the old
                // rows before adding the reply's rows.
                showLoading()
                loadData(true)
            }
        })
        llHeader.addView(filterBarView)
    }

    override fun loadData(refresh: Boolean) {
        // Any searchType other than the two named here loads courses, which covers the initial
        // "courseSearch".
        when (searchType) {
            "examSearch" -> {
                fetchExams(refresh)
            }
            "dagangSearch" -> {
                fetchOutlines(refresh)
            }
            else -> {
                fetchCourses(refresh)
            }
        }
    }

    override fun setListener() {
        // The toolbar's right image becomes the search button.
        val rightImg: ImageView = toolbarRightImg
        rightImg.setImageResource(R.mipmap.ic_search)
        rightImg.setOnClickListener {
            // The search screen opens with the current searchType and type code, so it follows the
            // last filter choice or the exam fallback.
            SearchActivity.start(activity, searchType, typeCode)
        }
    }

    override val mAdapter: ClassicListAdapter
        get() = adapter

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    /**
     * Queries with the current filter fields and page, and wraps each exam as kind 1.
     */
    private fun fetchExams(reset: Boolean) {
        launchNet(
            api.moreExamAsync(typeCode, resourceType, endTime, year, degree, startTime, currentPage),
            object : NetCallback<ExamListBean>() {
                override fun onSuccess(result: ExamListBean) {
                    if (reset) {
                        // On reset the old rows are dropped first, so a refresh shows only this
                        // reply; later pages append.
                        mAdapter.data.clear()
                    }
                    result.data.forEach {
                        mAdapter.addData(ClassicListBean(1, null, it, null))
                    }
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope
        )
    }

    /**
     * Always asks for resource type "9", whatever resourceType holds, and wraps each item as kind
     * 9.
     */
    private fun fetchOutlines(reset: Boolean) {
        launchNet(
            api.getKczxKsdg(typeCode, "9", endTime, year, degree, startTime, currentPage),
            object : NetCallback<NewsBean>() {
                override fun onSuccess(result: NewsBean) {
                    if (reset) {
                        mAdapter.data.clear()
                    }
                    result.data.forEach {
                        mAdapter.addData(ClassicListBean(9, null, null, it))
                    }
                    // The filter bar is updated with the type the reply reports.
                    filterBarView.updateResource(result.resourcetype)
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope
        )
    }

    private fun fetchCourses(reset: Boolean) {
        launchNet(
            api.moreClassicCoursesAsync(typeCode, resourceType, startTime, endTime, year, degree, currentPage),
            object : NetCallback<CourseBean>() {
                override fun onSuccess(result: CourseBean) {
                    if (reset) {
                        mAdapter.data.clear()
                    }
                    // The reply's own resource type, not the requested one, decides how the page
                    // is handled.
                    if (result.resourcetype == FilterBarView.VIDEO_RESOURCE) {
                        // Later pages and the search button keep using course search.
                        searchType = "courseSearch"
                        result.data.forEach {
                            mAdapter.addData(ClassicListBean(8, it, null, null))
                        }
                        loadFinished(true)
                    } else {
                        // With exams disabled, a non-video reply ends the load as failed; the rows
                        // were already cleared if this was a refresh.
                        if (!examEnabled) {
                            loadFinished(false)
                            return@onSuccess
                        }
                        // Not a course result: switch to the exam search and load it instead
                        searchType = "examSearch"
                        // A reply type of "6" is turned into "5" before it is used, so the filter
                        // bar shows "5" and the exam query asks for "5".
                        if (result.resourcetype == "6") {
                            result.resourcetype = "5"
                        }
                        filterBarView.updateResource(result.resourcetype)
                        // The exam search asks for the type the reply gave.
                        resourceType = result.resourcetype
                        // Passes on the same reset flag, so a refresh that fell back still
                        // replaces the rows; fetchExams calls loadFinished. Because searchType is
                        // now "examSearch", the next page goes straight to fetchExams.
                        fetchExams(reset)
                    }
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope
        )
    }
}
