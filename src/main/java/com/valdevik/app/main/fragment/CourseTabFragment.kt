package com.valdevik.app.main.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.NetCallback
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.core.network.CommonData
import kotlinx.coroutines.Deferred

/**
 * A tab of the video page: rows of type [T] for the course in the "courseId" argument (see
 * [forCourse]) on a gray background, taken from each reply of type [R] by [rows].
 */
abstract class CourseTabFragment<T : Any, R> : BaseListFragment() {

    protected val courseId by lazy { arguments?.getString("courseId") ?: "" }

    abstract override val mAdapter: BaseQuickAdapter<T, BaseViewHolder>

    /** The request for [currentPage] of [courseId]. */
    abstract fun request(): Deferred<CommonData<*>?>

    abstract fun rows(result: R): List<T>

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        launchNet(request(), object : NetCallback<R>() {
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }

            override fun onSuccess(result: R) {
                // A refresh replaces the rows; any other load (only when openloadMore) appends the next page.
                if (refresh) mAdapter.data.clear()
                mAdapter.addData(rows(result))
                loadFinished(true)
            }
        }, scope)
    }
}

/** This fragment, with [courseId] as its "courseId" argument. */
internal fun <F : Fragment> F.forCourse(courseId: String): F = apply { arguments = bundleOf("courseId" to courseId) }
