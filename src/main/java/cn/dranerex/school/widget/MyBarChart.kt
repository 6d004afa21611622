package cn.dranerex.school.widget

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart

/**
 * The app's bar chart (share statistics): a BarChart without a description text or right axis; the
 * rest is set up by [cn.dranerex.school.chart.BarCharts] and its screen.
 */
class MyBarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BarChart(context, attrs, defStyle) {

    init {
        description.isEnabled = false
        axisRight.isEnabled = false
    }
}
