package com.valdevik.app.core.extension

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.valdevik.app.NetCallback
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.network.CommonData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Runs a Retrofit call and hands its envelope to [callback] on the main thread: code 200 goes to
 * onSuccess with the data, any other code, a missing envelope or a failed request goes to onError.
 * callback.dialog is shown while the call runs. When [scope] is cancelled (its screen is gone) the
 * call is cancelled and no callback runs.
 */
@OptIn(DelicateCoroutinesApi::class)
fun <T> launchNet(call: Deferred<CommonData<*>?>, callback: NetCallback<T>, scope: CoroutineScope = GlobalScope) {
    scope.launch(Dispatchers.Main) {
        callback.dialog?.show()
        var data: Any? = null
        var error: RequestException? = null
        try {
            val result = call.await()
            when {
                result == null -> error = RequestException(-1, "服务器无返回数据")
                result.code == 200 -> data = result.data
                else -> error = RequestException(result.code, result.msg ?: "请求失败(${result.code})")
            }
        } catch (e: CancellationException) {
            call.cancel()
            throw e
        } catch (e: Exception) {
            error = RequestException(-1, e.message ?: "网络请求失败")
        } finally {
            callback.dialog?.let { if (it.isShowing) runCatching { it.dismiss() } }
        }
        if (error != null) {
            callback.onError(error)
        } else {
            @Suppress("UNCHECKED_CAST")
            callback.onSuccess(data as T)
        }
    }
}

/**
 * This text, or null after toasting [hint] when the text is blank.
 */
fun String.access(hint: String): String? {
    if (isBlank()) {
        ToastUtils.showShort(hint)
        return null
    }
    return this
}

/**
 * The app's string resource [id].
 */
fun getStringRes(id: Int): String = Utils.getApp().getString(id)

/**
 * Puts drawable [resId] at the left of this text, keeping the other compound drawables.
 */
fun TextView.setDrawableLeft(ctx: Context, resId: Int) {
    val drawable = ContextCompat.getDrawable(ctx, resId)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
    val old = compoundDrawables
    setCompoundDrawables(drawable, old[1], old[2], old[3])
}

/**
 * Runs [block] on the main thread: at once when already there, else posted to the main looper.
 */
fun uiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post(block)
    }
}
