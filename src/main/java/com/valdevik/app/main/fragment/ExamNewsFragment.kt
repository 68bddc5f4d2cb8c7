/*
 * Shows a paged list of recruitment news filtered by six string fields. If the schoolName argument
 * is not empty, two of the fields are seeded from the arguments and no filter bar is shown.
 * Otherwise a FilterBarView is added to llContain, and each selection overwrites all six fields,
 * shows loading and reloads from the first page. loadData sends whatever the fields hold at that
 * moment together with currentPage, so a field must be set before the load that should use it.
 */
package com.valdevik.app.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.app.NetCallback
import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.NewsInfoAdapter
import com.valdevik.app.widget.FilterBarView
import com.valdevik.app.widget.FilterResult

class ExamNewsFragment : BaseListFragment() {
    /**
     * getString's default plus the elvis means a missing or null argument gives "".
     */
    private val schoolName by lazy {
        arguments?.getString("schoolName", "")?:""
    }
    private val infoType by lazy {
        arguments?.getString("infoType", "")?:""
    }
    private val api: NewsApi by lazy { RetrofitClient.instance.create(NewsApi::class.java) }
    /**
     * Built with the key "zkzx", the same key later passed to the adapter's setType.
     */
    private val filterBar by lazy{
        FilterBarView(mContext).apply { init("zkzx") }
    }
    /**
     * All six fields start as ""; only initViewAfterView and the filter listener change them.
     */
    private var content = ""
    private var level = ""
    private var kind = ""
    private var area = ""
    private var year = ""
    private var unitName = ""


    override val mAdapter = NewsInfoAdapter()


    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        if(schoolName.isNotEmpty()){
            // In school mode only unitName and content are set, and level, kind, area and year
            // stay "".
            unitName = schoolName
            content = infoType
        }else{
            llContain.addView(filterBar)
        }

        setGrayBackground()
        set12ItemDecoration()
        mAdapter.setType("zkzx")
        // The listener is set in both modes, so in school mode this still builds the filter bar
        // even though it is not added to llContain.
        filterBar.setOnFilterSelectedListener(object : FilterBarView.OnFilterSelectedListener{
            override fun onFilterSelected(category: String, result: FilterResult) {
                // FilterResult maps onto the fields as attr to content, cengci to level, leixing
                // to kind and unitname to unitName.
                content = result.attr
                level = result.cengci
                kind = result.leixing
                area = result.area
                year = result.year
                unitName = result.unitname

                showLoading()
                // Passing true makes onSuccess clear the old rows, so the new filter's results
                // replace them instead of being appended.
                loadData(true)
            }
        })
    }

    override fun loadData(refresh: Boolean) {

        // The fields are renamed for the request: kind goes as type, area as region and year as
        // datetime.
        launchNet(api.getRecruitmentInfo(
            content = content,
            type = kind,
            region = area,
            level = level,
            datetime = year,
            unitname = unitName,
            pagePosition = currentPage
        ),object : NetCallback<List<NewsBean>>(){
            override fun onSuccess(result: List<NewsBean>) {
                // On refresh the list is replaced; otherwise the page is appended. On error the
                // rows already shown are kept.
                if(refresh) mAdapter.data.clear()
                mAdapter.addData(result)
                loadFinished(true)

            }

            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }

        },scope)
    }

    companion object {
        /**
         * An empty schoolName selects filter-bar mode, and infoType is then not used.
         */
        fun create(schoolName:String,infoType:String): ExamNewsFragment {
            return ExamNewsFragment().apply {
                arguments = bundleOf("schoolName" to schoolName,"infoType" to infoType)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
