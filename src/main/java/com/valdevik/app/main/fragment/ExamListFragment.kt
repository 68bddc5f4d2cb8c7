/*
 * Shows a paged exam list for one type, set up by the type and source strings that create puts
 * into the fragment arguments. Both are read lazily on first use, so the arguments must be set
 * before initViewAfterView or loadData runs. source chooses the endpoint in loadData and also the
 * adapter list type and styling in initViewAfterView. Each successful page is added after the rows
 * already shown, and a refresh clears those rows first.
 */
package com.valdevik.app.main.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.valdevik.app.NetCallback
import com.valdevik.app.api.HomeApi
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.colorLine
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.ExamListAdapter
import com.valdevik.kaoyan.R

class ExamListFragment : BaseListFragment() {
    private val api: HomeApi by lazy { RetrofitClient.instance.create(HomeApi::class.java) }
    /**
     * A missing argument gives "" instead of null, which loadData treats like any source other
     * than "xxjl".
     */
    private val type by lazy {
        arguments?.getString("type")?:""
    }
    private val source by lazy {
        arguments?.getString("source")?:""
    }
    override val mAdapter = ExamListAdapter()

    private val headView by lazy { View.inflate(activity, R.layout.head_search, null) }

    override fun layoutManager(): LinearLayoutManager = LinearLayoutManager(activity)

    override fun loadData(refresh: Boolean) {
        // Only "xxjl" uses examProgressAsync. Every other source, including "" and "collect",
        // uses getNotAnswerExamListAsync with the same type and page.
        val observable = when {
            source == "xxjl" -> api.examProgressAsync(type, currentPage)
            else -> api.getNotAnswerExamListAsync(page = currentPage, isnote = type)
        }
        launchNet(observable,object : NetCallback<List<ExamListBean>>(){
            override fun onSuccess(result: List<ExamListBean>) {
                // On refresh the old rows go before the new page is added, so a refresh replaces
                // the list and any other load appends a page.
                if(refresh) mAdapter.data.clear()
                mAdapter.addData(result)
                loadFinished(true)
            }

            // On error the adapter is left as it was, so the rows already shown stay, and
            // loadFinished gets false instead of true.
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }
        },scope)

    }

    override fun setListener() {

    }

    companion object {
        /**
         * source defaults to "", which selects getNotAnswerExamListAsync and the gray-background
         * styling.
         */
        fun create(type: String,source:String = ""):ExamListFragment{
            return ExamListFragment().apply {
                arguments = bundleOf("type" to type,"source" to source)
            }
        }
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        // The adapter gets the same source string that loadData uses to pick its endpoint.
        mAdapter.setListType(source)
        when {
            source == "xxjl" -> {
                // The "xxjl" list gets 6dp of top padding and colorLine dividers instead of the 12
                // item decoration, and its background is not changed.
                recyclerView.setPadding(0, ConvertUtils.dp2px(6f), 0, 0)
                colorLine(recyclerView,mContext,1f)
            }
            source == "collect" -> {
                set12ItemDecoration()
                setWhiteBackground()
            }
            else -> {
                set12ItemDecoration()
                setGrayBackground()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
