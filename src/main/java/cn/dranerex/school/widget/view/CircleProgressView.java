/*
 * Draws a small download ring: a grey track, a red arc from the top for the current percent, and
 * the percent written in the centre. setCurrent clamps the value and redraws. onMeasure asks for
 * 24 dp. onDraw works out the radius, the sweep and the text size from the inner size on each
 * frame, so the ring scales to whatever size layout gives it.
 */
package cn.dranerex.school.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download ring: a grey circle, an arc for the percent done (from the top, clockwise) and the
 * percent written in the middle. Written in Java so that callers can use both {@code current} and
 * {@code setCurrent(n)}.
 */
public class CircleProgressView extends View {

    private int current;
    private final float density = getResources().getDisplayMetrics().density;
    /**
     * The ring is 2 dp thick, for example 6 px at density 3.
     */
    private final float ringWidth = 2f * density;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(ringWidth);
        backPaint.setColor(Color.parseColor("#E5E5E5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ringWidth);
        // Round caps are set on the arc only; on the full-circle track, square ends would not
        // show.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#F76F6F"));
        textPaint.setColor(Color.parseColor("#F76F6F"));
        // Centre alignment makes the x passed to drawText the middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCurrent() {
        return current;
    }

    /** The percent done, kept within 0..100. */
    public void setCurrent(int percent) {
        // For example, 120 is stored as 100 and -5 as 0.
        current = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is not added to the wanted size, so padding shrinks the ring inside the 24 dp.
        int size = (int) (24 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + innerWidth / 2f;
        float cy = getPaddingTop() + innerHeight / 2f;
        // The whole ring width is subtracted even though the stroke sticks out only half of it,
        // which leaves a margin. For example, a 72 px view at density 3 gives radius 30, and the
        // stroke ends at 33.
        float radius = Math.min(innerWidth, innerHeight) / 2f - ringWidth;
        // When padding uses up the view, nothing is drawn at all.
        if (radius <= 0f) return;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, backPaint);
        // A start of -90° is the top, and the sweep runs clockwise; for example, 25% gives 90°.
        canvas.drawArc(oval, -90f, 360f * current / 100f, false, arcPaint);
        // The text scales with the ring; a radius of 30 gives 18 px text.
        textPaint.setTextSize(radius * 0.6f);
        canvas.drawText(current + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
