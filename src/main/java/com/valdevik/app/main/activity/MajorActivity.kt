/*
 * Pages a list of schools for a major on top of BaseListActivity. With a "majorCode" extra, the
 * toolbar shows that code and it becomes the fixed majorName. Without it, a FilterBarView is added
 * to the header, and each selection overwrites area, typeName and majorName and reloads from the
 * first page. loadData sends no request while both typeName and majorName are empty.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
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

class MajorActivity : BaseListActivity() {


    private val adapter = SchoolListAdapter()

    private val api : NewsApi by lazy {RetrofitClient.instance.create(NewsApi::class.java)}

    /**
     * A missing extra becomes "", which selects filter mode in initViewAfterView.
     */
    private val majorCode by lazy {intent.getStringExtra("majorCode")?:""}

    /**
     * The base list class gets the same adapter instance that loadData fills.
     */
    override val mAdapter get() = adapter

    override fun layoutManager()= LinearLayoutManager(activity)
    override fun hasToolbar()  =true
    private val filterBar by lazy { FilterBarView(activity) }

    private var typeName = ""
    private var majorName = ""
    private var area =""

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("专业库",true)
        setGrayBackground()
        set12ItemDecoration()
        if(TextUtils.isEmpty(majorCode)){
            setupFilter()
        }
        else{
            // This second setToolbar replaces the generic title set just above.
            setToolbar(majorCode,true)
             // area and typeName stay "", so requests filter by major name alone.
             majorName = majorCode
        }
    }

    private fun setupFilter() {
        filterBar.init("major")
        filterBar.setOnFilterSelectedListener(object : FilterBarView.OnFilterSelectedListener {
            // Every selection resets all three fields from the result and starts a refresh load.
            override fun onFilterSelected(category: String, result: FilterResult) {
                LogUtils.e(result.toString())
                 this@MajorActivity.area = result.area
                 this@MajorActivity.typeName = result.typename
                 this@MajorActivity.majorName =   result.majorname
                showLoading()
                loadData(true)
            }
        })
        llHeader.addView(filterBar)
    }


    override fun loadData(refresh: Boolean) {
        //这里过滤了
        if(TextUtils.isEmpty(typeName)&& TextUtils.isEmpty(majorName)){
            loadFinished(true)
            return
        }
        // currentPage comes from the base list class, along with area, majorName and typeName.
        launchNet(api.getMajorSchool(currentPage,area,majorName,typeName),object :NetCallback<List<SchoolBean>>(){
            override fun onSuccess(result: List<SchoolBean>) {
                // A refresh replaces the list; otherwise the page results are appended.
                if(refresh) adapter.data.clear()
                adapter.addData(result)
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                // A failure is reported to the base class as an unfinished load after the default
                // error handling.
                loadFinished(false)
            }

        },scope)
    }



    companion object {
        /**
         * Leaving majorCode as the default "" opens the filter-driven mode.
         */
        fun start(context: Context, majorCode: String = "") {
            val intent = Intent(context, MajorActivity::class.java)
            intent.putExtra("majorCode",majorCode)
            context.startActivity(intent)
        }
    }

}
