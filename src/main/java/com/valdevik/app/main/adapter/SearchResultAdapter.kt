/*
 * Shows mixed search results in one list, where each SearchBean carries a course or an exam bean
 * and its itemType picks one of three layouts. Binding and clicking both switch on that type: the
 * two course types read courseListBean and exams read searchExamBean. A missing bean leaves the
 * row unbound or the tap ignored. The adapter registers itself as its own click listener.
 */
package com.valdevik.app.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.bean.SearchBean
import com.valdevik.app.core.extension.getStringRes
import com.valdevik.app.imageUrl
import com.valdevik.app.load
import com.valdevik.app.main.activity.VideoActivity
import com.valdevik.app.main.activity.exam.PrepareExamAntivity
import com.valdevik.app.widget.RatioImageView
import com.valdevik.kaoyan.R

class SearchResultAdapter : BaseMultiItemQuickAdapter<SearchBean, BaseViewHolder>(), OnItemClickListener {


    /**
     * 课程item类型 有封面
     */
    private val courseItemType: Int
    /**
     * 课程详情item类型 没有封面
     */
    private val courseDetailItemType: Int
    /**
     * 考试item类型
     */
    private val examItemType: Int

    init {
        // The type values are assigned before addItemType maps each one to its layout, and convert
        // and onItemClick match against the same values.
        setOnItemClickListener(this)
        courseItemType = 8
        courseDetailItemType = 9
        examItemType = 1
        addItemType(courseItemType, R.layout.item_course_list)
        addItemType(courseDetailItemType, R.layout.item_course_list2)
        addItemType(examItemType, R.layout.item_exam_list)
    }

    /**
     * convert
     * @param item SearchBean
     */
    override fun convert(holder: BaseViewHolder, item: SearchBean) {
        // holder.itemViewType is the type the row was created with, so each branch binds only the
        // layout registered for that type.
        when (holder.itemViewType) {
            courseItemType -> {
                val bean = item.courseListBean
                if (bean != null) {
                    bindCourseItem(holder, bean)
                }
            }
            // Both course types share bindCourseItem, which checks the type again to decide which
            // fields to fill.
            courseDetailItemType -> {
                val bean = item.courseListBean
                if (bean != null) {
                    bindCourseItem(holder, bean)
                }
            }
            examItemType -> {
                val bean = item.searchExamBean
                if (bean != null) {
                    bindExamItem(holder, bean)
                }
            }
        }
    }


    /**
     * 处理点击事件
     * @param adapter BaseQuickAdapter<*, *>
     * @param view View
     * @param position Int
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tap routing uses the data item's itemType, the same value that chose the layout in
        // convert.
        when (data[position].itemType) {
            courseItemType -> {
                val bean = data[position].courseListBean
                if (bean != null) {
                    VideoActivity.start(context, bean.course_id, bean.course_image)
                }
            }
            courseDetailItemType -> {
                val bean = data[position].courseListBean
                if (bean != null) {
                    // Detail entries open the video screen with parent_code and videoCode instead
                    // of course_id and cover.
                    VideoActivity.startWithPlayCode(context, bean.parent_code, bean.parent_code, bean.videoCode)
                }
            }
            examItemType -> {
                val bean = data[position].searchExamBean
                if (bean != null) {
                    PrepareExamAntivity.start(context, bean.exam_id)
                }
            }
        }
    }

    private fun bindCourseItem(holder: BaseViewHolder, bean: CourseBean) {
        // The type is looked up again from the adapter position. The covered layout gets course
        // name, date and cover, while the detail layout gets the video name and date and no image.
        if (getItemViewType(holder.adapterPosition) == courseItemType) {
            val tv_title: TextView = holder.itemView.findViewById(R.id.tv_type_title)
            tv_title.text = bean.course_name
            val date: TextView = holder.itemView.findViewById(R.id.tv_date)
            // Only the text before the first space of update_time is shown, inside the
            // updated_date format.
            date.text = String.format(getStringRes(R.string.updated_date), bean.update_time.split(" ")[0])
            val img: RatioImageView = holder.itemView.findViewById(R.id.img_course)
            // Here imageUrl receives only the course image.
            img.load(imageUrl(bean.course_image))
        } else if (getItemViewType(holder.adapterPosition) == courseDetailItemType) {
            val tv_title: TextView = holder.itemView.findViewById(R.id.tv_type_title)
            tv_title.text = bean.videoName
            val date: TextView = holder.itemView.findViewById(R.id.tv_date)
            date.text = String.format(getStringRes(R.string.updated_date), bean.update_time.split(" ")[0])
        }
    }

    private fun bindExamItem(holder: BaseViewHolder, bean: ExamListBean) {
        // Two name fields and two date fields may each be filled, and each non-empty one
        // overwrites the view. So examname wins over exam_name, and exam_date wins over examdate,
        // when both are set; if both are empty the view's text is left unchanged.
        if (!TextUtils.isEmpty(bean.exam_name)) {
            val tv_title: TextView = holder.itemView.findViewById(R.id.tv_exam_title)
            tv_title.text = bean.exam_name
        }
        if (!TextUtils.isEmpty(bean.examname)) {
            val tv_title: TextView = holder.itemView.findViewById(R.id.tv_exam_title)
            tv_title.text = bean.examname
        }
        if (!TextUtils.isEmpty(bean.examdate)) {
            val date: TextView = holder.itemView.findViewById(R.id.tv_time)
            // Exam dates are shown whole, without the space split used for course dates.
            date.text = String.format(getStringRes(R.string.updated_date), bean.examdate)
        }
        if (!TextUtils.isEmpty(bean.exam_date)) {
            val date: TextView = holder.itemView.findViewById(R.id.tv_time)
            date.text = String.format(getStringRes(R.string.updated_date), bean.exam_date)
        }
    }
}
