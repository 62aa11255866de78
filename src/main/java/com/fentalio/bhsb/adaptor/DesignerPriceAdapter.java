/*
 * Backs a ListView of a designer's services, each row showing the service name and its price.
 * getView builds or reuses a tagged ViewHolder, then fills it from the Price at that position. A
 * null list counts as empty, and setData only swaps the reference without notifying.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Price;

import java.util.List;

/**
 * 发型师主营项目列表：项目名称 + 价格
 */
public class DesignerPriceAdapter extends BaseAdapter {
    private Context context;
    private List<Price> list;

    public DesignerPriceAdapter(Context context, List<Price> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Price> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_designer_price_item, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Price price = list.get(position);
        holder.tv_name.setText(price.getName());
        // The price is rounded to a whole number before display: 49.5 shows 50元, while 0.4 rounds
        // to 0 and, like any value at or below zero, shows 面议 instead of an amount.
        long p = Math.round(price.getPrice());
        holder.tv_price.setText(p > 0 ? p + "元" : "面议");
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_price;
    }
}
