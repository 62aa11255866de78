// Stands in for ShareSDK's ShareSDK (cn.sharesdk.framework): the SDK's start and its platforms.
// There is no WeChat here: each share is recorded in SHARES and answered as completed.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /** Every share made, in order. */
    public static final List<Platform.ShareParams> SHARES = Collections.synchronizedList(new ArrayList<Platform.ShareParams>());

    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The platform of that name (Wechat.NAME, WechatMoments.NAME), or null for another name. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        }
        return null;
    }
}
