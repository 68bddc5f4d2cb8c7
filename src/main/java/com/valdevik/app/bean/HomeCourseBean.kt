package com.valdevik.app.bean

/**
 * Reply of the home course module: one HomeClassBean per course row.
 */
data class HomeCourseBean(
    val list: List<HomeClassBean> = emptyList()
)
