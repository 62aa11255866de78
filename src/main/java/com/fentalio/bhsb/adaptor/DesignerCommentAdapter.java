/*
 * Shows comments with the author's avatar, name, score, time and text, plus an optional thumbnail
 * of the first image of the commented work, followed by one footer row. The footer text follows
 * loadState. The footer is always at getItemCount() - 1, so both the view type and the footer
 * redraw use that index. Unlike the other list adapters here, it does not extend
 * BaseRecyclerAdapter and has no click handling.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Comment;
import com.fentalio.bhsb.bean.User;
import com.fentalio.bhsb.bean.Work;

import java.util.List;

import util.ImageLoader;
import util.StringUtils;

/**
 * 评论列表，最后一行是加载状态：0 上拉加载更多，1 加载中，-1 加载失败，2 暂无评论
 */
public class DesignerCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<Comment> list;
    /** 是否显示评论所属作品的图片 */
    private boolean showWork;
    /**
     * Starts at 0 as the field default, which is the "上拉加载更多" state.
     */
    private int loadState;

    public DesignerCommentAdapter(Context context, List<Comment> list, boolean showWork) {
        this.context = context;
        this.list = list;
        this.showWork = showWork;
    }

    /** 换上新数据，加载状态回到"上拉加载更多" */
    public void setData(List<Comment> list) {
        this.list = list;
        // Resetting to 0 means a footer left on "加载中..." or "暂无评论" goes back to the default text
        // at its next redraw.
        this.loadState = 0;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Only the footer row is redrawn; with 10 comments that is position 10.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which leaves only the footer, so list.get is never reached.
        return (list == null ? 0 : list.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Follows getItemCount, so a null list still puts the footer at position 0.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.adapter_comment_footer, parent, false));
        }
        return new CommentHolder(inflater.inflate(R.layout.adapter_designer_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            TextView tv_footer = ((FooterHolder) holder).tv_footer;
            // Any state other than 1, -1 or 2 falls through to the default text.
            if (loadState == 1) {
                tv_footer.setText("加载中...");
            } else if (loadState == -1) {
                tv_footer.setText("加载失败，请重试");
            } else if (loadState == 2) {
                tv_footer.setText("暂无评论");
            } else {
                tv_footer.setText("上拉加载更多");
            }
            return;
        }
        CommentHolder h = (CommentHolder) holder;
        Comment comment = list.get(position);
        User user = comment.getUser();
        // A comment without a user gets the placeholder name and avatar. Both branches set the
        // image, so a recycled row does not keep another author's avatar.
        if (user == null) {
            h.tv_name.setText("匿名");
            h.iv_avatar.setImageResource(R.drawable.icon_nopic);
        } else {
            StringUtils.setText(h.tv_name, user.getName(), "匿名");
            ImageLoader.display(user.getAvatar(), h.iv_avatar, 100, 100, R.drawable.icon_nopic, null);
        }
        h.rb_score.setRating(comment.getScore());
        // Time and content fall back to empty, so a recycled row never shows an earlier comment's
        // text.
        StringUtils.setText(h.tv_time, comment.getCreateTime(), "");
        StringUtils.setText(h.tv_content, comment.getContent(), "");
        Work work = comment.getWork();
        // The thumbnail needs showWork and a work with at least one image; otherwise it is hidden,
        // which also clears recycled rows.
        if (showWork && work != null && work.getImages() != null && work.getImages().size() > 0) {
            h.iv_work.setVisibility(View.VISIBLE);
            ImageLoader.display(work.getImages().get(0).getUrl(), h.iv_work, 100, 100, R.drawable.icon_nopic, null);
        } else {
            h.iv_work.setVisibility(View.GONE);
        }
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        RatingBar rb_score;
        TextView tv_time;
        TextView tv_content;
        ImageView iv_work;

        CommentHolder(View v) {
            super(v);
            iv_avatar = (ImageView) v.findViewById(R.id.iv_avatar);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            rb_score = (RatingBar) v.findViewById(R.id.rb_score);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_content = (TextView) v.findViewById(R.id.tv_content);
            iv_work = (ImageView) v.findViewById(R.id.iv_work);
        }
    }

    /**
     * This adapter's own footer holder, separate from the one in FashionAdapter.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_footer;

        FooterHolder(View v) {
            super(v);
            tv_footer = (TextView) v.findViewById(R.id.tv_footer);
        }
    }
}
