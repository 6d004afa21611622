// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): an axis, its range, step, lines and labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    private float axisMinimum = Float.NaN;
    private final float axisMaximum = Float.NaN;
    private float granularity = 1f;
    private boolean granularityEnabled = false;
    private boolean drawGridLines = true;
    private final boolean drawAxisLine = true;
    private final boolean drawLabels = true;
    private int gridColor = Color.GRAY;
    private int axisLineColor = Color.GRAY;
    private final int labelCount = 6;
    private IAxisValueFormatter valueFormatter;

    /** NaN until set: the chart then takes the minimum from its data. */
    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMinimum(float min) { this.axisMinimum = min; }
    public float getAxisMaximum() { return axisMaximum; }

    /** The smallest step between two labels; setting it turns it on. */
    public float getGranularity() { return granularity; }
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawGridLines(boolean enabled) { this.drawGridLines = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public int getGridColor() { return gridColor; }
    public void setGridColor(int color) { this.gridColor = color; }
    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineColor(int color) { this.axisLineColor = color; }

    public void setValueFormatter(IAxisValueFormatter formatter) { this.valueFormatter = formatter; }
    /** The formatter set, or one writing the value with at most one decimal. */
    public IAxisValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            final DecimalFormat format = new DecimalFormat("#,##0.#");
            valueFormatter = (value, axis) -> format.format(value);
        }
        return valueFormatter;
    }

    /** The label step for a range shown with about labelCount labels: 1, 2 or 5 times a power of ten, at least the granularity. */
    public float stepFor(float range) {
        if (range <= 0f || Float.isNaN(range) || Float.isInfinite(range)) return granularityEnabled ? granularity : 1f;
        double raw = range / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double step = residual > 5 ? 10 * magnitude : residual > 2 ? 5 * magnitude : residual > 1 ? 2 * magnitude : magnitude;
        if (granularityEnabled && step < granularity) step = granularity;
        return (float) step;
    }
}
