/*
 * Holds one teacher record as mostly String fields plus two Int fields, with data-class equality
 * and copy across all of them.
 */
package com.valdevik.app.bean

/**
 * Only is_collect is a var, so it alone can change in place.
 */
data class TeacherBean(
    val awards: String,
    val host_project: String,
    val is_open: String,
    val isindex: Int,
    var is_collect: Int,
    val lecture_type: String,
    val position_title: String,
    val research_areas: String,
    val research_results: String,
    val speaker_code: String,
    val speaker_introdufirst: String,
    val speaker_introdufirstphoto: String,
    val speaker_Introdufirst: String,
    val speaker_name: String,
    val tcoursetype: String,
    val work_unit: String
)
