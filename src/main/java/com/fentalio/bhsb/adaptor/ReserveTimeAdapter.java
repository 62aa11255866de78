/*
 * Feeds a grid of "HH:mm" time slots and pads the count up to whole rows of COLUMNS cells.
 * Positions past the real times are padding cells with empty text, id -1 and no background. The
 * slot equal to selectedTime gets the selected drawable and white text. setSelectedTime and
 * setTimes only replace fields, so the caller must refresh the grid.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalio.bhsb.R;

import java.util.List;

/**
 * 预约时间格子（"HH:mm"）：按列数补齐最后一行，补齐的空白格 id 为 -1；选中的时间高亮
 */
public class ReserveTimeAdapter extends BaseAdapter {
    /** 与 bhsb_reserve_date 中 gv_order_time 的列数一致 */
    static final int COLUMNS = 4;

    private Context context;
    private String selectedTime;
    private List<String> times;

    public ReserveTimeAdapter(Context context, String selectedTime, List<String> times) {
        this.context = context;
        this.selectedTime = selectedTime;
        this.times = times;
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setTimes(List<String> times) {
        this.times = times;
    }

    private int timeCount() {
        return times == null ? 0 : times.size();
    }

    @Override
    public int getCount() {
        int n = timeCount();
        // This rounds up to a multiple of COLUMNS: 5 times give (5+3)/4*4 = 8 cells, 8 give 8, and
        // 0 give 0.
        return (n + COLUMNS - 1) / COLUMNS * COLUMNS;
    }

    @Override
    public String getItem(int position) {
        // Padding positions return "" and not null, so getView can call setText and equals without
        // a null check.
        return position < timeCount() ? times.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position < timeCount() ? position : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reserve_time_item, parent, false);
        }
        // No holder is cached, so the TextView is looked up on every bind.
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        String time = getItem(position);
        tv_time.setText(time);
        if (position >= timeCount()) {
            tv_time.setBackgroundResource(0);
        } else if (time.equals(selectedTime)) {
            tv_time.setBackgroundResource(R.drawable.bg_reserve_time_selected);
            tv_time.setTextColor(Color.WHITE);
        } else {
            // Background and color are set in every real-slot branch because a recycled cell may
            // still carry the selected style.
            tv_time.setBackgroundResource(R.drawable.bg_reserve_time_normal);
            tv_time.setTextColor(0xFF333333);
        }
        return convertView;
    }
}
