/*
 * Toolbox grid: an insertion-ordered map pairs each entry's label and icon with the activity it
 * opens. The map's keys fill a four-column grid, and a tap looks up the tapped key's activity
 * class and starts it.
 */
package com.valdevik.app.main.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.app.bean.ToolboxBean
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_toolbox.*

/**
 * 工具箱: each entry opens its screen.
 */
class ToolboxActivity : BaseActivity() {

    // linkedMapOf keeps insertion order, so the grid shows entries in the order listed. These
    // ToolboxBean keys are also what getValue looks up on a tap, so the lookup depends on
    // ToolboxBean's equals and hashCode.
    private val entries = linkedMapOf(
        ToolboxBean("院校库", R.mipmap.home_kczx) to SchoolActivity::class.java,
        ToolboxBean("专业库", R.mipmap.home_kmdh) to MajorActivity::class.java,
        ToolboxBean("名师", R.mipmap.home_theme) to TeacherListActivity::class.java,
        ToolboxBean("考研大数据", R.mipmap.home_ksrl) to BigDataActivity::class.java,
        ToolboxBean("成绩分析", R.mipmap.home_xxjl) to ResultsAnalysisActivity::class.java,
        ToolboxBean("我的收藏", R.mipmap.home_plan) to CollectionActivity::class.java,
        ToolboxBean("设置", R.mipmap.home_gjx) to SettingActivity::class.java
    )

    private val mAdapter = ToolboxAdapter()

    override fun initView() {
        super.initView()
        setToolbar("工具箱", true)
        recyclerView.layoutManager = GridLayoutManager(activity, 4)
        recyclerView.adapter = mAdapter
        // Position n in the grid is the nth key of the map, for example position 2 is 名师.
        mAdapter.setList(entries.keys)
    }

    override fun setListener() {
        // getValue throws NoSuchElementException for an item that is not a map key; the adapter is
        // filled only from entries.keys.
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(activity, entries.getValue(mAdapter.data[position])))
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_toolbox
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    // Binds each ToolboxBean's icon resource and label into the views of item_toolbox.
    private class ToolboxAdapter : BaseQuickAdapter<ToolboxBean, BaseViewHolder>(R.layout.item_toolbox) {
        override fun convert(holder: BaseViewHolder, item: ToolboxBean) {
            holder.itemView.findViewById<ImageView>(R.id.img_icon).setImageResource(item.img)
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        }
    }
}
