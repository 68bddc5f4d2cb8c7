/*
 * Shows search results in a ViewPager that holds one SearchResultFragment at a time, with its tab
 * bar hidden. On open it adds a fragment with an empty keyword, of kind "examSearch" when the type
 * extra says so and "courseSearch" otherwise. A search from the button or the keyboard's search
 * action reads the trimmed keyword and posts an EventSearchBean on the bus. It then replaces the
 * pager's fragment with one carrying that keyword. Clearing history stores an empty history
 * string, empties mVals and hides the history layout.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.eightbitlab.rxbus.Bus
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.zhy.view.flowlayout.TagFlowLayout
import com.valdevik.app.AppDataCache
import com.valdevik.app.bean.EventSearchBean
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.base.CommonPagerAdapter
import com.valdevik.app.core.extension.access
import com.valdevik.app.main.fragment.SearchResultFragment
import com.valdevik.kaoyan.R

class SearchActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_search
    }

    /**
     * type picks the result kind, and typeCode is passed unchanged to every SearchResultFragment.
     */
    companion object Starter {
        fun start(context: Context, type: String, typeCode: String) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("typeCode", typeCode)


            context.startActivity(intent)
        }
    }


    override fun initView() {
        StatusBarUtil.setPaddingSmart(activity, findViewById<LinearLayout>(R.id.layout_search))

        findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter

        findViewById<XTabLayout>(R.id.xTabLayout).setupWithViewPager(findViewById(R.id.mViewPager))
        // The tab bar is bound to the pager and then hidden, so only the pager content shows.
        findViewById<XTabLayout>(R.id.xTabLayout).visibility = View.GONE
        visible(findViewById<ViewPager>(R.id.mViewPager))

        // Any type other than "examSearch", including the default used when the extra is missing,
        // gives a "courseSearch" fragment.
        if (type == "examSearch") {
            mAdapter.addData(SearchResultFragment.newInstance("examSearch", typeCode, ""), "视频课程检索结果")
        } else {
            mAdapter.addData(SearchResultFragment.newInstance("courseSearch", typeCode, ""), "视频课程检索结果")
        }

        mAdapter.notifyDataSetChanged()

    }

    override fun setListener() {
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }


        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            performSearch()
        }


        findViewById<ImageView>(R.id.img_clear).setOnClickListener {
            resetHistory()
        }

        // Returning true only for IME_ACTION_SEARCH marks that action as handled. Other editor
        // actions return false and keep their default handling.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { v, actionId, event ->
            var flag = false

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                KeyboardUtils.hideSoftInput(this@SearchActivity)
                flag = true
            }

            flag
        }
    }

    private fun resetHistory() {
        // The stored history is cleared first, and then the in-memory list and the flow layout. If
        // the flow layout has no adapter, the notify is skipped.
        AppDataCache.UserSession.setSearchHistory("")
        mVals.clear()
        findViewById<TagFlowLayout>(R.id.mFlowLayout).adapter?.notifyDataChanged()

        gone(findViewById<LinearLayout>(R.id.layout_history))
    }

    /**
     * 执行搜索
     */
    private fun performSearch() {
        val keyWord = findViewById<EditText>(R.id.etSearch).text.toString().trim()
        // The search body runs only when access returns non-null for the keyword.
        keyWord.access("请输入搜索名字")?.let {
            LogUtils.e("发送了")
            // The posted event carries the fixed text "key", not the typed keyword. The keyword
            // reaches the results only through the new fragment's argument.
            Bus.send(EventSearchBean("key"))

            // Clearing before adding keeps exactly one fragment in the pager. This replacement
            // page gets an empty title.
            mAdapter.clear()

            if (type == "examSearch") {
                mAdapter.addData(SearchResultFragment.newInstance("examSearch", typeCode, keyWord), "")
            } else {
                mAdapter.addData(SearchResultFragment.newInstance("courseSearch", typeCode, keyWord), "")
            }

            mAdapter.notifyDataSetChanged()

        }
    }

    /**
     * Defaults to "courseSearch" when no type extra was passed.
     */
    private val type: String by lazy {
        intent.getStringExtra("type") ?: "courseSearch"
    }

    private val typeCode: String by lazy {
        intent.getStringExtra("typeCode") ?: ""
    }

    private val mAdapter: CommonPagerAdapter by lazy {
        CommonPagerAdapter(supportFragmentManager)
    }

    private val mVals: MutableList<String> by lazy {
        ArrayList<String>()
    }

}
