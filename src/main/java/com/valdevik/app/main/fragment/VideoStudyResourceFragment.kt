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

/**
 * 视频详情页的学习资料：该课程的资料，分页加载
 */
class VideoStudyResourceFragment : BaseListFragment() {

    companion object Factory {
        fun newInstance(courseId: String): VideoStudyResourceFragment {
            return VideoStudyResourceFragment().apply {
                arguments = bundleOf("courseId" to courseId)
            }
        }
    }

    private val courseId by lazy { arguments?.getString("courseId") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(NewsApi::class.java) }

    override val mAdapter = NewsInfoAdapter().apply { setType("video_info") }

    override fun layoutManager() = LinearLayoutManager(mContext)

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        launchNet(api.getVideoXxzl(courseId, currentPage), object : NetCallback<List<NewsBean>>() {
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }

            override fun onSuccess(result: List<NewsBean>) {
                // A refresh replaces the rows; any other load appends the next page.
                if (refresh) mAdapter.data.clear()
                mAdapter.addData(result)
                loadFinished(true)
            }
        }, scope)
    }
}
