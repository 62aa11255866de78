/*
 * Shows a RecyclerView list of Score rows plus one footer row at index list.size() that reports
 * the load state. getItemViewType marks that last index as the footer, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder dispatches on the holder class. loadState 1 shows the
 * loading text, 2 shows the no-more text, and any other value hides the footer text. getItemCount,
 * getItemViewType and setLoadState all read list.size(). setData turns null into an empty list,
 * while the constructor stores its argument as given.
 */
package com.fentalio.bhsb.adaptor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Score;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

/**
 * 积分明细列表：来源、时间、积分，末尾一行显示加载状态
 */
public class ScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private List<Score> list;
    /** 1 加载中, 2 没有更多, -1 不显示 */
    private int loadState = -1;

    public ScoreAdapter(List<Score> list) {
        this.list = list;
    }

    public void setData(List<Score> list) {
        // Replacing null with an empty list keeps the size-based footer arithmetic working.
        this.list = list == null ? new ArrayList<Score>() : list;
        notifyDataSetChanged();
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // The footer always sits at list.size(), so only that row is rebound: with 10 scores,
        // position 10 is refreshed.
        notifyItemChanged(list.size());
    }

    @Override
    public int getItemCount() {
        // The footer is counted even when hidden, so an empty list still yields one row.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 scores, positions 0 to 2 are items and position 3 is the footer.
        return position == list.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.adapter_score_footer, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.adapter_score_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            TextView tv_footer = ((FooterHolder) holder).tv_footer;
            if (loadState == 1) {
                tv_footer.setVisibility(View.VISIBLE);
                tv_footer.setText(R.string.str_score_loading);
            } else if (loadState == 2) {
                tv_footer.setVisibility(View.VISIBLE);
                tv_footer.setText(R.string.str_score_no_more);
            } else {
                // GONE hides only the text; the footer row itself stays in the list.
                tv_footer.setVisibility(View.GONE);
            }
            return;
        }
        ItemHolder item = (ItemHolder) holder;
        Score score = list.get(position);
        StringUtils.setText(item.tv_score_name, score.getName());
        StringUtils.setText(item.tv_score_time, score.getCreateTime());
        // Non-negative scores get an explicit plus: 5 gives "+5", 0 gives "+0", and -3 gives "-3"
        // from the int's own minus sign.
        item.tv_score_num.setText((score.getScore() >= 0 ? "+" : "") + score.getScore());
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tv_score_name;
        TextView tv_score_time;
        TextView tv_score_num;

        ItemHolder(View view) {
            super(view);
            tv_score_name = (TextView) view.findViewById(R.id.tv_score_name);
            tv_score_time = (TextView) view.findViewById(R.id.tv_score_time);
            tv_score_num = (TextView) view.findViewById(R.id.tv_score_num);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_footer;

        FooterHolder(View view) {
            super(view);
            tv_footer = (TextView) view.findViewById(R.id.tv_footer);
        }
    }
}
