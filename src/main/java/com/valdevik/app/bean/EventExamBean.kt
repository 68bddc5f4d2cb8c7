package com.valdevik.app.bean

/**
 * Bus event: show the question with this zero-based number.
 */
data class EventExamBean(
    val number: Int
)
