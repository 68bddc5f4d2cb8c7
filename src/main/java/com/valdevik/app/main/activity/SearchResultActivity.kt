/*
 * Shows paged search results for exams, courses, or any other search type, which goes to the
 * outline search. The search kind comes from the "type" extra. The companion start method packs
 * eleven filter strings into intent extras, and lazy properties read them back on first access.
 * The base list activity calls loadData, which sends one request for currentPage. Each success
 * callback clears the list on refresh, appends rows and calls loadFinished. The adapter is picked
 * from the same type value, and each callback casts mAdapter to the adapter class it expects for
 * that type.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.NetCallback
import com.valdevik.app.api.SearchApi
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.bean.SearchBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListActivity
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.NewsInfoAdapter
import com.valdevik.app.main.adapter.SearchResultAdapter

class SearchResultActivity : BaseListActivity() {

    /**
     * Built once, from the shared RetrofitClient instance, when the first request runs.
     */
    private val api: SearchApi by lazy {
        RetrofitClient.instance.create(SearchApi::class.java)
    }

    /**
     * Decides the adapter, the styling in initViewAfterView and which request loadData sends. A
     * missing extra gives "", which takes the non-exam, non-course path.
     */
    private val type by lazy {
        intent.getStringExtra("type") ?: ""
    }

    private val month by lazy {
        intent.getStringExtra("month") ?: ""
    }


    /**
     * Unlike the other filters, a missing extra falls back to "4,5" instead of "". Only the
     * outline and exam requests send it; the course request does not.
     */
    private val examStyle: String by lazy {
        intent.getStringExtra("examStyle")?:"4,5"
    }


    /**
     * These keys use snake_case ("start_date", "end_date", "date_type"), so they must match the
     * exact keys written in start.
     */
    private val startDate by lazy {
        intent.getStringExtra("start_date") ?: ""
    }

    private val endDate by lazy {
        intent.getStringExtra("end_date") ?: ""
    }

    private val dateType by lazy {
        intent.getStringExtra("date_type") ?: ""
    }
    private val fields by lazy {
        intent.getStringExtra("fields") ?: ""
    }


    private val key by lazy {
        intent.getStringExtra("key") ?: ""
    }

    private val matching by lazy {
        intent.getStringExtra("matching") ?: ""
    }

    private val courseType by lazy {
        intent.getStringExtra("courseType") ?: ""
    }

    /**
     * Only "dagangSearch" gets NewsInfoAdapter tagged "ksdg". Every other type gets
     * SearchResultAdapter, whose rows are SearchBean items told apart by itemType.
     */
    override val mAdapter: BaseQuickAdapter<out Any, BaseViewHolder> by lazy {
        if (type=="dagangSearch"){
            NewsInfoAdapter().apply {
                setType("ksdg")
            }
        }else{
            SearchResultAdapter()
        }

    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * The three known types all get the gray background and 12-unit item spacing. Any other type
     * keeps the base defaults.
     */
    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("检索结果", true)
        if (type=="examSearch"){
            setGrayBackground()
            set12ItemDecoration()
        }else if (type == "courseSearch") {
            setGrayBackground()
            set12ItemDecoration()
        }else if (type == "dagangSearch") {
            setGrayBackground()
            set12ItemDecoration()
        }
    }

    /**
     * Any type other than "examSearch" or "courseSearch" is routed to loadNews.
     */
    override fun loadData(refresh: Boolean) {

        if (type=="examSearch"){
            loadExams(refresh)
        }else if (type == "courseSearch") {
            loadCourses(refresh)
        } else {
            loadNews(refresh)
        }
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    private fun loadNews(refresh: Boolean) {
        // currentPage comes from the base list class, so the same filters return successive pages
        // as the user scrolls.
        launchNet(api.ksdgSearchAsync(
                page = currentPage,
                type = type,
                  topSubject= courseType,
                colum = fields,
                matched = matching,
                keyword = key,
                dateType = dateType,
                examStyle = examStyle,
                months = month,
                startTime = startDate,
                endTime = endDate
        ), object : NetCallback<List<NewsBean>>() {
            // Calls the default error handling, then reports failure through loadFinished(false)
            // so the base list can end its loading state.
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }

            // On refresh the old rows are dropped before the new ones are added. Otherwise page
            // 2's results are appended after page 1's.
            override fun onSuccess(result: List<NewsBean>) {
                if (refresh) {
                    mAdapter.data.clear()
                }
                (mAdapter as NewsInfoAdapter).addData(result)
                loadFinished(true)
            }
        }, scope)
    }

    /**
     * currentPage is passed by position here, while the other arguments are named.
     */
    private fun loadCourses(refresh: Boolean) {
        launchNet(
            api.videoSearchAsync(
                currentPage,
                type = type,
                topSubject  = courseType,
                colum = fields,
                matched = matching,
                keyword = key,
                dateType = dateType,
                months = month,
                startTime = startDate,
                endTime = endDate
            ),
            object : NetCallback<List<CourseBean>>() {
                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }

                // Clearing works on mAdapter.data directly, before the cast adapter adds the new
                // rows.
                override fun onSuccess(result: List<CourseBean>) {
                    if (refresh) {
                        mAdapter.data.clear()
                    }
                    // Each CourseBean is wrapped as an itemType 8 SearchBean and added one at a
                    // time, so a list of five courses calls addData five times.
                    result.forEach {
                        val bean = SearchBean(
                            itemType = 8,
                            courseListBean = it
                        )
                        (mAdapter as SearchResultAdapter).addData(bean)
                    }
                    loadFinished(true)
                }
            },
            scope
        )
    }

    private fun loadExams(refresh: Boolean) {
        launchNet(api.examSearchAsync(
                page = currentPage,
                type = type,
                topSubject  = courseType,
                colum = fields,
                matched = matching,
                keyword = key,
                dateType = dateType,
                examStyle = examStyle,
                months = month,
                startTime = startDate,
                endTime = endDate
        ), object : NetCallback<List<ExamListBean>>() {
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }

            override fun onSuccess(result: List<ExamListBean>) {
                if (refresh) {
                    mAdapter.data.clear()
                }
                result.forEach {
                    // Exam rows use type 1 with the searchExamBean field filled, unlike course rows
                    // (type 8, courseListBean).
                    val bean = SearchBean(
                        itemType = 1,
                        searchExamBean = it
                    )
                    (mAdapter as SearchResultAdapter).addData(bean)
                }
                loadFinished(true)
            }
        }, scope)
    }

    companion object {
        /**
         * Every extra is written even when its value is empty. The readers above then see ""
         * rather than their fallback, including examStyle's "4,5".
         */
        fun start(
            context: Context,
            type: String,
            key: String,
            fields : String,
            courseType :String,
            date_type : String,
            month : String,
            start_date : String,
            end_date : String,
            matching : String,
            examStyle : String
        ) {
            // The keys written here are the same strings the lazy properties read. Renaming one
            // side without the other makes that filter silently fall back to its default.
            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("key", key)
            intent.putExtra("fields",fields)
            intent.putExtra("matching",matching)
            intent.putExtra("courseType",courseType)
            intent.putExtra("date_type", date_type)
            intent.putExtra("month", month)
            intent.putExtra("start_date",start_date)
            intent.putExtra("end_date",end_date)
            intent.putExtra("examStyle",examStyle)
            context.startActivity(intent)
        }
    }
}
