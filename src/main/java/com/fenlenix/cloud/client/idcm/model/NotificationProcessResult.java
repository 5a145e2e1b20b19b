/*
 * Outcome of handling one notification: a Status, plus an exception for errors or the notification
 * for the statuses that carry one. The static factories are the usual way to build one. notHandled
 * and error leave the notification null, and every status except ERROR has a null exception.
 * status and exception are final, and only setNotification, which is protected, changes the object
 * afterwards.
 */
package com.fenlenix.cloud.client.idcm.model;

public class NotificationProcessResult {

    private final Status status;
    private final Exception exception;
    private IDCMNotification notification;

    /**
     * The exception is set to null explicitly, because a final field must be assigned in every
     * constructor.
     */
    public NotificationProcessResult(Status status) {
        this.status = status;
        this.exception = null;
    }

    public NotificationProcessResult(Status status, Exception exception) {
        this.status = status;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public Status getStatus() {
        return status;
    }

    public IDCMNotification getNotification() {
        return notification;
    }

    /**
     * Returns this so that the factories can build and fill a result in a single expression.
     */
    protected NotificationProcessResult setNotification(IDCMNotification notification) {
        this.notification = notification;
        return this;
    }

    public static NotificationProcessResult notHandled() {
        return new NotificationProcessResult(NotificationProcessResult.Status.NOT_HANDLED);
    }

    /**
     * The notification stays null, so callers must read getException for the cause.
     */
    public static NotificationProcessResult error(Exception e) {
        return new NotificationProcessResult(NotificationProcessResult.Status.ERROR, e);
    }

    public static NotificationProcessResult ok(IDCMNotification notification) {
        // A successful start maps to PROCESSING_STARTED, with the notification attached.
        return new NotificationProcessResult(NotificationProcessResult.Status.PROCESSING_STARTED).setNotification(notification);
    }

    public static NotificationProcessResult userActionRequired(IDCMNotification notification) {
        return new NotificationProcessResult(NotificationProcessResult.Status.USER_ACTION_REQUIRED).setNotification(notification);
    }

    public static NotificationProcessResult alreadyProcessed(IDCMNotification notification){
        return new NotificationProcessResult(Status.ALREADY_PROCESSED).setNotification(notification);
    }

    @Override
    public String toString() {
        return "NotificationProcessResult{" +
                "status=" + status +
                ", exception=" + exception +
                ", notification=" + notification +
                '}';
    }

    public enum Status {
        /**
         * SDK was not able to handle the notification.
         */
        NOT_HANDLED("NOT_HANDLED"),
        /**
         * SDK started processing the notification.
         */
        PROCESSING_STARTED("PROCESSING_STARTED"),
        /**
         * User action is required before continuing.
         */
        USER_ACTION_REQUIRED("USER_ACTION_REQUIRED"),
        /**
         * Notification has already been processed.
         */
        ALREADY_PROCESSED("ALREADY_PROCESSED"),
        /**
         * Error happened.
         */
        ERROR("ERROR");

        private final String value;

        Status(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
