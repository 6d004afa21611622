// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a pie (with a hole in the middle) whose
// slices are drawn from rotationAngle clockwise; a tap highlights a slice (the app turns rotation off).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean drawEntryLabels = true;
    private boolean usePercentValues = false;
    private boolean rotationEnabled = true;
    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    private final float rotationAngle = 270f;

    // The geometry of the last draw, for touches.
    private float centerX, centerY, radius;
    private float downX, downY;
    private boolean moved;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The older name of setDrawEntryLabels. */
    public void setDrawSliceText(boolean enabled) { setDrawEntryLabels(enabled); }
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; invalidate(); }
    /** Value texts show each slice's share in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; invalidate(); }
    /** Whether a drag turns the pie; the app turns it off, so this pie never turns. */
    public boolean isRotationEnabled() { return rotationEnabled; }
    /**
     * The flag is stored and returned but nothing else reads it, so a drag never turns this pie;
     * in MPAndroidChart, when rotation is enabled, dragging spins the pie.
     */
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        float shift = dp(12f);
        centerX = content.centerX();
        centerY = content.centerY();
        radius = Math.min(content.width(), content.height()) / 2f - shift;
        if (radius <= 0f || total <= 0f) return;
        float holeRadius = radius * 0.5f;
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            float out = isHighlighted(i) ? shift : 0f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cx = centerX + (float) Math.cos(mid) * out;
            float cy = centerY + (float) Math.sin(mid) * out;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), angle, sweep, true, paint);
            angle += sweep;
        }
        // Only the white hole at half the radius is drawn here; MPAndroidChart by default also
        // draws a translucent ring around the hole, out to 55% of the radius.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, holeRadius, paint);

        angle = rotationAngle;
        float textRadius = (radius + holeRadius) / 2f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = centerX + (float) Math.cos(mid) * textRadius;
            float y = centerY + (float) Math.sin(mid) * textRadius;
            paint.setTextAlign(Paint.Align.CENTER);
            // Here the entry label is drawn at this point and the value one line below it;
            // MPAndroidChart draws the value at the point and the entry label one line lower.
            if (drawEntryLabels && e.getLabel() != null) {
                paint.setColor(Color.WHITE);
                paint.setTextSize(dp(13f));
                canvas.drawText(e.getLabel(), x, y, paint);
                y += paint.getFontSpacing();
            }
            if (set.isDrawValuesEnabled()) {
                // This stub always adds " %" in percent mode; in MPAndroidChart the sign comes
                // only from a PercentFormatter set on the data, and the default formatter prints
                // the bare number.
                String text = usePercentValues
                        ? valueFormat.format(Math.abs(e.getValue()) / total * 100f) + " %"
                        : valueFormat.format(e.getValue());
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(text, x, y, paint);
            }
            angle += sweep;
        }
    }

    private boolean isHighlighted(int index) {
        return highlighted != null && highlighted.getEntryIndex() == index;
    }

    @Override
    protected List<LegendItem> legendItems() {
        List<LegendItem> items = new ArrayList<>();
        if (mData == null) return items;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) items.add(new LegendItem(set.getEntryForIndex(i).getLabel(), set.getColor(i)));
        return items;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        if (mData == null) return null;
        PieDataSet set = mData.getDataSet();
        return h.getEntryIndex() < set.getEntryCount() ? set.getEntryForIndex(h.getEntryIndex()) : null;
    }

    @Override
    protected float[] markerPosition(Highlight h) {
        float total = mData.getYValueSum();
        if (radius <= 0f || total <= 0f) return null;
        float angle = rotationAngle;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < h.getEntryIndex(); i++) angle += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
        double mid = Math.toRadians(angle + Math.abs(set.getEntryForIndex(h.getEntryIndex()).getValue()) / total * 180f);
        // The marker points at the slice's outer edge here; MPAndroidChart places it between the
        // hole and the edge, where the value text sits.
        return new float[]{centerX + (float) Math.cos(mid) * radius, centerY + (float) Math.sin(mid) * radius};
    }

    private float angleOf(float x, float y) {
        double a = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        return (float) (a < 0 ? a + 360 : a);
    }

    /** The slice under a screen point, or null. */
    private Highlight sliceAt(float x, float y) {
        float total = mData.getYValueSum();
        double distance = Math.hypot(x - centerX, y - centerY);
        if (radius <= 0f || total <= 0f || distance > radius || distance < radius * 0.5f) return null;
        float touched = angleOf(x, y);
        float start = rotationAngle;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            float from = ((touched - start) % 360f + 360f) % 360f;
            if (from < sweep) return new Highlight(e.getX(), e.getValue(), 0, i);
            start += sweep;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > slop) moved = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    Highlight tapped = sliceAt(event.getX(), event.getY());
                    boolean same = tapped != null && highlighted != null && tapped.getEntryIndex() == highlighted.getEntryIndex();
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
