/*
 * Shows the user's collected exams as a paged list and lets the user remove one after confirming.
 * BaseListFragment drives loadData, which fetches page currentPage from MineApi and either
 * replaces or appends the adapter data. Tapping an item child opens a confirmation dialog. Its
 * confirm action passes that position to removeCollection, which asks ExamApi to cancel the
 * collection and drops the row from mAdapter.data once the request succeeds.
 */
package com.valdevik.app.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.valdevik.app.NetCallback
import com.valdevik.app.api.ExamApi
import com.valdevik.app.api.MineApi
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.CollectionExamAdapter

class CollectionExamFragment : BaseListFragment() {
    companion object {}

    override var openLoading = false

    private val mType by lazy { arguments?.getInt("type", 0) ?: 0 }
    private val api by lazy { RetrofitClient.instance.create(MineApi::class.java) }

    override val mAdapter: CollectionExamAdapter = CollectionExamAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
        // The tapped position is captured here and used only after the user confirms.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            QMUIDialog.MessageDialogBuilder(activity).setCancelable(false).setTitle("温馨提示").setMessage("请确认是否取消收藏")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, QMUIDialogAction.ActionListener {dialog, _ ->
                    removeCollection(position)
                    // The dialog closes right away, while the removal request carries on
                    // asynchronously.
                    dialog.dismiss()
                })
                .create().show()
        }

    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }


    override fun loadData(refresh: Boolean) {
        launchNet(api.getCollectionExamList(page = currentPage),
            object : NetCallback<List<ExamListBean>>() {
                override fun onError(e: RequestException) {
                    super.onError(e)
                    // Reports the failed load to the base list after NetCallback's own error
                    // handling has run.
                    loadFinished(false)
                }

                override fun onSuccess(result: List<ExamListBean>) {
                    // Only a refresh clears the list. Other loads append their page, so earlier
                    // pages stay.
                    if (refresh) {
                        mAdapter.data.clear()
                    }
                    mAdapter.addData(result)
                    loadFinished(true)
                }
            },
            scope)
    }

    private fun removeCollection(position: Int) {
        launchNet(RetrofitClient.instance.create(ExamApi::class.java)
            .cancelCollection(examId = mAdapter.data[position].exam_id),
            object : NetCallback<String>(dialog = dialog("取消中")) {
                override fun onSuccess(result: String) {
                    // onError is not overridden here, so a failed request leaves the row in place.
                    mAdapter.data.removeAt(position)
                    mAdapter.notifyDataSetChanged()
                }
            },
            scope)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
