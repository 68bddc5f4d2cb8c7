package com.valdevik.app.bean

/**
 * Bus event sent when a search starts.
 */
data class EventSearchBean(
    val key: String
)
