package com.valdevik.app.bean

/**
 * One node of the subject tree, also used as the reply that holds the top level in list. Only
 * is_sel is mutable; it marks the node chosen on screen.
 */
data class CourseTypeBean(
    val id: String = "",
    val title: String = "",
    var is_sel: Boolean = false,
    val list: List<CourseTypeBean> = emptyList(),
    val regionList: List<String> = emptyList()
)
