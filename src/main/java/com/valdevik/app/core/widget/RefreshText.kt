/*
 * Text-only header and footer that ListPager installs on its SmartRefreshLayout. Each adds one
 * centred label through stateText, uses the Translate spinner style and swaps the label's string
 * as the layout reports each RefreshState. onFinish shows a success or failure string and returns
 * 300, the milliseconds the layout waits before closing. The footer's no-more-data flag is set and
 * cleared by the layout, and while it is set it freezes the footer's text.
 */
package com.valdevik.app.core.widget

import android.content.Context
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.valdevik.kaoyan.R

/**
 * The pull-to-refresh header of the list base classes: one line of text that follows the state.
 */
class RefreshTextHeader(context: Context) : SimpleComponent(context, null, 0), RefreshHeader {

    private val textView = stateText(this)

    init {
        // Translate moves the header along with the content as it is pulled.
        mSpinnerStyle = SpinnerStyle.Translate
        textView.setText(R.string.base_refresh_pull)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> textView.setText(R.string.base_refresh_pull)
            RefreshState.ReleaseToRefresh -> textView.setText(R.string.base_refresh_release)
            RefreshState.RefreshReleased, RefreshState.Refreshing -> textView.setText(R.string.base_refresh_refreshing)
            else -> Unit
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        textView.setText(if (success) R.string.base_refresh_finish else R.string.base_refresh_failed)
        return 300
    }
}

/**
 * The load-more footer of the list base classes: one line of text that follows the state, or says
 * that there is no more data.
 */
class RefreshTextFooter(context: Context) : SimpleComponent(context, null, 0), RefreshFooter {

    private val textView = stateText(this)
    private var noMoreData = false

    init {
        mSpinnerStyle = SpinnerStyle.Translate
        textView.setText(R.string.base_load_pull)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // While the no-more-data text is up, no state change may replace it.
        if (noMoreData) return
        when (newState) {
            // None is matched so the pull prompt comes back after a load ends.
            RefreshState.PullUpToLoad, RefreshState.None -> textView.setText(R.string.base_load_pull)
            RefreshState.ReleaseToLoad -> textView.setText(R.string.base_load_release)
            RefreshState.LoadReleased, RefreshState.Loading -> textView.setText(R.string.base_load_loading)
            else -> Unit
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Returning 0 closes the footer at once and keeps the no-more-data text instead of a
        // finish message.
        if (noMoreData) return 0
        textView.setText(if (success) R.string.base_load_finish else R.string.base_load_failed)
        return 300
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // ListPager's finishLoadMoreWithNoMoreData calls this with true and its resetNoMoreData
        // with false; returning true tells the layout that the footer handles this state.
        this.noMoreData = noMoreData
        textView.setText(if (noMoreData) R.string.base_load_nomore else R.string.base_load_pull)
        return true
    }
}

/**
 * Builds the centred, wrap-content, 14sp label in the base_state_text colour and adds it to the
 * parent.
 */
private fun stateText(parent: RelativeLayout): TextView {
    val textView = TextView(parent.context).apply {
        gravity = Gravity.CENTER
        textSize = 14f
        setTextColor(ContextCompat.getColor(parent.context, R.color.base_state_text))
    }
    parent.addView(textView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
        addRule(RelativeLayout.CENTER_IN_PARENT)
    })
    return textView
}
