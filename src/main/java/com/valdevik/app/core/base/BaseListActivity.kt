package com.valdevik.app.core.base

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.widget.CustomToolbar
import com.valdevik.kaoyan.R

/**
 * A screen that is one paged list: a header row ([llHeader]), then [mAdapter] in a pull-to-refresh
 * list. Pull to refresh loads page 1 again, scrolling to the end loads [currentPage] + 1; the
 * subclass requests [currentPage] in loadData and ends each load with loadFinished.
 */
abstract class BaseListActivity : BaseActivity() {

    abstract val mAdapter: BaseQuickAdapter<out Any, BaseViewHolder>

    /** The page loadData should request: 1 on the first load, a refresh and after showLoading. */
    val currentPage: Int
        get() = pager.page

    val recyclerView: RecyclerView
        get() = findViewById(R.id.base_recycler_view)

    /** Views above the list (filter bars and the like). */
    val llHeader: LinearLayout
        get() = findViewById(R.id.base_ll_header)

    /** The image at the right end of the toolbar, empty until a subclass sets one. */
    val toolbarRightImg: ImageView
        get() = findViewById<CustomToolbar>(R.id.base_toolbar).rightImg

    private val pager = ListPager(this) { loadData(it) }

    override fun getContentView(): Int = R.layout.base_list_activity

    /** The list screens draw the base toolbar unless a subclass says otherwise. */
    override fun hasToolbar(): Boolean = true

    open fun layoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    /** Loads [currentPage]; [refresh] means the rows shown so far are to be replaced. */
    abstract fun loadData(refresh: Boolean)

    /** Called once the list is set up, before the first load. */
    open fun initViewAfterView() {}

    override fun initView() {
        stateLayout = pager.setUp(window.decorView, layoutManager(), mAdapter, true)
        initViewAfterView()
    }

    override fun initData() {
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
        findViewById<LinearLayout>(R.id.base_list_root).setBackgroundColor(ContextCompat.getColor(this, R.color.base_gray))
    }

    /** A gap of [space] dp around each row. */
    fun set12ItemDecoration(space: Int = 12) {
        pager.decorate(space)
    }
}
