/*
 * Shows a searchable, paged list of teachers, with a control in each row to follow or unfollow
 * that teacher. A search header is added above the list. Its text field supplies teacher_name to
 * every page request, and its search button reloads from the start. Each result page is appended
 * to TeacherListAdapter, and page 1 replaces the whole list. A child click in a row calls
 * attentionTch for that teacher's speaker code. On success, the row's is_collect flag is flipped
 * locally without reloading the list.
 */
package com.valdevik.app.main.fragment

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.app.NetCallback
import com.valdevik.app.api.HomeApi
import com.valdevik.app.bean.TeacherBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.TeacherListAdapter
import com.valdevik.kaoyan.R

class TeacherListFragment : BaseListFragment() {

    companion object Factory {
        fun newInstance(title: String): TeacherListFragment {
            return TeacherListFragment().apply {
                arguments = bundleOf("title" to title)
            }
        }
    }

    private val title by lazy { arguments?.getString("title") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    override val mAdapter = TeacherListAdapter()

    /**
     * The header is inflated once, with no parent. The same instance is added to llContain and
     * read by loadData and setListener, so the search text comes from the header the user sees.
     */
    private val headView by lazy { View.inflate(mContext, R.layout.head_search2, null) }

    override fun layoutManager() = LinearLayoutManager(activity)

    override fun initViewAfterView() {
        super.initViewAfterView()

        llContain.addView(headView)

        StatusBarUtil.setPaddingSmart(mContext, headView)
        smartRefreshView.setBackgroundColor(ColorUtils.getColor(R.color.transparent))

        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        // The search text is read each time a page is requested. Later pages therefore use
        // whatever is in the box at that moment, and an empty box sends an empty name.
        launchNet(api.moreTeachersAsync(
                teacher_name = headView.findViewById<EditText>(R.id.etSearch).text.toString(),
                page = currentPage
        ), object : NetCallback<List<TeacherBean>>() {
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }

            override fun onSuccess(result: List<TeacherBean>) {
                // Clearing depends on currentPage being 1, not on the refresh flag. A search starts
                // again from page 1, so it starts a fresh list.
                if (currentPage == 1)
                    mAdapter.data.clear()
                mAdapter.addData(result)
                loadFinished(true)
            }
        }, scope)
    }

    override fun setListener() {
        headView.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            // The close icon finishes the hosting activity, not just this fragment.
            activity?.finish()
        }
        headView.findViewById<TextView>(R.id.tv_search).setOnClickListener {
            // showLoading runs before the reload. loadData(true) then fetches whatever page
            // currentPage holds.
            showLoading()
            loadData(true)
        }

        // A click on any child view in a row starts the follow request. The row's position is kept
        // so the callback can update that same index.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            val item = mAdapter.data[position]
            requestCollect(position, item.speaker_code)
        }
    }

    private fun requestCollect(position: Int, speakerCode: String) {
        launchNet(api.attentionTch(
                code = speakerCode), object : NetCallback<String>(dialog = dialog()) {
            override fun onSuccess(result: String) {
                // The flag toggles: a 1 becomes 0, and any other value, including 0, becomes 1.
                // The change is applied only after the server call succeeds.
                mAdapter.data[position].is_collect =
                        if (mAdapter.data[position].is_collect == 1) {
                            0
                        } else {
                            1
                        }
                // The whole list is redrawn, not just the toggled row.
                mAdapter.notifyDataSetChanged()
            }
        }, scope)
    }
}
