/*
 * Shows system notices in the platform's two-line list item, with the title on the first line and
 * the creation time on the second. Tapping a row opens ContentActivity with that notice's title
 * and content in the bundle. A null list counts as empty.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalio.bhsb.bean.Mess;
import com.fentalio.bhsb.ui.ContentActivity;

import java.util.List;

import util.ToastUtils;

/**
 * 系统通知：标题和时间，点开在 ContentActivity 里看正文
 */
public class MessAdapter extends BaseAdapter {
    private Context context;
    private List<Mess> list;

    public MessAdapter(Context context, List<Mess> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the list reference; rows change only once the adapter is notified.
     */
    public void updateData(List<Mess> list) {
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
        if (convertView == null) {
            // No ViewHolder here: both text views are looked up on every call.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final Mess mess = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mess.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(mess.getCreateTime());
        // Set on every getView so that a recycled row opens the notice it now shows, not the one
        // it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", mess.getTitle());
                bundle.putString("content", mess.getContent());
                ToastUtils.startActivity(context, ContentActivity.class, bundle);
            }
        });
        return convertView;
    }
}
