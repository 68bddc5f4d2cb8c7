/*
 * Nine read-only string fields; changing is_collect requires copy(), unlike the mutable field in
 * KsdgBean.
 */
package com.valdevik.app.bean

data class Majorname(
    val affiliating_area: String,
    val college_name: String,
    val id: String,
    val is_collect: String,
    val major_name: String,
    val major_type: String,
    val major_typecode: String,
    val type: String,
    val type_name: String
)
