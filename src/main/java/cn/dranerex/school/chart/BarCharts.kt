package cn.dranerex.school.chart

import android.content.Context
import android.graphics.Color
import cn.dranerex.school.widget.MyBarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.highlight.Highlight

/**
 * Puts bar data on a [MyBarChart] in the app's look: no grid background or bar shadows, values above
 * the bars, whole outer bars, grey axis labels.
 */
class BarCharts {

    /**
     * @param dragEnabled whether a drag moves the window over the x range
     * @param xIndex the x value whose bar is highlighted (nothing when no bar is there)
     */
    fun showBarChart(@Suppress("UNUSED_PARAMETER") context: Context, chart: MyBarChart, data: BarData, dragEnabled: Boolean, xIndex: Int) {
        chart.setDrawGridBackground(false)
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(true)
        chart.setFitBars(true)
        chart.setDragEnabled(dragEnabled)
        chart.setTouchEnabled(true)
        chart.description.isEnabled = false
        chart.axisRight.isEnabled = false
        val labelColor = Color.parseColor("#9FA4A8")
        chart.xAxis.textColor = labelColor
        chart.axisLeft.textColor = labelColor
        chart.data = data
        val set = data.dataSets.firstOrNull()
        val entry = set?.values?.indexOfFirst { it.x == xIndex.toFloat() } ?: -1
        if (set != null && entry >= 0) {
            chart.highlightValue(Highlight(xIndex.toFloat(), set.getEntryForIndex(entry).y, 0, entry))
        }
        chart.notifyDataSetChanged()
        chart.invalidate()
    }
}
