package com.valdevik.app.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valdevik.kaoyan.R

/**
 * A frame that shows its content or, instead of it, a loading, empty or error view (the base
 * classes' showLoading/showSuccess/showEmpty/showError). The content keeps its place while hidden.
 * A tap on the error view runs [onRetry].
 */
class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var onRetry: (() -> Unit)? = null

    private val stateView: View = LayoutInflater.from(context).inflate(R.layout.base_state, this, false)
    private val loadingView: View = stateView.findViewById(R.id.base_state_loading)
    private val emptyView: View = stateView.findViewById(R.id.base_state_empty)
    private val errorView: View = stateView.findViewById(R.id.base_state_error)

    /** Visibility each content child had before a state view covered it. */
    private val hiddenContent = HashMap<View, Int>()

    init {
        errorView.setOnClickListener { onRetry?.invoke() }
    }

    fun showLoading() = showState(loadingView)

    fun showEmpty() = showState(emptyView)

    fun showError() = showState(errorView)

    fun showContent() {
        hiddenContent.forEach { (child, visibility) -> child.visibility = visibility }
        hiddenContent.clear()
        stateView.visibility = View.GONE
    }

    private fun showState(state: View) {
        if (stateView.parent == null) addView(stateView)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child === stateView || hiddenContent.containsKey(child)) continue
            hiddenContent[child] = child.visibility
            child.visibility = View.INVISIBLE
        }
        loadingView.visibility = if (state === loadingView) View.VISIBLE else View.GONE
        emptyView.visibility = if (state === emptyView) View.VISIBLE else View.GONE
        errorView.visibility = if (state === errorView) View.VISIBLE else View.GONE
        stateView.visibility = View.VISIBLE
        stateView.bringToFront()
    }

    companion object {
        /**
         * Puts [target] inside a new StateLayout that takes its place (and layout params) in its
         * parent. The target keeps its id, so lookups by id still find it.
         */
        fun wrap(target: View): StateLayout {
            val layout = StateLayout(target.context)
            val parent = target.parent as ViewGroup
            val index = parent.indexOfChild(target)
            val params = target.layoutParams
            parent.removeViewAt(index)
            layout.addView(target, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            parent.addView(layout, index, params)
            return layout
        }
    }
}
