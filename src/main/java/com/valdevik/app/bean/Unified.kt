/*
 * Serializable, so Java serialization also requires BigDate elements to be serializable.
 */
package com.valdevik.app.bean

import java.io.Serializable

data class Unified(
    val bigDateList: List<BigDate>,
    val categorya: List<Int>,
    val categoryb: List<Int>,
    val typename: String,
    val yearslist: List<String>
) : Serializable
