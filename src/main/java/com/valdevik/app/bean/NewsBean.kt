/*
 * Holds one record of string fields plus a list of records of its own type, so a single class can
 * describe both one item and a nested collection of items.
 */
package com.valdevik.app.bean

/**
 * Every field is a non-null var with no default, so each one, including data, must be supplied
 * when the object is created.
 */
class NewsBean(
    var data: List<NewsBean>,
    var resourcetype: String,
    var id: String,
    var learning_id: String,
    var recruiting_school: String,
    var recruiting_schoollogo: String,
    var graduate_schoolwebsite: String,
    var graduate_admissionswebsite: String,
    var recruitment_id: String,
    var update_time: String,
    var information_source: String,
    var grade_source: String,
    var original_url: String,
    var statement: String,
    var tip: String,
    var main_body: String,
    var collect_time: String,
    var learning_name: String,
    var recruitment_title: String,
    var recruitment_region: String,
    var recruitment_exam: String,
    var information_attribute: String,
    var is_collect: String,
    var official_name: String,
    var official_website: String,
    var official_province: String,
    var official_city: String,
    var examination_name: String,
    var exam_ination_name: String,
    var resource_url: String) {
}
