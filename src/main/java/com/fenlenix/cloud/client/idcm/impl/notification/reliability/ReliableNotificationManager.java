/*
 * Adds message-id deduplication and server acknowledgements to the base notification manager. Push
 * data arriving through processNotification and pulled data arriving through
 * processOnPullNotification both reach processNotificationInternal. The pulled JSON is first
 * turned into a map and tagged with the source FROM_PULL_DOWNLOAD. processNotificationInternal
 * drops ids already in the ReliabilityManager registry, records the id, delegates to the base
 * class, then posts an ack for handled VERIFY_DEVICE and SDK_PAYLOAD notifications.
 * ReliabilityManager.initialize must have been given this instance before notifications arrive, or
 * getInstance() returns null. The manager also builds downloaders that share its API client and
 * configured timeout.
 */
package com.fenlenix.cloud.client.idcm.impl.notification.reliability;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.idcm.IDCMConfiguration;
import com.fenlenix.cloud.client.idcm.impl.notification.NotificationManagerImpl;
import com.fenlenix.cloud.client.idcm.impl.notification.reliability.models.AckType;
import com.fenlenix.cloud.client.idcm.impl.notification.reliability.models.NotificationAck;
import com.fenlenix.cloud.client.idcm.impl.notification.reliability.models.OnPullNotificationData;
import com.fenlenix.cloud.client.idcm.internal.IDCMSdkContext;
import com.fenlenix.cloud.client.idcm.model.IDCMNotification;
import com.fenlenix.cloud.client.idcm.model.NotificationProcessResult;
import com.fenlenix.cloud.client.idcm.services.EnrollmentManager;
import com.fenlenix.cloud.client.idcm.services.TransactionManager;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

import timber.log.Timber;

public class ReliableNotificationManager extends NotificationManagerImpl implements PullNotificationProcessor {

    /**
     * Source used to identify the pulled notification data.
     */
    public static final String FROM_PULL_DOWNLOAD = "FROM_PULL_DOWNLOAD";

    private final ReliabilityApiClient apiClient;
    /**
     * Names the message field that holds the id, read once from the configuration when the object
     * is built.
     */
    private final String messageIdKey;


    public ReliableNotificationManager(IDCMSdkContext context,
                                       IDCMConfiguration configuration,
                                       EnrollmentManager enrollmentManager,
                                       TransactionManager transactionManager) {

        super(context, configuration, enrollmentManager, transactionManager);

        this.apiClient = new ReliabilityApiClient(context, configuration);
        this.messageIdKey = getKeyFromConfig(configuration);
    }

    private String getKeyFromConfig(IDCMConfiguration idcmConfiguration) {
        return idcmConfiguration.getMessageIdKey();
    }

    @Override
    public NotificationProcessResult processNotification(String source, Map<String, String> data) {
        return super.processNotification(source, data);
    }

    @Override
    protected NotificationProcessResult processNotificationInternal(String source, IDCMNotification notification) {

        String msgId = getMsgId(notification);
        // A notification with no id is never treated as a duplicate, so it is processed every time
        // it arrives.
        if (msgId != null && ReliabilityManager.getInstance().isNotificationAlreadyProcessed(msgId)) {
            Timber.d("notification already processed: discard this");
            return NotificationProcessResult.alreadyProcessed(notification);
        }

        // The id is recorded before processing, so a copy arriving during processing is discarded,
        // and the id stays consumed even when processing fails or is not handled.
        ReliabilityManager.getInstance().markIdAsConsumed(msgId);
        NotificationProcessResult result = super.processNotificationInternal(source, notification);

        if(isAckRequired(source,result)) {
            Timber.i("Send ack to %s", source);
            sendAck(source, result);
        }

        return result;
    }

    private boolean isAckRequired(String source, NotificationProcessResult result) {

        NotificationProcessResult.Status status = result.getStatus();
        // A result with no notification counts as UNKNOWN, which isTypeToAck rejects, so no ack is
        // sent.
        IDCMNotification.Type type = result.getNotification() != null ? result.getNotification().getType(): IDCMNotification.Type.UNKNOWN;

        // For example, a VERIFY_DEVICE result with any status except NOT_HANDLED is acked, while
        // an SDK_PAYLOAD result with NOT_HANDLED is not.
        return  (status != NotificationProcessResult.Status.NOT_HANDLED) && isTypeToAck(type);
    }

    private boolean isTypeToAck(IDCMNotification.Type type) {
        return  (type == IDCMNotification.Type.VERIFY_DEVICE) ||
                (type == IDCMNotification.Type.SDK_PAYLOAD)
        ;
    }

    private void sendAck(String source, NotificationProcessResult result) {

        // Every source other than FROM_PULL_DOWNLOAD is acked as ACK_PUSH.
        AckType ackType = FROM_PULL_DOWNLOAD.equals(source) ? AckType.ACK_PULL : AckType.ACK_PUSH;
        String msgId = getMsgId(result.getNotification());

        if(msgId==null){
            Timber.w("msgId is null");
            return;
        }

        NotificationAck body = new NotificationAck()
                .setAckType(ackType)
                .setMsgId(msgId);

        // The ack is sent asynchronously and the result is returned without waiting for it; a
        // failed ack is only logged and is not retried.
        apiClient.sendAck(body).enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(ResponseEntity<Void> data) {
                Timber.i("Ack success");
            }

            @Override
            public void onError(VCKError vckError) {
                Timber.e(vckError,"Ack fail");
            }
        });
    }

    private String getMsgId(IDCMNotification notification) {
        return notification.getMessageField(messageIdKey);
    }

    @Override
    public boolean processOnPullNotification(OnPullNotificationData onPullNotificationData) {

        try {
            Timber.i("processOnPullNotification : %s", onPullNotificationData.getMsgId());
            // Gson parses the payload as a JSON object of string values. A parse error, or a null
            // map from a null payload that then fails on put, is caught below, and the method
            // returns false.
            Map<String, String> data = getDataAsMap(onPullNotificationData.getData());
            // Writes the outer msgId under the configured key, replacing any value in the payload,
            // so that the duplicate check and the ack use the id the server returned.
            data.put(configuration.getMessageIdKey(), onPullNotificationData.getMsgId());
            processNotification(FROM_PULL_DOWNLOAD, data);
            // Returns true once processing finishes, whatever its status, including when the
            // notification was discarded as already processed.
            return true;
        } catch (Exception e) {
            Timber.e(e, "processOnPullNotification error");
        }

        return false;
    }

    private Map<String, String> getDataAsMap(String json) throws JSONException {
        Type type = new TypeToken<Map<String, String>>() {}.getType();
        return new Gson().fromJson(json, type);
    }

    public PullNotificationDownloader createNotificationDownloader(){
        // The configured reliability timeout becomes the delay before each downloader's pull.
        return new PullNotificationDownloader(apiClient, configuration.getNotificationReliabilityTimeout());
    }
}
