/*
 * Stores one score-line record entirely as strings and is Serializable for Java object
 * serialization.
 */
package com.valdevik.app.bean

import java.io.Serializable

data class BigDate(
    val cate_gory: String,
    val greater_single: String,
    val line_type: String,
    val single: String,
    val subject: String,
    val total_score: String,
    val years: String
) : Serializable
