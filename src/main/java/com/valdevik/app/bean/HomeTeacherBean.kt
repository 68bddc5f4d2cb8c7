package com.valdevik.app.bean

/**
 * Reply of the home teacher module.
 */
data class HomeTeacherBean(
    val list: List<TeacherBean> = emptyList()
)
