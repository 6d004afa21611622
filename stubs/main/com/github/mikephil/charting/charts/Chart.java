// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the base chart view. It holds the data,
// description, legend and marker, lays out the legend and draws "no data" text when there is nothing to show;
// subclasses draw the data.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private IMarker marker;
    protected Highlight highlighted;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private boolean touchEnabled = true;
    protected float phaseX = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final DecimalFormat valueFormat = new DecimalFormat("#,##0.#");

    /** A legend key: its label and colour. */
    protected static final class LegendItem {
        final String label;
        final int color;

        public LegendItem(String label, int color) {
            this.label = label;
            this.color = color;
        }
    }

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the data and redraws; any highlight is cleared. */
    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() { return mData; }

    /** Call after changing the data's entries: the chart recomputes its ranges on the next draw. */
    public void notifyDataSetChanged() {
        // Here this only schedules a redraw, and ranges are worked out again during the next draw;
        // MPAndroidChart's version recalculates the ranges and offsets at once but does not
        // redraw, so callers there also call invalidate().
        invalidate();
    }

    public boolean isEmpty() { return mData == null || mData.getEntryCount() == 0; }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setMarker(IMarker marker) { this.marker = marker; }
    public void setDescription(Description description) { this.description = description; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public void setTouchEnabled(boolean enabled) { this.touchEnabled = enabled; }
    public boolean isTouchEnabled() { return touchEnabled; }

    /** Extra space, in dp, around the drawn chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    /** Highlights a value (null clears), as a tap on it does. */
    public void highlightValue(Highlight highlight) {
        highlighted = highlight;
        invalidate();
    }

    /** Reveals the data from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (Float) a.getAnimatedValue();
            invalidate();
        });
        phaseX = 0f;
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Draws the data inside content, which the subclass may shrink further (axes). */
    protected abstract void drawChart(Canvas canvas, RectF content);

    protected abstract List<LegendItem> legendItems();

    /** The highlighted entry and where on screen the marker points, or null when it is not drawn. */
    protected abstract Entry entryFor(Highlight highlight);

    protected abstract float[] markerPosition(Highlight highlight);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFF7BD33);
                paint.setTextSize(dp(12f));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        RectF content = new RectF(getPaddingLeft() + dp(extraLeft), getPaddingTop() + dp(extraTop),
                getWidth() - getPaddingRight() - dp(extraRight), getHeight() - getPaddingBottom() - dp(extraBottom));
        List<LegendItem> items = legend.isEnabled() ? legendItems() : null;
        float[] legendAt = items == null || items.isEmpty() ? null : placeLegend(items, content);
        drawChart(canvas, content);
        drawDescription(canvas);
        if (legendAt != null) drawLegend(canvas, items, legendAt[0], legendAt[1]);
        if (marker != null && highlighted != null) {
            Entry entry = entryFor(highlighted);
            float[] at = entry == null ? null : markerPosition(highlighted);
            if (at != null) {
                marker.refreshContent(entry, highlighted);
                marker.draw(canvas, at[0], at[1]);
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        String text = description == null || !description.isEnabled() ? null : description.getText();
        if (text == null || text.isEmpty()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(description.getTextColor());
        paint.setTextSize(dp(description.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, getWidth() - getPaddingRight() - dp(5f), getHeight() - getPaddingBottom() - dp(5f), paint);
    }

    private float legendLine() {
        paint.setTextSize(dp(legend.getTextSize()));
        return Math.max(dp(8f), paint.getFontSpacing());
    }

    private float legendItemWidth(LegendItem item) {
        paint.setTextSize(dp(legend.getTextSize()));
        return dp(8f) + dp(5f) + (item.label == null ? 0f : paint.measureText(item.label));
    }

    /** Where the legend's top left goes; an outside legend also takes its room from content. */
    private float[] placeLegend(List<LegendItem> items, RectF content) {
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float gap = dp(6f);
        float width = 0f;
        float height;
        for (LegendItem item : items) {
            float w = legendItemWidth(item);
            width = vertical ? Math.max(width, w) : width + w + (width > 0f ? gap : 0f);
        }
        height = vertical ? legendLine() * items.size() : legendLine();
        float x;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT: x = content.right - width; break;
            case CENTER: x = content.centerX() - width / 2f; break;
            default: x = content.left;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP: y = content.top; break;
            case CENTER: y = content.centerY() - height / 2f; break;
            default: y = content.bottom - height;
        }
        if (!legend.isDrawInsideEnabled()) {
            if (vertical && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                content.left += width + gap;
            } else if (vertical && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                content.right -= width + gap;
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                content.top += height + gap;
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                content.bottom -= height + gap;
            }
        }
        return new float[]{x, y};
    }

    private void drawLegend(Canvas canvas, List<LegendItem> items, float x, float y) {
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float line = legendLine();
        float form = dp(8f);
        float left = x;
        float top = y;
        for (LegendItem item : items) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.color);
            canvas.drawRect(left, top + (line - form) / 2f, left + form, top + (line + form) / 2f, paint);
            if (item.label != null) {
                paint.setColor(legend.getTextColor());
                paint.setTextSize(dp(legend.getTextSize()));
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(item.label, left + form + dp(5f), top + line / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
            }
            if (vertical) top += line; else left += legendItemWidth(item) + dp(6f);
        }
    }
}
