/*
 * Lists schools page by page, narrowed by a filter bar in the list header and searchable from the
 * toolbar's right icon. Choosing a filter copies its values into six string fields and reloads
 * through the refresh path. loadData sends those fields and currentPage to NewsApi.getSchool on
 * every request, and reports success or failure through loadFinished.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.valdevik.app.NetCallback
import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.SchoolBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListActivity
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.SchoolListAdapter
import com.valdevik.app.widget.FilterBarView
import com.valdevik.app.widget.FilterResult
import com.valdevik.kaoyan.R

/**
 * 院校列表
 */
class SchoolActivity : BaseListActivity() {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, SchoolActivity::class.java))
        }
    }

    override val mAdapter = SchoolListAdapter()
    private val api by lazy { RetrofitClient.instance.create(NewsApi::class.java) }
    /**
     * Built lazily with the activity as context and initialised with the "school" category before
     * its listener is attached.
     */
    private val filterBar by lazy { FilterBarView(activity).also { it.init("school") } }

    /**
     * Filter values sent with every request, including later pages; all start empty until a filter
     * is chosen.
     */
    private var area: String = ""
    private var type: String = ""
    private var tag: String = ""
    private var supervisor: String = ""
    private var feature: String = ""
    private var content: String = ""

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("院校库", true)
        toolbarRightImg.apply {
            setImageResource(R.mipmap.ic_search)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    SearchActivity.start(activity, "examSearch", "6")
                }
            })
        }
        setGrayBackground()
        set12ItemDecoration()
        filterBar.setOnFilterSelectedListener(object : FilterBarView.OnFilterSelectedListener {
            override fun onFilterSelected(category: String, result: FilterResult) {
                area = result.area
                // FilterResult fields are stored under different names here and renamed again when
                // passed to getSchool: area becomes region, tag becomes label, supervisor becomes
                // manage.
                type = result.leixing
                tag = result.tag
                supervisor = result.zhuguan
                feature = result.tese
                content = result.content
                showLoading()
                // Reloads with the new filter values; the true flag is what makes onSuccess drop
                // the earlier rows.
                loadData(true)
            }
        })
        llHeader.addView(filterBar)
    }

    override fun loadData(isRefresh: Boolean) {
        launchNet(
            newsApi().getSchool(
                pagePosition = currentPage,
                region = area,
                type = type,
                label = tag,
                manage = supervisor,
                feature = feature,
                content = content
            ),
            object : NetCallback<List<SchoolBean>>() {
                override fun onSuccess(result: List<SchoolBean>) {
                    // On refresh the adapter's backing list is cleared directly before the new
                    // page is appended, so an empty response leaves the list empty; other pages
                    // are only appended.
                    if (isRefresh) {
                        mAdapter.data.clear()
                    }
                    mAdapter.addData(result)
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

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    private fun newsApi(): NewsApi {
        return api
    }
}
