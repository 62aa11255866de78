// Stands in for RongCloud IMKit's RongIM (io.rong.imkit): the IM entry point. It connects through
// RongIMClient, opens chats through the app's rong:// URIs (rong://<package>/conversation/private
// ?targetId=..&title=.. and rong://<package>/conversationlist), and holds the app's location
// provider and message-click listener for ConversationFragment.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

public class RongIM {

    /** Picks a place for a location message (the chat's "位置" button). */
    public interface LocationProvider {

        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    /** Told when a message of a chat is tapped. */
    public interface ConversationBehaviorListener {
        /** Returns true when the tap was handled. */
        boolean onMessageClick(Context context, View view, Message message);
    }

    private static final RongIM instance = new RongIM();
    private static LocationProvider locationProvider;
    private static ConversationBehaviorListener conversationBehaviorListener;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
        return instance;
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    /** Opens the private chat with targetId, titled title. */
    public void startPrivateChat(Context context, String targetId, String title) {
        getRongIMClient().setConversationTitle(Conversation.ConversationType.PRIVATE, targetId, title);
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        start(context, builder.build());
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }
}
