package com.valdevik.app.bean

/**
 * examStyle is a number sent as a String; testDate may carry a time after a space.
 */
data class ResultsAnalysisBean(
    val examId: String = "",
    val examName: String = "",
    val examStyle: String = "",
    val testDate: String = ""
)
