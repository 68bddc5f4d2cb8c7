/*
 * Implements MultiItemEntity so a multi-type list adapter picks a layout by itemType, and each
 * bean field defaults to null.
 */
package com.valdevik.app.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ClassicListBean(
    override val itemType: Int,
    var courseListBean: CourseBean? = null,
    var examListBean: ExamListBean? = null,
    var ksdgBean:NewsBean? = null
) :
    MultiItemEntity {
}
