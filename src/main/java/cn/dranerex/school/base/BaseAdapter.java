package cn.dranerex.school.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.galvebex.baselibrary.adapter.BaseQuickAdapter;
import com.galvebex.baselibrary.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's one-layout list adapters. Adds a hook for the empty view ({@link #emptyConvert})
 * and partial row updates: {@link #notifyIdsItemSetChange} rebinds a row through
 * {@link #onPartialUpdate} with the given id instead of a full {@code convert}.
 * <p>Java, so that subclasses may take the item and id list as nullable / mutable or not.
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /** Binds the empty view while the list is empty. */
    public void emptyConvert(BaseViewHolder helper, View emptyView) {
    }

    /** Rebinds part of a row: ids are those given to notifyIdsItemSetChange. */
    public void onPartialUpdate(BaseViewHolder helper, T item, List<Integer> ids) {
    }

    /** The number of items (header, footer and empty view not counted). */
    public int realItemCount() {
        return getData().size();
    }

    /** The item click listener set with setOnItemClickListener, or null. */
    public OnItemClickListener itemClickListener() {
        kotlin.jvm.functions.Function3<BaseQuickAdapter<?, ?>, View, Integer, kotlin.Unit> listener = getOnItemClickListener();
        return listener == null ? null : listener::invoke;
    }

    /** dp to px on this list's screen. */
    public int dip(int value) { return (int) (value * mContext.getResources().getDisplayMetrics().density); }

    /** Rebinds the item at data position {@code position} through onPartialUpdate with {@code id}. */
    public void notifyIdsItemSetChange(int position, int id) {
        notifyItemChanged(position + getHeaderLayoutCount(), id);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            ViewGroup empty = (ViewGroup) holder.itemView;
            if (empty.getChildCount() > 0) emptyConvert(holder, empty.getChildAt(0));
        } else if (payloads.isEmpty() || holder.getItemViewType() == HEADER_VIEW || holder.getItemViewType() == FOOTER_VIEW) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            List<Integer> ids = new ArrayList<>();
            for (Object payload : payloads) if (payload instanceof Integer) ids.add((Integer) payload);
            onPartialUpdate(holder, getItem(position - getHeaderLayoutCount()), ids);
        }
    }
}
