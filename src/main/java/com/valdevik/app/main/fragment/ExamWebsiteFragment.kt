/*
 * Shows a paged list of exam websites under a filter bar, re-querying the server whenever a filter
 * is picked. The filter listener stores the chosen area and type and then calls loadData with
 * refresh set. loadData sends those values and the base list's currentPage through NewsApi, then
 * reports the outcome with loadFinished.
 */
package com.valdevik.app.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.app.NetCallback
import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.ExamWebsiteAdapter
import com.valdevik.app.widget.FilterBarView
import com.valdevik.app.widget.FilterResult

class ExamWebsiteFragment : BaseListFragment() {
    private val api by lazy { RetrofitClient.instance.create(NewsApi::class.java) }

    private val filterBar by lazy {
        FilterBarView(mContext).apply { init("zkgw") }
    }

    /**
     * Both filters start empty, so the first load sends empty province and type values until the
     * bar reports a choice.
     */
    private var area = ""
    private var type = ""

    override val mAdapter = ExamWebsiteAdapter()

    override fun layoutManager() = LinearLayoutManager(context)

    override fun initViewAfterView() {
        super.initViewAfterView()
        llContain.addView(filterBar)
        setGrayBackground()
        set12ItemDecoration()
        filterBar.setOnFilterSelectedListener(object : FilterBarView.OnFilterSelectedListener {
            // Both fields are written before loadData runs, because loadData reads them when it
            // builds the request.
            override fun onFilterSelected(category: String, result: FilterResult) {
                area = result.area
                type = result.leixing
                showLoading()
                loadData(true)
            }
        })
    }

    override fun loadData(refresh: Boolean) {
        launchNet(
            api.getExamWebsite(
                province = area,
                type = type,
                pagePosition = currentPage
            ),
            object : NetCallback<List<NewsBean>>() {
                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }

                override fun onSuccess(result: List<NewsBean>) {
                    // A refresh replaces the existing rows; a page load appends. For example, page
                    // two adds its items after page one's rows.
                    if (refresh) mAdapter.data.clear()
                    mAdapter.addData(result)
                    loadFinished(true)
                }
            },
            scope
        )
    }
}
