// A small stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project:
// the callbacks of a player; each does nothing unless overridden.
package com.shuyu.gsyvideoplayer.listener

interface VideoAllCallBack {
    /** The video reached its end. */
    fun onAutoComplete(url: String?, vararg objects: Any) {}
}
