/*
 * Shows the exam outlines of one course as a paged tab of the video page. CourseTabFragment runs
 * the request and appends each page. This class asks NewsApi for currentPage of the course and
 * marks the shared news adapter with the "ksdg" type.
 */
package com.valdevik.app.main.fragment

import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.main.adapter.NewsInfoAdapter

/**
 * 视频详情页的考试大纲：该课程的大纲，分页加载
 */
class VideoKsdgFragment : CourseTabFragment<NewsBean, List<NewsBean>>() {

    companion object Factory {
        fun newInstance(courseId: String): VideoKsdgFragment = VideoKsdgFragment().forCourse(courseId)
    }

    private val api by lazy { RetrofitClient.instance.create(NewsApi::class.java) }

    override val mAdapter = NewsInfoAdapter().apply { setType("ksdg") }

    override fun request() = api.getVideoKsdg(courseId, currentPage)

    override fun rows(result: List<NewsBean>) = result
}
