// Stand-in for the wheel of Android-PickerView 4.x (com.bigkoo.pickerview / contrarywind wheelview): a vertical
// list of texts that is dragged or flung and settles with one item in the middle band.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

class WheelView extends View {
    interface OnItemSelectedListener {
        void onItemSelected(WheelView wheel, int index);
    }

    private static final int VISIBLE_ITEMS = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private List<String> items = new ArrayList<>();
    private float lineSpacingMultiplier = 1.6f;
    private float scrollPos;
    private int selected;
    private float lastY;
    private VelocityTracker velocityTracker;
    private OnItemSelectedListener listener;

    WheelView(Context context) {
        super(context);
        scroller = new OverScroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18f * getResources().getDisplayMetrics().scaledDensity);
    }

    void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Replaces the texts and shows item index in the middle, without telling the listener. */
    void setItems(List<String> items, int index) {
        this.items = items;
        scroller.forceFinished(true);
        selected = Math.max(0, Math.min(index, items.size() - 1));
        scrollPos = selected * itemHeight();
        invalidate();
    }

    int getCurrentItem() { return selected; }

    int getItemCount() { return items.size(); }

    private float itemHeight() {
        return Math.max(paint.getFontSpacing(), paint.getTextSize()) * lineSpacingMultiplier;
    }

    private float maxScroll() {
        return Math.max(0, items.size() - 1) * itemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Draws the items as a flat list, unlike the library's wheel, which scales and shifts them so
     * that the list looks bent round a drum.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float center = getHeight() / 2f;
        float textOffset = -(paint.ascent() + paint.descent()) / 2f;
        int first = (int) Math.floor((scrollPos - center) / h);
        int last = (int) Math.ceil((scrollPos + center) / h);
        for (int i = Math.max(0, first); i <= Math.min(items.size() - 1, last); i++) {
            float y = center + i * h - scrollPos;
            boolean middle = Math.abs(y - center) < h / 2f;
            paint.setColor(middle ? Color.rgb(0x2A, 0x2A, 0x2A) : Color.rgb(0xA8, 0xA8, 0xA8));
            canvas.drawText(items.get(i), getWidth() / 2f, y + textOffset, paint);
        }
        paint.setColor(Color.rgb(0xD5, 0xD5, 0xD5));
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, paint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollPos = Math.max(0f, Math.min(maxScroll(), scrollPos - (event.getY() - lastY)));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    scroller.fling(0, (int) scrollPos, 0, -velocity, 0, 0, 0, (int) maxScroll());
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    /** Scrolls to the nearest item; once there, the listener is told if the item changed. */
    private void settle() {
        float h = itemHeight();
        int index = Math.round(scrollPos / h);
        index = Math.max(0, Math.min(index, items.size() - 1));
        int target = (int) (index * h);
        if (Math.abs(target - scrollPos) >= 1f) {
            scroller.startScroll(0, (int) scrollPos, 0, target - (int) scrollPos, 200);
            postInvalidateOnAnimation();
            return;
        }
        scrollPos = index * h;
        invalidate();
        if (index != selected) {
            selected = index;
            if (listener != null) listener.onItemSelected(this, index);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) return;
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            invalidate();
        }
        if (scroller.isFinished()) settle();
        else postInvalidateOnAnimation();
    }
}
