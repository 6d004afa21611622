/*
 * Binds a list of filter options into the rows of a looping RecyclerView adapter, showing each
 * option's text and coloring one highlighted row. The constructor hands the list to the
 * ADA_LoopRecycler base through setDatas. onBindLoopViewHolder maps each adapter position back
 * into the list. highlightItem, reset and update each store new state and then redraw every row
 * through notifyDataSetChanged.
 */
package cn.dranerex.school.widget.view.FilterWheelView;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dranerex.school.R;

import java.util.List;

public class ADA_FilterWheel extends ADA_LoopRecycler<ADA_FilterWheel.ViewHolder> {

    private LayoutInflater mInflater;
    private List<FilterOptionsEntity> mDatas;

    public ADA_FilterWheel(Context context, List<FilterOptionsEntity> datas) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        super.setDatas(mDatas);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_set_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.llDishOptions = view.findViewById(R.id.ll_dish_options);
        viewHolder.tvDishType = view.findViewById(R.id.tv_dish_type);
        return viewHolder;
    }

    @Override
    public void onBindLoopViewHolder(ViewHolder holder, int position) {
        // The adapter position is wrapped into the list by taking it modulo getItemRawCount(), so
        // if that returns 5, position 12 shows option 2.
        FilterOptionsEntity entity = mDatas.get(position % getItemRawCount());
        if (entity != null) {
            holder.tvDishType.setText(entity.getOption());
        }
        // The highlight is compared against the unwrapped adapter position, so only the one row at
        // mHighlight turns red, not other rows that show the same option.
        if (isSelect(position)) {
            holder.tvDishType.setTextColor(Color.parseColor("#F76F6F"));
        } else {
            holder.tvDishType.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * -1 means no row is highlighted, since adapter positions start at 0.
     */
    private int mHighlight = -1;

    public void highlightItem(int position) {
        mHighlight = position;
        notifyDataSetChanged();
    }

    public void reset() {
        mHighlight = -1;
        notifyDataSetChanged();
    }

    private boolean isSelect(int position) {
        return mHighlight == position;
    }

    public void update(List<FilterOptionsEntity> datas) {
        if (datas != null) {
            this.mDatas = datas;
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llDishOptions;
        public TextView tvDishType;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
