/*
 * Lists the courses related to one course as a tab of the video page. CourseTabFragment runs the
 * request, styles the list and fills the adapter; this class only names the call.
 */
package com.valdevik.app.main.fragment

import com.valdevik.app.api.VideoApi
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.main.adapter.RelevantCourseAdapter

/**
 * 视频详情页的相关课程，一次取完，不分页
 */
class RelevantCourseFragment : CourseTabFragment<CourseBean, List<CourseBean>>() {

    companion object Factory {
        fun newInstance(courseId: String): RelevantCourseFragment = RelevantCourseFragment().forCourse(courseId)
    }

    private val api by lazy { RetrofitClient.instance.create(VideoApi::class.java) }

    override var openloadMore = false

    override val mAdapter = RelevantCourseAdapter()

    override fun request() = api.relevantCourseAsync(courseId)

    /**
     * The reply list becomes the rows as it is, one row per course.
     */
    override fun rows(result: List<CourseBean>) = result
}
