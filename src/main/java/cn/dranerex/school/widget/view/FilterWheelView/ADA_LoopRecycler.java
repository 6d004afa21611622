package cn.dranerex.school.widget.view.FilterWheelView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An adapter whose items repeat without end: positions run far past the data size and
 * subclasses bind position % {@link #getItemRawCount()}.
 */
public abstract class ADA_LoopRecycler<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<?> datas;

    public void setDatas(List<?> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /** The number of real items. */
    public int getItemRawCount() {
        return datas == null ? 0 : datas.size();
    }

    /** Endless while there is data; none without. */
    @Override
    public int getItemCount() {
        return getItemRawCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindLoopViewHolder(holder, position);
    }

    /** Binds the item at position, which subclasses reduce modulo the raw count. */
    public abstract void onBindLoopViewHolder(VH holder, int position);
}
