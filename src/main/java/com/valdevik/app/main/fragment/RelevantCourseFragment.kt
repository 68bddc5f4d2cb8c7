package com.valdevik.app.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.app.NetCallback
import com.valdevik.app.api.VideoApi
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.RelevantCourseAdapter

/**
 * 视频详情页的相关课程，一次取完，不分页
 */
class RelevantCourseFragment : BaseListFragment() {

    companion object Factory {
        fun newInstance(courseId: String): RelevantCourseFragment {
            return RelevantCourseFragment().apply {
                arguments = bundleOf("courseId" to courseId)
            }
        }
    }

    private val courseId by lazy { arguments?.getString("courseId") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(VideoApi::class.java) }

    override var openloadMore = false

    override val mAdapter = RelevantCourseAdapter()

    override fun layoutManager() = LinearLayoutManager(mContext)

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        launchNet(api.relevantCourseAsync(courseId), object : NetCallback<List<CourseBean>>() {
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }

            override fun onSuccess(result: List<CourseBean>) {
                // The whole list comes at once, so every load replaces the rows.
                mAdapter.data.clear()
                mAdapter.addData(result)
                loadFinished(true)
            }
        }, scope)
    }
}
