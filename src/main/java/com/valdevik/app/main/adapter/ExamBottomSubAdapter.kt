/*
 * Binds a list of strings, but every row's ll_dtk text is set to the fixed "10", and the item
 * value is never shown.
 */
package com.valdevik.app.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.kaoyan.R

class ExamBottomSubAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_exam_bottomsheet_sub, null) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val textView = holder.itemView.findViewById<TextView>(R.id.ll_dtk)
        textView.text = "10"
    }

}
