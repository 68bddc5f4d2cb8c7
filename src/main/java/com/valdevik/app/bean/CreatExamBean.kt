package com.valdevik.app.bean

/**
 * Reply of creating an exam: the new exam's id.
 */
data class CreatExamBean(
    val exam_id: String = ""
)
