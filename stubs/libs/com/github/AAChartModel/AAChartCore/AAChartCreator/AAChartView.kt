// A small stand-in for the AAChartCore library (com.github.AAChartModel.AAChartCore), written for this
// project: a View that draws an AAChartModel plainly on a Canvas (value grid, series as bars or lines,
// category labels, legend), without the library's web rendering.
package com.github.AAChartModel.AAChartCore.AAChartCreator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * Draws the model straight onto a Canvas, using only its categories, series, colours and chart
 * type, each time the view is invalidated. The real library renders the chart in a WebView, with
 * animations and touch tooltips, and this stub has neither.
 */
class AAChartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var chartModel: AAChartModel? = null
    private val density = resources.displayMetrics.density
    private val chartPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 10 * density
    }

    fun aa_drawChartWithChartModel(chartModel: AAChartModel) {
        this.chartModel = chartModel
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val model = chartModel ?: return
        val series = model.series.orEmpty()
        val categories = model.categories.orEmpty()
        val values = series.map { element -> element.data.orEmpty().map { toFloat(it) } }
        val count = max(categories.size, values.maxOfOrNull { it.size } ?: 0)
        if (count == 0) return

        val allValues = values.flatten()
        val maxValue = max(allValues.maxOrNull() ?: 0f, 0f).let { if (it <= 0f) 1f else it }
        val minValue = min(allValues.minOrNull() ?: 0f, 0f)

        val lineHeight = textPaint.textSize * 1.5f
        val legendHeight = lineHeight
        val plotLeft = paddingLeft + max(textPaint.measureText(formatValue(maxValue)), textPaint.measureText(formatValue(minValue))) + 8 * density
        val plotRight = width - paddingRight - 8 * density
        val plotTop = paddingTop + 8 * density
        val plotBottom = height - paddingBottom - legendHeight - lineHeight
        if (plotRight <= plotLeft || plotBottom <= plotTop) return
        fun yOf(value: Float) = plotBottom - (value - minValue) / (maxValue - minValue) * (plotBottom - plotTop)

        // Value grid: five lines with their values on the left.
        chartPaint.style = Paint.Style.STROKE
        chartPaint.strokeWidth = density / 2
        chartPaint.color = Color.LTGRAY
        textPaint.textAlign = Paint.Align.RIGHT
        for (i in 0..GRID_LINES) {
            val value = minValue + (maxValue - minValue) * i / GRID_LINES
            val y = yOf(value)
            canvas.drawLine(plotLeft, y, plotRight, y, chartPaint)
            canvas.drawText(formatValue(value), plotLeft - 4 * density, y + textPaint.textSize / 3, textPaint)
        }

        // Category labels under their slots.
        val slotWidth = (plotRight - plotLeft) / count
        textPaint.textAlign = Paint.Align.CENTER
        categories.forEachIndexed { i, category ->
            canvas.drawText(category, plotLeft + slotWidth * (i + 0.5f), plotBottom + lineHeight, textPaint)
        }

        // Only "column" is drawn as bars here, and every other type is drawn as lines. The library
        // gives types such as "bar", "area" or "pie" their own shapes.
        val asBars = model.chartType == "column"
        val barWidth = slotWidth * 0.7f / max(values.size, 1)
        values.forEachIndexed { s, points ->
            chartPaint.color = seriesColor(model, s)
            if (asBars) {
                chartPaint.style = Paint.Style.FILL
                points.forEachIndexed { i, value ->
                    val x = plotLeft + slotWidth * i + slotWidth * 0.15f + barWidth * s
                    canvas.drawRect(x, min(yOf(value), yOf(0f)), x + barWidth, max(yOf(value), yOf(0f)), chartPaint)
                }
            } else {
                val path = Path()
                points.forEachIndexed { i, value ->
                    val x = plotLeft + slotWidth * (i + 0.5f)
                    if (i == 0) path.moveTo(x, yOf(value)) else path.lineTo(x, yOf(value))
                }
                chartPaint.style = Paint.Style.STROKE
                chartPaint.strokeWidth = 2 * density
                canvas.drawPath(path, chartPaint)
                chartPaint.style = Paint.Style.FILL
                points.forEachIndexed { i, value ->
                    canvas.drawCircle(plotLeft + slotWidth * (i + 0.5f), yOf(value), 3 * density, chartPaint)
                }
            }
        }

        // Legend: a colour square and the name of each series, in one row at the bottom.
        textPaint.textAlign = Paint.Align.LEFT
        chartPaint.style = Paint.Style.FILL
        val box = textPaint.textSize
        var x = plotLeft
        val y = height - paddingBottom - (legendHeight - box) / 2
        series.forEachIndexed { s, element ->
            chartPaint.color = seriesColor(model, s)
            canvas.drawRect(x, y - box, x + box, y, chartPaint)
            x += box + 4 * density
            val name = element.name.orEmpty()
            canvas.drawText(name, x, y - box / 6, textPaint)
            x += textPaint.measureText(name) + 12 * density
        }
    }

    private fun seriesColor(model: AAChartModel, index: Int): Int {
        val colors = model.colorsTheme!!
        return Color.parseColor(colors[index % colors.size])
    }

    private fun toFloat(value: Any?): Float = when (value) {
        is Number -> value.toFloat()
        else -> value?.toString()?.toFloatOrNull() ?: 0f
    }

    private fun formatValue(value: Float): String =
        if (value == value.toLong().toFloat()) value.toLong().toString() else String.format("%.1f", value)

    private companion object {
        const val GRID_LINES = 4
    }
}
