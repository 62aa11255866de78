/*
 * Shows the tag names of a recruitment post as a horizontal row of plain TextViews built in code.
 * It uses no layout file and has no click handling.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 招募帖的类型标签，横向一排
 */
public class BeautyMoveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Tag> list;

    public BeautyMoveAdapter(Context context, List<Tag> list) {
        this.context = context;
        // A null list becomes empty, so getItemCount returns 0 instead of throwing.
        this.list = list == null ? new ArrayList<Tag>() : list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        // The padding is in raw pixels (20 left and right, 7 top and bottom), so its size on
        // screen varies with screen density.
        tv.setPadding(20, 7, 20, 7);
        tv.setBackgroundResource(R.drawable.bg_corners_hui);
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position).getTagName());
    }
}
