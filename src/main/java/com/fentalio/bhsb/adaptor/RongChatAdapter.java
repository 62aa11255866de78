/*
 * Binds RongChat entries to RecyclerView rows. Each entry pairs an instant-messaging Conversation
 * with a User that may be null. A row shows a name, an optional avatar, the latest message and the
 * sent time. For the name, the user's name is preferred, then the conversation title, and the
 * target id goes as the third argument to StringUtils.setText. Each bind ends with bindItemClick
 * from the base class. setData swaps the list and notifies the RecyclerView itself.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.RongChat;
import com.fentalio.bhsb.bean.User;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import util.DateUtils;
import util.ImageLoader;
import util.StringUtils;

/**
 * 会话列表：头像、名字（发型师），最后一条消息和时间
 */
public class RongChatAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<RongChat> list;
    /** 是否隐藏头像 */
    private boolean hideAvatar;

    public RongChatAdapter(Context context, List<RongChat> list, boolean hideAvatar) {
        this.context = context;
        this.list = list;
        this.hideAvatar = hideAvatar;
    }

    public void setData(List<RongChat> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(context).inflate(R.layout.adapter_rong_chat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatHolder h = (ChatHolder) holder;
        RongChat chat = list.get(position);
        Conversation conv = chat.getConv();
        User user = chat.getUser();
        // When there is no User, the conversation's own title is used.
        StringUtils.setText(h.tv_name, user == null ? conv.getConversationTitle() : user.getName(), conv.getTargetId());
        if (hideAvatar) {
            // The avatar is never made VISIBLE again, which is consistent because hideAvatar
            // cannot change after construction.
            h.iv_head.setVisibility(View.GONE);
        } else {
            // A missing user passes a null URL. The image is requested at 100x100 with icon_nopic
            // as the placeholder.
            ImageLoader.display(user == null ? null : user.getAvatar(), h.iv_head, 100, 100, R.drawable.icon_nopic, null);
        }
        MessageContent last = conv.getLatestMessage();
        // Only location and text messages set tv_msg. Any other content type, or no latest
        // message, leaves the view's current text unchanged.
        if (last instanceof LocationMessage) {
            // A location message is shown as a fixed label prefix followed by its POI name.
            h.tv_msg.setText("[位置] " + ((LocationMessage) last).getPoi());
        } else if (last instanceof TextMessage) {
            h.tv_msg.setText(((TextMessage) last).getContent());
        }
        h.tv_time.setText(DateUtils.format(conv.getSentTime(), "MM-dd HH:mm"));
        bindItemClick(holder);
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_msg;
        TextView tv_time;

        ChatHolder(View v) {
            super(v);
            iv_head = (ImageView) v.findViewById(R.id.iv_head);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_msg = (TextView) v.findViewById(R.id.tv_msg);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
        }
    }
}
