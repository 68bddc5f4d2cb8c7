package com.valdevik.app.core.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valdevik.app.core.widget.StateLayout
import com.valdevik.app.widget.CustomToolbar
import com.valdevik.kaoyan.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base of the app's screens. onCreate sets [getContentView] (below a [CustomToolbar] when
 * [hasToolbar]), then calls initView, initData and setListener.
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener, StateScreen {

    /** This screen, for calls that want a Context or an Activity. */
    val activity: AppCompatActivity
        get() = this

    /** Coroutines of this screen (network callbacks); cancelled when the screen is destroyed. */
    val scope: CoroutineScope = MainScope()

    /** The view inflated from getContentView. */
    private lateinit var contentRoot: View

    override var stateLayout: StateLayout? = null

    abstract fun getContentView(): Int

    open fun hasToolbar(): Boolean = false

    open fun initView() {}

    open fun initData() {}

    open fun setListener() {}

    override fun onClick(v: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hasToolbar()) {
            setContentView(R.layout.base_activity_toolbar)
            val frame = findViewById<FrameLayout>(R.id.base_content)
            layoutInflater.inflate(getContentView(), frame, true)
            contentRoot = frame.getChildAt(0)
        } else {
            setContentView(getContentView())
            contentRoot = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        }
        initView()
        initData()
        setListener()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Shows [title] in the screen's toolbar (the base one, or the first CustomToolbar of the
     * screen's own layout) and shows or hides its back button, which finishes the screen.
     */
    fun setToolbar(title: String, showBack: Boolean = true) {
        val toolbar = findToolbar(window.decorView) ?: return
        toolbar.titleView.text = title
        toolbar.backView.visibility = if (showBack) View.VISIBLE else View.GONE
        toolbar.backView.setOnClickListener { finish() }
    }

    private fun findToolbar(view: View): CustomToolbar? {
        if (view is CustomToolbar) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findToolbar(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /**
     * Lets [view] (default: the whole content) be covered by the loading, empty and error views,
     * and shows the loading view until showSuccess, showEmpty or showError. The view's parent
     * should place it by layout params, not by id-based rules.
     */
    fun registerLoadingLoadsir(view: View? = null) {
        stateLayout = StateLayout.wrap(view ?: contentRoot).also { it.showLoading() }
    }

    /** A loading dialog with [msg], not yet shown (launchNet shows it through NetCallback). */
    fun dialog(msg: String = "加载中"): QMUITipDialog = loadingDialog(this, msg)

    fun gone(vararg v: View) {
        v.forEach { it.visibility = View.GONE }
    }

    fun visible(vararg v: View) {
        v.forEach { it.visibility = View.VISIBLE }
    }
}
