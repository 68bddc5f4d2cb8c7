package com.valdevik.app.core.base

import android.content.Context
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valdevik.app.core.widget.StateLayout

/** A screen or fragment whose [stateLayout] shows the loading, empty and error views. */
interface StateScreen {

    /** Target of showLoading/showSuccess/showEmpty/showError, set by registerLoadingLoadsir. */
    val stateLayout: StateLayout?

    fun showLoading() {
        stateLayout?.showLoading()
    }

    fun showSuccess() {
        stateLayout?.showContent()
    }

    fun showEmpty() {
        stateLayout?.showEmpty()
    }

    fun showError() {
        stateLayout?.showError()
    }
}

/** A loading dialog with [msg], not yet shown (launchNet shows it through NetCallback). */
internal fun loadingDialog(context: Context, msg: String): QMUITipDialog {
    return QMUITipDialog.Builder(context)
        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
        .setTipWord(msg)
        .create()
}
