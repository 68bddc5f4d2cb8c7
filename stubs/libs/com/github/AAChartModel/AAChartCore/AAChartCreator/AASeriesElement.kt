// A small stand-in for the AAChartCore library (com.github.AAChartModel.AAChartCore), written for this
// project: one named series of values; each builder call keeps its value and returns the element.
package com.github.AAChartModel.AAChartCore.AAChartCreator

class AASeriesElement {

    var name: String? = null
        private set
    var data: Array<Any>? = null
        private set

    fun name(prop: String): AASeriesElement {
        name = prop
        return this
    }

    fun data(prop: Array<Any>): AASeriesElement {
        data = prop
        return this
    }
}
