package com.valdevik.app.bean

import com.valdevik.app.widget.FilterItem

/**
 * School filter data: list holds the school types, rankingList the areas ready for the filter bar.
 */
data class ProvinceBean(
    val list: List<Item> = emptyList(),
    val rankingList: ArrayList<FilterItem> = arrayListOf()
) {
    data class Item(
        val id: String = "",
        val title: String = ""
    )
}
