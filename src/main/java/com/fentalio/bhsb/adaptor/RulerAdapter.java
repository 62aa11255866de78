/*
 * Supplies count numbered ruler cells, displayed 1-based. The cell at selectedPosition is colored
 * bg_system and the rest page_strip_default. Cells are plain TextViews built in code rather than
 * inflated. setSelectedPosition stores the index and calls notifyDataSetChanged so the highlight
 * moves.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalio.bhsb.R;

/**
 * 浏览历史旁的标尺：每条历史一格（序号），当前看的那格用主题色标出
 */
public class RulerAdapter extends BaseAdapter {
    private Context context;
    private int count;
    /**
     * Defaults to 0, so the first cell is highlighted before any selection.
     */
    private int selectedPosition = 0;

    public RulerAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every view this adapter returns is a TextView created below.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 16, 0, 16);
        }
        // Position 0 displays "1", and position 4 displays "5".
        tv.setText(String.valueOf(position + 1));
        tv.setTextColor(context.getResources().getColor(
                position == selectedPosition ? R.color.bg_system : R.color.page_strip_default));
        return tv;
    }
}
