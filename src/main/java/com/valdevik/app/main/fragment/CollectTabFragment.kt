/*
 * One tab of the collections page, chosen by the kind argument. Kind 1 lists collected courses,
 * each with a confirm-then-cancel action. Kinds 3, 4 and any other value list collected entries
 * from three NewsApi calls, and kind 2 is never built as this class. loadData, driven by
 * BaseListFragment with refresh and currentPage, picks the request for the kind, clears the
 * adapter on refresh, appends the page and reports the outcome through loadFinished. kind fixes
 * the adapter's concrete type, and the casts in the callbacks depend on that pairing.
 */
package com.valdevik.app.main.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.valdevik.app.NetCallback
import com.valdevik.app.api.MineApi
import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.CollectionCourseAdapter
import com.valdevik.app.main.adapter.NewsInfoAdapter

/**
 * 我的收藏的一页。kind：1 课程，2 试卷（交给 CollectionExamFragment），3 学习资料，4 招考资讯，5 考试大纲
 */
class CollectTabFragment : BaseListFragment() {

    companion object Factory {
        /**
         * Kind 2 is served by CollectionExamFragment itself, so the result is a plain Fragment.
         */
        fun newInstance(kind: Int): Fragment {
            // Both classes receive the same "type" argument, so CollectionExamFragment can read it
            // under the same key.
            val fragment = if (kind == 2) CollectionExamFragment() else CollectTabFragment()
            return fragment.apply {
                arguments = bundleOf("type" to kind)
            }
        }
    }

    /**
     * A missing bundle or key gives 0, which takes every else branch: a NewsInfoAdapter set to
     * "ksdg" and the getExamOutline request.
     */
    private val kind by lazy { arguments?.getInt("type", 0) ?: 0 }
    private val mineApi by lazy { RetrofitClient.instance.create(MineApi::class.java) }
    private val newsApi by lazy { RetrofitClient.instance.create(NewsApi::class.java) }

    override var openLoading = false

    /**
     * Lazy, so kind is read from arguments on first use, after newInstance has set the bundle.
     */
    override val mAdapter: BaseQuickAdapter<out Any, BaseViewHolder> by lazy {
        when (kind) {
            1 -> CollectionCourseAdapter()
            // Each setType string pairs with a request in loadData: kind 3 with
            // getLearningCollect, 4 with getExamInfoCollect, any other value with getExamOutline.
            3 -> NewsInfoAdapter().apply { setType("info") }
            4 -> NewsInfoAdapter().apply { setType("zkzx") }
            else -> NewsInfoAdapter().apply { setType("ksdg") }
        }
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
        // Only course rows have a cancel action, so only kind 1 gets the child-click handler.
        if (kind == 1) {
            // The adapter routes its cancel button here as an item child click; the cancel is asked first.
            mAdapter.setOnItemChildClickListener { _, _, position ->
                QMUIDialog.MessageDialogBuilder(activity).setCancelable(false).setTitle("温馨提示").setMessage("请确认是否取消收藏")
                    .addAction("取消") { dialog, _ -> dialog.dismiss() }
                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                        cancelCourse(position)
                        // The dialog closes at once; the row itself is removed only when the
                        // cancel request succeeds.
                        dialog.dismiss()
                    }
                    .create().show()
            }
        }
    }

    /**
     * currentPage is read from BaseListFragment when the request is built, so the base class must
     * set it before calling loadData.
     */
    override fun loadData(refresh: Boolean) {
        if (kind == 1) {
            loadCourses(refresh)
        } else {
            // "1" asks for the collected entries.
            val request = when (kind) {
                3 -> newsApi.getLearningCollect(type = "1", pagePosition = currentPage)
                4 -> newsApi.getExamInfoCollect(type = "1", pagePosition = currentPage)
                else -> newsApi.getExamOutline(type = "1", pagePosition = currentPage)
            }
            launchNet(request, object : NetCallback<List<NewsBean>>() {
                override fun onError(e: RequestException) {
                    super.onError(e)
                    // super.onError keeps the default error handling, then loadFinished(false)
                    // reports the failed page to the base list.
                    loadFinished(false)
                }

                override fun onSuccess(result: List<NewsBean>) {
                    // On refresh the old rows are cleared, so the first page replaces the list;
                    // later pages keep earlier rows and append after them.
                    if (refresh) mAdapter.data.clear()
                    (mAdapter as NewsInfoAdapter).addData(result)
                    loadFinished(true)
                }
            }, scope)
        }
    }

    private fun loadCourses(refresh: Boolean) {
        // Same page-and-refresh contract as the news branch, against the course collection
        // endpoint.
        launchNet(mineApi.getCollectionCourseList(page = currentPage), object : NetCallback<List<CourseBean>>() {
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }

            override fun onSuccess(result: List<CourseBean>) {
                // Clear-then-append on refresh, and plain append for later pages, as in the news
                // branch.
                if (refresh) mAdapter.data.clear()
                (mAdapter as CollectionCourseAdapter).addData(result)
                loadFinished(true)
            }
        }, scope)
    }

    private fun cancelCourse(position: Int) {
        // The cast holds because cancelCourse is reached only from the kind 1 child-click handler,
        // and kind 1 always builds a CollectionCourseAdapter.
        val adapter = mAdapter as CollectionCourseAdapter
        // The course_id is read from the row at the tapped position when the request is built.
        launchNet(mineApi.cancelCollectCourse(adapter.data[position].course_id),
                object : NetCallback<String>(dialog = dialog("取消中")) {
                    override fun onSuccess(result: String) {
                        // The row goes only after the server confirms the cancel.
                        adapter.removeAt(position)
                    }
                }, scope)
    }
}
