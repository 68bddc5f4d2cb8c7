/*
 * Base for detail screens that hold a GSY video player. The subclass supplies the player, and
 * onCreate registers this activity as its callback once the layout exists. The cover and URL
 * setters forward to that player, and onDestroy releases it. Each of these steps does nothing when
 * getVideoPlayer returns null.
 */
package com.valdevik.app.main.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.valdevik.app.core.base.BaseActivity

/**
 * 带播放器的详情页：子类给出播放器控件，本页接收它的播放回调（播放完毕 onAutoComplete 由子类覆写），
 * 页面销毁时释放播放器
 */
abstract class VideoDetailBaseActivity<T : StandardGSYVideoPlayer> : BaseActivity(), VideoAllCallBack {

    /**
     * 播放器控件
     */
    abstract fun getVideoPlayer(): T?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is in place by now, so the player exists.
        getVideoPlayer()?.setVideoAllCallBack(this)
    }

    /**
     * 封面：铺满播放器，放在播放器自己的控件下面
     */
    fun setVideoCover(view: View) {
        getVideoPlayer()?.addView(view, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * 设置播放地址。只装入，不开始播放：开始由播放按钮决定
     */
    fun setPlayUrl(url: String) {
        getVideoPlayer()?.setUp(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        getVideoPlayer()?.release()
    }
}
