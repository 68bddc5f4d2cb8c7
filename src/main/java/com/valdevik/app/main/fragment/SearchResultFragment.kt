/*
 * Loads paged search results into one adapter that mixes row kinds. loadData picks the exam or the
 * course search from the type argument. Each search asks SearchApi for currentPage with the
 * keyword and typeCode arguments, then wraps every item in a SearchBean whose row type tells the
 * adapter how to draw it. Both paths follow the same clear-on-refresh, append-otherwise rule and
 * end with loadFinished.
 */
package com.valdevik.app.main.fragment

import androidx.core.os.bundleOf
import com.valdevik.app.NetCallback
import com.valdevik.app.api.SearchApi
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.bean.SearchBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.SearchResultAdapter

/**
 * 搜索结果：type 为 "examSearch" 时搜试卷，其余搜课程，分页加载
 */
class SearchResultFragment : BaseListFragment() {

    companion object Factory {
        fun newInstance(type: String, typeCode: String, keyword: String): SearchResultFragment {
            return SearchResultFragment().apply {
                arguments = bundleOf("type" to type, "typeCode" to typeCode, "keyword" to keyword)
            }
        }
    }

    /**
     * Missing arguments become empty strings, so an unset type falls to the course search and an
     * empty keyword is still sent.
     */
    private val type by lazy { arguments?.getString("type") ?: "" }
    private val typeCode by lazy { arguments?.getString("typeCode") ?: "" }
    private val keyword by lazy { arguments?.getString("keyword") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(SearchApi::class.java) }

    override val mAdapter = SearchResultAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        if (type == "examSearch") {
            loadExams(refresh)
        } else {
            loadCourses(refresh)
        }
    }

    private fun loadExams(refresh: Boolean) {
        // currentPage is read while the request is built, so the page asked for is whatever the
        // list holds when loadData runs.
        launchNet(api.searchExamAsync(keyword = keyword, typeCode = typeCode, page = currentPage),
                object : NetCallback<ExamListBean>() {
                    override fun onError(e: RequestException) {
                        super.onError(e)
                        // A failed page still ends the load, with false, after the callback's own
                        // error handling.
                        loadFinished(false)
                    }

                    override fun onSuccess(result: ExamListBean) {
                        // A refresh drops the old rows before the new page goes in. A load-more
                        // appends the page after the rows already shown.
                        if (refresh) mAdapter.data.clear()
                        // 1 is the adapter's exam row type.
                        mAdapter.addData(result.data.orEmpty().map { SearchBean(1, searchExamBean = it) })
                        loadFinished(true)
                    }
                }, scope)
    }

    private fun loadCourses(refresh: Boolean) {
        launchNet(api.searchVideoAsync(keyword = keyword, typeCode = typeCode, page = currentPage),
                object : NetCallback<CourseBean>() {
                    override fun onError(e: RequestException) {
                        super.onError(e)
                        loadFinished(false)
                    }

                    override fun onSuccess(result: CourseBean) {
                        if (refresh) mAdapter.data.clear()
                        // A match on a single lesson carries its videoCode and gets the lesson row
                        // (type 9); a whole course gets the row with a cover (type 8).
                        mAdapter.addData(result.data.orEmpty().map {
                            // For example, an item with videoCode "v1" becomes SearchBean(9, …),
                            // and one with a null or empty videoCode becomes SearchBean(8, …). A
                            // null data list adds no rows but still finishes the load.
                            SearchBean(if (it.videoCode.isNullOrEmpty()) 8 else 9, courseListBean = it)
                        })
                        loadFinished(true)
                    }
                }, scope)
    }
}
