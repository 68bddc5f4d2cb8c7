package com.valdevik.app.core.base

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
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
    val currentPage: Int
        get() = pager.page

    /** Views above the list (filter bars, header rows). */
    val llContain: LinearLayout
        get() = baseRoot.findViewById(R.id.base_ll_contain)

    val recyclerView: RecyclerView
        get() = baseRoot.findViewById(R.id.base_recycler_view)

    val smartRefreshView: SmartRefreshLayout
        get() = baseRoot.findViewById(R.id.base_smart_refresh)

    private val pager = ListPager(this) { loadData(it) }

    override fun getLayoutId(): Int = R.layout.base_list_fragment

    open fun layoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(mContext)

    /** Loads [currentPage]; [refresh] means the rows shown so far are to be replaced. */
    abstract fun loadData(refresh: Boolean)

    /** Called once the list is set up, before the first load. */
    open fun initViewAfterView() {}

    override fun initView() {
        stateLayout = pager.setUp(baseRoot, layoutManager(), mAdapter, openloadMore)
        initViewAfterView()
    }

    override fun initData() {
        if (openLoading) showLoading()
        loadData(true)
    }

    /** Shows the loading view; the list then starts again from page 1. */
    override fun showLoading() {
        pager.reset()
        super.showLoading()
    }

    /**
     * Ends a load: closes the refresh or load-more indicator (a failed page is requested again next
     * time, an empty page ends paging) and shows the rows, the empty view or the error view.
     */
    fun loadFinished(success: Boolean) = pager.finish(success)

    fun setGrayBackground() {
        baseRoot.findViewById<LinearLayout>(R.id.base_list_root).setBackgroundColor(ContextCompat.getColor(mContext, R.color.base_gray))
    }

    fun setWhiteBackground() {
        baseRoot.findViewById<LinearLayout>(R.id.base_list_root).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
    }

    /** A gap of [space] dp around each row. */
    fun set12ItemDecoration(space: Int = 12) {
        pager.decorate(space)
    }

    /** Shows a banner image [img] with [title] on it above the list. */
    fun setBannerTitle(title: String, img: Int) {
        baseRoot.findViewById<FrameLayout>(R.id.base_banner).visibility = View.VISIBLE
        baseRoot.findViewById<ImageView>(R.id.base_banner_img).setImageResource(img)
        baseRoot.findViewById<TextView>(R.id.base_banner_title).text = title
    }
}
