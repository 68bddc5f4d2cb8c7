package com.valdevik.app.bean

/**
 * The same type serves as an entry and as a wrapper: a paged reply carries its rows in data and
 * its resource type in resourcetype. Every field has a default, so a reply that leaves one out
 * still gives a usable value.
 */
data class CourseBean(
    val data: List<CourseBean> = emptyList(),
    var resourcetype: String = "",
    val course_id: String = "",
    val course_image: String = "",
    val course_name: String = "",
    val update_time: String = "",
    val position_title: String = "",
    val collect_date: String = "",
    val solicit_url: String = "",
    val parent_code: String = "",
    val videoCode: String = "",
    val videoName: String = ""
)
