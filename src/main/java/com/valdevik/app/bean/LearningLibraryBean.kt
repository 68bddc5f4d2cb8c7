package com.valdevik.app.bean

import java.io.Serializable

/**
 * A textbook. texbook_image is spelt as the server sends it. Serializable so it can travel in a
 * fragment's arguments.
 */
data class LearningLibraryBean(
    val textbook_name: String = "",
    val isbn: String = "",
    val author: String = "",
    val publication_time: String = "",
    val texbook_image: String = "",
    val introduction: String = "",
    val catalogue: String = ""
) : Serializable
