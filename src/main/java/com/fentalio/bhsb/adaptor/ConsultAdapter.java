/*
 * Shows consultations followed by one footer row that is always present.
 * FashionAdapter.FooterHolder draws the footer from this adapter's own loadState and the fixed
 * text "没有更多咨询". Row clicks are bound once when a holder is created, and the base listener gets
 * the position as an index into the list.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Comment;
import com.fentalio.bhsb.bean.ConsultTO;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

/**
 * 咨询列表：提问人、时间、问题、最新回复、回复数，末尾一行显示加载状态
 */
public class ConsultAdapter extends BaseRecyclerAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<ConsultTO> list;
    /**
     * This is separate from the base class's loadState field of the same name, whose footer
     * methods are not used here.
     */
    private int loadState = -1;

    public ConsultAdapter(Context context, List<ConsultTO> list, boolean showHeader) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<ConsultTO> list) {
        // Only swaps the list; a null list becomes empty, which leaves the footer as the only row.
        this.list = list == null ? new ArrayList<ConsultTO>() : list;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Redraws only the footer, whose position equals list.size().
        notifyItemChanged(list.size());
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer; for example, 5 consultations give 6 rows.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FashionAdapter.FooterHolder(inflater.inflate(R.layout.adapter_comment_footer, parent, false));
        }
        ConsultHolder h = new ConsultHolder(inflater.inflate(R.layout.adapter_comment_item, parent, false));
        // Bound at creation rather than on each bind; the position is read at tap time, so
        // recycling keeps it correct. Footer holders get no click listener.
        bindItemClick(h);
        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder type, which follows getItemViewType, rather than by
        // comparing positions.
        if (holder instanceof FashionAdapter.FooterHolder) {
            FashionAdapter.FooterHolder.bind(((FashionAdapter.FooterHolder) holder).tv_footer, loadState, "没有更多咨询");
            return;
        }
        ConsultHolder h = (ConsultHolder) holder;
        ConsultTO bean = list.get(position);
        StringUtils.setText(h.tv_name, bean.getUser() == null ? null : bean.getUser().getName(), "匿名");
        StringUtils.setText(h.tv_time, bean.getCreateTime());
        // For example, content "Q", commentCount 2 and a last comment "ok" by user "A" give
        // "Q\n2条回复  最新：A：ok".
        String text = bean.getContent() + "\n" + bean.getCommentCount() + "条回复";
        List<Comment> comments = bean.getComments();
        if (comments != null && comments.size() > 0) {
            Comment last = comments.get(comments.size() - 1);
            // A last comment without a user shows its content with no name prefix.
            text += "  最新：" + (last.getUser() == null ? "" : last.getUser().getName() + "：") + last.getContent();
        }
        h.tv_content.setText(text);
    }

    static class ConsultHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;

        ConsultHolder(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_content = (TextView) v.findViewById(R.id.tv_content);
        }
    }
}
