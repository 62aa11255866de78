// Stands in for RongCloud IMKit's ConversationFragment (io.rong.imkit.fragment): the chat view of
// one conversation, set by its rong:// URI. Built in code: the list of messages, an input box, a
// send button, and a "位置" button when the app has set a location provider. A tapped message is
// passed to the app's ConversationBehaviorListener.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<Message> messages = new ArrayList<Message>();
    private ListView listView;
    private EditText input;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
            int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(16);
            row.setText(describe(getItem(position)));
            return row;
        }
    };

    /** Sets the conversation: rong://<package>/conversation/<type>?targetId=... */
    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        refresh();
    }

    /**
     * Builds the whole view in code: plain text rows, an input box, a send button, and a location
     * button only if a provider was set when the view was created; IMKit instead inflates its own
     * layouts with message bubbles and its own input bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    listener.onMessageClick(view.getContext(), view, messages.get(position));
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        if (RongIM.getLocationProvider() != null) {
            Button location = new Button(context);
            location.setText("位置");
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.getLocationProvider().onStartLocation(v.getContext(),
                            new RongIM.LocationProvider.LocationCallback() {
                                @Override
                                public void onSuccess(LocationMessage message) {
                                    send(message);
                                }

                                @Override
                                public void onFailure(String msg) {
                                    Toast.makeText(listView.getContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
            bar.addView(location);
        }
        input = new EditText(context);
        input.setHint("请输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    if (send(TextMessage.obtain(text))) {
                        input.setText("");
                    }
                }
            }
        });
        bar.addView(sendButton);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Sends the message to the conversation; false (with a toast) when the IM is not connected. */
    boolean send(MessageContent content) {
        Message message = RongIM.getInstance().getRongIMClient().sendMessage(conversationType, targetId, content);
        if (message == null) {
            Toast.makeText(listView.getContext(), "发送失败，聊天服务未连接", Toast.LENGTH_SHORT).show();
            return false;
        }
        refresh();
        return true;
    }

    /**
     * Reloads the whole list from RongIMClient and scrolls to the end; unlike IMKit, which also
     * shows received messages as they arrive, this view only changes on create, resume, setUri and
     * a successful send.
     */
    private void refresh() {
        if (listView == null || targetId == null) {
            return;
        }
        messages.clear();
        messages.addAll(RongIM.getInstance().getRongIMClient().getMessages(conversationType, targetId));
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    private String describe(Message message) {
        String who = message.getSenderUserId().equals(RongIM.getInstance().getRongIMClient().getCurrentUserId())
                ? "我" : message.getSenderUserId();
        MessageContent content = message.getContent();
        if (content instanceof LocationMessage) {
            return who + "：[位置] " + ((LocationMessage) content).getPoi();
        }
        return who + "：" + ((TextMessage) content).getContent();
    }
}
