/*
 * Holds a chart title and an untyped data list, both mutable and empty by default.
 */
package com.valdevik.app.bean

data class ChartBean(
    var title: String = "",
    var data:List<Any> = mutableListOf()
)
