/*
 * Pairs a title with an Int image value; both fields stay mutable.
 */
package com.valdevik.app.bean

data class ToolboxBean(
    var title: String,
    var img: Int
)
