package cn.dranerex.school.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Pages a list shown in a {@link SmartStateRefreshLayout}: a pull (or {@link #forceRefresh()}) asks
 * for page 1 through {@link #refreshEvent}{@code (true)}, loading more (the layout's footer, or the
 * end of a list bound with {@link #bindAdapterPreload}) asks for the next page with
 * {@code refreshEvent(false)}. The request reads {@link #getPageNum()} / {@link #getPageSize()}
 * (makeCustomerIdMap adds them) and answers with {@link #finishRefresh}: the first page replaces
 * the list, the next ones append, and a page shorter than the page size ends loading more.
 * <p>Java, so that callers may both assign {@code refreshEvent = {}} and call
 * {@code setRefreshEvent {}}.
 */
public class RefreshController {
    public static final int DEFAULT_PAGE_SIZE = 10;

    /** Asked to load: true for the first page, false for the next one. */
    public Function1<? super Boolean, Unit> refreshEvent;

    private final SmartStateRefreshLayout layout;
    private int pageNum = 1;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private boolean hasMore = true;
    private boolean loading = false;
    private boolean preload = false;

    public RefreshController(SmartStateRefreshLayout layout) {
        this.layout = layout;
        layout.setOnRefreshListener(refreshLayout -> refresh(false));
        layout.setOnLoadMoreListener(refreshLayout -> loadMore(false));
    }

    public void setRefreshEvent(Function1<? super Boolean, Unit> refreshEvent) {
        this.refreshEvent = refreshEvent;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setControllerPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Whether the page being loaded was asked for by scrolling near the end of a bound list. */
    public boolean isPreload() {
        return preload;
    }

    /** Loads the first page again, as a pull would. */
    public void forceRefresh() {
        refresh(false);
    }

    /** The layout's other callbacks (moving header/footer ...) go to the given listener. */
    public void setMSimplePurposeDelegating(OnSimpleMultiPurposeListener listener) {
        layout.setOnMultiPurposeListener(listener);
    }

    /** Loads the next page when the list scrolls to its last two items. */
    public void bindAdapterPreload(RecyclerView.Adapter<?> adapter, RecyclerView recycler) {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (!(manager instanceof LinearLayoutManager)) return;
                int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                if (last != RecyclerView.NO_POSITION && last >= adapter.getItemCount() - 2) loadMore(true);
            }
        });
    }

    /** Ends the running load; a failed next page will be asked for again. */
    public void finishRefresh(boolean success) {
        if (!success && pageNum > 1) pageNum--;
        loading = false;
        layout.finishRefresh(success);
        layout.finishLoadMore(success);
    }

    /**
     * Ends the running load with its page: {@code block(isRefresh, page)} puts the page in the list
     * (replacing it for the first page, appending otherwise); a short page ends loading more.
     */
    public <T> void finishRefresh(boolean success, List<T> data, Function2<? super Boolean, ? super List<T>, Unit> block) {
        boolean isRefresh = pageNum == 1;
        finishRefresh(success);
        if (!success) return;
        List<T> page = data == null ? Collections.<T>emptyList() : data;
        block.invoke(isRefresh, page);
        hasMore = page.size() >= pageSize;
        layout.setEnableLoadMore(hasMore);
    }

    private void refresh(boolean fromPreload) {
        pageNum = 1;
        hasMore = true;
        loading = true;
        preload = fromPreload;
        layout.setEnableLoadMore(true);
        if (refreshEvent != null) refreshEvent.invoke(true);
    }

    private void loadMore(boolean fromPreload) {
        if (loading || (fromPreload && !hasMore)) return;
        pageNum++;
        loading = true;
        preload = fromPreload;
        if (refreshEvent != null) refreshEvent.invoke(false);
    }

    /** An OnMultiPurposeListener doing nothing: override the callbacks you need. */
    public static class OnSimpleMultiPurposeListener implements OnMultiPurposeListener {
        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {
        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean success) {
        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {
        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {
        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean success) {
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        }
    }
}
