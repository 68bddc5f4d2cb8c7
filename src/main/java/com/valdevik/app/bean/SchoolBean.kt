/*
 * Holds one school record as read-only values; every property except the years list is a String,
 * including flag-like ones such as is_collect.
 */
package com.valdevik.app.bean

/**
 * As a data class, equals, hashCode, toString and copy cover all twenty properties.
 */
data class SchoolBean(
    val years: List<String>,
    val admission_line: String,
    val authority: String,
    val college_code: String,
    val college_logo: String,
    val college_name: String,
    val college_type: String,
    val double_firstclassuniversities: String,
    val features: String,
    val graduate_schoolname: String,
    val graduate_schoolwebsiteurl: String,
    val is_collect: String,
    val key_university: String,
    val level_ofinstitution: String,
    val official_websiteurl: String,
    val  postgraduate_admissionswebsitename:String,
    val  postgraduate_admissionswebsiteurl:String,
    val region: String,
    val top_tieruniversities: String,
    val yid: String
)
