package com.valdevik.app.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One home row: itemType 3 carries teacher_bean, 5 carries course_bean; the other stays null.
 */
class HomeBean(
    override val itemType: Int,
    var course_bean: HomeClassBean? = null,
    var teacher_bean: HomeTeacherBean? = null
) : MultiItemEntity
