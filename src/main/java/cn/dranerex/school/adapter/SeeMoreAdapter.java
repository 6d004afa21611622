/*
 * Lists learning records with a footer row that collapses or expands the list. With fewer than
 * five records, every row is a record. With five or more, the collapsed list shows four records
 * plus a "展开全部记录" row at position 4, and the expanded list shows all records plus a "收起全部记录" row
 * at the end. Tapping either footer flips mOpen and redraws the whole list, so getItemCount and
 * getItemViewType must read the same mOpen value. Record rows pass their position to the optional
 * OnItemClick listener.
 */
package cn.dranerex.school.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dranerex.school.R;
import cn.dranerex.school.communication.response.Studylist;

import java.util.List;

class SeeMoreAdapter extends RecyclerView.Adapter<SeeMoreAdapter.SeeMoreViewHolder> {

    private static final int TYPE_HIDE = 2;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SEE_MORE = 1;

    public interface OnItemClick{
        void onItemClick(int position);
    }

    private OnItemClick onItemClick;

    /**
     * Collapsed or expanded state, shared by getItemCount, getItemViewType and the two footer
     * click handlers.
     */
    private boolean mOpen = false;

    private List<Studylist> mList;
    private final Context mContext;


    SeeMoreAdapter(Context context, List<Studylist> mList) {
        this.mList = mList;
        this.mContext = context;
    }

    @Override
    public SeeMoreViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learning_record_two, parent, false);
        return new SeeMoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SeeMoreViewHolder holder, final int position) {


        // Every row inflates the same layout, so the view type only decides how that row is
        // filled.
        if (getItemViewType(position) == TYPE_HIDE) {
            holder.tv_hint.setVisibility(View.VISIBLE);
            holder.tv_hint.setText("收起全部记录");
            Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.icon_jiantou_up);
            holder.tv_hint.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpen = false;
                    notifyDataSetChanged();
                }
            });
        } else if (getItemViewType(position) == TYPE_SEE_MORE) {
            holder.tv_hint.setVisibility(View.VISIBLE);
            holder.tv_hint.setText("展开全部记录");
            Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.icon_jiantou_down);
            holder.tv_hint.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpen = true;
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.tv_date.setText(mList.get(position).getRoomTime());
            holder.tv_attendType.setText(mList.get(position).getTeachingMethod());
            holder.tv_studyLong.setText(mList.get(position).getTimeTotal()+"分钟");
            holder.tv_studyTime.setText(mList.get(position).getFirsTime()+"-"+mList.get(position).getLastTime());
            // The listener below is set only when onItemClick is present, so a record row stays
            // non-clickable without one.
            holder.itemView.setClickable(false);

            if (onItemClick!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 少于5个不加载更多
        if (mList.size() < 5) {
            return TYPE_NORMAL;
        }
        // Expanded with 7 records, positions 0 to 6 are records and position 7, equal to
        // mList.size(), is the collapse row.
        if (mOpen) {
            if (position == mList.size()) {
                return TYPE_HIDE;
            }

            return TYPE_NORMAL;
        }
        // Collapsed with 7 records, positions 0 to 3 are records and position 4 is the expand row,
        // so the fifth record stays hidden until the list is expanded.
        if (position == 4) {
            return TYPE_SEE_MORE;
        }

        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows; the size checks below need a non-null list.
        if (mList == null || mList.size() == 0) {
            return 0;
        }

        if (mList.size() >= 5) {
            if (mOpen) {
                // The extra row is the collapse footer; for 7 records this returns 8.
                return mList.size() + 1;
            } else {
                return 5;
            }
        } else {
            return mList.size();
        }
    }

    public void setOnITEMClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    class SeeMoreViewHolder extends RecyclerView.ViewHolder {
        TextView tv_hint,tv_date,tv_attendType,tv_studyLong,tv_studyTime;

        public SeeMoreViewHolder(View item) {
            super(item);
            tv_hint = (TextView) item.findViewById(R.id.tv_hint);
            tv_date = (TextView) item.findViewById(R.id.tv_date);
            tv_attendType = (TextView) item.findViewById(R.id.tv_attendType);
            tv_studyLong = (TextView) item.findViewById(R.id.tv_studyLong);
            tv_studyTime = (TextView) item.findViewById(R.id.tv_studyTime);
        }
    }

}
