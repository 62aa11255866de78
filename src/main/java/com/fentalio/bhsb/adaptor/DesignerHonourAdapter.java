/*
 * Backs a ListView of honour entries, one row each with an image, a title and a time. getCount
 * treats a null list as empty. getView inflates a row once and keeps its three child views in a
 * ViewHolder stored as the view's tag, then refills them from the Honour at that position on every
 * call.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Honour;

import java.util.List;

import util.ImageLoader;
import util.StringUtils;

/**
 * 发型师风采（荣誉）列表：图片、标题、时间
 */
public class DesignerHonourAdapter extends BaseAdapter {
    private Context context;
    private List<Honour> list;

    public DesignerHonourAdapter(Context context, List<Honour> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the list reference and does not notify, so rows on screen change only once the
     * adapter is notified or the list asks for views again.
     */
    public void setData(List<Honour> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list; position must be below
        // getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row has its holder built and tagged once; a recycled row takes the holder from
        // its tag and skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_designer_honour_item, parent, false);
            holder = new ViewHolder();
            holder.iv_honour = (ImageView) convertView.findViewById(R.id.iv_honour);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Honour honour = list.get(position);
        StringUtils.setText(holder.tv_title, honour.getTitle(), "");
        StringUtils.setText(holder.tv_time, honour.getTime(), "");
        ImageLoader.display(honour.getImage(), holder.iv_honour, 200, 200, R.drawable.icon_nopic, null);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_honour;
        TextView tv_title;
        TextView tv_time;
    }
}
