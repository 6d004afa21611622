// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a vertical axis, at the chart's left or right.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
