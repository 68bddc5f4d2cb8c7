package com.valdevik.app.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valdevik.app.AppDataCache
import com.valdevik.app.NetCallback
import com.valdevik.app.api.HomeApi
import com.valdevik.app.api.NewsApi
import com.valdevik.app.bean.ConfigBean
import com.valdevik.app.bean.CourseTypeBean
import com.valdevik.app.bean.MajorBean
import com.valdevik.app.bean.ProvinceBean
import com.valdevik.app.core.RetrofitClient
import com.valdevik.app.core.extension.launchNet
import com.valdevik.app.core.extension.uiThread
import com.valdevik.kaoyan.R

/**
 * 筛选栏视图组件
 * 展示多维度级联筛选选项
 */
class FilterBarView : LinearLayout {
    constructor(context: Context) : super(context)


    /**
     * Created on first use; only getMajorList shows it, and it is also handed to that request's
     * NetCallback.
     */
    private val dialog by lazy {
        QMUITipDialog(context)
    }
    /**
     * Mode string: init uses it to pick the loader and initView uses it to pick the rows; "kczx"
     * also gets the extra 全部 entries, and "major" suppresses listener calls.
     */
    private var type = "kczx"

    // 筛选结果通知接口
    private var listener: OnFilterSelectedListener? = null

    // 筛选结果回调接口
    interface OnFilterSelectedListener {
        /**
         * category is the row title, one of the companion constants; result is the same
         * FilterResult instance on every call, changed in place, so its fields keep values from
         * earlier taps until overwritten.
         */
        fun onFilterSelected(category: String, result: FilterResult)
    }

    //资源类型
    private val resourceList = arrayListOf(
        FilterItem("8", "视频课程", true),
        FilterItem("5", "真题试卷"),
        FilterItem("4", "模拟试卷"),
        FilterItem("9", "考试大纲")
    )

    //试卷类型
    private val examTypeList = arrayListOf(
        FilterItem("6", "全部", true),
        FilterItem("5", "真题试卷"),
        FilterItem("4", "模拟试卷")
    )

    //课时数量
    private val courseTimeList = arrayListOf(
        FilterItem("", "全部", true),
        FilterItem("1-20", "1-20课时"),
        FilterItem("21-40", "21-40课时"),
        FilterItem("41-60", "41-60课时")
    )
    //资料类型(课程讲义，学习指导)
    private val infoTypeList = arrayListOf(
        FilterItem("", "全部", true),
        FilterItem("课程讲义", "课程讲义"),
        FilterItem("学习指导", "学习指导")
    )

    //院校资料属性
    private val attrList = arrayListOf(
        FilterItem("", "全部", true),
        FilterItem("招考公告", "招考公告"),
        FilterItem("考试大纲", "考试大纲"),
        FilterItem("成绩查询", "成绩查询"),
        FilterItem("调剂补录", "调剂补录"),
        FilterItem("面试公告", "面试公告"),
        FilterItem("录用公示", "录用公示"),
        FilterItem("综合通知", "综合通知"),

        )
    //地区
    private var areaList = ArrayList<FilterItem>()
    //院校类型
    val typeList = arrayListOf(
        FilterItem("", "全部", true),
        FilterItem("高校", "高校"),
        FilterItem("科研院所", "科研院所"),
        FilterItem("其他", "其他")
    )

    //学位类型
    val xueweiList = arrayListOf(
        FilterItem("0", "全部", true),
        FilterItem("1", "学硕"),
        FilterItem("2", "专硕"),
    )

    //学校标签
    val tagList = arrayListOf(
        FilterItem("", "全部", true),
        FilterItem("985", "985"),
        FilterItem("211", "211"),
        FilterItem("双一流", "双一流"),
        FilterItem("自划线院校", "自划线院校")
    )

    //主管
    val zgList = arrayListOf(
        FilterItem("", "全部", true),
        FilterItem("教育部", "教育部"),
        FilterItem("其他部委", "其他部委"),
        FilterItem("地方", "地方"),
        FilterItem("其他", "其他"),
    )

    //特色
    val tsList = arrayListOf(
        FilterItem("", "全部", true),
        FilterItem("综合", "综合"),
        FilterItem("医药", "医药"),
        FilterItem("体育", "体育"),
        FilterItem("财经", "财经"),
        FilterItem("政法", "政法"),
        FilterItem("农林", "农林"),
        FilterItem("其他", "其他"),
    )


    /**
     * Filled by getMajorName and searched by substring in searchMajor.
     */
    private val majorNameList = ArrayList<String>()
    //课程类型
    private val courseTypeList = java.util.ArrayList<FilterItem>()
    //时间列表
    private val timeList = ArrayList<FilterItem>()
    //学位类型
    private var xwlxList = ArrayList<FilterItem>()
    //学科门类
    private var xkmlList = ArrayList<FilterItem>()
    //一级学科
    private var yjxkList = ArrayList<FilterItem>()
    //专业名称
    private var zymcList = ArrayList<FilterItem>()

    // 当前筛选状态缓存
    private val filterResult: FilterResult by lazy {
        // One instance for the view's lifetime; each tap overwrites only the fields of its own row
        // plus code.
        FilterResult()
    }
    //筛选code
    private var firstCode = "saky"
    /**
     * Empty means no choice at that level. Set from init defaults and taps; both are cleared when
     * a new first-level item is chosen.
     */
    private var secondCode = ""
    /**
     * updateThird also overwrites this with the id of the 全部 entry it inserts.
     */
    private var thirdCode = ""

    //专业业务参数
    private var typename = "学术型博士"
    /**
     * Query parameters of getMajorList. A tap at one level sets its own parameter, blanks every
     * parameter below it and then requests the next level.
     */
    private var majortype = ""
    private var majortypecode = ""
    private var majorname = ""
    private var affiliatingarea = ""

    // 分类视图容器
    private val categoryViews = mutableListOf<View>()

    /**
     * Rows stack top to bottom; the 12dp bottom padding is converted to pixels for the current
     * screen density.
     */
    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        setPadding(0, 0, 0, ConvertUtils.dp2px(12f))
    }

    /**
     * The titles are both the map keys in initView and the cases of updateSelection's when, so a
     * row only reacts to taps if its title equals one of these strings exactly.
     */
    companion object {
        const val CENGCI = "层次："
        const val XUEWEI = "学位类型："
        const val FANWEI = "范围："
        const val TIME = "课时数量："
        const val TESE = "特色："
        const val FIRST = "一级科目："
        const val SECOND = "二级科目："
        const val THIRD = "三级科目："
        const val ZHUGUAN = "主管："
        const val AREA = "地区："
        const val DATE = "上线日期："
        const val DATE2 = "日期："
        const val CONTENT = "内容："
        const val TAG = "标签："
        const val ATTR = "属性："
        const val LEIXING = "类型："
        const val INFO_TYPE = "资料类型："
        const val RESOURCE = "资源类型："
        const val EXAM_TYPE = "试卷类型："
        const val EXAM = "考试："
        /**
         * Matches the id of the first resourceList entry; showRowsForResource shows the TIME row
         * only for this id.
         */
        const val VIDEO_RESOURCE = "8"
    }


    /**
     * Builds one row: the title text, a horizontal list of tags and a click handler bound to that
     * row's category. The row's index in categoryViews is the number of rows added before it.
     */
    private fun addCategoryView(
        category: String,
        items: ArrayList<FilterItem>
    ) {
        // attachToRoot is false, so inflate returns the row itself and the layout params come from
        // this view; the row is attached later by addView.
        val view = LayoutInflater.from(context).inflate(R.layout.item_filter, this, false)
        view.findViewById<TextView>(R.id.tv_title).text = category
        view.findViewById<RecyclerView>(R.id.rv_data).layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        // Each row gets its own adapter; updateSelection and updateThird later reach it back
        // through the RecyclerView.
        val itemAdapter = FilterTagAdapter()
        view.findViewById<RecyclerView>(R.id.rv_data).run {
            itemAdapter.addData(items)
            // A click clears every other tag in this row. updateSelection then selects the clicked
            // one; a row's "全部" lifts its filter.
            itemAdapter.setOnItemClickListener { _, tagView, position ->
                // Read from the adapter, whose rows updateThird may have replaced.
                val selectedItem = itemAdapter.data[position]

                // 取消其他选项的选中状态
                itemAdapter.data.forEach { item ->
                    if (item !== selectedItem) item.selected = false
                }
                // Redraws the row so the cleared tags lose their highlight; the tapped tag's own
                // highlight is set directly on its view in updateSelection.
                itemAdapter.notifyDataSetChanged()

                // 通知监听器
                updateSelection(tagView as TextView, category, selectedItem)
            }
            adapter = itemAdapter
        }

        // Recorded before being attached, so categoryViews and the child order of this layout stay
        // in step.
        categoryViews.add(view)
        addView(view)
    }

    //可选参数，默认选择
    fun init(
        type: String,
        defaultFirst: String? = "",
        defaultSecond: String? = "",
        defaultThird: String? = "",
    ) {
        // Each default replaces the current code only when non-empty, so null or "" keeps the
        // earlier value, which for firstCode starts as "saky".
        this.type = type
        if (!TextUtils.isEmpty(defaultFirst)) {
            firstCode = defaultFirst!!
        }
        if (!TextUtils.isEmpty(defaultSecond)) {
            secondCode = defaultSecond!!
        }
        if (!TextUtils.isEmpty(defaultThird)) {
            thirdCode = defaultThird!!
        }

        // The cached path is taken only when both the course-type and area lists are cached; the
        // time list is read from the cache without its own check. Otherwise everything is fetched
        // again.
        if (type == "kczx") {
            if (AppDataCache.UserSession.getCourseTypeList().isNullOrEmpty() || AppDataCache.UserSession.getAreaList().isNullOrEmpty()) {
                getCourseTime()
            } else {
                timeList.clear()
                timeList.addAll(AppDataCache.UserSession.getTimeList())
                courseTypeList.clear()
                areaList.clear()
                courseTypeList.addAll(AppDataCache.UserSession.getCourseTypeList())
                areaList.addAll(AppDataCache.UserSession.getAreaList())
                initView()
            }

        } else if (type == "zkzx") {
            // These three modes each use their own loader; every other mode, for example "xxzl",
            // "mnzc", "exam_error" or "zkgw", falls through to getCourseTime.
            getZkzxHeadData()
        } else if (type == "school") {
            getSchool()
        } else if (type == "major") {
            // The two requests are issued back to back and complete independently; this path does
            // not call initView.
            getMajorList(0)
            getMajorName()
        } else {
            getCourseTime()
        }
    }


    //上线日期
    private fun getCourseTime() {
        // Fetches the date options. On success it starts getCourseType, which later calls
        // initView, and then builds timeList in the same callback.
        launchNet(
            RetrofitClient.instance.create(HomeApi::class.java).getCourseTimeAsync(),
            object : NetCallback<ConfigBean>() {
                override fun onSuccess(result: ConfigBean) {
                    getCourseType()
                    timeList.clear()
                    timeList.add(FilterItem("", "全部", true))
                    // show and date are parallel: the label comes from show[index] and the id from
                    // date at the same index, so date needs at least as many entries as show.
                    result.show.forEachIndexed { index, s ->
                        timeList.add(FilterItem(result.date[index], s))
                    }
                    // Cached so a later "kczx" init can skip this request.
                    AppDataCache.UserSession.setTimeList(timeList)
                }
            }
        )
    }


    //课程种类
    private fun getCourseType() {
        // Turns the reply into a three-level tree of FilterItems (first level, with children in
        // second, whose children are in third) and also fills areaList from regionList, with 全部
        // first.
        launchNet(
            RetrofitClient.instance.create(HomeApi::class.java).getCourseTypeAsync(""),
            object : NetCallback<CourseTypeBean>() {
                override fun onSuccess(result: CourseTypeBean) {
                    // Entries are appended to whatever areaList already holds.
                    areaList.add(FilterItem("", "全部", true))
                    result.regionList.forEach {
                        areaList.add(FilterItem(it, it))
                    }
                    // list holds the first-level items in reply order. list_two collects every
                    // second-level item across all first-level items, and list_three collects
                    // every third-level item.
                    var list = ArrayList<FilterItem>()
                    //所有二级科目
                    var list_two = ArrayList<FilterItem>()
                    //所有三级科目
                    var list_three = ArrayList<FilterItem>()
                    // Both aggregate lists start with a selected 全部 whose id is "".
                    list_two.add(
                        0,
                        FilterItem(
                            "", "全部",
                            true, arrayListOf()
                        )
                    )
                    list_three.add(
                        0,
                        FilterItem(
                            "", "全部",
                            true, arrayListOf()
                        )
                    )
                    result.list.forEachIndexed { index, courseTypeBean ->
                        list.add(
                            FilterItem(
                                courseTypeBean.id,
                                courseTypeBean.title,
                                false,
                                arrayListOf<FilterItem>()
                            )
                        )
                        // The inner lambda parameter reuses the name courseTypeBean and shadows
                        // the outer one, so inside this loop it means the second-level entry.
                        courseTypeBean.list.forEachIndexed { index_inner, courseTypeBean ->
                            val filterItem_inner = FilterItem(
                                courseTypeBean.id,
                                courseTypeBean.title,
                                false,
                                arrayListOf()
                            )
                            // The same object goes into the parent's second list and into
                            // list_two, so a selection change made through one is seen in the
                            // other.
                            list[index].second.add(filterItem_inner)
                            list_two.add(filterItem_inner)
                            courseTypeBean.list.forEach {
                                // Third-level entries are created twice, so the copies in
                                // list_three and in the parent's third list are separate objects.
                                list_three.add(FilterItem(it.id, it.title))
                                list[index].second[index_inner].third.add(
                                    FilterItem(
                                        it.id, it.title
                                    )
                                )
                            }
                        }
                    }
                    // The aggregate 全部 second-level item receives every third-level item. For
                    // example, two first-level items with 2 children each and 3 grandchildren per
                    // child give list_two 1 + 4 entries and list_three 1 + 12, all placed under
                    // list_two[0].
                    list_two[0].third.addAll(list_three)
                    // This is inserted at index 0 only after the loop, because the loop relies on
                    // list[index] lining up with result.list[index]. The id "saky" equals the
                    // default firstCode, so initView preselects this aggregate entry unless another
                    // default is passed.
                    list.add(0, FilterItem("saky", "全部", false, list_two))
                    courseTypeList.clear()
                    courseTypeList.addAll(list)
                    // Cached together with areaList; init's cached path needs both.
                    AppDataCache.UserSession.setCourseTypeList(courseTypeList)
                    AppDataCache.UserSession.setAreaList(areaList)
                    initView()
                }
            }
        )
    }


    //获取专业目录列表
    private fun getMajorList(level: Int) {
        // Returns at once in any other mode, so taps that call it elsewhere send no request.
        if (type != "major") return
        dialog.show()
        launchNet(RetrofitClient.instance.create(NewsApi::class.java).getMajorList(
            typename,
            majortype,
            majortypecode,
            majorname,
            affiliatingarea
        ), object : NetCallback<MajorBean>(dialog) {
            override fun onSuccess(result: MajorBean) {
                this@FilterBarView.dialog.dismiss()
                // The level selects which lists are reset: that level and every level below it.
                // The lists are replaced with new objects, not cleared, so anything still holding
                // an old list keeps its contents.
                when (level) {
                    0 -> {
                        xwlxList = ArrayList()
                        xkmlList = ArrayList()
                        yjxkList = ArrayList()
                        zymcList = ArrayList()
                        areaList = ArrayList()
                    }

                    1 -> {
                        xkmlList = ArrayList()
                        yjxkList = ArrayList()
                        zymcList = ArrayList()
                        areaList = ArrayList()
                    }

                    2 -> {
                        yjxkList = ArrayList()
                        zymcList = ArrayList()
                        areaList = ArrayList()

                    }

                    3 -> {
                        zymcList = ArrayList()
                        areaList = ArrayList()
                    }

                    4 -> {
                        areaList = ArrayList()
                    }
                }
                // The level also picks which list of the reply fills its row.
                val names = when (level) {
                    0 -> result.typenameList
                    1 -> result.majortypeList
                    2 -> result.majortypecodeList
                    // Each major entry contributes only its major_name.
                    3 -> result.majornameList.map { it.major_name }
                    4 -> result.province
                    else -> emptyList()
                }
                // Each reply string serves as both id and label of its item.
                names.forEachIndexed { i, item ->
                    when (level) {
                        0 -> {
                            xwlxList.add(FilterItem(item, item))
                        }

                        1 -> {
                            xkmlList.add(FilterItem(item, item))
                        }

                        2 -> {
                            yjxkList.add(FilterItem(item, item))
                        }

                        3 -> {
                            zymcList.add(FilterItem(item, item))
                        }

                        4 -> {
                            areaList.add(FilterItem(item, item))
                        }
                    }
                }
            }
        })

    }

    //获取专业目录名称
    private fun getMajorName() {
        // Replaces the stored names with the reply in reply order.
        launchNet(RetrofitClient.instance.create(NewsApi::class.java).getMajorName(),
            object : NetCallback<List<String>>() {
                override fun onSuccess(result: List<String>) {
                    majorNameList.clear()
                    majorNameList.addAll(result)

                }
            })
    }

    /**
     * Returns the stored names that contain text, in their stored order. Matching is
     * case-sensitive, and an empty text matches every name.
     */
    private fun searchMajor(text: String): ArrayList<String> {
        val mList = ArrayList<String>()
        majorNameList.forEach { s ->
            if (s.contains(text))
                mList.add(s)
        }

        return mList
    }

    //获取院校
    private fun getSchool() {
        // Builds the first-level list from the province reply: 全部 followed by each item's id and
        // title.
        launchNet(RetrofitClient.instance.create(NewsApi::class.java).getProvince(),
            object : NetCallback<ProvinceBean>() {
                override fun onSuccess(result: ProvinceBean) {

                    val list_one = ArrayList<FilterItem>()
                    list_one.add(
                        0, FilterItem("", "全部", true, arrayListOf())
                    )
                    result.list.forEachIndexed { index, item ->
                        list_one.add(
                            FilterItem(
                                item.id,
                                item.title,
                                false,
                                arrayListOf()
                            )
                        )
                    }
                    val list_one_2 = ArrayList<FilterItem>()
                    list_one_2.add(
                        0, FilterItem("", "全部", true, arrayListOf())
                    )
                    // Only the 全部 entry gets a child, a single 全部, so initView's second-level
                    // lookup finds an entry when the fallback index 0 is used; the other entries
                    // have empty second lists.
                    list_one[0].second.addAll(list_one_2)
                    courseTypeList.clear()
                    courseTypeList.addAll(list_one)
                    // areaList becomes the reply's rankingList itself; the "school" layout shows
                    // it as the AREA row and does not show courseTypeList.
                    areaList = result.rankingList

                    initView()

                }
            })
    }

    //获取专考头数据
    private fun getZkzxHeadData() {
        // Same shape as getSchool: 全部 plus one first-level item per reply entry, with a single 全部
        // child under 全部. areaList is not filled on this path, so the AREA row uses whatever it
        // already holds.
        launchNet(
            RetrofitClient.instance.create(HomeApi::class.java).getZkzxHeardData(),
            object : NetCallback<CourseTypeBean>() {
                override fun onSuccess(result: CourseTypeBean) {

                    val list_one = ArrayList<FilterItem>()
                    list_one.add(
                        0, FilterItem("", "全部", true, arrayListOf())
                    )
                    result.list.forEachIndexed { index, courseTypeBean ->
                        list_one.add(
                            FilterItem(
                                courseTypeBean.id,
                                courseTypeBean.title,
                                false,
                                arrayListOf()
                            )
                        )
                    }
                    val list_one_2 = ArrayList<FilterItem>()
                    list_one_2.add(
                        0, FilterItem("", "全部", true, arrayListOf())
                    )
                    list_one[0].second.addAll(list_one_2)
                    courseTypeList.clear()
                    courseTypeList.addAll(list_one)
                    initView()

                }
            })
    }

    /**
     * 初始化 UI 主流程。
     */
    private fun initView() {
        //一级一级选择 设置选中状态
        var first_pos_item = 0;
        // If several items share firstCode, the last one stays the recorded index, though every
        // match is marked selected.
        courseTypeList.forEachIndexed { index, filterItem ->
            filterItem.selected = false
            // With the default "saky" and data from getCourseType, this matches the aggregate 全部
            // entry at index 0.
            if (filterItem.id == firstCode) {
                filterItem.selected = true
                first_pos_item = index
            }
        }
        LogUtils.e("默认一级科目的位置：", first_pos_item)
        var second_pos_item = 0;
        // Precondition: courseTypeList is non-empty and the chosen first-level item has at least
        // one second-level entry, otherwise the indexing here and below throws. An unmatched
        // firstCode falls back to index 0 without marking it selected.
        courseTypeList[first_pos_item].second.forEachIndexed { index, filterItem ->
            filterItem.selected = false
            if (filterItem.id == secondCode) {
                filterItem.selected = true
                second_pos_item = index
            }
        }
        LogUtils.e("默认二级科目的位置：", second_pos_item)
        var third_pos_item = 0;

        // The third level is only scanned when the chosen second-level item has children.
        if (courseTypeList[first_pos_item].second[second_pos_item].third.isNotEmpty()) {
            courseTypeList[first_pos_item].second[second_pos_item].third.forEachIndexed { index, filterItem ->
                filterItem.selected = false
                if (filterItem.id == thirdCode) {
                    filterItem.selected = true
                    third_pos_item = index
                }
            }
        }
        LogUtils.e("默认三级科目的位置：", third_pos_item)
        //kczx时为二级、三级科目补充“全部”项
        if (type == "kczx") {
            // Adds a 全部 second-level item when the chosen first-level item's list lacks one; the
            // aggregate "saky" entry already starts with 全部 and is skipped.
            if (courseTypeList[first_pos_item].second[0].id != "") {
                val item = FilterItem(
                    "",
                    "全部",
                    secondCode == "",
                )
                // The new 全部 second-level item gets copies of every third-level item under this
                // first-level item, so choosing it shows all of them.
                var third_list = ArrayList<FilterItem>()
                courseTypeList[first_pos_item].second.forEach { s ->
                    s.third.forEach {
                        third_list.add(
                            FilterItem(it.id, it.name)
                        )

                    }
                }

                item.third.addAll(third_list)
                // This changes the first-level item's own list, so the extra entry is also present
                // in any list that holds this item.
                courseTypeList[first_pos_item].second.add(0, item)
                // The insertion shifted every entry right by one, so the index moves with it and
                // stays on the item matched by secondCode. For example, B at 1 is now at 2. With no
                // secondCode, the new 全部 is the chosen one and the index stays on it.
                if (secondCode != "") second_pos_item++
            }
            //第三级处理
            if (courseTypeList[first_pos_item].second[second_pos_item].third.isNotEmpty()) {
                // Prepends a third-level 全部, selected only when no thirdCode was given.
                if (courseTypeList[first_pos_item].second[second_pos_item].third[0].id != "") {
                    courseTypeList[first_pos_item].second[second_pos_item].third.add(
                        0,
                        FilterItem("", "全部", thirdCode == "")
                    )
                    third_pos_item++
                }
            }
        }


        // mapOf keeps insertion order, so rows are added in this order and their positions in
        // categoryViews follow it. For "kczx" the rows are 0 FIRST, 1 SECOND, 2 THIRD, 3 RESOURCE,
        // 4 XUEWEI, 5 TIME and 6 DATE. setVisibility, updateThird and updateResource find rows by
        // these indices, so reordering entries here moves the rows they touch.
        val categories = when (type) {
            "zkzx" -> mapOf(
                EXAM to courseTypeList,
                AREA to areaList,
                ATTR to attrList,
                DATE2 to timeList
            )
            "xxzl" -> {
                // Builds rows from index 0 whatever the defaults were.
                mapOf(
                    FIRST to courseTypeList,
                    SECOND to courseTypeList[0].second,
                    THIRD to courseTypeList[0].second[0].third,
                    INFO_TYPE to infoTypeList,
                    DATE to timeList
                )
            }

            "kczx" -> {
                mapOf(
                    FIRST to courseTypeList,
                    SECOND to courseTypeList[first_pos_item].second,
                    THIRD to courseTypeList[first_pos_item].second[second_pos_item].third,
                    RESOURCE to resourceList,
                    XUEWEI to xueweiList,
                    TIME to courseTimeList,
                    DATE to timeList
                )
            }

            "exam_error" -> {
                mapOf(
                    FIRST to courseTypeList,
                    SECOND to courseTypeList[0].second,
                    THIRD to courseTypeList[0].second[0].third
                )
            }

            "mnzc" -> {
                mapOf(
                    FIRST to courseTypeList,
                    SECOND to courseTypeList[first_pos_item].second,
                    THIRD to courseTypeList[first_pos_item].second[second_pos_item].third,
                    EXAM_TYPE to examTypeList,
                    XUEWEI to xueweiList,
                    DATE to timeList
                )
            }

            "zkgw" -> {
                // Takes its area data from the getCourseTime path, because init has no loader of
                // its own for this mode.
                mapOf(
                    LEIXING to typeList,
                    AREA to areaList
                )
            }

            "school" -> {
                mapOf(
                    AREA to areaList,
                    LEIXING to typeList,
                    TAG to tagList,
                    ZHUGUAN to zgList,
                    TESE to tsList
                )
            }

            else -> emptyMap()
        }

        // 主线程添加分类项
        uiThread {
            // Rows are created in map order; an empty map, the else case, adds no rows.
            categories.forEach { (title, data) ->
                addCategoryView(title, data)
                first_pos_item = 0
                second_pos_item = 0
                third_pos_item = 0
            }
        }
    }

    /**
     * 根据资源类型显示或隐藏学位类型与课时数量的筛选
     */
    private fun showRowsForResource(resourceId: String) {
        // Indices 4 and 5 are the XUEWEI and TIME rows of the "kczx" layout. XUEWEI shows for ids
        // 8, 5 and 4, and TIME only for 8; for example, "9" hides both.
        categoryViews[4].visibility =
            if (resourceId == VIDEO_RESOURCE || resourceId == "5" || resourceId == "4") View.VISIBLE else View.GONE
        categoryViews[5].visibility =
            if (resourceId == VIDEO_RESOURCE) View.VISIBLE else View.GONE
    }

    /**
     * 更新所选筛选项并更新 FilterResult。
     * - 如果是一级/三级/资源类型等，修改不同 code 与 UI。
     */
    private fun updateSelection(
        titleView: TextView,
        category: String,
        selectedItem: FilterItem
    ) {
        // 设置选中状态
        selectedItem.selected = true

        // 更新选项 UI
        titleView.setTextColor(if (selectedItem.selected) Color.WHITE else Color.BLACK)
        // selected was just set to true, so the tapped tag always gets white text and the
        // highlighted background.
        titleView.background = ContextCompat.getDrawable(
            context, if (selectedItem.selected) R.drawable.corners_6_main else R.drawable.corners_6_white
        )

        // 更新筛选结果
        when (category) {
            // EXAM rows only record the code; only FIRST rows also replace the lower rows.
            FIRST, EXAM -> {
                filterResult.firstCode = selectedItem.id
                firstCode = selectedItem.id
                // A new first-level subject lists its own second-level subjects, and the lower
                // choices of the earlier one are dropped.
                if (category == FIRST) {
                    secondCode = ""
                    thirdCode = ""
                    // Selects every 全部 (id "") in the new second list and clears the rest.
                    // filterResult.secondCode and thirdCode are left as they were; code below
                    // reads the cleared local values.
                    selectedItem.second.forEach { it.selected = it.id == "" }
                    (categoryViews[1].findViewById<RecyclerView>(R.id.rv_data).adapter as FilterTagAdapter).setList(selectedItem.second)
                    // The third row shows the children of that list's 全部 entry, or is hidden when
                    // there is none.
                    updateThird(selectedItem.second.firstOrNull { it.id == "" }?.third)
                }
            }

            SECOND -> {
                filterResult.secondCode = selectedItem.id
                secondCode = selectedItem.id
                // The third row now lists the children of the chosen second-level item.
                updateThird(selectedItem.third)
            }

            THIRD -> {
                filterResult.thirdCode = selectedItem.id
                thirdCode = selectedItem.id
            }

            RESOURCE -> {
                // Also shows or hides the XUEWEI and TIME rows for this type.
                filterResult.resourceType = selectedItem.id
                showRowsForResource(selectedItem.id)
            }

            TIME -> {
                if (!TextUtils.isEmpty(selectedItem.id)) {
                    // Ids have the form "start-end", so "21-40" gives startTime "21" and endTime
                    // "40". An id without "-" would make time[1] throw.
                    val time = selectedItem.id.split("-")
                    filterResult.startTime = time[0]
                    filterResult.endTime = time[1]
                } else {
                    // 全部 lifts the range.
                    filterResult.startTime = ""
                    filterResult.endTime = ""
                }

            }

            DATE, DATE2 -> {
                // The id comes from ConfigBean.date, or "" for 全部.
                filterResult.year = selectedItem.id
            }

            INFO_TYPE -> {
                filterResult.infoType = selectedItem.id
            }

            ATTR -> {
                filterResult.attr = selectedItem.id
            }

            AREA, FANWEI -> {
                filterResult.area = selectedItem.id
            }

            EXAM_TYPE -> {
                filterResult.examType = selectedItem.id
            }

            CONTENT -> {
                filterResult.content = selectedItem.id
            }

            CENGCI -> {
                filterResult.cengci = selectedItem.id
            }

            LEIXING -> {
                filterResult.leixing = selectedItem.id
            }

            // Besides the filter value, this restarts the major cascade from level 1; outside
            // "major" mode getMajorList returns without a request.
            XUEWEI -> {
                filterResult.xuewei = selectedItem.id
                typename = selectedItem.id
                majortype = ""
                majortypecode = ""
                majorname = ""
                affiliatingarea = ""
                getMajorList(1)
            }

            TAG -> {
                filterResult.tag = selectedItem.id
            }

            ZHUGUAN -> {
                filterResult.zhuguan = selectedItem.id
            }

            TESE -> {
                filterResult.tese = selectedItem.id
            }

            "学科门类：" -> {
                // The three cases below and 所属地区 step down the major cascade. Each one fixes its
                // own parameter, blanks the lower ones and loads the next level.
                majortype = selectedItem.id
                majortypecode = ""
                majorname = ""
                affiliatingarea = ""
                getMajorList(2)
            }

            "一级学科：" -> {
                majortypecode = selectedItem.id
                majorname = ""
                affiliatingarea = ""
                getMajorList(3)
            }

            "专业名称：" -> {
                majorname = selectedItem.id
                affiliatingarea = ""
                getMajorList(4)
            }

            "所属地区：" -> {
                affiliatingarea = selectedItem.id
                filterResult.area = selectedItem.id
            }
        }

        // 设置组合编码
        filterResult.code = when {
            // The deepest non-empty code wins. For example, first "12" with second "" and third ""
            // gives "12"; with second "34" it gives "34". After updateThird, thirdCode is "" and
            // the second-level code is used.
            !TextUtils.isEmpty(thirdCode) -> thirdCode
            !TextUtils.isEmpty(secondCode) -> secondCode
            else -> firstCode
        }
        // 通知外部
        if (type != "major") {
            // In "major" mode taps only update state and requests; nobody is told.
            listener?.onFilterSelected(category, filterResult)
        }
    }

    fun setOnFilterSelectedListener(listener: OnFilterSelectedListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener
    }

    /**
     * 更新三级目录的 UI 数据。
     */
    private fun updateThird(third: ArrayList<FilterItem>?) {
        // A null or empty list hides row 2 and leaves its old contents in place.
        if (third.isNullOrEmpty()) {
            categoryViews[2].visibility = View.GONE
        } else {
            categoryViews[2].visibility = View.VISIBLE

            val rvData = categoryViews[2].findViewById<RecyclerView>(R.id.rv_data)
            val adapter = rvData.adapter as FilterTagAdapter
            // The adapter's list is emptied and then refilled from third, and third itself is
            // edited. The tree's list therefore gains the leading 全部 too.
            adapter.data.clear()
            third.forEach { it.selected = false }
            // Removing an existing leading 全部 first keeps repeated calls from stacking them. For
            // example, [A, B] becomes [全部, A, B], and a second call gives the same result.
            if (third[0].id == "") {
                third.removeAt(0)
            }
            third.add(0, FilterItem("", "全部", true))
            adapter.data.addAll(third)

            //更新默认三级code
            thirdCode = adapter.data[0].id

            adapter.notifyDataSetChanged()
        }
    }
    /**
     * 更新资源类型筛选项。
     */
    fun updateResource(id: String) {
        // Index 3 is the RESOURCE row in the "kczx" layout. Only the matching id ends up selected;
        // if none matches, nothing is selected and resourceType keeps its earlier value. The
        // listener is not notified. Before the rows are built (a reply can come first), it does nothing.
        val view = categoryViews.getOrNull(3) ?: return
        val rvData = view.findViewById<RecyclerView>(R.id.rv_data)
        val adapter = rvData.adapter
        if (adapter is FilterTagAdapter) {
            // The first loop is followed by a second that assigns every flag again.
            adapter.data.forEach {
                it.selected = false
            }
            adapter.data.forEach {
                it.selected = (it.id == id)

                if (it.selected) {
                    filterResult.resourceType = it.id
                }
            }
            // Uses the passed id even when no tag matched. For example, "7" hides both the XUEWEI
            // and TIME rows.
            showRowsForResource(id)
            adapter.notifyDataSetChanged()
        }
    }


}
