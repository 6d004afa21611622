// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the bars of one series.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Alpha (0-255) of the dark layer drawn over a highlighted bar. */
    public int getHighLightAlpha() { return highLightAlpha; }
    public void setHighLightAlpha(int alpha) { this.highLightAlpha = alpha; }
}
