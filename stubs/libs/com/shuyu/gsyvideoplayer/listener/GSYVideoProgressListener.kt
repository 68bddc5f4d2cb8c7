// A small stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project:
// the listener that the player calls once a second while it plays.
package com.shuyu.gsyvideoplayer.listener

fun interface GSYVideoProgressListener {
    /** progress and secondProgress in percent of the duration; currentPosition and duration in milliseconds. */
    fun onProgress(progress: Long, secondProgress: Long, currentPosition: Long, duration: Long)
}
