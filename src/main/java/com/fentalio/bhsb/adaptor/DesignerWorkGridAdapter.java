/*
 * Backs a grid of a designer's works, each cell showing the work's first image and its topic.
 * getView inflates a cell once and keeps its views in a tagged ViewHolder. A null list counts as
 * empty, and setData swaps the list without notifying.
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
import com.fentalio.bhsb.bean.Work;

import java.util.List;

import util.ImageLoader;
import util.StringUtils;

/**
 * 发型师作品九宫格：作品第一张图 + 标题；位置与作品列表下标一一对应
 */
public class DesignerWorkGridAdapter extends BaseAdapter {
    private Context context;
    private List<Work> list;

    public DesignerWorkGridAdapter(Context context, List<Work> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Work> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions equal list indexes, so getItem(position) returns the work whose cell was
        // tapped; a null list is not guarded here.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_designer_work_item, parent, false);
            holder = new ViewHolder();
            holder.iv_work = (ImageView) convertView.findViewById(R.id.iv_work);
            holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Work work = list.get(position);
        StringUtils.setText(holder.tv_topic, work.getTopic(), "");
        // Only the first image of a work is shown. A work with a null or empty image list gets the
        // no-picture drawable set directly, so a recycled cell does not keep the previous work's
        // picture.
        if (work.getImages() != null && work.getImages().size() > 0) {
            ImageLoader.display(work.getImages().get(0).getUrl(), holder.iv_work, 200, 200, R.drawable.icon_nopic, null);
        } else {
            holder.iv_work.setImageResource(R.drawable.icon_nopic);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_work;
        TextView tv_topic;
    }
}
