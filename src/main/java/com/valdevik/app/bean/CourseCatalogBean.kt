package com.valdevik.app.bean

/**
 * One lesson of a course's catalogue. course_id "-1" means the course itself is the video; type 1
 * starts it playing at once.
 */
data class CourseCatalogBean(
    val course_id: String = "",
    val course_name: String = "",
    val type: Int = 0
)
