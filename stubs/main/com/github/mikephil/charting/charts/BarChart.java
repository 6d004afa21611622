// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a bar chart with an x axis, a left and a
// right y axis, a window over the x range that a drag moves, and tap-to-highlight.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewMinX = Float.NaN;
    private boolean drawValueAboveBar = true;
    private boolean drawBarShadow = false;
    private boolean fitBars = false;
    private boolean dragEnabled = true;
    private boolean drawGridBackground = false;

    // The geometry of the last draw, for touches: content rect, x window and y range.
    private final RectF content = new RectF();
    private float xMin, xMax, visibleRange, yMin, yMax;
    private float downX, lastX;
    private boolean dragging;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }

    /** At most this much of the x range is shown at once; a drag moves the window. */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** Moves the window so that its left edge is at xValue (as far as the data allows). */
    public void moveViewToX(float xValue) {
        viewMinX = xValue;
        invalidate();
    }

    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; invalidate(); }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; invalidate(); }
    /** Pads the x range by half a bar at each end so that the outer bars are shown whole. */
    public void setFitBars(boolean enabled) { fitBars = enabled; invalidate(); }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; invalidate(); }

    private void computeRanges() {
        float half = fitBars ? mData.getBarWidth() / 2f : 0f;
        xMin = Float.isNaN(xAxis.getAxisMinimum()) ? mData.getXMin() - half : xAxis.getAxisMinimum();
        xMax = Float.isNaN(xAxis.getAxisMaximum()) ? mData.getXMax() + half : xAxis.getAxisMaximum();
        if (xMax <= xMin) xMax = xMin + 1f;
        visibleRange = Math.min(xMax - xMin, visibleXRangeMaximum);
        if (Float.isNaN(viewMinX)) viewMinX = xMin;
        viewMinX = Math.max(xMin, Math.min(viewMinX, xMax - visibleRange));
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        // The y range comes from the left axis alone, and the right axis reuses it for its labels.
        // MPAndroidChart instead works out each axis from its own settings and the data sets bound
        // to it.
        yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? Math.min(0f, dataMin) : axisLeft.getAxisMinimum();
        yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? dataMax + (dataMax - yMin) * 0.1f : axisLeft.getAxisMaximum();
        if (yMax <= yMin) yMax = yMin + 1f;
    }

    private float px(float x) { return content.left + (x - viewMinX) / visibleRange * content.width(); }
    private float py(float y) { return content.bottom - (y - yMin) / (yMax - yMin) * content.height(); }

    private List<Float> yLabels(YAxis axis) {
        List<Float> values = new ArrayList<>();
        float step = axis.stepFor(yMax - yMin);
        for (double v = Math.ceil(yMin / step) * step; v <= yMax + step * 1e-3; v += step) values.add((float) v);
        return values;
    }

    private float labelWidth(YAxis axis, List<Float> values) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0f;
        paint.setTextSize(dp(axis.getTextSize()));
        float w = 0f;
        for (float v : values) w = Math.max(w, paint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        return w + dp(8f);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        computeRanges();
        List<Float> yValues = yLabels(axisLeft);
        float leftW = labelWidth(axisLeft, yValues);
        float rightW = labelWidth(axisRight, yValues);
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelH = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? paint.getFontSpacing() + dp(4f) : 0f;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        content.set(area.left + leftW, area.top + (xBottom ? 0f : xLabelH), area.right - rightW, area.bottom - (xBottom ? xLabelH : 0f));
        if (content.width() <= 0f || content.height() <= 0f) return;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, yValues, true);
        drawYAxis(canvas, axisRight, yValues, false);
        drawXAxis(canvas, xBottom);

        int saved = canvas.save();
        canvas.clipRect(content);
        float barWidth = mData.getBarWidth();
        float base = yMin > 0f ? yMin : (yMax < 0f ? yMax : 0f);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < shown; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - barWidth / 2f);
                float right = px(e.getX() + barWidth / 2f);
                if (right < content.left || left > content.right) continue;
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float top = py(e.getY());
                float bottom = py(base);
                RectF bar = new RectF(left, Math.min(top, bottom), right, Math.max(top, bottom));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar, paint);
                if (highlighted != null && highlighted.getDataSetIndex() == s && highlighted.getEntryIndex() == i) {
                    paint.setColor(Color.argb(set.getHighLightAlpha(), 0, 0, 0));
                    canvas.drawRect(bar, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(dp(set.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    boolean up = e.getY() >= 0f;
                    float y = up
                            ? (drawValueAboveBar ? bar.top - dp(4f) : bar.top + paint.getTextSize() + dp(2f))
                            : (drawValueAboveBar ? bar.bottom + paint.getTextSize() + dp(2f) : bar.bottom - dp(4f));
                    canvas.drawText(valueFormat.format(e.getY()), bar.centerX(), y, paint);
                }
            }
        }
        canvas.restoreToCount(saved);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, List<Float> values, boolean left) {
        if (!axis.isEnabled()) return;
        // Only the left axis draws grid lines in this stub, while in MPAndroidChart either axis
        // draws its own when its grid lines are enabled.
        if (axis.isDrawGridLinesEnabled() && left) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1f));
            paint.setColor(axis.getGridColor());
            for (float v : values) canvas.drawLine(content.left, py(v), content.right, py(v), paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1f));
            paint.setColor(axis.getAxisLineColor());
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (axis.isDrawLabelsEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axis.getTextColor());
            paint.setTextSize(dp(axis.getTextSize()));
            paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = left ? content.left - dp(4f) : content.right + dp(4f);
            for (float v : values) {
                canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), x,
                        py(v) - (paint.ascent() + paint.descent()) / 2f, paint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, boolean bottom) {
        if (!xAxis.isEnabled()) return;
        float step = xAxis.stepFor(visibleRange);
        float end = viewMinX + visibleRange + step * 1e-3f;
        for (double v = Math.ceil(viewMinX / step) * step; v <= end; v += step) {
            float x = px((float) v);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1f));
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = xAxis.getValueFormatter().getFormattedValue((float) v, xAxis);
                if (label == null || label.isEmpty()) continue;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(dp(xAxis.getTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                float y = bottom ? content.bottom + dp(2f) - paint.ascent() : content.top - dp(2f) - paint.descent();
                canvas.drawText(label, x, y, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1f));
            paint.setColor(xAxis.getAxisLineColor());
            float y = bottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    @Override
    protected List<LegendItem> legendItems() {
        List<LegendItem> items = new ArrayList<>();
        if (mData == null) return items;
        for (BarDataSet set : mData.getDataSets()) items.add(new LegendItem(set.getLabel(), set.getColor(0)));
        return items;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        if (mData == null || h.getDataSetIndex() >= mData.getDataSetCount()) return null;
        BarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        return h.getEntryIndex() < set.getEntryCount() ? set.getEntryForIndex(h.getEntryIndex()) : null;
    }

    @Override
    protected float[] markerPosition(Highlight h) {
        if (content.width() <= 0f) return null;
        return new float[]{px(h.getX()), py(h.getY())};
    }

    /** The bar under screen position x, or null. */
    private Highlight barAt(float x) {
        if (mData == null || content.width() <= 0f) return null;
        float value = viewMinX + (x - content.left) / content.width() * visibleRange;
        float half = mData.getBarWidth() / 2f;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float distance = Math.abs(e.getX() - value);
                if (distance <= half && distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s, i);
                }
            }
        }
        return best;
    }

    /**
     * Handles only horizontal drags and taps, with no pinch or double-tap zoom and no fling after
     * a drag. In MPAndroidChart all of these are on by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) dragging = true;
                // A drag while the whole x range is shown does nothing here. MPAndroidChart, with
                // highlight-per-drag on by default, instead moves the highlight along under the
                // finger.
                if (dragging && dragEnabled && visibleRange < xMax - xMin && content.width() > 0f) {
                    viewMinX -= (event.getX() - lastX) / content.width() * visibleRange;
                    viewMinX = Math.max(xMin, Math.min(viewMinX, xMax - visibleRange));
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    Highlight tapped = barAt(event.getX());
                    boolean same = tapped != null && highlighted != null
                            && tapped.getDataSetIndex() == highlighted.getDataSetIndex()
                            && tapped.getEntryIndex() == highlighted.getEntryIndex();
                    highlightValue(same ? null : tapped);
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
