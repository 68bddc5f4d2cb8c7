/*
 * Pairs a title with a list of nested entries, each holding content and type strings.
 */
package com.valdevik.app.bean

data class CalendarBean(
    val title: String,
    val values: List<Data>
) {
    data class Data(
        val content: String,
        val type: String
    )
}
