/*
 * Shows a paged list of courses for one lecturer. The factory stores a speaker code in the
 * arguments, and loadData sends it with currentPage to HomeApi.getMainCourseAsync, then feeds the
 * returned CourseBean list into CourseListAdapter. Both callback branches end by calling
 * loadFinished, passing true on success and false on error, so the list's loading state is closed
 * either way.
 */
package com.valdevik.app.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.app.NetCallback
import com.valdevik.app.api.HomeApi
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.CourseListAdapter

class TeacherCourseFragment : BaseListFragment() {

    companion object Factory {
        /**
         * The speaker code is stored under the key "speakerCode", which the lazy property below
         * reads back, so the two strings must stay equal.
         */
        fun newInstance(speakerCode: String): TeacherCourseFragment {
            return TeacherCourseFragment().apply {
                arguments = bundleOf("speakerCode" to speakerCode)
            }
        }
    }

    /**
     * Read once on first access. It is null when the fragment was built without arguments or
     * without that key.
     */
    private val speakerCode by lazy { arguments?.getString("speakerCode") }
    private val courseId = lazy { arguments?.getString("courseId") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    override val mAdapter = CourseListAdapter()

    override var openLoading = false

    override fun layoutManager() = LinearLayoutManager(mContext)

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        // A missing speaker code is sent as an empty lecturer_code rather than skipping the
        // request.
        launchNet(api.getMainCourseAsync(page = currentPage, lecturer_code = speakerCode ?: ""),
                object : NetCallback<List<CourseBean>>() {
                    override fun onError(e: RequestException) {
                        super.onError(e)
                        loadFinished(false)
                    }

                    override fun onSuccess(result: List<CourseBean>) {
                        // A refresh empties the adapter before adding the new page, so it replaces
                        // the list. A non-refresh load appends the page after the rows already
                        // shown.
                        if (refresh) mAdapter.data.clear()
                        mAdapter.addData(result)
                        loadFinished(true)
                    }
                }, scope)
    }
}
