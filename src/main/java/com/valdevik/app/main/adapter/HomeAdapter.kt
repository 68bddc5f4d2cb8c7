/*
 * Home feed adapter with two row types. On each bind it builds a nested adapter from the row's
 * bean: a horizontal teacher list for type 3, a vertical course list for type 5. A row whose
 * matching bean is null is left unbound, and convert does nothing for any other view type.
 */
package com.valdevik.app.main.adapter

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.HomeBean
import com.valdevik.app.main.activity.CourseListActivity
import com.valdevik.app.main.activity.TeacherDetailActivity
import com.valdevik.kaoyan.R

/**
 * Home rows: type 3 is the teacher row, type 5 a course row of one course type.
 */
class HomeAdapter : BaseMultiItemQuickAdapter<HomeBean, BaseViewHolder>(null) {

    /**
     * These values must equal the item types HomeBean reports for its rows; addItemType in init
     * links each one to its layout.
     */
    private val typeTeacher = 3
    private val typeCourse = 5

    init {
        addItemType(typeTeacher, R.layout.item_home_teacher_row)
        addItemType(typeCourse, R.layout.item_home_course_row)
    }

    override fun convert(holder: BaseViewHolder, item: HomeBean) {
        when (holder.itemViewType) {
            // A new adapter and click listener are made on every bind, so a recycled row never
            // keeps another row's teachers.
            typeTeacher -> item.teacher_bean?.let { bean ->
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = "名师推荐"
                val teacherAdapter = TeacherIntroductionAdapter()
                // The listener reads teacherAdapter's own data, so position counts within the
                // nested teacher list, not the home list.
                teacherAdapter.setOnItemClickListener { _, _, position ->
                    TeacherDetailActivity.start(context, teacherAdapter.data[position].speaker_code)
                }
                holder.itemView.findViewById<RecyclerView>(R.id.rv_data).run {
                    // The layout manager and adapter are set again on each bind, replacing
                    // whatever the recycled view held.
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = teacherAdapter
                }
                teacherAdapter.setList(bean.list)
            }
            typeCourse -> item.course_bean?.let { bean ->
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = bean.title
                // "更多" opens the paged list of this row's course type.
                holder.itemView.findViewById<TextView>(R.id.tv_more).setOnClickListener {
                    val intent = Intent(context, CourseListActivity::class.java)
                    // typeCode is the extra key under which the 更多 button passes this row's
                    // type_code to CourseListActivity.
                    intent.putExtra("typeCode", bean.type_code)
                    context.startActivity(intent)
                }
                // CourseListAdapter opens the tapped course in VideoActivity itself.
                val courseAdapter = CourseListAdapter()
                holder.itemView.findViewById<RecyclerView>(R.id.rv_data).run {
                    layoutManager = LinearLayoutManager(context)
                    // Nested scrolling is off, so the inner course list does not scroll on its own
                    // within the home list.
                    isNestedScrollingEnabled = false
                    adapter = courseAdapter
                }
                courseAdapter.setList(bean.list)
            }
        }
    }
}
