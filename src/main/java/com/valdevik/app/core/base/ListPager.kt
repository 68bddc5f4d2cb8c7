package com.valdevik.app.core.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valdevik.app.core.widget.RefreshTextFooter
import com.valdevik.app.core.widget.RefreshTextHeader
import com.valdevik.app.core.widget.SpaceItemDecoration
import com.valdevik.app.core.widget.StateLayout
import com.valdevik.kaoyan.R

/**
 * The paged pull-to-refresh list of [BaseListActivity] and [BaseListFragment]. Pull to refresh
 * loads page 1 again, scrolling to the end loads [page] + 1; [load] gets whether the rows shown
 * so far are to be replaced, and each load ends with [finish].
 */
internal class ListPager(private val screen: StateScreen, private val load: (Boolean) -> Unit) {

    /** The page to load: 1 on the first load, a refresh and after [reset]. */
    var page = 1
        private set

    private lateinit var list: RecyclerView
    private lateinit var refresh: SmartRefreshLayout
    private lateinit var adapter: BaseQuickAdapter<out Any, BaseViewHolder>
    private var loadingMore = false
    private var sizeBeforeLoadMore = 0

    /** Sets up the list inside [root]; returns its state layout, whose retry loads page 1 again. */
    fun setUp(root: View, manager: RecyclerView.LayoutManager, adapter: BaseQuickAdapter<out Any, BaseViewHolder>, loadMore: Boolean): StateLayout {
        val state = root.findViewById<StateLayout>(R.id.base_state_layout).apply {
            onRetry = {
                screen.showLoading()
                load(true)
            }
        }
        this.adapter = adapter
        list = root.findViewById(R.id.base_recycler_view)
        list.layoutManager = manager
        list.adapter = adapter
        refresh = root.findViewById<SmartRefreshLayout>(R.id.base_smart_refresh).apply {
            setRefreshHeader(RefreshTextHeader(context), ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50f))
            setRefreshFooter(RefreshTextFooter(context), ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50f))
            setOnRefreshListener {
                reset()
                load(true)
            }
            setOnLoadMoreListener {
                page++
                loadingMore = true
                sizeBeforeLoadMore = adapter.data.size
                load(false)
            }
            setEnableLoadMore(loadMore)
        }
        return state
    }

    fun reset() {
        page = 1
        loadingMore = false
        refresh.resetNoMoreData()
    }

    /** Ends a load, as loadFinished describes. */
    fun finish(success: Boolean) {
        if (loadingMore) {
            loadingMore = false
            when {
                !success -> {
                    page--
                    refresh.finishLoadMore(false)
                }
                adapter.data.size == sizeBeforeLoadMore -> refresh.finishLoadMoreWithNoMoreData()
                else -> refresh.finishLoadMore(true)
            }
        } else {
            refresh.finishRefresh(success)
        }
        when {
            adapter.data.isNotEmpty() -> screen.showSuccess()
            success -> screen.showEmpty()
            else -> screen.showError()
        }
    }

    fun decorate(space: Int) {
        list.addItemDecoration(SpaceItemDecoration(ConvertUtils.dp2px(space.toFloat())))
    }
}
