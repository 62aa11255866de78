/*
 * Base for the RecyclerView adapters here. Subclasses call bindItemClick on their holders so that
 * taps reach one ItemClickListener, and they may add a last footer row whose text follows
 * loadState. The position passed on is the holder's current adapter position, which subclasses use
 * as an index into their lists.
 */
package com.fentalio.bhsb.adaptor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalio.bhsb.R;

/**
 * RecyclerView 适配器基类：条目点击与长按交给 ItemClickListener，位置即数据下标
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives taps and long presses on rows, together with the row's adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    protected ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 绑定条目时调用：点击、长按按持有者当前的位置回调
     */
    protected void bindItemClick(final RecyclerView.ViewHolder holder) {
        // The position is read when the row is tapped, not when it is bound, so a row that has
        // moved since binding still reports its current index; a tap with no listener set does
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returns true even without a listener, so the long press is always consumed and
                // no click follows it.
                return true;
            }
        });
    }

    /** 末尾一行的加载状态：1 加载中, 2 没有更多, -1 不显示 */
    protected int loadState = -1;

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Redraws the whole list, not only the footer.
        notifyDataSetChanged();
    }

    /** 末尾一行（adapter_score_footer） */
    protected RecyclerView.ViewHolder createFooter(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_score_footer, parent, false)) {
        };
    }

    protected void bindFooter(RecyclerView.ViewHolder holder) {
        TextView tv_footer = (TextView) holder.itemView.findViewById(R.id.tv_footer);
        // Any state other than 1 or 2, such as -1, hides the footer; state 2 shows the no-more
        // string.
        tv_footer.setVisibility(loadState == 1 || loadState == 2 ? View.VISIBLE : View.GONE);
        tv_footer.setText(loadState == 1 ? R.string.str_score_loading : R.string.str_score_no_more);
    }
}
