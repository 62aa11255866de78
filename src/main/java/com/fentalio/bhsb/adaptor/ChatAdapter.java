package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalio.bhsb.bean.Reply;

import java.util.List;

import util.DateUtils;

/**
 * 意见反馈会话：客服的消息靠左，用户的靠右；时间为 0 的不显示时间
 */
public class ChatAdapter extends BaseAdapter {
    private Context context;
    private List<Reply> list;

    public ChatAdapter(Context context, List<Reply> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Reply> list) {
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
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        Reply reply = list.get(position);
        TextView tv = (TextView) convertView;
        tv.setGravity(reply.isComeMsg() ? Gravity.LEFT : Gravity.RIGHT);
        tv.setText(reply.getCreateDate() == 0 ? reply.getContent()
                : DateUtils.format(reply.getCreateDate(), "MM-dd HH:mm") + "\n" + reply.getContent());
        return convertView;
    }
}
