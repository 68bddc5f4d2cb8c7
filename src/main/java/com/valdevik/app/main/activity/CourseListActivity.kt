/*
 * Lists more courses for the type code in the intent, one page at a time. Each load builds a map
 * from the cached token, account and college, the current page, a fixed limit and the type code.
 * The map is sent as one JSON string to moreCourseAsync. The reply's rows then replace or extend
 * the adapter list.
 */
package com.valdevik.app.main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.valdevik.app.colorLine
import com.valdevik.app.NetCallback
import com.valdevik.app.AppDataCache
import com.valdevik.app.api.HomeApi
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.core.base.BaseListActivity
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.main.adapter.CourseListAdapter
import com.valdevik.kaoyan.R

class CourseListActivity : BaseListActivity() {

    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }
    /**
     * The activity must be started with a "typeCode" extra; without it, the !! in loadData throws
     * on the first load.
     */
    private val typeCode by lazy { intent.getStringExtra("typeCode") }
    private val adapter = CourseListAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar(getString(R.string.more_courses), true)
        colorLine(recyclerView, activity, 1f)
    }

    override fun loadData(refresh: Boolean) {
        val params = HashMap<String, String>()
        params["token"] = AppDataCache.token
        params["account"] = AppDataCache.account
        params["collegeName"] = AppDataCache.college
        params["page"] = currentPage.toString()
        // The page size is fixed at 20 rows per request.
        params["limit"] = "20"
        params["typeCode"] = typeCode!!
        // The whole map is serialized with Gson into one JSON string, which is the only argument
        // to the request.
        val json = Gson().toJson(params)
        launchNet(
            api.moreCourseAsync(json),
            object : NetCallback<CourseBean>() {
                override fun onSuccess(result: CourseBean) {
                    // A refresh replaces the rows; a further page is appended after them.
                    if (refresh) mAdapter.setList(result.data) else mAdapter.addData(result.data)
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    // A failed request keeps the current rows and ends the load as failed.
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope
        )
    }

    override val mAdapter: CourseListAdapter
        get() = adapter

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
