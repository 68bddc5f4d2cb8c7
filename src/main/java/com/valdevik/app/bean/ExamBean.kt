package com.valdevik.app.bean

/**
 * An exam's questions; each question is one Children.
 */
class ExamBean {
    /**
     * number is zero-based. choosePositionList holds the chosen option indexes (0 = A) and
     * inputContent the typed answer; showAnswer 1 means the answer is to be shown and judged.
     */
    data class Children(
        val number: Int = 0,
        val type_name: String = "",
        val title: String = "",
        val options: List<String> = emptyList(),
        val ref_answer: String? = null,
        var inputContent: String? = null,
        var choosePositionList: List<Int> = emptyList(),
        var showAnswer: Int = 0
    )
}
