package com.valdevik.app.bean

/**
 * A question type of a subject: cname is shown, subject_type_ename is sent back.
 */
data class ExamTypeBean(
    val cname: String = "",
    val subject_type_ename: String = ""
)
