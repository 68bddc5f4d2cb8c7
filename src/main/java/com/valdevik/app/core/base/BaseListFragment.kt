package com.valdevik.app.core.base

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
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
 * A fragment that is one paged list: an optional banner, a header area ([llContain]), then
 * [mAdapter] in a pull-to-refresh list ([smartRefreshView]). Pull to refresh loads page 1 again,
 * scrolling to the end loads [currentPage] + 1 (when [openloadMore]); the subclass requests
 * [currentPage] in loadData and ends each load with loadFinished.
 */
abstract class BaseListFragment : BaseFragment() {

    abstract val mAdapter: BaseQuickAdapter<out Any, BaseViewHolder>

    /** Whether the first load shows the loading view. */
    open var openLoading = true

    /** Whether scrolling to the end loads the next page. */
    open var openloadMore = true

    /** The page loadData should request: 1 on the first load, a refresh and after showLoading. */
    var currentPage = 1
        private set

    /** Views above the list (filter bars, header rows). */
    val llContain: LinearLayout
        get() = baseRoot.findViewById(R.id.base_ll_contain)

    val recyclerView: RecyclerView
        get() = baseRoot.findViewById(R.id.base_recycler_view)

    val smartRefreshView: SmartRefreshLayout
        get() = baseRoot.findViewById(R.id.base_smart_refresh)

    private var loadingMore = false
    private var sizeBeforeLoadMore = 0
    private var spaceDecoration: RecyclerView.ItemDecoration? = null

    override fun getLayoutId(): Int = R.layout.base_list_fragment

    open fun layoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(mContext)

    /** Loads [currentPage]; [refresh] means the rows shown so far are to be replaced. */
    abstract fun loadData(refresh: Boolean)

    /** Called once the list is set up, before the first load. */
    open fun initViewAfterView() {}

    override fun initView() {
        stateLayout = baseRoot.findViewById<StateLayout>(R.id.base_state_layout).apply {
            onRetry = {
                this@BaseListFragment.showLoading()
                loadData(true)
            }
        }
        recyclerView.layoutManager = layoutManager()
        recyclerView.adapter = mAdapter
        smartRefreshView.run {
            setRefreshHeader(RefreshTextHeader(mContext), ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50f))
            setRefreshFooter(RefreshTextFooter(mContext), ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50f))
            setOnRefreshListener {
                currentPage = 1
                loadingMore = false
                resetNoMoreData()
                loadData(true)
            }
            setOnLoadMoreListener {
                currentPage++
                loadingMore = true
                sizeBeforeLoadMore = mAdapter.data.size
                loadData(false)
            }
            setEnableLoadMore(openloadMore)
        }
        initViewAfterView()
    }

    override fun initData() {
        if (openLoading) showLoading()
        loadData(true)
    }

    /** Shows the loading view; the list then starts again from page 1. */
    override fun showLoading() {
        currentPage = 1
        loadingMore = false
        smartRefreshView.resetNoMoreData()
        super.showLoading()
    }

    /**
     * Ends a load: closes the refresh or load-more indicator (a failed page is requested again next
     * time, an empty page ends paging) and shows the rows, the empty view or the error view.
     */
    fun loadFinished(success: Boolean) {
        if (loadingMore) {
            loadingMore = false
            when {
                !success -> {
                    currentPage--
                    smartRefreshView.finishLoadMore(false)
                }
                mAdapter.data.size == sizeBeforeLoadMore -> smartRefreshView.finishLoadMoreWithNoMoreData()
                else -> smartRefreshView.finishLoadMore(true)
            }
        } else {
            smartRefreshView.finishRefresh(success)
        }
        when {
            mAdapter.data.isNotEmpty() -> showSuccess()
            success -> showEmpty()
            else -> showError()
        }
    }

    fun setGrayBackground() {
        baseRoot.findViewById<LinearLayout>(R.id.base_list_root).setBackgroundColor(ContextCompat.getColor(mContext, R.color.base_gray))
    }

    fun setWhiteBackground() {
        baseRoot.findViewById<LinearLayout>(R.id.base_list_root).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
    }

    /** A gap of [space] dp around each row, replacing an earlier one. */
    fun set12ItemDecoration(space: Int = 12) {
        spaceDecoration?.let { recyclerView.removeItemDecoration(it) }
        spaceDecoration = SpaceItemDecoration(ConvertUtils.dp2px(space.toFloat())).also { recyclerView.addItemDecoration(it) }
    }

    /** Shows a banner image [img] with [title] on it above the list. */
    fun setBannerTitle(title: String, img: Int) {
        baseRoot.findViewById<FrameLayout>(R.id.base_banner).visibility = View.VISIBLE
        baseRoot.findViewById<ImageView>(R.id.base_banner_img).setImageResource(img)
        baseRoot.findViewById<TextView>(R.id.base_banner_title).text = title
    }
}
