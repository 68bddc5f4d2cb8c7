/*
 * Lists the exam papers tied to one course as a tab of the video page. CourseTabFragment runs the
 * request and fills the adapter. This class supplies the HomeApi call keyed by the course id and
 * turns a nullable reply into rows.
 */
package com.valdevik.app.main.fragment

import com.valdevik.app.api.HomeApi
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.main.adapter.RelevantPapersAdapter

/**
 * 视频详情页的课后刷题：按课程编号取试卷，一次取完，不分页
 */
class RelevantPapersFragment : CourseTabFragment<ExamListBean, List<ExamListBean?>?>() {

    companion object Factory {
        fun newInstance(courseId: String): RelevantPapersFragment = RelevantPapersFragment().forCourse(courseId)
    }

    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    override var openloadMore = false

    override val mAdapter = RelevantPapersAdapter()

    override fun request() = api.getExamListBySubAsync(courseId)

    // The reply may be null or hold null entries; only real exams become rows.
    override fun rows(result: List<ExamListBean?>?) = result.orEmpty().filterNotNull()
}
