/*
 * Binds NewsBean rows into the item_news layout, where the title, icon, visible panels and collect
 * button depend on a type string set through setType. A row tap opens a preview or detail screen
 * based on that type, and for "info" it also records a study visit. A tap on either collect view
 * shows a loading dialog and sends a request chosen by type. On success it flips is_collect
 * locally and redraws. Listeners and convert read type when each tap or bind happens, so set it
 * before binding data.
 */
package com.valdevik.app.main.adapter

import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valdevik.app.NetCallback
import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.core.extension.uiThread
import com.valdevik.app.core.network.CommonData
import com.valdevik.app.main.FilePreviewActivity
import com.valdevik.app.main.activity.ExamNewsDetailActivity
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.item_news.view.*
import kotlinx.coroutines.Deferred

/**
 * Description: 资讯列表的适配器，按 type 显示不同的内容并支持收藏
 */
class NewsInfoAdapter : BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.item_news) {
    /**
     * Values handled here are "info", "video_info", "zkzx", "zkgw" and "ksdg".
     */
    private var type = "info"
    /**
     * Created lazily on the first collect; addStudyRecord builds its own service instance instead.
     */
    private val api by lazy { RetrofitClient.instance.create(NewsApi::class.java) }

    init {
        // Only "info", "zkzx" and "ksdg" rows open a screen; "video_info" and "zkgw" rows ignore
        // taps.
        setOnItemClickListener { _, _, position ->
            if (type == "info") {
                addStudyRecord(data[position].learning_id)
                FilePreviewActivity.start(context, (data[position].resource_url), (data[position].learning_name))
            } else if (type == "zkzx") {
                ExamNewsDetailActivity.start(context, data[position].recruitment_id)
            } else if (type == "ksdg") {
                val bean = data[position]
                // Uses exam_ination_name when examination_name is null or empty, the same title
                // rule convert applies.
                val title = if (!TextUtils.isEmpty(bean.examination_name)) {
                    bean.examination_name
                } else {
                    bean.exam_ination_name
                }
                // Passes an empty resource URL with the "ksdg" mode and the row id, unlike the
                // "info" branch, which passes the file URL and name.
                FilePreviewActivity.start(context, "", title, "ksdg", data[position].id)
            }
        }
        // Both ids go to collect; convert shows only one of the two views per row, depending on
        // type.
        addChildClickViewIds(R.id.ll_collect, R.id.ll_video_collect)
        setOnItemChildClickListener { _, _, position ->
            collect(position)
        }
    }

    private fun addStudyRecord(learningId: String) {
        // The response is discarded through StringCallback.
        launchNet(RetrofitClient.instance.create(NewsApi::class.java).addStudyInfoRecord(learningId), StringCallback())
    }

    private fun collect(position: Int) {
        val tipDialog = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("加载中")
            .create()
        tipDialog.show()
        // "zkgw" and any unlisted type give null, because they have no collect endpoint here.
        val request: Deferred<CommonData<String>>? = when (type) {
            "info", "video_info" -> api.learningCollect((data[position].learning_id))
            "zkzx" -> {
                api.collectRecruitmentInfo((data[position].recruitment_id))
            }
            "ksdg" -> {
                api.collectKsdg((data[position].id))
            }
            else -> {
                null
            }
        }
        request ?: return
        launchNet(request, object : NetCallback<String>() {
            override fun onSuccess(result: String) {
                // Toggles from the local value rather than from the response: "1" becomes "0", and
                // anything else, including null or empty, becomes "1".
                this@NewsInfoAdapter.data[position].is_collect = if ((this@NewsInfoAdapter.data[position].is_collect == "1")) "0" else "1"
                // Redraw and dialog dismissal are posted through uiThread, since both touch views.
                uiThread {
                    // Rebinds every row, not only position.
                    notifyDataSetChanged()
                    tipDialog.dismiss()
                }
            }
        })
    }

    /**
     * Does not refresh rows itself, so already bound rows keep the previous type's layout until
     * rebound.
     */
    fun setType(type: String) {
        this.type = type
    }

    override fun convert(holder: BaseViewHolder, item: NewsBean) {
        val itemView = holder.itemView
        // Reset on every bind because holders are reused; the "ksdg" branch hides it again.
        itemView.tv_time.visibility = View.VISIBLE
        itemView.tv_time.text = String.format("上线日期：%s", item.update_time)
        if (type == "info" || type == "video_info") {
            itemView.tv_type_title.text = item.learning_name
            itemView.img_icon.setImageResource(R.mipmap.ic_xxzl)
        } else if (type == "zkzx") {
            itemView.tv_type_title.text = item.recruitment_title
            itemView.img_icon.setImageResource(R.mipmap.ic_zkzx)
        } else if (type == "zkgw") {
            itemView.ll_zkgw.visibility = View.VISIBLE
            itemView.ll_bottom.visibility = View.GONE
            itemView.line.visibility = View.GONE
            itemView.tv_type_title.text = item.official_name
            // Example: province "A" and city "B" show as "省份：A" followed by two tabs and then
            // "城市：B".
            itemView.tv_area.text = String.format("省份：%s \t\t 城市：%s", item.official_province, item.official_city)
            itemView.tv_url.text = item.official_website
            itemView.img_icon.setImageResource(R.mipmap.ic_zkgw)
        } else if (type == "ksdg") {
            itemView.tv_type_title.text = if (!TextUtils.isEmpty(item.examination_name)) {
                item.examination_name
            } else {
                item.exam_ination_name
            }
            itemView.tv_time.visibility = View.GONE
            itemView.img_icon.setImageResource(R.mipmap.ic_ksdg)
        }
        // "video_info" and "ksdg" use the icon-only collect view; the other types use the labelled
        // button.
        if (type == "video_info" || type == "ksdg") {
            itemView.ll_video_collect.visibility = View.VISIBLE
            itemView.ll_collect.visibility = View.GONE
        } else {
            itemView.ll_video_collect.visibility = View.GONE
            itemView.ll_collect.visibility = View.VISIBLE
        }

        // Only the exact string "1" counts as collected; both collect views are styled so that
        // whichever is visible is correct.
        if (item.is_collect == "1") {
            itemView.ll_collect.setBackgroundResource(R.drawable.corners_6_main)
            itemView.tv_collect.text = "已收藏"
            itemView.tv_collect.setTextColor(ColorUtils.getColor(R.color.white))
            itemView.img_collect.setImageResource(R.mipmap.ic_news_collect_true)
            itemView.img_video_collect.setImageResource(R.mipmap.ic_collect_video_red)
        } else {
            itemView.ll_collect.setBackgroundResource(R.drawable.shape_6_main)
            itemView.tv_collect.text = "收藏"
            itemView.tv_collect.setTextColor(ColorUtils.getColor(R.color.colorMain))
            itemView.img_collect.setImageResource(R.mipmap.ic_news_collect)
            itemView.img_video_collect.setImageResource(R.mipmap.ic_collect_video_gray)
        }
    }
}
