/*
 * Handles two JPush broadcasts and ignores every other action: an opened notification starts
 * PushActivity with the push's extras, and a received custom message adds one to a stored counter
 * picked from the "type" field of its extra JSON.
 */
package com.fentalio.bhsb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalio.bhsb.ui.PushActivity;
import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;
import util.EventTracker;
import util.JsonUtils;
import util.StringUtils;

/**
 * 极光推送：打开通知时进入 PushActivity；自定义消息按附加字段 type（reserve / order / notice）
 * 累加个人中心的提示数 numReserve / numOrder / numNotice
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent i = new Intent(context, PushActivity.class);
            i.putExtras(intent.getExtras());
            // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP closes
            // the screens above an existing PushActivity in that task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            if (StringUtils.isEmpty(extra)) {
                return;
            }
            JsonObject json = JsonUtils.getInstance().fromJson(extra, JsonObject.class);
            // A missing "type" becomes "", which matches no branch, so nothing is counted; unknown
            // types are dropped the same way.
            String type = json.has("type") ? json.get("type").getAsString() : "";
            String key = null;
            if ("reserve".equals(type)) {
                key = "numReserve";
            } else if ("order".equals(type)) {
                key = "numOrder";
            } else if ("notice".equals(type)) {
                key = "numNotice";
            }
            if (key != null) {
                // The counter starts from 0 when unset; e.g. {"type":"order"} with numOrder at 2
                // stores 3.
                EventTracker.put(key, EventTracker.get(key, 0, context) + 1, context);
            }
        }
    }
}
