/*
 * Draws a five-pointed star that flips on each click: grey outline when off, red fill when on. The
 * view is its own click listener. onClick flips liked, redraws, plays a scale pop when the star
 * fills, and then tells the OnLikeListener. setLiked changes the state silently, for callers that
 * restore a saved state. A disabled button turns its taps into intercept calls from onTouchEvent.
 * onMeasure and onDraw size and shape the star from density and padding.
 */
package cn.dranerex.school.widget.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A "collect" star that a tap turns on (filled) or off (outlined), telling its
 * {@link OnLikeListener}. While disabled a tap changes nothing and the listener's intercept is called.
 */
public class LikeButton extends View implements View.OnClickListener {

    private static final int LIKED_COLOR = Color.parseColor("#F76F6F");
    private static final int UNLIKED_COLOR = Color.parseColor("#999999");

    /**
     * The paint and the path are reused, and the path is rebuilt in each onDraw, rather than
     * allocated per frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // A later setOnClickListener from outside replaces this listener, and the star would then
        // stop toggling.
        super.setOnClickListener(this);
    }

    public boolean isLiked() {
        return liked;
    }

    /** Sets the state without telling the listener. */
    public void setLiked(boolean liked) {
        // Setting the same value returns early without a redraw.
        if (this.liked == liked) return;
        this.liked = liked;
        invalidate();
    }

    public OnLikeListener getOnLikeListener() {
        return onLikeListener;
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so isLiked() inside liked or unLiked already
        // returns the new value.
        liked = !liked;
        invalidate();
        if (liked) {
            // A short pop when the star fills.
            animate().cancel();
            setScaleX(0.7f);
            setScaleY(0.7f);
            animate().scaleX(1f).scaleY(1f).setDuration(250).start();
        }
        if (onLikeListener != null) {
            if (liked) onLikeListener.liked(this);
            else onLikeListener.unLiked(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view gets no click, so the refused tap is reported from its touch.
        if (!isEnabled()) {
            // Only ACTION_UP reports, so one refused tap calls intercept once. Returning true
            // keeps the gesture coming so that the up event arrives.
            if (event.getAction() == MotionEvent.ACTION_UP && onLikeListener != null) onLikeListener.intercept(this);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 24 dp plus padding. resolveSize yields to an exact or tighter limit
        // from the parent.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The stroke is a fourteenth of the smaller side, at least 2 px; for example, a 72 px box
        // gives about 5.1 px.
        float stroke = Math.max(2f, Math.min(width, height) / 14f);
        // Subtracting the stroke keeps the stroked tips inside the box. A 72 px box gives an outer
        // radius of about 30.9 and an inner one of about 13.9.
        float outer = Math.min(width, height) / 2f - stroke;
        float inner = outer * 0.45f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points 36° apart, starting at -90° (the top), alternate between outer tips and
            // inner notches.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            // The top tip reaches the full outer radius above the centre, but the lower tips reach
            // only about 0.81 of it below. The 0.1 shift down evens this out.
            float y = cy + (float) (r * Math.sin(angle)) + outer * 0.1f;
            if (i == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
        paint.setColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        // The liked star keeps the same stroke as the outline, so both states have the same size.
        paint.setStyle(liked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawPath(star, paint);
    }
}
