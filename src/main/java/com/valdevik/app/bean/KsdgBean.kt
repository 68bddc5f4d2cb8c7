/*
 * Five string fields; only is_collect is mutable after construction.
 */
package com.valdevik.app.bean

class KsdgBean(
    val id:String,
    var is_collect: String,
    val update_time: String,
    val resource_url: String,
    val exam_ination_name: String,

    ) {
}
