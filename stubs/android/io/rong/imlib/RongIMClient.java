// Stands in for RongCloud IMLib's RongIMClient (io.rong.imlib): the connection and the local
// message store. There is no IM server here: connecting with a token makes the token the current
// user's id, and the messages that user sends are kept in memory, per user and conversation.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    public abstract static class ConnectCallback {
        /** Connected as userId. */
        public abstract void onSuccess(String userId);

        /** The token was refused; the app must get a new one. */
        public abstract void onTokenIncorrect();
    }

    private static final RongIMClient instance = new RongIMClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String currentUserId;
    private int lastMessageId;
    /** user id -> conversation key -> conversation. */
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<String, Map<String, Conversation>>();
    /** user id + conversation key -> messages, oldest first. */
    private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Connects with the user's token; the callback runs on the main looper. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        instance.handler.post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.length() == 0) {
                    instance.currentUserId = null;
                    callback.onTokenIncorrect();
                } else {
                    instance.currentUserId = token;
                    callback.onSuccess(token);
                }
            }
        });
        return instance;
    }

    public synchronized void disconnect() {
        currentUserId = null;
    }

    /** The connected user's id, or null. */
    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * The connected user's conversations of the given types that hold a message, latest first;
     * null when not connected.
     */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        if (currentUserId == null) {
            return null;
        }
        List<Conversation> list = new ArrayList<Conversation>();
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        for (Conversation conversation : userConversations().values()) {
            if (conversation.getLatestMessage() != null && wanted.contains(conversation.getConversationType())) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.valueOf(b.getSentTime()).compareTo(a.getSentTime());
            }
        });
        return list;
    }

    /** The conversation's messages, oldest first (empty when not connected). */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        if (currentUserId == null) {
            return new ArrayList<Message>();
        }
        List<Message> list = messages.get(currentUserId + "/" + key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
    }

    /** Stores a message of the connected user; null when not connected. */
    public synchronized Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        if (currentUserId == null) {
            return null;
        }
        Message message = new Message(++lastMessageId, type, targetId, currentUserId, content,
                System.currentTimeMillis());
        String storeKey = currentUserId + "/" + key(type, targetId);
        List<Message> list = messages.get(storeKey);
        if (list == null) {
            list = new ArrayList<Message>();
            messages.put(storeKey, list);
        }
        list.add(message);
        conversation(type, targetId).setLatestMessage(message);
        return message;
    }

    /** Names the conversation (the chat partner's name); kept for the connected user. */
    public synchronized void setConversationTitle(Conversation.ConversationType type, String targetId, String title) {
        if (currentUserId != null) {
            conversation(type, targetId).setConversationTitle(title);
        }
    }

    private Conversation conversation(Conversation.ConversationType type, String targetId) {
        Map<String, Conversation> map = userConversations();
        Conversation conversation = map.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            map.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    private Map<String, Conversation> userConversations() {
        Map<String, Conversation> map = conversations.get(currentUserId);
        if (map == null) {
            map = new LinkedHashMap<String, Conversation>();
            conversations.put(currentUserId, map);
        }
        return map;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }
}
