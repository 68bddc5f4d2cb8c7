package com.valdevik.app.bean

/**
 * An exam's name and figures, shown before it starts.
 */
data class ExamDetailBean(
    val exam_name: String = "",
    val question_num: String = "",
    val total_score: String = "",
    val exam_time: String = ""
)
