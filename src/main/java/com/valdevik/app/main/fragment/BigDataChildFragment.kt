/*
 * Builds a scrolling page of charts and score tables from one BigDataBean, choosing the content
 * from a type string in the fragment arguments. newInstance packs the type and the bean into a
 * Bundle, and initView reads both lazily. The "tongyi", "dandu" and "zhuanxiang" types send
 * different Unified lists to addUnifiedViews, and "zhaolu" goes to addZhaoluViews. Both builders
 * inflate views, fill them and append them to ll_content in creation order. Both get the
 * AAChartModel that each AAChartView draws from buildChartModel.
 */
package com.valdevik.app.main.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ColorUtils
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartModel
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartView
import com.github.AAChartModel.AAChartCore.AAChartCreator.AASeriesElement
import com.valdevik.app.load
import com.valdevik.app.bean.BigDataBean
import com.valdevik.app.bean.BigDate
import com.valdevik.app.bean.ChartBean
import com.valdevik.app.bean.Unified
import com.valdevik.app.core.base.BaseFragment
import com.valdevik.kaoyan.R
import kotlinx.android.synthetic.main.fragment_big_data_child.*
import kotlinx.android.synthetic.main.item_big_data_table.view.*
import kotlinx.android.synthetic.main.item_big_data_td.view.*
import kotlinx.android.synthetic.main.item_chart.view.*

class BigDataChildFragment : BaseFragment() {
    companion object {
        /**
         * The bean is stored as a Serializable, so BigDataBean must implement Serializable for the
         * data property to read it back.
         */
        fun newInstance(type: String, data: BigDataBean): BigDataChildFragment {
            return BigDataChildFragment().apply {
                arguments = bundleOf(
                    "type" to type,
                    "data" to data
                )
            }
        }
    }

    // This is null when there are no arguments or no "type" key. In that case initView matches no
    // branch and the page stays empty.
    private val type by lazy { arguments?.getString("type") }
    // This is read on first use in initView. If the arguments are missing, the null result cannot
    // be cast to the non-null BigDataBean and the read throws.
    private val data: BigDataBean by lazy { arguments?.getSerializable("data") as BigDataBean }

    override fun getLayoutId(): Int = R.layout.fragment_big_data_child

    override fun initView() {
        when (type) {
            "tongyi" -> {
                addUnifiedViews(data.unifiedList)
            }
            "dandu" -> {
                addUnifiedViews(data.aloneList)
            }
            "zhaolu" -> {
                addZhaoluViews(data)
            }
            "zhuanxiang" -> {
                addUnifiedViews(data.specialList)
            }
        }
    }

    /**
     * 创建招录数据的图
     */
    private fun addZhaoluViews(bean: BigDataBean) {
        // The chart card is added before the image, so it sits above the image in ll_content.
        val chartView = View.inflate(mContext, R.layout.item_chart, null)
        ll_content.addView(chartView)

        val imageView = ImageView(mContext)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_START
        imageView.adjustViewBounds = true
        imageView.load("https://www.app-data.example/mobile/images/data_tu.jpg")
        ll_content.addView(imageView)

        val colors = arrayOf("#3461F1","#FF9601","#9567F1")
        // Only the first five years are charted, and each series takes the same five indices so
        // every bar lines up with its year. Every one of these lists needs at least five entries,
        // or subList throws.
        val categories = bean.yearsList.subList(0,5)
        val dataList = arrayListOf(ChartBean("考研报名人数",bean.signupList.subList(0,5)),
            ChartBean("参加考试人数",bean.examnumList.subList(0,5)),
            ChartBean("录取人数",bean.admissionList.subList(0,5)))
        val model = buildChartModel("column",categories,colors,dataList)
        chartView.findViewById<AAChartView>(R.id.chart).aa_drawChartWithChartModel(model)


    }

    /**
     * 创建统考回顾的各图和单科回顾的各图
     */
    private fun addUnifiedViews(list: List<Unified>) {
        // Each pair's first colour is used for the A-class series and the first two score columns,
        // and its second colour for the B-class series and the last two columns.
        val colors = arrayOf(arrayOf("#F97367","#6377F2"),arrayOf("#24CBC9","#DA75ED"),arrayOf("#0dc08d","#9567f1"),arrayOf("#ee6522","#5375f1"))

        // Colours cycle by index % 4, so index 4 reuses the first pair. The chart type alternates:
        // even indices get column charts and odd ones get spline charts.
        list.forEachIndexed { index, unified ->
            val color = colors[index % 4]
            val chartView = View.inflate(mContext, R.layout.item_chart, null)
            chartView.tv_title.text = String.format("%s总分国家线趋势图",unified.typename)
            val type = if (index % 2 == 0)"column" else "spline"
            val dataList = arrayListOf(ChartBean("A类考生",unified.categorya),ChartBean("B类考生",unified.categoryb))
            val model = buildChartModel(type,unified.yearslist,color,dataList)
            chartView.findViewById<AAChartView>(R.id.chart).aa_drawChartWithChartModel(model)

            val tabView = View.inflate(mContext, R.layout.item_big_data_table, null)
            tabView.tv_table_title.text = String.format("%s单科分数",unified.typename)
            // 设置 列标题 两边的背景颜色
            tabView.tv_a.setBackgroundColor(ColorUtils.string2Int(color[0]))
            tabView.tv_b.setBackgroundColor(ColorUtils.string2Int(color[1]))

            val scoreData = unified.bigDateList
            //将相同年份分组到一起
            val yearMap = mutableMapOf<String, MutableList<BigDate>>()
            // mutableMapOf keeps insertion order, so tables appear in the order each year first
            // occurs in bigDateList.
            scoreData.forEach { date -> yearMap.getOrPut(date.years, { mutableListOf() }).add(date) }

            // 一年加一个表格(tr)
            yearMap.keys.forEach { year ->
                val tableView = View.inflate(mContext, R.layout.item_big_data_td, null)
                tableView.tv_year.text = year
                val scoreList = yearMap[year]
                // Each BigDate adds single and then greater_single. Two entries for a year fill
                // four cells: the first entry goes to score1 and score2, the second to score3 and
                // score4.
                val dataList = arrayListOf<String>()
                // 将每年的四条分数合并为一个list
                scoreList?.forEach { date ->
                    dataList.add(date.single)
                    dataList.add((date.greater_single))
                }
                val textViewList = arrayListOf(tableView.tv_score1, tableView.tv_score2, tableView.tv_score3, tableView.tv_score4)
                dataList.forEachIndexed { i, s ->
                    textViewList[i].text = s
                }
                // Indexing 0 to 3 needs at least two BigDate entries for the year, or this throws.
                tableView.tv_score1.text = dataList[0]
                tableView.tv_score2.text = dataList[1]
                tableView.tv_score3.text = dataList[2]
                tableView.tv_score4.text = dataList[3]
                tableView.tv_score1.setBackgroundColor(ColorUtils.string2Int(color[0]))
                tableView.tv_score2.setBackgroundColor(ColorUtils.string2Int(color[0]))
                tableView.tv_score3.setBackgroundColor(ColorUtils.string2Int(color[1]))
                tableView.tv_score4.setBackgroundColor(ColorUtils.string2Int(color[1]))

                tabView.llScore.addView(tableView)

            }
            // Each chart is added together with its table, so ll_content alternates chart and
            // table for each entry.
            ll_content.addView(chartView)
            ll_content.addView(tabView)
        }

    }

    /**
     * api创建图的model
     */
    private fun buildChartModel(type: String, category: List<String>, color: Array<String>, dataList: List<ChartBean>): AAChartModel {
        // Each ChartBean becomes one series named by its title, with data labels off and the
        // legend on.
        return AAChartModel().chartType(type).yAxisTitle("")
            .categories(category.toTypedArray()).dataLabelsEnabled(false).legendEnabled(true).touchEventEnabled(true)
            .colorsTheme(color)
            .series(dataList.map { bean ->
                AASeriesElement()
                    .name(bean.title)
                    .data(bean.data.toTypedArray())
            }.toTypedArray())
    }

    // This only defers to the base class.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
