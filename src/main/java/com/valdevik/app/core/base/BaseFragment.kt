package com.valdevik.app.core.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valdevik.app.core.widget.StateLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base of the app's fragments. The view is built from [getLayoutId] once per fragment and kept
 * when a pager detaches the fragment, so initView, initData and setListener run once and headers
 * added to it are never added twice.
 */
abstract class BaseFragment : Fragment(), StateScreen {

    val mContext: Context
        get() = requireContext()

    /** Coroutines of this fragment (network callbacks); cancelled when the fragment is destroyed. */
    val scope: CoroutineScope = MainScope()

    private var rootView: View? = null

    /** This fragment's view, also while a pager has it detached. */
    internal val baseRoot: View
        get() = rootView ?: requireView()
    private var initialized = false

    override var stateLayout: StateLayout? = null

    abstract fun getLayoutId(): Int

    /** Fragments draw no base toolbar; some say so by overriding this. */
    open fun hasToolbar(): Boolean = false

    open fun initView() {}

    open fun initData() {}

    open fun setListener() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            return view
        }
        val view = inflater.inflate(getLayoutId(), container, false)
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (initialized) return
        initialized = true
        initView()
        initData()
        setListener()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Lets [view] (a view inside this fragment's layout, not its root) be covered by the loading,
     * empty and error views, and shows the loading view until showSuccess, showEmpty or showError.
     */
    fun registerLoadingLoadsir(view: View) {
        stateLayout = StateLayout.wrap(view).also { it.showLoading() }
    }

    /** A loading dialog with [msg], not yet shown (launchNet shows it through NetCallback). */
    fun dialog(msg: String = "加载中"): QMUITipDialog = loadingDialog(requireContext(), msg)
}
