/*
 * Feeds a horizontal RecyclerView of works, each item showing the first image and topic, with item
 * clicks handled through the base class. Holders find their views once in the constructor;
 * onBindViewHolder only refills them. setData replaces the list and redraws every item.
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
import com.fentalio.bhsb.bean.Work;

import java.util.List;

import util.ImageLoader;
import util.StringUtils;

/**
 * 作品横排：作品第一张图 + 标题；位置与作品列表下标一一对应
 */
public class DesignerWorkRowAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<Work> list;

    public DesignerWorkRowAdapter(Context context, List<Work> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 换成新的作品列表并刷新
     */
    public void setData(List<Work> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields no items, so setData(null) empties the row.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_shop_work_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Click handling is attached once, when the holder is created, rather than on every bind.
        bindItemClick(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Work work = list.get(position);
        StringUtils.setText(holder.tv_topic, work.getTopic(), "");
        // Works without images fall back to the no-picture drawable explicitly, so a reused holder
        // does not show the image of the work it held before.
        if (work.getImages() != null && work.getImages().size() > 0) {
            ImageLoader.display(work.getImages().get(0).getUrl(), holder.iv_work, 200, 200, R.drawable.icon_nopic, null);
        } else {
            holder.iv_work.setImageResource(R.drawable.icon_nopic);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_work;
        TextView tv_topic;

        ViewHolder(View view) {
            super(view);
            iv_work = (ImageView) view.findViewById(R.id.iv_work);
            tv_topic = (TextView) view.findViewById(R.id.tv_topic);
        }
    }
}
