/*
 * Extends PagerSnapHelper so that the page a RecyclerView comes to rest on is reported once for
 * each change. One scroll listener, owned by the helper and moved along by attachToRecyclerView,
 * passes every scroll state change and scroll to the optional OnPageChangeListener. Whenever the
 * list is idle, it also asks notifyPage for the adapter position of the snap view. currentPage
 * holds the last reported position, so repeated idle callbacks on the same page stay silent.
 */
package com.galvebex.baselibrary.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Page-by-page snapping for a RecyclerView that reports the page it settles or jumps
 * (scrollToPosition) to, once per change, and passes on the list's scroll events.
 */
public class ViewPagerSnapHelper extends PagerSnapHelper {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    private OnPageChangeListener onPageChangeListener;
    private int currentPage = RecyclerView.NO_POSITION;
    private RecyclerView attachedRecyclerView;

    /**
     * One final instance shared by whichever list is attached, so attachToRecyclerView can remove
     * it by identity before adding it again.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (onPageChangeListener != null) onPageChangeListener.onScrollStateChanged(recyclerView, newState);
            // A drag or fling ends in the idle state, and that is when the snapped page is final.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) notifyPage(recyclerView);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (onPageChangeListener != null) onPageChangeListener.onScrolled(recyclerView, dx, dy);
            // a jump lays the list out again without a scroll state change
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) notifyPage(recyclerView);
        }
    };

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Moving to another list, or to null, first unhooks the listener from the old list so that
        // list stops driving page reports.
        if (attachedRecyclerView != null && attachedRecyclerView != recyclerView) {
            attachedRecyclerView.removeOnScrollListener(scrollListener);
        }
        super.attachToRecyclerView(recyclerView);
        attachedRecyclerView = recyclerView;
        if (recyclerView != null) {
            // Removing before adding keeps a repeated attach to the same list from registering the
            // listener twice and reporting every event twice.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    private void notifyPage(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) return;
        View snapView = findSnapView(lm);
        if (snapView == null) return;
        int position = lm.getPosition(snapView);
        // Example: with 3 already reported, further idle callbacks at position 3 return here, and
        // only a move to 4 updates currentPage and notifies. currentPage is not reset on reattach,
        // so the same position on a new list is not reported again.
        if (position == RecyclerView.NO_POSITION || position == currentPage) return;
        currentPage = position;
        if (onPageChangeListener != null) onPageChangeListener.onPageSelected(position);
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }
}
