package com.valdevik.app.widget

/**
 * One option of a FilterBarView row. [second] and [third] hold the next levels of a cascading
 * option. A plain class: FilterBarView compares items by identity.
 */
class FilterItem(
    val id: String,
    val name: String,
    var selected: Boolean = false,
    val second: ArrayList<FilterItem> = arrayListOf(),
    val third: ArrayList<FilterItem> = arrayListOf()
)
