/*
 * Handles incoming Firebase Cloud Messaging events. Each received message sets up the notification
 * manager, makes sure two high-importance notification channels exist, and logs the sender and
 * data payload without posting a notification. Each new registration token is logged and stored
 * through DefaultPushTokenHolder, which must have been initialized before a token arrives.
 */
package com.ixlefen.idcmforcdn.testIntegration;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import timber.log.Timber;

public class AppMessagingService extends FirebaseMessagingService {

    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_3DS_ID = "com.fenlenix.idcm.cnd.3ds";
    private static final String CHANNEL_3DS_NAME = "3DS";
    private static final String CHANNEL_DEFAULT_ID = "com.fenlenix.idcm.cdn.default";
    private static final String CHANNEL_DEFAULT_NAME = "Default";

    private NotificationManager notificationManager;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // The manager is fetched on every message because createAppNotificationChannels reads this
        // field and nothing else assigns it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        createAppNotificationChannels();
        Timber.d(">>>> Message %s", message);
        Timber.d(">>>> from %s", message.getFrom());
        Timber.d(">>>> data %s", message.getData());
    }

    private void createAppNotificationChannels() {
        // Notification channels exist only from Android 8.0 (API 26), so on older versions this
        // method does nothing. Creating a channel again with an existing ID does not reset
        // settings the user changed, so running this on every message keeps the user's choices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel3DS = new NotificationChannel(CHANNEL_3DS_ID, CHANNEL_3DS_NAME, NotificationManager.IMPORTANCE_HIGH);
            mChannel3DS.setDescription(CHANNEL_3DS_NAME);
            mChannel3DS.enableLights(true);
            mChannel3DS.enableVibration(true);
            mChannel3DS.setShowBadge(true);
            mChannel3DS.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel3DS);
            NotificationChannel mChannelDefault = new NotificationChannel(CHANNEL_DEFAULT_ID, CHANNEL_DEFAULT_NAME, NotificationManager.IMPORTANCE_HIGH);
            mChannelDefault.setDescription(CHANNEL_DEFAULT_NAME);
            mChannelDefault.enableLights(true);
            mChannelDefault.enableVibration(true);
            // The default channel differs from the 3DS one only in hiding the launcher badge.
            mChannelDefault.setShowBadge(false);
            mChannelDefault.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannelDefault);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        setPushTokenToHolder(token);
    }

    private void setPushTokenToHolder(String token) {
        Timber.i("setPushTokenToHolder >>>> %s", token);
        // This throws IllegalStateException if DefaultPushTokenHolder.initialize has not run yet.
        DefaultPushTokenHolder.set(token);
    }
}
