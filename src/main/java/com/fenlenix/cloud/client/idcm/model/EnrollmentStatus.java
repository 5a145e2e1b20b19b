package com.fenlenix.cloud.client.idcm.model;

/**
 * Enrollment state of this device as the enrollment manager reads it from the local account. The
 * account id and nickname are set only for REGISTERED, VERIFIED and ENROLLED; only ERROR carries an
 * exception.
 */
public class EnrollmentStatus {

    private final Status status;
    private final Exception exception;
    private String accountId;
    private String deviceNickname;

    public EnrollmentStatus(Status status) {
        this.status = status;
        this.exception = null;
    }

    public EnrollmentStatus(Status status, Exception exception) {
        this.status = status;
        this.exception = exception;
    }

    public Status getStatus() {
        return status;
    }

    public Exception getException() {
        return exception;
    }

    public String getAccountId() {
        return accountId;
    }

    public EnrollmentStatus setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getDeviceNickname() {
        return deviceNickname;
    }

    public EnrollmentStatus setDeviceNickname(String deviceNickname) {
        this.deviceNickname = deviceNickname;
        return this;
    }

    @Override
    public String toString() {
        return "EnrollmentStatus{" +
                "status=" + status +
                ", exception=" + exception +
                ", accountId='" + accountId + '\'' +
                ", deviceNickname='" + deviceNickname + '\'' +
                '}';
    }

    public enum Status {
        /**
         * No local account.
         */
        UNKNOWN("UNKNOWN"),
        /**
         * The local account could not be read.
         */
        ERROR("ERROR"),
        /**
         * Account stored locally, device not verified yet (account status 1).
         */
        REGISTERED("REGISTERED"),
        /**
         * Device verified with the server (account status 2).
         */
        VERIFIED("VERIFIED"),
        /**
         * Authenticators enrolled (account status 3).
         */
        ENROLLED("ENROLLED");

        private final String value;

        Status(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
