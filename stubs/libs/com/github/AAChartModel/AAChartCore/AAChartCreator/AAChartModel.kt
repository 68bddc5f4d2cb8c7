// A small stand-in for the AAChartCore library (com.github.AAChartModel.AAChartCore), written for this
// project: what a chart shows; builder calls return the model, keeping what the view draws.
package com.github.AAChartModel.AAChartCore.AAChartCreator

class AAChartModel {

    /** "column" draws bars; any other type ("line", "spline", ...) draws lines. */
    var chartType: String? = null
        private set
    var categories: Array<String>? = null
        private set
    var colorsTheme: Array<String>? = null
        private set
    var series: Array<AASeriesElement>? = null
        private set

    fun chartType(prop: String): AAChartModel {
        chartType = prop
        return this
    }

    fun yAxisTitle(prop: String) = this

    fun categories(prop: Array<String>): AAChartModel {
        categories = prop
        return this
    }

    fun dataLabelsEnabled(prop: Boolean) = this

    fun legendEnabled(prop: Boolean) = this

    fun touchEventEnabled(prop: Boolean) = this

    fun colorsTheme(prop: Array<String>): AAChartModel {
        colorsTheme = prop
        return this
    }

    fun series(prop: Array<AASeriesElement>): AAChartModel {
        series = prop
        return this
    }
}
