/*
 * Groups integer count lists, Unified lists and year labels into one Serializable record.
 */
package com.valdevik.app.bean

import java.io.Serializable

data class BigDataBean(
    val admissionList: List<Int>,
    val aloneList: List<Unified>,
    val examnumList: List<Int>,
    val signupList: List<Int>,
    val specialList: List<Unified>,
    val unifiedList: List<Unified>,
    val yearsList: List<String>
): Serializable
