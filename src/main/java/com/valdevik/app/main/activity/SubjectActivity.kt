/*
 * Two-pane subject navigation: one request fills the left list with subjects. Choosing a subject,
 * either index 0 after loading or a tap, highlights it in the left adapter and hands its children
 * and id to the right adapter. Both adapters are owned by the activity and attached in initView,
 * before initData's request can fill them.
 */
package com.valdevik.app.main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.app.NetCallback
import com.valdevik.app.api.HomeApi
import com.valdevik.app.bean.CourseTypeBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.SubjectLeftAdapter
import com.valdevik.app.main.adapter.SubjectRightAdapter
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_subject.*

/**
 * 科目导航: subjects on the left, the chosen subject's children on the right.
 */
class SubjectActivity : BaseActivity() {

    // Lazy, so the Retrofit service is created on its first use in initData.
    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }
    private val leftAdapter = SubjectLeftAdapter()
    private val rightAdapter = SubjectRightAdapter()

    override fun initView() {
        super.initView()
        setToolbar("科目导航", true)
        rv_left.layoutManager = LinearLayoutManager(activity)
        rv_left.adapter = leftAdapter
        rv_right.layoutManager = LinearLayoutManager(activity)
        rv_right.adapter = rightAdapter
    }

    override fun initData() {
        launchNet(api.subjectAsync(), object : NetCallback<CourseTypeBean>() {
            override fun onSuccess(result: CourseTypeBean) {
                leftAdapter.setList(result.list)
                // The first subject starts chosen.
                if (result.list.isNotEmpty()) selectSubject(0)
            }
        }, scope)
    }

    override fun setListener() {
        // Taps on the left list take the same selection path as the first subject chosen after
        // loading.
        leftAdapter.setOnItemClickListener { _, _, position ->
            selectSubject(position)
        }
    }

    /**
     * Marks the subject and shows its children; their third-level cells open ClassicListActivity
     * with this subject's id as code.
     */
    private fun selectSubject(position: Int) {
        leftAdapter.selectItem(position)
        val subject = leftAdapter.data[position]
        // code is set before setList, so the rows built from the new children already carry this
        // subject's id.
        rightAdapter.code = subject.id
        rightAdapter.setList(subject.list)
    }

    override fun getContentView(): Int {
        return R.layout.activity_subject
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
