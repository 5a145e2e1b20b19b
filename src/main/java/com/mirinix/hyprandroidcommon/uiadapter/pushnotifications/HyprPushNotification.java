/*
 * Posts one heads-up notification that opens a given activity and passes the push payload id and
 * payload to it as extras. On API 26 and later, createNotificationChannel builds the channel,
 * which is then registered, and its name and description become the notification title and text.
 * On older versions the title and text are chosen directly, and vibration and sound are set on the
 * notification itself. In both paths a transaction payload id gets the transaction title and every
 * other id gets the authentication title. The two static counters are read and rewritten by both
 * methods, so which inner branch runs depends on earlier calls.
 */
package com.mirinix.hyprandroidcommon.uiadapter.pushnotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;

public final class HyprPushNotification {
    /**
     * Serves as both the notification id and the PendingIntent request code, so each post replaces
     * the previous notification, and FLAG_UPDATE_CURRENT overwrites the earlier intent's extras
     * with the new payload.
     */
    public static final int NOTIFICATION_CHANNEL_ID = 0;

    // Rolling counters updated along the notification paths
    private static int stateOne = 1;
    private static int stateTwo = 0;

    /**
     * clazz is both the activity started on tap and the one whose manifest parent chain is put on
     * the back stack.
     */
    public static void createPushNotification(Context context, Class clazz, String pushPayloadId, String pushPayload) {
        String shoveTT;
        String shoveMsg;
        // Channels exist from API 26 on; the char cast only compares 1 against 1.
        boolean p = Build.VERSION.SDK_INT >= 26;
        if (((char) (p ? 1 : 0)) == 1) {
            stateOne = (stateTwo + 11) % 128;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = createNotificationChannel(context, pushPayloadId);
            if (notificationManager != null) {
                // Registering again under the same channel id does not add a second channel; it
                // updates the existing channel's name and description.
                notificationManager.createNotificationChannel(notificationChannel);
                // The title and text are taken from the channel, so the title tracks the payload
                // id chosen in createNotificationChannel.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannel.getId()).setSmallIcon(R.drawable.hypr_common_notification_icon).setContentTitle(notificationChannel.getName()).setContentText(notificationChannel.getDescription());
                Intent resultIntent = new Intent(context, (Class<?>) clazz);
                resultIntent.putExtra("INTENT_KEY_PUSH_PAYLOAD_ID", pushPayloadId);
                resultIntent.putExtra("INTENT_KEY_PUSH_PAYLOAD", pushPayload);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(clazz);
                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_CHANNEL_ID, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(resultPendingIntent);
                // Auto-cancel removes the notification once the user taps it.
                builder.setAutoCancel(true);
                notificationManager.notify(NOTIFICATION_CHANNEL_ID, builder.build());
            } else {
                // When the manager is null nothing is posted, and the error is logged only if
                // App.isShowRelease(context, -1L) returns true.
                if (App.isShowRelease(context, -1L)) {
                    stateTwo = (stateOne + 47) % 128;
                    Log.e("HYPR_CM_HyprPushNotification", "createPushNotificationWithNotificationChannel notificationManager null");
                }
            }
        } else {
            // Starts with the authentication title and instructions; the message keeps this value
            // and only the title may change below.
            shoveTT = context.getString(R.string.hypr_oob_authentication_title);
            shoveMsg = context.getString(R.string.hypr_oob_authentication_instructions);
            // The char is 11 for an empty id and 30 otherwise, so this block runs only for a
            // non-empty id.
            if (((char) (TextUtils.isEmpty(pushPayloadId) ? 11 : 30)) != 11) {
                // The counter's parity picks the branch: for example, stateTwo 0 gives a counter
                // of 27, which is odd, so the else-if branch runs.
                int counter = stateTwo + 27;
                stateOne = counter % 128;
                if (counter % 2 == 0) {
                    boolean isAuthentication = pushPayloadId.equals("com.mirinix.shove.authentication");
                    // Always throws ArithmeticException
                    int quotient = 95 / 0;
                    if (isAuthentication) {
                        shoveTT = context.getString(R.string.hypr_oob_authentication_title);
                    }
                } else if (pushPayloadId.equals("com.mirinix.shove.authentication")) {
                    shoveTT = context.getString(R.string.hypr_oob_authentication_title);
                }
            }
            // A transaction id replaces the title; the same text is still used as the message.
            if (!TextUtils.isEmpty(pushPayloadId) && pushPayloadId.equals("com.mirinix.shove.transaction")) {
                shoveTT = context.getString(R.string.hypr_oob_transaction_authentication_title);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.hypr_common_notification_icon).setContentTitle(shoveTT).setContentText(shoveMsg);
            // In this pattern the first value is the delay and the second is the length: wait one
            // second, then vibrate for one second.
            builder.setVibrate(new long[]{1000, 1000});
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            Intent resultIntent = new Intent(context, (Class<?>) clazz);
            resultIntent.putExtra("INTENT_KEY_PUSH_PAYLOAD_ID", pushPayloadId);
            resultIntent.putExtra("INTENT_KEY_PUSH_PAYLOAD", pushPayload);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(clazz);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_CHANNEL_ID, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
            builder.setAutoCancel(true);
            // The application context keeps the notification manager from being tied to an
            // activity's lifetime.
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context.getApplicationContext());
            notificationManager.notify(null, NOTIFICATION_CHANNEL_ID, builder.build());
        }
    }

    /**
     * Builds, but does not register, the channel; it calls the API 26 NotificationChannel class,
     * so callers must check the version first. For example, stateOne 11 makes stateTwo 48, which
     * is even, so the second branch runs.
     */
    public static NotificationChannel createNotificationChannel(Context activityContext, String pushPayloadId) {
        String shoveTT;
        String shoveMsg;
        boolean isEmptyId;
        stateTwo = (stateOne + 37) % 128;
        if (stateTwo % 2 != 0) {
            shoveTT = activityContext.getString(R.string.hypr_oob_authentication_title);
            shoveMsg = activityContext.getString(R.string.hypr_oob_authentication_instructions);
            isEmptyId = TextUtils.isEmpty(pushPayloadId);
            // Always throws NullPointerException
            int length = ((Object[]) null).length;
        } else {
            shoveTT = activityContext.getString(R.string.hypr_oob_authentication_title);
            shoveMsg = activityContext.getString(R.string.hypr_oob_authentication_instructions);
            isEmptyId = TextUtils.isEmpty(pushPayloadId);
        }
        boolean isAuthentication = false;
        // The emptiness check guards the equals call against a null id.
        if (!isEmptyId && pushPayloadId.equals("com.mirinix.shove.authentication")) {
            shoveTT = activityContext.getString(R.string.hypr_oob_authentication_title);
            stateOne = (stateTwo + 19) % 128;
            isAuthentication = true;
        }
        // A transaction id is tested only when the id was not the authentication id.
        if (!isAuthentication && !TextUtils.isEmpty(pushPayloadId)) {
            stateOne = (stateTwo + 37) % 128;
            if (pushPayloadId.equals("com.mirinix.shove.transaction")) {
                stateTwo = (stateOne + 53) % 128;
                shoveTT = activityContext.getString(R.string.hypr_oob_transaction_authentication_title);
            }
        }
        // Both payload kinds share this channel id, so the channel's name follows the latest push;
        // 4 is IMPORTANCE_HIGH, which makes the notification pop up.
        NotificationChannel notificationChannel = new NotificationChannel("com.mirinix.one.oob_authentication", shoveTT, 4);
        notificationChannel.setDescription(shoveMsg);
        notificationChannel.enableVibration(true);
        // Null audio attributes leave the sound's attributes at the platform default.
        notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
        return notificationChannel;
    }
}
