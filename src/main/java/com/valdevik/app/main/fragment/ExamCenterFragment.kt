package com.valdevik.app.main.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.app.NetCallback
import com.valdevik.app.api.TestCenterApi
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseListFragment
import com.valdevik.app.core.exception.RequestException
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.main.activity.DailyPracticeActivity
import com.valdevik.app.main.activity.ErrorExamNumActivity
import com.valdevik.app.main.activity.ErrorQuestionActivity
import com.valdevik.app.main.activity.RandomExamActivity
import com.valdevik.app.main.activity.SpecialPracticeActivity
import com.valdevik.app.main.activity.ZclxActivity
import com.valdevik.app.main.activity.ZtjsActivity
import com.valdevik.app.main.adapter.TestCenterAdapter
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.head_test_center.view.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * Exam centre tab. It loads the hot-exam list once and has two headers: headView sits in llContain
 * outside the adapter, and hotTitleView is the adapter header.
 */
class ExamCenterFragment : BaseListFragment() {
    private val testCenterApi: TestCenterApi by lazy { RetrofitClient.instance.create(TestCenterApi::class.java) }

    /**
     * Inflated with no parent. It only appears because initViewAfterView adds it to llContain. Its
     * entries get their click handlers in setListener.
     */
    private val headView: View by lazy { View.inflate(context, R.layout.head_test_center, null) }

    private val hotTitleView: View by lazy { View.inflate(context, R.layout.head_test_center2, null) }

    override fun hasToolbar(): Boolean = false

    override val mAdapter = TestCenterAdapter()

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun initViewAfterView() {
        setBannerTitle("试卷中心",R.mipmap.banner_exam_center)
        // hotTitleView belongs to the adapter, so it is part of the list. headView goes into
        // llContain instead.
        mAdapter.addHeaderView(hotTitleView)
        llContain.addView(headView)
        setWhiteBackground()
        set12ItemDecoration(2)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData(refresh: Boolean) {
        // Neither refresh nor currentPage is used. hotExamAsync takes no page, so the whole list
        // comes back in one call and replaces the rows shown.
        launchNet(testCenterApi.hotExamAsync(),object : NetCallback<List<ExamListBean>>(){
            override fun onSuccess(result: List<ExamListBean>) {
                mAdapter.setList(result)
                // Passes false on success, where the paged lists below pass true. This list comes
                // from a single unpaged call.
                loadFinished(false)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                // A failure shows the error view rather than calling loadFinished.
                showError()
            }
        },scope)
    }

    override fun setListener() {

        headView.ll_zclx.setOnClickListener {
            //章节练习
                startActivity<ZclxActivity>()

        }
        headView.ll_zxlx.setOnClickListener {
            //专项练习
            startActivity<SpecialPracticeActivity>()
        }
        headView.ll_mryl.setOnClickListener {
            //每日一练
            startActivity<DailyPracticeActivity>()
        }
        headView.ll_ctjl.setOnClickListener {
            //错题记录
            ErrorQuestionActivity.start(mContext,"1")
        }
        headView.ll_ctzj.setOnClickListener {
            //错题专警
            startActivity<ErrorExamNumActivity>()
        }
        headView.ll_ztjs.setOnClickListener {
            //主题集锁
            startActivity<ZtjsActivity>()

        }
        headView.ll_sjzj.setOnClickListener {
            //随机组卷
            startActivity<RandomExamActivity>()

        }

    }
}
