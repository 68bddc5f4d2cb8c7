/*
 * Shows each CourseTypeBean as a titled section holding a two-column grid of its child list.
 * Tapping a child opens ClassicListActivity with code, the section id and the child id. The code
 * is read at tap time, so the caller should set it before users can tap. It starts out empty.
 */
package com.valdevik.app.main.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.CourseTypeBean
import com.valdevik.app.core.widget.GridSpacingItemDecoration
import com.valdevik.app.main.activity.ClassicListActivity
import com.valdevik.app.widget.NoScrollRecyclerView
import com.valdevik.kaoyan.R

class SubjectRightAdapter : BaseQuickAdapter<CourseTypeBean, BaseViewHolder>(R.layout.item_subject_right) {

    var code: String = ""

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: CourseTypeBean) {

        (holder.itemView.findViewById(R.id.tv_title) as TextView).text = item.title
        // Sections with no children hide the grid, so a recycled row does not keep showing the
        // previous section's children.
        if (item.list.isNotEmpty()) {
            val third_adapter = ThirdAdapter()

            holder.itemView.findViewById<NoScrollRecyclerView>(R.id.thirdRv).adapter = third_adapter
            holder.itemView.findViewById<NoScrollRecyclerView>(R.id.thirdRv).layoutManager = GridLayoutManager(context, 2)
            // The count check stops a recycled row from stacking one more spacing decoration every
            // time it is bound.
            if (holder.itemView.findViewById<NoScrollRecyclerView>(R.id.thirdRv).itemDecorationCount == 0)
                holder.itemView.findViewById<NoScrollRecyclerView>(R.id.thirdRv).addItemDecoration(GridSpacingItemDecoration(2, 10, false))
            third_adapter.addData(item.list)
            holder.itemView.findViewById<NoScrollRecyclerView>(R.id.thirdRv).visibility = View.VISIBLE

            // The position indexes item.list, the same list third_adapter was filled from, so it
            // maps straight to the tapped child.
            third_adapter.setOnItemClickListener { _, _, position ->
                ClassicListActivity.start(this@SubjectRightAdapter.context, code, item.id, item.list[position].id)
            }
        } else {
            holder.itemView.findViewById<NoScrollRecyclerView>(R.id.thirdRv).visibility = View.GONE
        }
    }
}
