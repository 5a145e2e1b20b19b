/*
 * Builds authenticated requests under accounts/@me/notification and returns NetworkTask objects
 * that callers run themselves. PullNotificationDownloader runs getNotification synchronously with
 * exec(), while ReliableNotificationManager enqueues sendAck so that it runs asynchronously.
 */
package com.fenlenix.cloud.client.idcm.impl.notification.reliability;

import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.impl.notification.reliability.models.NotificationAck;
import com.fenlenix.cloud.client.idcm.impl.notification.reliability.models.OnPullNotificationData;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.internal.api.AbstractApiClient;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.models.RequestEntity;

public class ReliabilityApiClient extends AbstractApiClient {

    public ReliabilityApiClient(IDCMSdkContext context, IDCMConfiguration config) {
        super(context, config);
    }

    /**
     * Shared path prefix for both endpoints; each caller appends its own segments and parameters
     * after it.
     */
    private <T> RequestEntity.Builder<T> defaultBuilder(Class<T> responseType) {
        return baseRequest(responseType)
                .addPathSegment("accounts")
                .addEncodedPath("@me")
                .addPathSegment("notification")
                .setAuthenticationRequired(true);
    }

    public NetworkTask<OnPullNotificationData> getNotification(String deviceNickname, String notificationType){

        // Adds the pull/last path and the deviceNickName and type query values taken from the
        // downloader; vckClient.get decodes the reply as OnPullNotificationData.
        RequestEntity request = defaultBuilder(Void.class)
                .addPathParam("pull", "last")
                .addQueryParam("deviceNickName", deviceNickname)
                .addQueryParam("type", notificationType)
                .build();

        return vckClient.get(request, OnPullNotificationData.class);
    }


    public NetworkTask<Void> sendAck(NotificationAck body) {

        // POSTs the ack body to .../notification/ack; the reply is typed Void, so only success or
        // failure reaches the callback.
        RequestEntity request = defaultBuilder(NotificationAck.class)
                .addPathSegment("ack")
                .setAuthenticationRequired(true)
                .setBody(body)
                .build();

        return vckClient.post(request,  Void.class);
    }

}
