package com.valdevik.app.main.fragment

import androidx.core.os.bundleOf
import com.eightbitlab.rxbus.Bus
import com.valdevik.app.NetCallback
import com.valdevik.app.api.VideoApi
import com.valdevik.app.bean.CourseCatalogBean
import com.valdevik.app.colorLine
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.CourseCatalogAdapter

/**
 * 视频详情页的课程目录。点一课就把它发到 Bus 上，由视频页播放；带 playCode 打开时，目录到了先发出那一课
 */
class CourseCatalogFragment : BaseListFragment() {

    companion object Factory {
        fun newInstance(courseId: String, playCode: String?): CourseCatalogFragment {
            return CourseCatalogFragment().apply {
                arguments = bundleOf("courseId" to courseId, "playCode" to playCode)
            }
        }
    }

    private val courseId by lazy { arguments?.getString("courseId") ?: "" }
    private val playCode by lazy { arguments?.getString("playCode") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(VideoApi::class.java) }

    /**
     * The playCode lesson is sent once, on the first load that contains it, not again on a refresh.
     */
    private var playCodeSent = false

    override var openloadMore = false

    override val mAdapter = CourseCatalogAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        colorLine(recyclerView, mContext, 1f)
        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.data[position]
            mAdapter.selectItem(bean.course_id)
            // type 1 makes the video page start playing at once.
            Bus.send(bean.copy(type = 1))
        }
    }

    override fun loadData(refresh: Boolean) {
        launchNet(api.courseCatalogAsync(courseId), object : NetCallback<List<CourseCatalogBean>>() {
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }

            override fun onSuccess(result: List<CourseCatalogBean>) {
                // The whole catalogue comes at once, so every load replaces the rows.
                mAdapter.data.clear()
                mAdapter.addData(result)
                loadFinished(true)
                // The playCode lesson keeps the type the server gave it, so it plays at once only
                // when that type is 1.
                val bean = result.firstOrNull { it.course_id == playCode }
                if (!playCodeSent && playCode.isNotEmpty() && bean != null) {
                    playCodeSent = true
                    mAdapter.selectItem(bean.course_id)
                    Bus.send(bean)
                }
            }
        }, scope)
    }
}
