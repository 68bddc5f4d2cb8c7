/*
 * Shows a one-column list of daily lessons fetched page by page from VideoApi, and posts the
 * tapped lesson's CourseBean on the Bus. The base class drives loading through loadData and its
 * currentPage. Each result either replaces or extends the adapter's rows, then loadFinished
 * reports success or failure.
 */
package com.valdevik.app.main.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.eightbitlab.rxbus.Bus
import com.valdevik.app.NetCallback
import com.valdevik.app.api.VideoApi
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.core.widget.GridSpacingItemDecoration
import com.valdevik.app.main.adapter.DailyLessonAdapter

class DailyLessonFragment : BaseListFragment() {
  private val api by lazy { RetrofitClient.instance.create(VideoApi::class.java) }

  override var openloadMore = false

  companion object {
    fun newInstance(): DailyLessonFragment {
      return DailyLessonFragment()
    }
  }

  override fun initViewAfterView() {
    super.initViewAfterView()
    setGrayBackground()
    // The span count of 1 matches the one-column GridLayoutManager that layoutManager returns.
    recyclerView.addItemDecoration(GridSpacingItemDecoration(1, 10, true))
    // The clicked position is passed to selectItem first, then the CourseBean at that position is
    // sent on the Bus to any subscriber.
    mAdapter.setOnItemClickListener { _, view, i ->
      mAdapter.selectItem(i)
      Bus.send(mAdapter.data[i])
    }
  }

  override fun loadData(refresh: Boolean) {
    launchNet(api.getDailyLessonList(currentPage), object : NetCallback<List<CourseBean>>() {
      override fun onError(e: RequestException) {
        super.onError(e)
        loadFinished(false)
      }

      override fun onSuccess(result: List<CourseBean>) {
        // When refresh is true the current rows are dropped first, so the result replaces the
        // list instead of appending to it.
        if (refresh) {
          mAdapter.data.clear()
        }
        // An empty page adds nothing but still reports success, so a refresh that returns no rows
        // leaves the list empty.
        if (result.isNotEmpty()) {
          mAdapter.addData(result)
        }
        loadFinished(true)
      }
    }, scope)
  }

  override val mAdapter = DailyLessonAdapter()
  override fun layoutManager(): GridLayoutManager {
    return GridLayoutManager(mContext, 1)
  }



  override fun onDestroyView() {
    super.onDestroyView()
  }
}
