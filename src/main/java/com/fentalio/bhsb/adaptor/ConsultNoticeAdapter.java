/*
 * Lists replies to the user's consultations, reusing ConsultAdapter's row holder and
 * FashionAdapter's footer holder. The footer is always the last row, at list.size(), and is drawn
 * from this adapter's own loadState and footerText. setFooter sets both before the redraw.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Comment;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

/**
 * 咨询回复通知：谁回复了我的咨询、回复内容、时间，末尾一行显示加载状态
 */
public class ConsultNoticeAdapter extends BaseRecyclerAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<Comment> list;
    private int loadState = -1;
    /**
     * Stays empty until setFooter is called.
     */
    private String footerText = "";

    public ConsultNoticeAdapter(Context context, List<Comment> list, boolean showHeader) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Comment> list) {
        this.list = list == null ? new ArrayList<Comment>() : list;
        // Redraws every row, unlike setLoadState, which redraws only the footer.
        notifyDataSetChanged();
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyItemChanged(list.size());
    }

    /** 加载状态连同状态 2 显示的文字 */
    public void setFooter(int loadState, String text) {
        // The text is stored first so that the redraw started by setLoadState already sees it.
        footerText = text;
        setLoadState(loadState);
    }

    @Override
    public int getItemCount() {
        // Always one row more than the list, even when the list is empty.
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
        ConsultAdapter.ConsultHolder h = new ConsultAdapter.ConsultHolder(inflater.inflate(R.layout.adapter_comment_item, parent, false));
        // Row clicks are bound once per holder; footer holders get none.
        bindItemClick(h);
        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FashionAdapter.FooterHolder) {
            FashionAdapter.FooterHolder.bind(((FashionAdapter.FooterHolder) holder).tv_footer, loadState, footerText);
            return;
        }
        ConsultAdapter.ConsultHolder h = (ConsultAdapter.ConsultHolder) holder;
        Comment comment = list.get(position);
        // A reply without a user shows only " 回复了你的咨询", starting with a space.
        StringUtils.setText(h.tv_name, (comment.getUser() == null ? "" : comment.getUser().getName()) + " 回复了你的咨询");
        StringUtils.setText(h.tv_time, comment.getCreateTime());
        StringUtils.setText(h.tv_content, comment.getContent());
    }
}
