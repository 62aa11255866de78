/*
 * Shows designers as a horizontal row of avatar and name, with the designer's shop name below when
 * showShop is on. Clicks are bound once per holder in onCreateViewHolder and report the adapter
 * position, which indexes the list.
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
import com.fentalio.bhsb.bean.Designer;

import java.util.List;

import util.ImageLoader;
import util.StringUtils;

/**
 * 发型师头像横排：头像 + 名字；showShop 为 true 时名字下再显示发型师所在门店
 */
public class DesignerHeadRowAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<Designer> list;
    /**
     * Fixed at construction.
     */
    private boolean showShop;

    public DesignerHeadRowAdapter(Context context, List<Designer> list, boolean showShop) {
        this.context = context;
        this.list = list;
        this.showShop = showShop;
    }

    public void setData(List<Designer> list) {
        // Only swaps the list.
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_designer_head_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Bound once per holder; the base listener reads the position at tap time, so recycled
        // holders report the correct row.
        bindItemClick(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Designer designer = list.get(position);
        StringUtils.setText(holder.tv_name, designer.getName(), "");
        // The shop is hidden when showShop is off or the designer has no shop; hiding it in the
        // else branch clears a name left on a recycled row.
        if (showShop && designer.getShop() != null) {
            StringUtils.setText(holder.tv_shop, designer.getShop().getName(), "");
            holder.tv_shop.setVisibility(View.VISIBLE);
        } else {
            holder.tv_shop.setVisibility(View.GONE);
        }
        ImageLoader.display(designer.getAvatar(), holder.iv_avatar, 120, 120, R.drawable.icon_nopic, null);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        TextView tv_shop;

        ViewHolder(View view) {
            super(view);
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_shop = (TextView) view.findViewById(R.id.tv_shop);
        }
    }
}
