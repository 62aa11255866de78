/*
 * Feeds a ListView with a feedback conversation, reusing row views through a ViewHolder kept in
 * each view's tag. Each Reply sets the time line and the side and colour of its text: incoming
 * messages are left-aligned on white, and the user's own are right-aligned on a light orange.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Reply;

import java.util.List;

import util.DateUtils;

/**
 * 反馈对话：对方的消息靠左，用户的靠右；时间为 0 时不显示
 */
public class ChatAdapter extends BaseAdapter {
    private Context context;
    private List<Reply> list;

    public ChatAdapter(Context context, List<Reply> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the list; the ListView shows the new list once it is refreshed.
     */
    public void setData(List<Reply> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Reply getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view gets its holder stored as the tag, and a recycled view brings its holder
        // back, which avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_chat_item, parent, false);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Reply reply = list.get(position);
        // A createDate of 0 means the reply has no time. Otherwise the time must be made visible
        // again, because a recycled view may still be GONE from an earlier row.
        if (reply.getCreateDate() == 0) {
            holder.tv_time.setVisibility(View.GONE);
        } else {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(DateUtils.format(reply.getCreateDate(), "yyyy-MM-dd HH:mm"));
        }
        holder.tv_content.setText(reply.getContent());
        // Gravity and background are set on both branches for the same recycling reason.
        holder.tv_content.setGravity(reply.isComeMsg() ? Gravity.LEFT : Gravity.RIGHT);
        holder.tv_content.setBackgroundColor(reply.isComeMsg() ? Color.WHITE : 0xFFFFE0B2);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_time;
        TextView tv_content;
    }
}
