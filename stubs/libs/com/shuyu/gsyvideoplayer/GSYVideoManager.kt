// A small stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project:
// the playback state of one StandardGSYVideoPlayer that its callers read.
package com.shuyu.gsyvideoplayer

class GSYVideoManager {

    /** Played position in milliseconds. */
    var currentPosition: Long = 0L
        internal set
}
