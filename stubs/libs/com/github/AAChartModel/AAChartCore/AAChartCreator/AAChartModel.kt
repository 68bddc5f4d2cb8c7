// A small stand-in for the AAChartCore library (com.github.AAChartModel.AAChartCore), written for this
// project: what a chart shows; each builder call keeps its value and returns the model.
package com.github.AAChartModel.AAChartCore.AAChartCreator

class AAChartModel {

    /** "column" or "bar" draws bars; any other type ("line", "spline", ...) draws lines. */
    var chartType: String? = null
        private set
    var yAxisTitle: String? = null
        private set
    var categories: Array<String>? = null
        private set
    var dataLabelsEnabled: Boolean = false
        private set
    var legendEnabled: Boolean = true
        private set
    var touchEventEnabled: Boolean = false
        private set
    var colorsTheme: Array<String>? = null
        private set
    var series: Array<AASeriesElement>? = null
        private set

    fun chartType(prop: String): AAChartModel {
        chartType = prop
        return this
    }

    fun yAxisTitle(prop: String): AAChartModel {
        yAxisTitle = prop
        return this
    }

    fun categories(prop: Array<String>): AAChartModel {
        categories = prop
        return this
    }

    fun dataLabelsEnabled(prop: Boolean): AAChartModel {
        dataLabelsEnabled = prop
        return this
    }

    fun legendEnabled(prop: Boolean): AAChartModel {
        legendEnabled = prop
        return this
    }

    fun touchEventEnabled(prop: Boolean): AAChartModel {
        touchEventEnabled = prop
        return this
    }

    fun colorsTheme(prop: Array<String>): AAChartModel {
        colorsTheme = prop
        return this
    }

    fun series(prop: Array<AASeriesElement>): AAChartModel {
        series = prop
        return this
    }
}
