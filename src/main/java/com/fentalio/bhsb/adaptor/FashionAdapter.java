/*
 * Feeds a RecyclerView of shared photo posts plus one trailing footer row that shows paging state.
 * Each item holder gets the base class item click plus one shared listener for the like and
 * comment buttons; that listener reports through OnItemClickListener.onButtonClick with code 1 for
 * like and 2 for comment. onBindViewHolder fills user, first image, text and counters from the
 * SharePhoto at that position, and the footer text comes from loadState through FooterHolder.bind.
 * The footer sits at position list.size(), so item positions equal list indexes.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.SharePhoto;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import util.ImageLoader;
import util.StringUtils;

/**
 * 晒单列表：发布人、首图、文字、浏览数、赞（tag 1）、评论（tag 2），末尾一行显示加载状态
 */
public class FashionAdapter extends BaseRecyclerAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<SharePhoto> list;
    private OnItemClickListener clickListener;
    /** 1 加载中, 2 没有更多, -1 上拉加载更多 */
    private int loadState = -1;

    public FashionAdapter(Context context, List<SharePhoto> list, boolean showHeader) {
        this.context = context;
        this.list = list;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(List<SharePhoto> list) {
        // A null list is replaced by an empty one so that getItemCount and getItemViewType can
        // call list.size() unchecked; with no posts, only the footer remains.
        this.list = list == null ? new ArrayList<SharePhoto>() : list;
        notifyDataSetChanged();
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // list.size() is the footer position, so only the footer is rebound with the new state.
        notifyItemChanged(list.size());
    }

    @Override
    public int getItemCount() {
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
            return new FooterHolder(inflater.inflate(R.layout.adapter_comment_footer, parent, false));
        }
        final ItemHolder h = new ItemHolder(inflater.inflate(R.layout.adapter_fashion_item, parent, false));
        bindItemClick(h);
        // Built once per holder. getAdapterPosition is read at click time, so the reported
        // position follows inserts and removals made since binding; comparing v with tv_zan picks
        // action 1 or 2.
        View.OnClickListener button = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onButtonClick(h.getAdapterPosition(), v == h.tv_zan ? 1 : 2, v);
                }
            }
        };
        h.tv_zan.setOnClickListener(button);
        h.tv_comment.setOnClickListener(button);
        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder.bind(((FooterHolder) holder).tv_footer, loadState, "没有更多了");
            return;
        }
        ItemHolder h = (ItemHolder) holder;
        SharePhoto bean = list.get(position);
        StringUtils.setText(h.tv_name, bean.getUser() == null ? null : bean.getUser().getName(), "匿名");
        StringUtils.setText(h.tv_content, bean.getContent());
        String url = bean.getImages() == null || bean.getImages().isEmpty() ? null : bean.getImages().get(0).getUrl();
        h.iv_pic.setVisibility(url == null ? View.GONE : View.VISIBLE);
        ImageLoader.display(url, h.iv_pic, 0, 0, R.drawable.icon_nopic, null);
        h.tv_visit.setText("浏览 " + bean.getVisitCount());
        // liked == 1 marks a post the user has liked: the label reads 已赞 and the button is
        // selected, while any other value shows 赞 and clears the selection.
        h.tv_zan.setText((bean.getLiked() == 1 ? "已赞 " : "赞 ") + bean.getLikeCount());
        h.tv_zan.setSelected(bean.getLiked() == 1);
        h.tv_comment.setText("评论 " + bean.getCommentCount());
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_pic;
        TextView tv_content;
        TextView tv_visit;
        TextView tv_zan;
        TextView tv_comment;

        ItemHolder(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            tv_content = (TextView) v.findViewById(R.id.tv_content);
            tv_visit = (TextView) v.findViewById(R.id.tv_visit);
            tv_zan = (TextView) v.findViewById(R.id.tv_zan);
            tv_comment = (TextView) v.findViewById(R.id.tv_comment);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_footer;

        FooterHolder(View v) {
            super(v);
            tv_footer = (TextView) v.findViewById(R.id.tv_footer);
        }

        /** 1 加载中，2 显示 noMore，其他 上拉加载更多 */
        static void bind(TextView tv_footer, int loadState, String noMore) {
            // For example, loadState 1 shows 加载中..., 2 shows the caller's noMore text, and -1 or
            // any other value shows 上拉加载更多.
            tv_footer.setText(loadState == 1 ? "加载中..." : loadState == 2 ? noMore : "上拉加载更多");
        }
    }
}
