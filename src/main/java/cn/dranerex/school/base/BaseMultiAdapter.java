package cn.dranerex.school.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galvebex.baselibrary.adapter.BaseMultiItemQuickAdapter;
import com.galvebex.baselibrary.adapter.entity.MultiItemEntity;
import com.galvebex.baselibrary.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link BaseAdapter} for lists whose rows take their layout from the item's type
 * ({@code addItemType(type, layout)}).
 */
public abstract class BaseMultiAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public BaseMultiAdapter(List<T> data) {
        super(data);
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

    /** The inflater of this list's context (set once the list creates its rows). */
    protected LayoutInflater inflater() { return mLayoutInflater; }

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
