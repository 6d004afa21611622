/*
 * Draws five stars as paths, lit ones in one colour and the rest in another, and sets the lit
 * count from a tap. onMeasure asks for a 24dp-tall row five heights wide, and onDraw splits the
 * width into five equal cells with a star centred in each. onTouchEvent turns the x of the finger
 * lift into a star number, clamps it through setStar, reports the clamped count to the listener
 * and then calls performClick.
 */
package com.galvebex.baselibrary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars drawn in code; a tap on star n (1-based) lights stars 1..n and reports n to
 * the {@link OnRatingListener} (with this view as the bound object).
 */
public class RatingBarView extends View {

    public interface OnRatingListener {
        void onRating(Object bindObject, int ratingScore);
    }

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int starCount;
    private OnRatingListener onRatingListener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.onRatingListener = listener;
    }

    /** Lights the first n stars; the animate flag is accepted for the caller's call form only. */
    public void setStar(int n, boolean animate) {
        // Clamped to 0..5: -2 becomes 0 and 9 becomes 5.
        starCount = Math.max(0, Math.min(STAR_COUNT, n));
        invalidate();
    }

    public int getStarCount() {
        return starCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 this asks for 48 px of height and 240 px of width, so each cell is square
        // unless the parent's specs override resolveSize.
        int defaultSize = (int) (24 * getResources().getDisplayMetrics().density);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        int width = resolveSize(height * STAR_COUNT, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) STAR_COUNT;
        // The star's outer points span 90% of the smaller side of its cell, leaving a margin on
        // each side.
        float radius = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(cell * i + cell / 2f, getHeight() / 2f, radius);
            paint.setColor(i < starCount ? Color.parseColor("#FFAD0D") : Color.parseColor("#E0E0E0"));
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            // Ten vertices at 36-degree steps start from the top (PI/2). Even k lie on the outer
            // radius and odd k on 0.4 of it. y is subtracted because screen y grows downward.
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float rr = (k % 2 == 0) ? r : r * 0.4f;
            float x = (float) (cx + rr * Math.cos(angle));
            float y = (float) (cy - rr * Math.sin(angle));
            if (k == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or unmeasured views use the default handling; a zero width would give a zero
        // cell size below.
        if (!isEnabled() || getWidth() == 0) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: width 500 gives 100 px cells, so x 250 maps to star 3. x -30 maps to 1, and
            // x 520 maps to 6, which setStar clamps to 5.
            int n = (int) (event.getX() / (getWidth() / (float) STAR_COUNT)) + 1;
            setStar(n, false);
            if (onRatingListener != null) onRatingListener.onRating(this, starCount);
            performClick();
        }
        // Every event is consumed, including ACTION_DOWN, so the view keeps receiving the
        // ACTION_UP that sets the rating.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
