package com.valdevik.app.bean

/**
 * Play details of one video. Each list entry names a segment under solicit_url; is_collection is
 * 0 when not collected.
 */
data class VideoPlayBean(
    val course_name: String = "",
    val course_countnum: String = "",
    val course_length: String = "",
    val update_time: String = "",
    val is_collection: Int = 0,
    val solicit_url: String = "",
    val list: List<String> = emptyList()
)
