/*
 * Shows a mixed list of courses, exams and ksdg entries, using each item's itemType to pick both
 * the layout and the way the row is bound. Clicks on a row open a video, exam or file-preview
 * screen depending on its type. Ksdg rows also have a collect button. It calls the network, flips
 * the item's is_collect flag once the call succeeds, then redraws the list. The list starts empty
 * (null data) and is filled through the base adapter.
 */
package com.valdevik.app.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valdevik.app.NetCallback
import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.ClassicListBean
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.extension.getStringRes
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.core.extension.uiThread
import com.valdevik.app.imageUrl
import com.valdevik.app.load
import com.valdevik.app.main.FilePreviewActivity
import com.valdevik.app.main.activity.VideoActivity
import com.valdevik.app.main.activity.exam.PrepareExamAntivity
import com.valdevik.app.widget.RatioImageView
import com.valdevik.kaoyan.R

class ClassicListAdapter : BaseMultiItemQuickAdapter<ClassicListBean, BaseViewHolder>(null), OnItemClickListener {

    /**
     * These type codes must match the itemType values carried by ClassicListBean items. Each code
     * is registered with a layout in init, and a code with no layout cannot be shown.
     */
    private val typeCourse = 8
    private val typeCourseCollect = 99
    private val typeExamList = 0
    private val typeExam = 1
    private val typeKsdg = 9

    init {
        setOnItemClickListener(this)
        // The course code and the collected-course code share one layout, and so do the two exam
        // codes. Only the bind method differs between them.
        addItemType(typeCourse, R.layout.item_course_list)
        addItemType(typeCourseCollect, R.layout.item_course_list)
        addItemType(typeExamList, R.layout.item_exam_list)
        addItemType(typeExam, R.layout.item_exam_list)
        addItemType(typeKsdg, R.layout.item_ksdg)
    }

    /**
     * Each branch reads the payload that fits its type. When the course or exam payload is null,
     * the click does nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val type = data[position].itemType
        if (type == typeCourse) {
            data[position].courseListBean?.let {
                VideoActivity.start(context, it.course_id, it.course_image)
            }
        } else if (type == typeExamList) {
            // 考试列表条目不响应点击
        } else if (type == typeExam) {
            data[position].examListBean?.let {
                PrepareExamAntivity.start(context, it.exam_id)
            }
        } else if (type == typeCourseCollect) {
            data[position].courseListBean?.let {
                VideoActivity.start(context, it.course_id, it.course_image)
            }
        } else if (type == typeKsdg) {
            // A ksdg item must carry a ksdgBean, because the !! throws here when it is null.
            val bean = data[position].ksdgBean!!
            FilePreviewActivity.start(
                context,
                "", if (TextUtils.isEmpty(bean.examination_name)) bean.exam_ination_name else bean.examination_name, "ksdg", bean.id
            )
        }
    }

    /**
     * Only these four types are bound, and a row whose payload is null keeps whatever its layout
     * or recycled view already shows.
     */
    override fun convert(holder: BaseViewHolder, item: ClassicListBean) {
        if (holder.itemViewType == typeCourse) {
            item.courseListBean?.let {
                bindCourseUpdated(holder, it)
            }
        } else if (holder.itemViewType == typeExam) {
            item.examListBean?.let {
                bindExam(holder, it)
            }
        } else if (holder.itemViewType == typeCourseCollect) {
            item.courseListBean?.let {
                bindCoursePosition(holder, it)
            }
        } else if (holder.itemViewType == typeKsdg) {
            item.ksdgBean?.let {
                bindKsdg(holder, it)
            }
        }
    }

    /**
     * 绑定课程
     */
    private fun bindCourseUpdated(holder: BaseViewHolder, bean: CourseBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_type_title).text = bean.course_name
        // Keeps only the text before the first space, so "A B" shows as "A", and a value with no
        // space is shown whole.
        holder.itemView.findViewById<TextView>(R.id.tv_date).text =
            String.format(getStringRes(R.string.updated_date), bean.update_time.split(" ")[0])
        holder.itemView.findViewById<RatioImageView>(R.id.img_course).load(imageUrl(bean.course_image))
    }

    /**
     * 绑定课程
     */
    private fun bindCoursePosition(holder: BaseViewHolder, bean: CourseBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_type_title).text = bean.course_name
        holder.itemView.findViewById<TextView>(R.id.tv_date).text = String.format("职务职称:%s", bean.position_title)
        holder.itemView.findViewById<RatioImageView>(R.id.img_course).load(imageUrl(bean.course_image))
    }

    /**
     * 绑定ksdg条目及其收藏按钮
     */
    private fun bindKsdg(holder: BaseViewHolder, bean: NewsBean) {
        // Same title fallback as in onItemClick, so the row and the preview screen show the same
        // name.
        holder.itemView.findViewById<TextView>(R.id.tv_ksdg_title).text = if (TextUtils.isEmpty(bean.examination_name)) bean.exam_ination_name else bean.examination_name
        // Only the exact string "1" counts as collected, and null or any other value shows the
        // gray icon.
        if ("1" == bean.is_collect) {
            holder.itemView.findViewById<ImageView>(R.id.img_ksdg_collect).setImageResource(R.mipmap.ic_collect_video_red)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_ksdg_collect).setImageResource(R.mipmap.ic_collect_video_gray)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.ll_ksdg_collect).setOnClickListener {
            // Reads adapterPosition when the click happens, not when the row is bound, so the
            // index reflects the row's current place in the list.
            collect(holder.adapterPosition)
        }
    }

    /**
     * 绑定考试
     */
    private fun bindExam(holder: BaseViewHolder, bean: ExamListBean) {
        holder.itemView.findViewById<RelativeLayout>(R.id.layout).setBackgroundResource(R.drawable.corners_10_white)
        holder.itemView.findViewById<TextView>(R.id.tv_exam_title).text = bean.exam_name
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = String.format(getStringRes(R.string.updated_date), bean.exam_date)
    }

    /**
     * 切换收藏状态，成功后刷新列表
     */
    private fun collect(position: Int) {
        // The loading dialog is handed to NetCallback as well as dismissed on success.
        val dialog = QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("加载中").create()
        dialog.show()
        launchNet(
            RetrofitClient.instance.create(NewsApi::class.java).collectKsdg(data[position].ksdgBean!!.id),
            object : NetCallback<String>(dialog) {
                override fun onSuccess(result: String) {
                    // Flips the flag: "1" becomes "0", and anything else becomes "1". It re-reads
                    // data[position] using the index captured at click time.
                    data[position].ksdgBean!!.is_collect = if ("1" == data[position].ksdgBean!!.is_collect) "0" else "1"
                    uiThread {
                        // Redraws every row so the collect icon picks up the new flag, and runs on
                        // the UI thread because the callback may not.
                        notifyDataSetChanged()
                        dialog.dismiss()
                    }
                }
            })
    }
}
