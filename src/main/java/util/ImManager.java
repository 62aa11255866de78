package util;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The app's chat (RongCloud IM): connects with the user's chat token, drops the connection and
 * opens a private chat.
 */
public class ImManager {

    private static ImManager instance;

    public static synchronized ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    /**
     * Connects to the chat with the logged-in user's token. A refused token is dropped from the
     * prefs (rongyun_token).
     */
    public void connect(Context context, String token) {
        final Context app = context.getApplicationContext();
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                LogUtils.log("im connected: " + userId);
            }

            @Override
            public void onTokenIncorrect() {
                LogUtils.log("im token refused");
                EventTracker.remove("rongyun_token", app);
            }
        });
    }

    public void disconnect() {
        RongIM.getInstance().disconnect();
    }

    /** Opens the private chat with targetId (a designer's id), titled title. */
    public void startPrivateChat(Context context, String targetId, String title) {
        RongIM.getInstance().startPrivateChat(context, targetId, title);
    }
}
