package com.valdevik.app.bean

/**
 * A banner or home topic; banner_url is the image path, banner_content_url the page it opens.
 */
data class BannerBean(
    val topic_name: String = "",
    val banner_title: String = "",
    val banner_content_url: String = "",
    val banner_url: String = ""
)
