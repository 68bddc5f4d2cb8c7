// A small stand-in for the BannerViewPager library (com.zhpan.bannerview), written for this project:
// a FrameLayout holding a ViewPager2 of pages from a BaseBannerAdapter, with round corners, a row of
// indicator dots, and turning to the next page every few seconds while its lifecycle is resumed.
package com.zhpan.bannerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2

/**
 * Turns the ViewPager2 one page every few seconds while the view is attached and its lifecycle, if
 * one is set, is resumed, and draws its own indicator dots over the pages.
 */
class BannerViewPager<T>(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val viewPager = ViewPager2(context)
    private var bannerAdapter: BaseBannerAdapter<T>? = null
    private var lifecycleRegistry: Lifecycle? = null
    private var normalColor = Color.LTGRAY
    private var checkedColor = Color.WHITE
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density
    private val turnHandler = Handler(Looper.getMainLooper())

    private val turnPage = object : Runnable {
        override fun run() {
            val count = bannerAdapter?.itemCount ?: 0
            if (count > 1) {
                // After the last page, this moves the pager back to page 0. The library loops by
                // default and turns forward onto the first page instead.
                viewPager.currentItem = (viewPager.currentItem + 1) % count
                turnHandler.postDelayed(this, TURN_INTERVAL_MS)
            }
        }
    }

    private val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> startTurning()
                Lifecycle.Event.ON_PAUSE -> stopTurning()
                Lifecycle.Event.ON_DESTROY -> {
                    stopTurning()
                    source.lifecycle.removeObserver(this)
                }
                else -> Unit
            }
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                invalidate()
            }
        })
    }

    fun setAdapter(adapter: BaseBannerAdapter<T>) {
        bannerAdapter = adapter
    }

    /** Pages turn only while this lifecycle is resumed; they stop when it pauses or ends. */
    fun setLifecycleRegistry(lifecycle: Lifecycle) {
        lifecycleRegistry = lifecycle
        lifecycle.addObserver(lifecycleObserver)
    }

    /** Corner radius in pixels. */
    fun setRoundCorner(radius: Int) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
        clipToOutline = true
    }

    fun setIndicatorSliderColor(normalColor: Int, checkedColor: Int) {
        this.normalColor = normalColor
        this.checkedColor = checkedColor
        invalidate()
    }

    /** Puts the adapter given to setAdapter into the pager; call it after the set-up calls. */
    fun create() {
        viewPager.adapter = bannerAdapter
        startTurning()
    }

    fun refreshData(list: List<T>) {
        bannerAdapter?.setData(list)
        viewPager.setCurrentItem(0, false)
        invalidate()
        startTurning()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val count = bannerAdapter?.itemCount ?: 0
        if (count < 2) return
        val radius = 3 * density
        val gap = 8 * density
        val rowWidth = (count - 1) * gap + count * 2 * radius
        var x = (width - rowWidth) / 2 + radius
        val y = height - 10 * density
        for (i in 0 until count) {
            dotPaint.color = if (i == viewPager.currentItem) checkedColor else normalColor
            canvas.drawCircle(x, y, radius, dotPaint)
            x += 2 * radius + gap
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startTurning()
    }

    override fun onDetachedFromWindow() {
        stopTurning()
        super.onDetachedFromWindow()
    }

    private fun startTurning() {
        turnHandler.removeCallbacks(turnPage)
        val lifecycle = lifecycleRegistry
        if (lifecycle != null && !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        if (viewPager.adapter != null && (bannerAdapter?.itemCount ?: 0) > 1) {
            turnHandler.postDelayed(turnPage, TURN_INTERVAL_MS)
        }
    }

    private fun stopTurning() {
        turnHandler.removeCallbacks(turnPage)
    }

    private companion object {
        const val TURN_INTERVAL_MS = 3000L
    }
}
