/*
 * Feeds a RecyclerView of star designers followed by one extra footer row that reports paging
 * state. Item rows show avatar, name, shop and reservation count, and open DesignerDetailActivity
 * with the designer's id when tapped. The footer reuses DesignerCommentAdapter.FooterHolder, and
 * its text comes from loadState, which setLoadState changes and redraws. The footer is the last
 * position, so item positions match list indexes.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Designer;
import com.fentalio.bhsb.bean.Shop;
import com.fentalio.bhsb.ui.DesignerDetailActivity;

import java.util.List;

import util.ImageLoader;
import util.StringUtils;
import util.ToastUtils;

/**
 * 明星发型师列表，点击打开发型师主页；最后一行是加载状态：1 加载中，2 没有更多，-1 空闲/失败
 */
public class DesignerStarAdapter extends BaseRecyclerAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<Designer> list;
    /**
     * Starts at -1, the idle state that shows the pull-up-to-load-more prompt.
     */
    private int loadState = -1;

    public DesignerStarAdapter(Context context, List<Designer> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list without notifying; setLoadState redraws only the footer, so it does not
     * refresh item rows either.
     */
    public void setData(List<Designer> list) {
        this.list = list;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // getItemCount includes the footer, so getItemCount() - 1 is the footer position and only
        // that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // One more than the designer count: a null or empty list still yields 1, the footer alone.
        return (list == null ? 0 : list.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new DesignerCommentAdapter.FooterHolder(inflater.inflate(R.layout.adapter_comment_footer, parent, false));
        }
        return new StarHolder(inflater.inflate(R.layout.adapter_designer_star_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DesignerCommentAdapter.FooterHolder) {
            TextView tv_footer = ((DesignerCommentAdapter.FooterHolder) holder).tv_footer;
            if (loadState == 1) {
                tv_footer.setText("加载中...");
            } else if (loadState == 2) {
                // getItemCount() == 1 means there are no designers at all, so the no-more state
                // shows the nobody-nearby text instead of the end-of-list text.
                tv_footer.setText(getItemCount() == 1 ? "附近暂无发型师" : "没有更多了");
            } else {
                tv_footer.setText("上拉加载更多");
            }
            return;
        }
        StarHolder h = (StarHolder) holder;
        final Designer designer = list.get(position);
        StringUtils.setText(h.tv_name, designer.getName(), "匿名");
        Shop shop = designer.getShop();
        StringUtils.setText(h.tv_shop, shop == null ? null : shop.getName(), "未收录门店");
        h.tv_reserved.setText("已预约" + designer.getReservedCnt());
        ImageLoader.display(designer.getAvatar(), h.iv_head, 100, 100, R.drawable.icon_nopic, null);
        // A new listener is set on every bind so that it captures the designer this recycled row
        // now shows.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("designerId", designer.getId());
                ToastUtils.startActivity(context, DesignerDetailActivity.class, bundle);
            }
        });
    }

    static class StarHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_shop;
        TextView tv_reserved;

        StarHolder(View v) {
            super(v);
            iv_head = (ImageView) v.findViewById(R.id.iv_head);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_shop = (TextView) v.findViewById(R.id.tv_shop);
            tv_reserved = (TextView) v.findViewById(R.id.tv_reserved);
        }
    }
}
