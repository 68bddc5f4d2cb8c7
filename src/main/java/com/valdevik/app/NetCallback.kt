package com.valdevik.app

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valdevik.app.core.exception.RequestException

/**
 * Result handler for [com.valdevik.app.core.extension.launchNet]. When [dialog] is given, launchNet
 * shows it while the request runs and dismisses it afterwards.
 */
open class NetCallback<T>(val dialog: QMUITipDialog? = null) {

    /**
     * Called on the main thread with the envelope's data when the server answers code 200.
     */
    open fun onSuccess(result: T) {}

    /**
     * Called on the main thread for an error code, a missing answer or a failed request. The default
     * shows the message as a toast.
     */
    open fun onError(e: RequestException) {
        ToastUtils.showShort(e.message)
    }
}
