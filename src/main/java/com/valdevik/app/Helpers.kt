package com.valdevik.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valdevik.app.core.RetrofitClient
import com.valdevik.kaoyan.R
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

private val imageExecutor = Executors.newFixedThreadPool(3) { runnable ->
    Thread(runnable, "image-load").apply { isDaemon = true }
}
private val mainHandler = Handler(Looper.getMainLooper())
private val imageCache = LruCache<String, Bitmap>(40)

/**
 * Shows the image at [url] (a relative path is resolved with [imageUrl]). [placeholder], when not 0,
 * is shown until the image arrives. The image is fetched and decoded off the main thread; a view
 * that was given another url in the meantime (a recycled row) keeps its newer image.
 */
fun ImageView.load(url: String?, placeholder: Int = 0) {
    val fullUrl = imageUrl(url)
    setTag(R.id.base_tag_image_url, fullUrl)
    val cached = if (fullUrl.isEmpty()) null else imageCache.get(fullUrl)
    when {
        cached != null -> {
            setImageBitmap(cached)
            return
        }
        placeholder != 0 -> setImageResource(placeholder)
        else -> setImageDrawable(null)
    }
    if (fullUrl.isEmpty()) return
    imageExecutor.execute {
        val bitmap = fetchBitmap(fullUrl) ?: return@execute
        imageCache.put(fullUrl, bitmap)
        mainHandler.post {
            if (getTag(R.id.base_tag_image_url) == fullUrl) setImageBitmap(bitmap)
        }
    }
}

private fun fetchBitmap(url: String): Bitmap? {
    var connection: HttpURLConnection? = null
    return try {
        connection = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 10_000
            readTimeout = 15_000
        }
        connection.inputStream.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    } finally {
        connection?.disconnect()
    }
}

/**
 * The full address of an image: [path] as it is when it is already absolute, else joined to
 * [host], or to the server's base URL when no host is given. A missing path gives "".
 */
fun imageUrl(path: String?, host: String? = null): String {
    if (path.isNullOrBlank()) return ""
    if (path.startsWith("http://") || path.startsWith("https://")) return path
    val base = if (host.isNullOrBlank()) RetrofitClient.instance.baseUrl().toString() else host
    return base.trimEnd('/') + "/" + path.trimStart('/')
}

/**
 * Draws a divider line of [heightDp] between the rows of [rv].
 */
fun colorLine(rv: RecyclerView, ctx: Context, heightDp: Float) {
    val height = (heightDp * ctx.resources.displayMetrics.density).toInt().coerceAtLeast(1)
    val paint = Paint().apply { color = ContextCompat.getColor(ctx, R.color.base_divider) }
    rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, height)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
                c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + height).toFloat(), paint)
            }
        }
    })
}

/**
 * [value], or [default] when it is null or blank.
 */
fun orDefault(value: String?, default: String): String = if (value.isNullOrBlank()) default else value
