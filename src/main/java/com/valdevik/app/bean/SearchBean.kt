/*
 * One row for a multi-item adapter: itemType chooses its view type, and the three mutable beans
 * default to null.
 */
package com.valdevik.app.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class SearchBean (
    override val itemType: Int, var searchExamBean: ExamListBean? = null,
    var ksdgBean: KsdgBean? = null,
    var courseListBean: CourseBean? = null
): MultiItemEntity
