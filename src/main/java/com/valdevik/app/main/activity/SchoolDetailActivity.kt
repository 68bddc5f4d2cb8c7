/*
 * Shows one school's detail page from the id and name passed in the intent. initData fetches the
 * school record and fills the header, the website rows, the tag chips and the follow button.
 * initView attaches the pager to the tab strip and calls loadTabs, which adds one news tab per
 * info type. The collected flag is set by the detail response and flipped by the follow request,
 * and both paths end in updateFollowButton.
 */
package com.valdevik.app.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ColorUtils
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.valdevik.app.load
import com.valdevik.app.NetCallback
import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.SchoolBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.base.BaseActivity
import com.valdevik.app.core.base.CommonPagerAdapter
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.core.extension.setDrawableLeft
import com.valdevik.app.main.fragment.ExamNewsFragment
import com.valdevik.app.widget.CustomToolbar
import com.valdevik.kaoyan.R

class SchoolDetailActivity : BaseActivity() {
    companion object {
        /**
         * Stores both extras: the detail request uses the id, while the follow and tab requests
         * use the name.
         */
        fun start(context: Context, schoolId: String, name: String) {
            val intent = Intent(context, SchoolDetailActivity::class.java)
            intent.putExtra("schoolId", schoolId)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }
    }

    /**
     * A missing extra becomes an empty string, so requests still go out with an empty argument.
     */
    private val schoolId by lazy { intent.getStringExtra("schoolId") ?: "" }
    private val schoolName by lazy { intent.getStringExtra("name") ?: "" }
    private var collected = false
    /**
     * Color pairs are indexed by tag position, so both lists need at least as many entries as the
     * eight-item tag list built in initData.
     */
    val bgColors = arrayListOf("#e7f0ff", "#e6f5f4", "#fff1ea", "#fff1ea", "#fff1ea", "#fff1ea", "#ffeef4", "#faeeff")
    val textColors = arrayListOf("#044181", "#099b8f", "#ff5500", "#ff5500", "#ff5500", "#ff5500", "#f4533d", "#c854f3")
    private val api by lazy {
        RetrofitClient.instance.create(NewsApi::class.java)
    }
    private val mAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }

    /**
     * Redraws the button from collected alone. When followed it gets main-color text, the corners
     * background and no icon. Otherwise it gets white text, the shape background and a left plus
     * icon.
     */
    private fun updateFollowButton() {
        if (collected) {
            findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
            findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ColorUtils.getColor(R.color.colorMain))
            findViewById<TextView>(R.id.tv_guanzhu).background = ContextCompat.getDrawable(activity, R.drawable.corners_90_white)
            findViewById<TextView>(R.id.tv_guanzhu).setCompoundDrawables(null, null, null, null)
        } else {
            findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
            findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_guanzhu).background = ContextCompat.getDrawable(activity, R.drawable.shape_90_white)
            findViewById<TextView>(R.id.tv_guanzhu).setDrawableLeft(activity, R.mipmap.ic_jia_white)
        }
    }

    override fun getContentView() = R.layout.activity_school_detail

    override fun hasToolbar() = false

    /**
     * Only the first element of the returned list is used, and showSuccess runs only after every
     * view has been filled.
     */
    override fun initData() {
        launchNet(
            api.getSchoolDetail(schoolId, "", ""),
            object : NetCallback<List<SchoolBean>>() {
                override fun onSuccess(res: List<SchoolBean>) {
                    val bean = res[0]
                    findViewById<ImageView>(R.id.img_school).load(bean.college_logo)
                    findViewById<TextView>(R.id.tv_school).text = bean.college_name
                    findViewById<TextView>(R.id.tv_position).text = bean.region
                    // Only the string "1" counts as followed; any other value, including null,
                    // does not.
                    collected = bean.is_collect == "1"
                    updateFollowButton()

                    // Each website row is hidden when its URL is null or empty, and is otherwise
                    // shown with its label prefix.
                    if (TextUtils.isEmpty(bean.graduate_schoolwebsiteurl)) {
                        findViewById<TextView>(R.id.tv_guanwang).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_guanwang).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_guanwang).text = String.format("官网：%s", bean.graduate_schoolwebsiteurl)
                    }
                    if (TextUtils.isEmpty(bean.official_websiteurl)) {
                        findViewById<TextView>(R.id.tv_yjsy).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_yjsy).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_yjsy).text = String.format("研究生院：%s", bean.official_websiteurl)
                    }
                    if (TextUtils.isEmpty(bean.postgraduate_admissionswebsiteurl)) {
                        findViewById<TextView>(R.id.tv_yzw).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_yzw).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_yzw).text = String.format("研招网：%s", bean.postgraduate_admissionswebsiteurl)
                    }

                    val inflater = LayoutInflater.from(activity)
                    // Flag fields equal to "1" give a label and any other value gives an empty
                    // string, so the list always has eight entries in a fixed order.
                    val list = arrayListOf(bean.region, bean.college_type,
                        if (bean.top_tieruniversities == "1") "985" else "",
                        if (bean.key_university == "1") "211" else "",
                        if (bean.double_firstclassuniversities == "1") "双一流" else "",
                        if (bean.admission_line == "1") "自划线" else "",
                        bean.authority,
                        bean.features
                    )
                    findViewById<TagFlowLayout>(R.id.flowLayout).adapter = object : TagAdapter<String>(list) {
                        override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                            val tagView = inflater.inflate(R.layout.item_school_tag, findViewById<TagFlowLayout>(R.id.flowLayout), false)
                            tagView.findViewById<CardView>(R.id.cardView).setCardBackgroundColor(
                                ColorUtils.string2Int(bgColors[position])
                            )
                            tagView.findViewById<TextView>(R.id.tv_tag).setTextColor(
                                ColorUtils.string2Int(textColors[position])
                            )

                            // Empty tags are hidden rather than removed, so positions keep their
                            // colors. For example, with top_tieruniversities "0" and
                            // key_university "1", position 2 is invisible and the "211" tag still
                            // uses index 3.
                            if (TextUtils.isEmpty(t)) {
                                tagView.visibility = View.GONE
                            } else {
                                tagView.visibility = View.VISIBLE
                                tagView.findViewById<TextView>(R.id.tv_tag).text = t
                            }
                            return tagView
                        }
                    }
                    showSuccess()
                }
            }, scope)
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(this, findViewById<CustomToolbar>(R.id.toolbar))
        StatusBarUtil.darkMode(this, false)
        // The adapter must be set before setupWithViewPager so the tab strip can read titles from
        // it.
        findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter
        findViewById<XTabLayout>(R.id.xTabLayout).setupWithViewPager(findViewById(R.id.mViewPager))
        registerLoadingLoadsir()
        loadTabs()
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_guanzhu).setOnClickListener {
            requestAttention()
        }
    }

    /**
     * Sends the same request for follow and unfollow. collected is flipped locally only on
     * success, so a failed call leaves the button unchanged.
     */
    private fun requestAttention() {
        launchNet(api.attention("1", schoolName), object : NetCallback<String>(dialog = dialog("加载中")) {
            override fun onSuccess(result: String) {
                collected = !collected
                updateFollowButton()
            }
        }, scope)
    }

    private fun loadTabs() {
        launchNet(
            api.getSchoolInfoType(schoolName),
            object : NetCallback<List<String>>() {
                override fun onSuccess(result: List<String>) {
                    // With no types the tab strip is hidden, and the pager is still notified with
                    // zero pages.
                    if (result.isEmpty()) {
                        gone(findViewById<XTabLayout>(R.id.xTabLayout))
                    }
                    // Each type name serves as both the tab title and the fragment's type, and
                    // notifyDataSetChanged runs once after all the tabs are added.
                    result.forEach { name ->
                        mAdapter.addData(ExamNewsFragment.create(schoolName, name), name)
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }, scope)
    }

}
