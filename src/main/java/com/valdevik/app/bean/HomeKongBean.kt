package com.valdevik.app.bean

/**
 * One entry of the home grid: its label, its icon resource and the activity it opens.
 */
data class HomeKongBean(
    val title: String,
    val icon: Int,
    val activity: Class<*>
)
