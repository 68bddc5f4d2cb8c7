/*
 * Shows one text of a textbook in a single text view. The serializable book argument supplies
 * either its introduction or its catalogue, and the int argument picks which. A missing book, or
 * an empty text, shows a placeholder instead.
 */
package com.valdevik.app.main.fragment

import android.widget.TextView
import androidx.core.os.bundleOf
import com.valdevik.app.bean.LearningLibraryBean
import com.valdevik.app.core.base.BaseFragment
import com.valdevik.kaoyan.R

/**
 * 教材详情的一页：type 1 图书简介，2 图书目录
 */
class LearningLibraryFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(type: Int, bean: LearningLibraryBean): LearningLibraryFragment {
            return LearningLibraryFragment().apply {
                arguments = bundleOf("type" to type, "bean" to bean)
            }
        }
    }

    /**
     * Missing arguments, or a missing type, fall back to 1, so the introduction is shown.
     */
    private val type by lazy { arguments?.getInt("type", 1) ?: 1 }
    private val bean by lazy { arguments?.getSerializable("bean") as? LearningLibraryBean }

    override fun getLayoutId() = R.layout.fragment_learning_library

    override fun initView() {
        // Any type other than 1 shows the catalogue. A null bean gives null text, which the next
        // step turns into the placeholder.
        val text = if (type == 1) bean?.introduction else bean?.catalogue
        requireView().findViewById<TextView>(R.id.tv_library_content).text =
                if (text.isNullOrEmpty()) "暂无信息" else text
    }
}
