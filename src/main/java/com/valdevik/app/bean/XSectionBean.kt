package com.valdevik.app.bean

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of a sectioned list: a header shows header, any other row shows entity. A header row may
 * carry its section's first entity.
 */
class XSectionBean<T>(
    override val isHeader: Boolean,
    val header: String,
    val entity: T
) : SectionEntity
