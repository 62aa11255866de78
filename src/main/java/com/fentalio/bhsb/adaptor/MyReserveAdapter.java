/*
 * Binds a list of Reserve records to list rows that show the shop, designer, reservation time,
 * status label and optional extra text. getView inflates adapter_my_reserve_item only when no
 * recycled row is passed in, and keeps the row's five TextViews in a ViewHolder stored on the
 * row's tag, so later binds skip findViewById. The status int is used as an index into STATUS.
 * setData only replaces the list reference, so the caller must call notifyDataSetChanged before
 * the list redraws.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Reserve;

import java.util.List;

import util.DateUtils;
import util.StringUtils;

/**
 * 我的预约：门店、发型师、预约时间、状态和备注
 */
public class MyReserveAdapter extends BaseAdapter {
    /** 状态 0-5 的文字，0-4 与筛选菜单一致 */
    static final String[] STATUS = {"待响应", "已接单", "未接单", "已取消", "已过期", "已完成"};

    private Context context;
    private List<Reserve> list;

    public MyReserveAdapter(Context context, List<Reserve> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Reserve> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id follows the position and not the
        // reservation.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_reserve_item, parent, false);
            holder = new ViewHolder();
            holder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
            holder.tv_designer = (TextView) convertView.findViewById(R.id.tv_designer);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            // The else branch reads this tag back, so every recycled row must have been built by
            // this branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Reserve reserve = list.get(position);
        StringUtils.setText(holder.tv_shop, reserve.getShopName(), "未指定门店");
        StringUtils.setText(holder.tv_designer, reserve.getDesignerName(), "未指定发型师");
        holder.tv_date.setText(DateUtils.format(reserve.getReserveDate(), "yyyy-MM-dd HH:mm"));
        int status = reserve.getStatus();
        // The bounds check keeps an unknown code from throwing: status 6 or -1 shows an empty
        // label instead of causing ArrayIndexOutOfBoundsException.
        holder.tv_status.setText(status >= 0 && status < STATUS.length ? STATUS[status] : "");
        // Visibility is set in both branches because a recycled row keeps its last state: without
        // VISIBLE here, a row with content shown after an empty one would stay hidden.
        if (StringUtils.isEmpty(reserve.getOtherContent())) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setText(reserve.getOtherContent());
            holder.tv_content.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_shop;
        TextView tv_designer;
        TextView tv_date;
        TextView tv_status;
        TextView tv_content;
    }
}
