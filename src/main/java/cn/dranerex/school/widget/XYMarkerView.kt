package cn.dranerex.school.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

/**
 * The bubble over a tapped bar: "x label: value", the label as the chart's x axis writes it. Its
 * one text view comes from the framework's one-line list item, restyled here.
 */
class XYMarkerView(context: Context) : MarkerView(context, android.R.layout.simple_list_item_1) {

    private val content: TextView = findViewById<TextView>(android.R.id.text1).apply {
        val density = resources.displayMetrics.density
        minHeight = 0
        minimumHeight = 0
        textSize = 12f
        setTextColor(Color.WHITE)
        setPadding((8 * density).toInt(), (4 * density).toInt(), (8 * density).toInt(), (4 * density).toInt())
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC333333"))
            cornerRadius = 4 * density
        }
    }

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        val chart = chartView as? BarChart
        val label = chart?.xAxis?.valueFormatter?.getFormattedValue(e.x, chart.xAxis) ?: e.x.toInt().toString()
        val value = if (e.y == e.y.toInt().toFloat()) e.y.toInt().toString() else e.y.toString()
        content.text = if (label.isEmpty()) value else "$label: $value"
        super.refreshContent(e, highlight)
    }

    /** Centred above the point. */
    override fun getOffset(): MPPointF = MPPointF(-width / 2f, -height.toFloat())
}
