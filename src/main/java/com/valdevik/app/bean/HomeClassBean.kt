package com.valdevik.app.bean

/**
 * One home course row: its title, the type code its "more" list opens, and its courses. num and
 * is_show_title are set on the client.
 */
data class HomeClassBean(
    val title: String = "",
    val type_code: String = "",
    var num: Int = 0,
    var is_show_title: Boolean = false,
    val list: List<CourseBean> = emptyList()
)
