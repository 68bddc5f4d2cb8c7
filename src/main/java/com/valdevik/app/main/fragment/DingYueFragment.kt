/*
 * Lists content for the items the user follows, with a horizontal tag strip in a header for
 * choosing which followed item to show. The type argument picks the adapter, the follow code and
 * the detail endpoint: "school" gives news rows, and "tch" gives course rows. The flow is that
 * loadAttentionList fills the tags, selects the first one and calls loadData(true). A tag tap or a
 * confirmed unfollow reruns part of this chain. selectedIndex is the shared state between these
 * steps.
 */
package com.valdevik.app.main.fragment

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.valdevik.app.NetCallback
import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.AttentionBean
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.bean.NewsBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.adapter.CourseListAdapter
import com.valdevik.app.main.adapter.NewsInfoAdapter
import com.valdevik.kaoyan.R

class DingYueFragment : BaseListFragment() {

  companion object {
    fun newInstance(type: String): DingYueFragment {
      val fragment = DingYueFragment()
      // The type is stored in the arguments bundle so the lazy type property can read it back
      // later; a missing key reads as an empty string.
      fragment.arguments = bundleOf("type" to type)
      return fragment
    }
  }

  private val type: String by lazy {
    arguments?.getString("type") ?: ""
  }

  private val api by lazy { RetrofitClient.instance.create(NewsApi::class.java) }
  override fun initViewAfterView() {
    super.initViewAfterView()
    setGrayBackground()
    set12ItemDecoration()
    // Only the news adapter gets the "zkzx" type; when mAdapter is a CourseListAdapter this step
    // is skipped.
    if (mAdapter is NewsInfoAdapter) {
      (mAdapter as NewsInfoAdapter).setType("zkzx")
    }
    headView.findViewById<RecyclerView>(R.id.rv_data).apply {
      layoutManager = LinearLayoutManager(this@DingYueFragment.context, LinearLayoutManager.HORIZONTAL, false)
    }
    headView.findViewById<RecyclerView>(R.id.rv_data).adapter = tagAdapter
    // A tap moves the selected flag to the tapped tag and redraws the strip. It then calls
    // loadData with refresh set, so the rows for the old tag are replaced.
    tagAdapter.setOnItemClickListener { _, view, position ->
      selectedIndex = position
      tagAdapter.data.forEach { it.selected = false }
      tagAdapter.data[position].selected = true
      tagAdapter.notifyDataSetChanged()
      showLoading()
      loadData(true)
    }
    loadAttentionList()
  }

  /**
   * This stays -1 until loadAttentionList gets a non-empty result. loadData and cancelAttention
   * return early while it is -1.
   */
  private var selectedIndex = -1

  override fun loadData(refresh: Boolean) {
    if (selectedIndex == -1) return
    if (type == "school") {
      // The selected tag's school is used as the filter, and a null school is sent as an empty
      // string; the else branch uses teacher_id instead.
      val request = api.getAttentionZkzxList(attentionText = tagAdapter.data[selectedIndex].school ?: "", pagePosition = currentPage)
      launchNet(request, object : NetCallback<List<NewsBean>>() {
        override fun onError(e: RequestException) {
          super.onError(e)
          loadFinished(false)
        }

        override fun onSuccess(result: List<NewsBean>) {
          if (refresh) {
            mAdapter.data.clear()
          }
          (mAdapter as NewsInfoAdapter).addData(result)
          loadFinished(true)
        }
      }, scope)
    } else {
      val request = api.getAttentionTchList(attentionText = tagAdapter.data[selectedIndex].teacher_id ?: "", pagePosition = currentPage)
      launchNet(request, object : NetCallback<List<CourseBean>>() {
        override fun onError(e: RequestException) {
          super.onError(e)
          loadFinished(false)
        }

        override fun onSuccess(result: List<CourseBean>) {
          if (refresh) {
            mAdapter.data.clear()
          }
          (mAdapter as CourseListAdapter).addData(result)
          loadFinished(true)
        }
      }, scope)
    }
  }


  /**
   * The header is inflated with no parent. It is attached to llContain only when a non-empty
   * follow list arrives.
   */
  private val headView by lazy {
    View.inflate(context, R.layout.head_dingyue, null)
  }

  override fun setListener() {
    headView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
      // The dialog cannot be cancelled. Only the confirm action calls cancelAttention.
      QMUIDialog.MessageDialogBuilder(activity)
        .setCancelable(false)
        .setTitle("温馨提示")
        .setMessage("请确认是否取消关注")
        .addAction("取消") { dialog, _ -> dialog.dismiss() }
        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
          cancelAttention()
          dialog.dismiss()
        }
        .create()
        .show()
    }
  }

  private fun cancelAttention() {
    if (selectedIndex == -1) return
    // The first argument uses the same "1"/"3" choice on type that loadAttentionList sends to
    // getAttention.
    launchNet(
      api.attention(
        if (type == "school") "1" else "3",
        if (type == "school") {
          tagAdapter.data[selectedIndex].school ?: ""
        } else {
          tagAdapter.data[selectedIndex].teacher_id
        }
      ), object : NetCallback<String>(dialog = dialog("取消中")) {
        override fun onSuccess(result: String) {
          // Removing all views also detaches headView, so the reload below can add it back. If no
          // follows remain, the empty state is shown instead.
          llContain.removeAllViews()
          showLoading()
          loadAttentionList()
        }
      }, scope
    )
  }

  private fun loadAttentionList() {
    launchNet(RetrofitClient.instance.create(NewsApi::class.java).getAttention(if (type == "school") "1" else "3"), object : NetCallback<List<AttentionBean>>() {
      override fun onSuccess(result: List<AttentionBean>) {
        if (result.isEmpty()) {
          showEmpty()
          return
        }
        llContain.addView(headView)
        // The first tag is marked selected together with selectedIndex = 0, so the strip and the
        // index agree before loadData(true) reads it.
        result[0].selected = true
        selectedIndex = 0
        tagAdapter.setList(result)
        loadData(true)
      }
    }, scope)
  }

  override fun layoutManager(): LinearLayoutManager {
    return LinearLayoutManager(mContext);
  }

  private val tagAdapter = DingYueTagAdapter();
  /**
   * This is lazy because newInstance sets the arguments after the constructor runs, so type cannot
   * be read during construction.
   */
  override val mAdapter: BaseQuickAdapter<out Any, BaseViewHolder> by lazy {
    when (type) {
      "tch" -> CourseListAdapter()
      else -> NewsInfoAdapter()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
