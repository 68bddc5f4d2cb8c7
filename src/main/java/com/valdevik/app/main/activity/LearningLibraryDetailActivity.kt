/*
 * Shows the detail page of one learning-library book. The book is identified by the "code" intent
 * extra, and the toolbar title comes from the "title" extra; the companion start puts both extras.
 * Once the view exists, initData asks VideoApi for the detail. On success it attaches the pager
 * adapter and fills it with two LearningLibraryFragment pages, types 1 and 2, built from the same
 * bean. It then links the tabs and fills the header text and cover image.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.app.NetCallback
import com.valdevik.app.api.VideoApi
import com.valdevik.app.bean.LearningLibraryBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.base.CommonPagerAdapter
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.load
import com.valdevik.app.main.fragment.LearningLibraryFragment
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.activity_textbook_detail.*

class LearningLibraryDetailActivity :BaseActivity(){


    private val api by lazy { RetrofitClient.instance.create(VideoApi::class.java) }

    // Read lazily from the "code" extra; it is null if the activity was started without going
    // through start.
    private val code by lazy { intent.getStringExtra("code") }

    private val title by lazy { intent.getStringExtra("title") }


    private val mAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }



    override fun getContentView(): Int {
        return  R.layout.activity_textbook_detail
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(activity, ll_top)
        toolbar_title.text =title
        mLeftToolbar.setOnClickListener { finish() }

    }


    override fun initData() {
        launchNet(api.getTexBookDetailAsync(code), object : NetCallback<LearningLibraryBean>() {
            override fun onSuccess(data: LearningLibraryBean) {
                // The adapter is attached only inside onSuccess, so a failed request leaves the
                // pager and tabs empty.
                mViewPager.run { setAdapter(mAdapter) }
                mAdapter.run {
                    addData(LearningLibraryFragment.newInstance(1,data),"图书简介")
                    addData(LearningLibraryFragment.newInstance(2,data),"图书目录")
                    notifyDataSetChanged()
                }
                // This runs after the pages are added and notified, so each tab takes its text
                // from the title passed to addData.
                xTabLayout.setupWithViewPager(mViewPager)
                tv_type_title.text = data.textbook_name
                tv_isbn.text = String.format("ISBN：%s",data.isbn)
                tv_other.text = data.author
                tv_time.text = String.format("出版时间：%s",data.publication_time)
                img.load(data.texbook_image)

            }
        }, scope)
    }

    companion object {
        /**
         * The extra keys here must match the ones the lazy code and title properties read.
         */
        fun start(context: Context,code: String,title: String) {
            val intent = Intent(context, LearningLibraryDetailActivity::class.java)
            intent.putExtra("code",code)
            intent.putExtra("title",title)
            context.startActivity(intent)
        }
    }
}
