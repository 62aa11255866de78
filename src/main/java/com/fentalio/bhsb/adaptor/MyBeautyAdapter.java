/*
 * Feeds a RecyclerView of the user's applications plus one trailing footer, whose creation and
 * binding come from the base class. Each item shows the designer, like count and application
 * status. Its like, share and call buttons report through onButtonClick with codes 1, 2 and 3.
 * Views are looked up on every bind because items use a plain anonymous ViewHolder.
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
import com.fentalio.bhsb.bean.ActivityUserTO;
import com.fentalio.bhsb.bean.DesignerModel;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import util.ImageLoader;

/**
 * 我的申请：发型师、申请状态，点赞(1)、分享(2，已完成时)、打电话(3)；末尾一行显示加载状态
 */
public class MyBeautyAdapter extends BaseRecyclerAdapter {

    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private List<ActivityUserTO> list;
    /**
     * Called without a null check in bindAction, so it must be non-null.
     */
    private final OnItemClickListener clickListener;

    public MyBeautyAdapter(Context context, List<ActivityUserTO> list, boolean showHeader,
                           OnItemClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
    }

    public void setData(List<ActivityUserTO> list) {
        this.list = list == null ? new ArrayList<ActivityUserTO>() : list;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row without replacing the list, for changes made to items already in it.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return createFooter(parent);
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_beauty_my_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position == list.size()) {
            bindFooter(holder);
            return;
        }
        ActivityUserTO to = list.get(position);
        DesignerModel model = to.getDesignerModel();
        View view = holder.itemView;
        TextView tv_dname = (TextView) view.findViewById(R.id.tv_dname);
        TextView tv_like = (TextView) view.findViewById(R.id.tv_like);
        if (model != null && model.getDesigner() != null) {
            tv_dname.setText(model.getDesigner().getName());
            ImageLoader.display(model.getDesigner().getAvatar(), (ImageView) view.findViewById(R.id.iv_head),
                    100, 100, R.drawable.icon_nopic, null);
        }
        if (model != null) {
            tv_like.setText((model.getLiked() == 1 ? "已赞 " : "赞 ") + model.getLikeCount());
        }
        // Status mapping: -3 is cancelled and 3 is completed. Any other value from 0 up, such as
        // 0, 1 or 2, counts as applied, and any other negative, such as -1, counts as ended.
        int status = to.getStatus();
        ((TextView) view.findViewById(R.id.tv_status)).setText(status == -3 ? "已取消"
                : status == 3 ? "已完成" : status >= 0 ? "已申请" : "已结束");
        View tv_share = view.findViewById(R.id.tv_share);
        // Only status 3 shows the share button; GONE frees its space in the row.
        tv_share.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        bindAction(holder, tv_like, 1);
        bindAction(holder, tv_share, 2);
        bindAction(holder, view.findViewById(R.id.tv_call), 3);
        bindItemClick(holder);
    }

    private void bindAction(final RecyclerView.ViewHolder holder, View button, final int action) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the button is tapped, so it stays right after items
                // move, even though the listener is set during bind.
                clickListener.onButtonClick(holder.getAdapterPosition(), action, v);
            }
        });
    }
}
