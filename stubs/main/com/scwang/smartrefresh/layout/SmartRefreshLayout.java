// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the members the app uses, written from its callers.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout around one content view: pulling the content down past the header height and letting go
 * refreshes (OnRefreshListener), pulling it up past the footer height loads more
 * (OnLoadMoreListener). finishRefresh / finishLoadMore close the header / footer again. Header and
 * footer are RefreshHeader / RefreshFooter children (from XML or set in code) and are told every
 * move and state; an OnMultiPurposeListener hears the same.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;

    private RefreshState state = RefreshState.None;
    // Off until a load-more listener is set, unless the caller has switched it on or off itself.
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean noMoreData = false;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private int spinner;
    private float touchDownY;
    private float touchDownX;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;
    private final Kernel kernel = new Kernel();
    // Delays run on the main thread whether or not the layout is attached to a window.
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Only ViewGroup reads attrs here, so srl* XML attributes such as srlEnableLoadMore or
     * srlDragRate have no effect, unlike the library, which reads them in this constructor.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- children ------------------------------------------------------------------------------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) header = (RefreshHeader) child;
            else if (child instanceof RefreshFooter && footer == null) footer = (RefreshFooter) child;
            else if (content == null) content = child;
        }
        if (header != null) header.onInitialized(kernel, getHeaderHeight(), getMaxDragHeight());
        if (footer != null) footer.onInitialized(kernel, getFooterHeight(), getMaxDragHeight());
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && !(child instanceof RefreshInternal)) content = child;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) content = null;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        if (footer != null) {
            View view = footer.getView();
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(noMoreData);
            footer.onInitialized(kernel, getFooterHeight(), getMaxDragHeight());
        }
        return this;
    }

    private static boolean isBehind(RefreshInternal internal) {
        SpinnerStyle style = internal.getSpinnerStyle();
        return style == SpinnerStyle.MatchLayout || style == SpinnerStyle.FixedBehind;
    }

    // ---- measure / layout ----------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentW = 0;
        int contentH = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            contentW = content.getMeasuredWidth();
            contentH = content.getMeasuredHeight();
        }
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : contentW;
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : contentH;
        int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        if (header != null) {
            View view = header.getView();
            view.measure(exactW, isBehind(header) ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        if (footer != null) {
            footer.getView().measure(exactW, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        if (content != null) content.layout(0, 0, w, h);
        if (header != null) {
            View view = header.getView();
            if (isBehind(header)) view.layout(0, 0, w, view.getMeasuredHeight());
            else view.layout(0, -view.getMeasuredHeight(), w, 0);
        }
        if (footer != null) {
            View view = footer.getView();
            view.layout(0, h, w, h + view.getMeasuredHeight());
        }
        applySpinner();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int getHeaderHeight() {
        if (header == null || isBehind(header)) return dp(100);
        int measured = header.getView().getMeasuredHeight();
        return measured > 0 ? measured : dp(100);
    }

    private int getFooterHeight() {
        if (footer == null) return dp(60);
        int measured = footer.getView().getMeasuredHeight();
        return measured > 0 ? measured : dp(60);
    }

    /**
     * The library derives the maximum drag from the header or footer height times a max-drag rate
     * (2.5 by default); this stub instead uses the larger of the layout height and 250dp.
     */
    private int getMaxDragHeight() {
        return Math.max(getHeight(), dp(250));
    }

    // ---- touch ---------------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - touchDownY;
                float dx = ev.getX() - touchDownX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && canStartDrag(dy)) {
                    dragging = true;
                    touchDownY = ev.getY() - (dy > 0 ? touchSlop : -touchSlop);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean canStartDrag(float dy) {
        if (state != RefreshState.None || content == null) return false;
        if (dy > 0) return !content.canScrollVertically(-1);
        return enableLoadMore && !content.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - touchDownY;
                if (!dragging) {
                    if (Math.abs(dy) <= touchSlop || !canStartDrag(dy)) return true;
                    dragging = true;
                }
                onDrag(dy);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void onDrag(float dy) {
        int max = getMaxDragHeight();
        // The pull here is linear and simply clamped: with a 300px finger move the offset is
        // 150px, up to the maximum. The library damps the pull past the header height, so the
        // offset approaches the maximum ever more slowly.
        int offset = (int) Math.max(-max, Math.min(max, dy * DRAG_RATE));
        if (offset > 0) {
            moveSpinner(offset, true);
            setState(offset >= getHeaderHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (offset < 0 && enableLoadMore) {
            moveSpinner(offset, true);
            setState(noMoreData || -offset < getFooterHeight() ? RefreshState.PullUpToLoad : RefreshState.ReleaseToLoad);
        } else {
            moveSpinner(0, true);
        }
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            int height = getHeaderHeight();
            if (header != null) header.onReleased(this, height, getMaxDragHeight());
            if (multiPurposeListener != null) multiPurposeListener.onHeaderReleased(header, height, getMaxDragHeight());
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            int height = getFooterHeight();
            if (footer != null) footer.onReleased(this, height, getMaxDragHeight());
            if (multiPurposeListener != null) multiPurposeListener.onFooterReleased(footer, height, getMaxDragHeight());
            if (state == RefreshState.ReleaseToLoad) startLoadMore();
        } else if (state == RefreshState.PullDownToRefresh) {
            setState(RefreshState.PullDownCanceled);
            closeSpinner();
        } else if (state == RefreshState.PullUpToLoad) {
            setState(RefreshState.PullUpCanceled);
            closeSpinner();
        } else {
            closeSpinner();
        }
    }

    // ---- refresh / load ------------------------------------------------------------------------

    private void startRefresh() {
        int height = getHeaderHeight();
        animateSpinner(height, null);
        setState(RefreshState.Refreshing);
        if (header != null) header.onStartAnimator(this, height, getMaxDragHeight());
        if (multiPurposeListener != null) multiPurposeListener.onHeaderStartAnimator(header, height, getMaxDragHeight());
        if (refreshListener != null) refreshListener.onRefresh(this);
        else if (multiPurposeListener != null) multiPurposeListener.onRefresh(this);
    }

    private void startLoadMore() {
        int height = getFooterHeight();
        animateSpinner(-height, null);
        setState(RefreshState.Loading);
        if (footer != null) footer.onStartAnimator(this, height, getMaxDragHeight());
        if (multiPurposeListener != null) multiPurposeListener.onFooterStartAnimator(footer, height, getMaxDragHeight());
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        else if (multiPurposeListener != null) multiPurposeListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        Runnable finish = () -> {
            if (state != RefreshState.Refreshing) return;
            setState(RefreshState.RefreshFinish);
            int stay = header != null ? header.onFinish(this, success) : 0;
            if (multiPurposeListener != null) multiPurposeListener.onHeaderFinish(header, success);
            handler.postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, stay));
        };
        if (delayed <= 0) finish.run(); else handler.postDelayed(finish, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        Runnable finish = () -> {
            if (state != RefreshState.Loading) return;
            setState(RefreshState.LoadFinish);
            int stay = footer != null ? footer.onFinish(this, success) : 0;
            if (multiPurposeListener != null) multiPurposeListener.onFooterFinish(footer, success);
            if (noMoreData) setNoMoreData(true);
            handler.postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, stay));
        };
        if (delayed <= 0) finish.run(); else handler.postDelayed(finish, delayed);
        return this;
    }

    // ---- settings ------------------------------------------------------------------------------

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    // ---- spinner and state ---------------------------------------------------------------------

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(this, old, newState);
        if (footer != null) footer.onStateChanged(this, old, newState);
        if (multiPurposeListener != null) multiPurposeListener.onStateChanged(this, old, newState);
    }

    private void moveSpinner(int value, boolean isDragging) {
        int old = spinner;
        spinner = value;
        applySpinner();
        int max = getMaxDragHeight();
        if (value > 0 || (old > 0 && value == 0)) {
            int height = getHeaderHeight();
            float percent = value * 1f / height;
            if (header != null) header.onMoving(isDragging, percent, value, height, max);
            if (multiPurposeListener != null) multiPurposeListener.onHeaderMoving(header, isDragging, percent, value, height, max);
        }
        if (value < 0 || (old < 0 && value == 0)) {
            int height = getFooterHeight();
            float percent = -value * 1f / height;
            if (footer != null) footer.onMoving(isDragging, percent, -value, height, max);
            if (multiPurposeListener != null) multiPurposeListener.onFooterMoving(footer, isDragging, percent, -value, height, max);
        }
    }

    private void applySpinner() {
        if (content != null) content.setTranslationY(spinner);
        if (header != null && !isBehind(header)) header.getView().setTranslationY(Math.max(0, spinner));
        if (footer != null) footer.getView().setTranslationY(Math.min(0, spinner));
    }

    private void closeSpinner() {
        animateSpinner(0, () -> setState(RefreshState.None));
    }

    private void animateSpinner(int target, final Runnable end) {
        if (animator != null) animator.cancel();
        if (spinner == target) {
            animator = null;
            if (end != null) end.run();
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        // Every spring-back here takes a fixed 250 ms, unlike the library, whose rebound duration
        // is configurable and defaults to 300 ms.
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) end.run();
            }
        });
        animator.start();
    }

    private class Kernel implements RefreshKernel {
        @Override
        public RefreshKernel setState(RefreshState newState) {
            if (newState == RefreshState.None) {
                closeSpinner();
            } else if (newState == RefreshState.LoadFinish && state != RefreshState.Loading) {
                SmartRefreshLayout.this.setState(RefreshState.LoadFinish);
                closeSpinner();
            } else {
                SmartRefreshLayout.this.setState(newState);
            }
            return this;
        }
    }
}
