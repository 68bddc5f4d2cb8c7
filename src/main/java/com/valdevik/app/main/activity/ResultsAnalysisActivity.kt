/*
 * Shows a paged list of exam score analysis rows fetched from HomeApi through the BaseListActivity
 * paging flow. The base class calls loadData, which hands off to loadResults. That method requests
 * the current page and filters the rows by examStyle in the network callback. It then fills the
 * adapter and reports the outcome through loadFinished.
 */
package com.valdevik.app.main.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.valdevik.app.colorLine
import com.valdevik.app.NetCallback
import com.valdevik.app.api.HomeApi
import com.valdevik.app.bean.ResultsAnalysisBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListActivity
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.ResultsAnalysisAdapter
import com.valdevik.kaoyan.R

/**
 * 考试分数分析
 */
class ResultsAnalysisActivity : BaseListActivity() {
    /**
     * Created on first use and reused for every page request made through homeApi().
     */
    private val api: HomeApi by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    override val mAdapter = ResultsAnalysisAdapter()

    override fun hasToolbar() = true

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar(getString(R.string.results_analysis), true)
        colorLine(recyclerView, activity, 1.0F)
    }

    /**
     * isRefresh is not used here; whether rows are replaced or appended is decided from
     * currentPage inside loadResults.
     */
    override fun loadData(isRefresh: Boolean) {
        loadResults()
    }

    override fun setListener() {
        mAdapter.setOnItemClickListener(ResultsAnalysisItemClickListener)
    }

    private fun loadResults() {
        launchNet(homeApi().resultsAnalysisAsync(page = currentPage), object : NetCallback<List<ResultsAnalysisBean>>() {

            override fun onSuccess(result: List<ResultsAnalysisBean>) {
                var data = ArrayList<ResultsAnalysisBean>();
                // 只保留 examStyle 大于 2 的记录，无法解析的忽略
                for (bean in result) {
                    try {
                        // Example: examStyle "3" is kept and "2" is dropped; a value that toInt
                        // cannot parse throws, and that row is skipped.
                        if (bean.examStyle.toInt() > 2) {
                            data.add(bean)
                        }
                    } catch (e: Exception) {
                    }
                }
                // The first page replaces the rows, later pages are appended; the page still
                // counts as loaded when nothing passed the filter.
                if (currentPage == 1) mAdapter.setList(data) else mAdapter.addData(data)
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                // A failed request reports false and leaves the adapter rows as they were.
                loadFinished(false)
            }
        }, scope)
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    private fun homeApi(): HomeApi {
        return api
    }
}
