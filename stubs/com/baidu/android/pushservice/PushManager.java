package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for Baidu Cloud Push's start call. No push service runs here: starting binds at once,
 * answering the app's own receiver with a channel id made for this app on this device.
 */
public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
        String pkg = context.getPackageName();
        String channelId = UUID.nameUUIDFromBytes((pkg + apiKey).getBytes()).toString().replace("-", "");
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(pkg)
                .putExtra("method", "bind").putExtra("error_code", 0).putExtra("app_id", apiKey)
                .putExtra("user_id", channelId).putExtra("channel_id", channelId));
    }
}
