/*
 * Shows the study materials of one course as a paged tab of the video page. CourseTabFragment
 * loads and appends each page. This class asks NewsApi for currentPage of the course and sets the
 * shared news adapter to its "video_info" type.
 */
package com.valdevik.app.main.fragment

import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.main.adapter.NewsInfoAdapter

/**
 * 视频详情页的学习资料：该课程的资料，分页加载
 */
class VideoStudyResourceFragment : CourseTabFragment<NewsBean, List<NewsBean>>() {

    companion object Factory {
        fun newInstance(courseId: String): VideoStudyResourceFragment = VideoStudyResourceFragment().forCourse(courseId)
    }

    private val api by lazy { RetrofitClient.instance.create(NewsApi::class.java) }

    override val mAdapter = NewsInfoAdapter().apply { setType("video_info") }

    override fun request() = api.getVideoXxzl(courseId, currentPage)

    override fun rows(result: List<NewsBean>) = result
}
