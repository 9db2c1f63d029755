// Stand-in for the Baidu Push SDK (com.baidu.android.pushservice.PushManager), which no package
// registry serves. No push service is reached: startWork only records that work was requested, and
// the deliver* methods hand a message to the app's receiver as the push service would, by the
// broadcast the manifest's receiver listens to.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static boolean enabled = false;

    public static void startWork(Context context, int loginType, String apiKey) {
        enabled = true;
    }

    public static void resumeWork(Context context) {
        enabled = true;
    }

    public static void stopWork(Context context) {
        enabled = false;
    }

    public static boolean isPushEnabled(Context context) {
        return enabled;
    }

    /** A pass-through message with its custom content (JSON or empty). */
    public static void deliverMessage(Context context, String message, String customContent) {
        send(context, new Intent(PushMessageReceiver.ACTION_MESSAGE)
                .putExtra("message", message).putExtra("custom_content", customContent));
    }

    /** The user's tap on a notification. */
    public static void deliverNotificationClick(Context context, String title, String description, String customContent) {
        send(context, new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK)
                .putExtra("title", title).putExtra("description", description).putExtra("custom_content", customContent));
    }

    /** The result of binding to the push server (errorCode 0 = bound). */
    public static void deliverBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        send(context, new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra("method", "bind")
                .putExtra("error_code", errorCode).putExtra("app_id", appId).putExtra("user_id", userId)
                .putExtra("channel_id", channelId).putExtra("request_id", requestId));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
