/*
 * Displays schools as rows with logo, name, region and a row of coloured tags. Tapping a row or
 * any of its tags opens either a score-line screen or a school detail screen. The choice depends
 * on the year field: once setYear supplies a non-empty year, taps go to the score-line screen with
 * that year; otherwise they go to school detail. Tag colours come from two parallel lists indexed
 * by tag position.
 */
package com.valdevik.app.main.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.valdevik.app.bean.SchoolBean
import com.valdevik.app.load
import com.valdevik.app.main.activity.SchoolDetailActivity
import com.valdevik.app.main.activity.ScoreLineDetailActivity
import com.valdevik.kaoyan.R

class SchoolListAdapter : BaseQuickAdapter<SchoolBean, BaseViewHolder>(R.layout.item_school) {

    /**
     * 背景颜色
     */
    val backgroundColors: ArrayList<String>
    /**
     * 文本颜色
     */
    val textColors: ArrayList<String>
    private var year = ""

    init {
        // Each list holds one entry per tag slot built in convert, eight each, so slot i always
        // gets background i and text colour i; adding a tag slot needs a new entry in both lists.
        backgroundColors = arrayListOf("#e7f0ff", "#e6f5f4", "#fff1ea", "#fff1ea", "#fff1ea", "#fff1ea", "#ffeef4", "#faeeff")
        textColors = arrayListOf("#044181", "#099b8f", "#ff5500", "#ff5500", "#ff5500", "#ff5500", "#f4533d", "#c854f3")
        setOnItemClickListener { adapter, view, position ->
            openSchoolDetail(data[position])
        }
    }

    override fun convert(holder: BaseViewHolder, item: SchoolBean) {
        val logo: ImageView = holder.itemView.findViewById(R.id.img_school)
        logo.load(item.college_logo)
        holder.setText(R.id.tv_title, item.college_name)
        holder.setText(R.id.tv_position, item.region)
        val inflater = LayoutInflater.from(context)
        val tagFlow: TagFlowLayout = holder.itemView.findViewById(R.id.tagFlow)
        // Tags stay at fixed positions even when empty: a flag equal to "1" produces its label and
        // any other value an empty string, so colours stay tied to the slot rather than to how
        // many tags show.
        val tags = arrayListOf(
                item.region, item.college_type, if (item.top_tieruniversities == "1") "985" else "",
                if (item.key_university == "1") "211" else "", if (item.double_firstclassuniversities == "1") "双一流" else "",
                if (item.admission_line == "1") "自划线" else "", item.authority, item.features)
        // The listener is set again on every bind so that it captures this row's item rather than
        // the item of an earlier row that used the same recycled view.
        tagFlow.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // a tag click opens the school of this row
                openSchoolDetail(item)
                // Returning true marks the tap as handled.
                return true
            }
        })
        tagFlow.adapter = object : TagAdapter<String>(tags) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View? {
                val tagView = inflater.inflate(R.layout.item_school_tag, tagFlow, false)
                val card: CardView = tagView.findViewById(R.id.cardView)
                card.setCardBackgroundColor(ColorUtils.string2Int(backgroundColors[position]))
                val text: TextView = tagView.findViewById(R.id.tv_tag)
                text.setTextColor(ColorUtils.string2Int(textColors[position]))
                // Empty or null tags are hidden with GONE and take no space in the flow, yet their
                // slot still uses up one colour position.
                if (TextUtils.isEmpty(t)) {
                    tagView.visibility = View.GONE
                } else {
                    tagView.visibility = View.VISIBLE
                    tagView.findViewById<TextView>(R.id.tv_tag).text = t
                }
                return tagView
            }
        }


    }

    private fun openSchoolDetail(bean: SchoolBean) {
        // An empty year, the default, selects the school detail path, which needs yid; any other
        // value selects the score-line screen, which is given the name and the year.
        if (!TextUtils.isEmpty(year)) {
            ScoreLineDetailActivity.start(context, bean.college_name, year)
        } else {
            SchoolDetailActivity.start(context, bean.yid, bean.college_name)
        }
    }

    /**
     * This changes only how later taps are routed; rows already on screen are not rebound.
     */
    fun setYear(year: String) {
        this.year = year
    }
}
