package com.valdevik.app.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.app.NetCallback
import com.valdevik.app.api.HomeApi
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.RelevantPapersAdapter

/**
 * 视频详情页的课后刷题：按课程编号取试卷，一次取完，不分页
 */
class RelevantPapersFragment : BaseListFragment() {

    companion object Factory {
        fun newInstance(courseId: String): RelevantPapersFragment {
            return RelevantPapersFragment().apply {
                arguments = bundleOf("courseId" to courseId)
            }
        }
    }

    private val courseId by lazy { arguments?.getString("courseId") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    override var openloadMore = false

    override val mAdapter = RelevantPapersAdapter()

    override fun layoutManager() = LinearLayoutManager(mContext)

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        launchNet(api.getExamListBySubAsync(courseId), object : NetCallback<List<ExamListBean?>?>() {
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }

            override fun onSuccess(result: List<ExamListBean?>?) {
                // The reply may be null or hold null entries; only real exams become rows.
                mAdapter.data.clear()
                mAdapter.addData(result.orEmpty().filterNotNull())
                loadFinished(true)
            }
        }, scope)
    }
}
