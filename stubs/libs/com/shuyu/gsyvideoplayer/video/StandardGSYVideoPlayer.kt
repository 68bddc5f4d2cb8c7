// A small stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project.
// It decodes nothing: it keeps the url, "plays" it for a fixed 60 seconds once the start button is
// tapped, reports progress once a second on the main Looper and calls
// onAutoComplete when the time is up. A tap on the start button while playing pauses it.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

open class StandardGSYVideoPlayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val gsyVideoManager = GSYVideoManager()
    val startButton: ImageView = ImageView(context)
    private val tickHandler = Handler(Looper.getMainLooper())
    private var url: String? = null
    private var playing = false
    private var progressListener: GSYVideoProgressListener? = null
    private var videoAllCallBack: VideoAllCallBack? = null

    private val tick = object : Runnable {
        override fun run() {
            if (!playing) return
            val position = minOf(gsyVideoManager.currentPosition + TICK_MS, DURATION_MS)
            gsyVideoManager.currentPosition = position
            progressListener?.onProgress(position * 100 / DURATION_MS, 100, position, DURATION_MS)
            if (position >= DURATION_MS) {
                playing = false
                showState()
                videoAllCallBack?.onAutoComplete(url)
            } else {
                tickHandler.postDelayed(this, TICK_MS)
            }
        }
    }

    init {
        setBackgroundColor(Color.BLACK)
        startButton.setOnClickListener { if (playing) pause() else play() }
        addView(startButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        showState()
    }

    /** Keeps the url and stops what was playing; the new video starts from the beginning. */
    fun setUp(url: String) {
        pause()
        this.url = url
        gsyVideoManager.currentPosition = 0L
    }

    fun setGSYVideoProgressListener(listener: GSYVideoProgressListener?) {
        progressListener = listener
    }

    fun setVideoAllCallBack(callBack: VideoAllCallBack?) {
        videoAllCallBack = callBack
    }

    /** Stops and drops the url; the position stays readable, as the manager keeps it after release. */
    fun release() {
        pause()
        url = null
    }

    override fun onDetachedFromWindow() {
        pause()
        super.onDetachedFromWindow()
    }

    private fun play() {
        if (url.isNullOrEmpty()) return
        if (gsyVideoManager.currentPosition >= DURATION_MS) gsyVideoManager.currentPosition = 0L
        playing = true
        tickHandler.removeCallbacks(tick)
        tickHandler.postDelayed(tick, TICK_MS)
        showState()
    }

    private fun pause() {
        playing = false
        tickHandler.removeCallbacks(tick)
        showState()
    }

    private fun showState() {
        startButton.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    private companion object {
        const val TICK_MS = 1000L
        const val DURATION_MS = 60_000L
    }
}
