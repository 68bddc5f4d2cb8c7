/*
 * Shows a paged list of schools with a horizontal strip of years attached above it as a header.
 * initViewAfterView inflates the header and attaches it. loadData fetches the page for
 * currentPage, replaces or appends the schools and fills the year strip once. setListener wires
 * taps on the strip. A tap marks that position selected in headAdapter and passes the year to the
 * school adapter through setYear. headView and headAdapter are shared by these three methods.
 */
package com.valdevik.app.main.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valdevik.app.NetCallback
import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.SchoolBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.SchoolListAdapter
import com.valdevik.kaoyan.R

class ScoreLineFragment : BaseListFragment() {
    override fun initViewAfterView() {
        super.initViewAfterView()

        // headView is lazy, so this first access inflates head_score_line.
        llContain.addView(headView)

        headView.findViewById<RecyclerView>(R.id.rv_data).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        headView.findViewById<RecyclerView>(R.id.rv_data).adapter = headAdapter

        smartRefreshView.setBackgroundColor(ColorUtils.getColor(R.color.transparent))

        // Applies set12ItemDecoration with 3.
        set12ItemDecoration(3)

    }

    override fun loadData(isRefresh: Boolean) {

        launchNet(
            api.getScoreLine(currentPage), object : NetCallback<List<SchoolBean>>() {
                override fun onSuccess(result: List<SchoolBean>) {
                    if (isRefresh) {
                        // Clearing only on refresh makes a refresh replace the list, while later
                        // pages are appended after the existing rows.
                        mAdapter.data.clear()
                    }
                    mAdapter.addData(result)

                    // Paging is marked finished before the year strip is seeded.
                    loadFinished(true)

                    // The year strip is filled only once, from the first school's years, and index
                    // 0 becomes the initial year. Later pages and refreshes never refill it once
                    // filled, and an empty first result or first school without years leaves it empty.
                    if (headAdapter.data.size == 0 && result.isNotEmpty()) {
                        headAdapter.addData(result[0].years)
                        headAdapter.data.firstOrNull()?.let { mAdapter.setYear(it) }
                    }
                }

                // The base error handling runs first, and then paging is marked as failed.
                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            }, scope
        )
    }

    override fun setListener() {
        headAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The selected position and the year are updated before notifyDataSetChanged, so
                // the redraw shows the new highlight.
                headAdapter.setSelectedPosition(position)
                mAdapter.setYear(headAdapter.data[position])
                headAdapter.notifyDataSetChanged()
            }
        })
    }

    private val api by lazy {
        RetrofitClient.instance.create(NewsApi::class.java)
    }

    /**
     * Created eagerly when the fragment is constructed, unlike api and headView.
     */
    override val mAdapter: SchoolListAdapter = SchoolListAdapter()

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    private val headView by lazy {
        View.inflate(activity, R.layout.head_score_line, null)
    }

    /**
     * Created at construction, so setListener can attach the click listener before any data has
     * loaded.
     */
    private val headAdapter = ScoreHeadAdapter()
}
