/*
 * Returns the view at once; load fills it later, blank until the image arrives.
 */
package com.valdevik.app

import android.content.Context
import android.widget.ImageView

/**
 * 视频封面：铺满播放器的图片，地址按 imageUrl 补全
 */
fun Context.createVideoCover(videoImg: String?): ImageView {
    return ImageView(this).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        load(imageUrl(videoImg))
    }
}
