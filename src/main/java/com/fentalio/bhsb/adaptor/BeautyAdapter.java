/*
 * Shows the home page recruitment posts, one row per DesignerModel. Taps go through the base class
 * listener, which gets the row index into the list.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.DesignerModel;

import java.util.List;

import util.StringUtils;

/**
 * 首页的招募帖：发型师、内容、活动日期与薪酬
 */
public class BeautyAdapter extends BaseRecyclerAdapter {

    private final Context context;
    private List<DesignerModel> list;

    public BeautyAdapter(Context context, List<DesignerModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<DesignerModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must not be null: neither the constructor nor setData replaces a null list, so
        // size() would throw.
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_beauty_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DesignerModel bean = list.get(position);
        View view = holder.itemView;
        // A missing designer or a missing name shows the fallback "匿名".
        StringUtils.setText((TextView) view.findViewById(R.id.tv_dname),
                bean.getDesigner() == null ? null : bean.getDesigner().getName(), "匿名");
        // The info line below joins the begin date with the salary; for example, a salary of 300
        // appends "  薪酬300元", and a null salary appends nothing.
        StringUtils.setText((TextView) view.findViewById(R.id.tv_content), bean.getContent());
        ((TextView) view.findViewById(R.id.tv_info)).setText(bean.getBeginDate()
                + (bean.getSalary() == null ? "" : "  薪酬" + bean.getSalary() + "元"));
        // Click listeners are set again on every bind, replacing the ones left on a recycled view.
        bindItemClick(holder);
    }
}
