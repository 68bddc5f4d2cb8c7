/*
 * Holds one teacher entry, its optional school and id, plus a mutable selection flag.
 */
package com.valdevik.app.bean

data class AttentionBean(
    val school: String?,
    val teacher: String,
    var selected: Boolean =false,
    val teacher_id: String
)
