/*
 * Holds the settings the IDCM client needs: the MIS server URL, tenant code, error acknowledgement
 * flag, base path segment and notification reliability options. Instances come only from
 * Builder.build, either with values set by hand or from builderFrom, which reads each setting from
 * a VCKConfiguration. The Builder field defaults match the defaults passed in builderFrom, so a
 * setting missing from the configuration ends up equal to one never set on a hand-built Builder.
 * No setters exist after build, so the values stay fixed.
 */
package com.fenlenix.cloud.client.idcm;

import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.commons.utils.ConfigurationUtils;

import okhttp3.HttpUrl;

public class IDCMConfiguration {
    /**
     * Used both as the Builder's initial base path segment and as the fallback in builderFrom.
     */
    private static final String DEFAULT_BASE_PATH_SEGMENT = "mcidcm";

    /**
     * Public configuration key names read by builderFrom; DEFAULT_MESSAGE_ID_KEY is instead a
     * default value, used when notificationMessageId is absent.
     */
    public static final String TENANT_CODE = "tenantCode";
    public static final String AWAIT_ACK_ON_ERROR = "awaitAckOnError";
    public static final String BASE_PATH_SEGMENT = "basePathSegment";
    public static final String DEFAULT_MESSAGE_ID_KEY = "msgId";
    public static final String MIS_URL = "misUrl";

    /**
     * Key names for the reliability and message ID settings, read only inside builderFrom.
     */
    private static final String IS_NOTIFICATION_RELIABILITY_ENABLED = "isNotificationReliabilityEnabled";
    private static final String NOTIFICATION_RELIABILITY_TIMEOUT = "notificationReliabilityTimeout";
    private static final String NOTIFICATION_MESSAGE_ID_KEY = "notificationMessageId";

    private final HttpUrl misUrl;
    private String tenantCode;
    private boolean awaitAckOnError;
    private String basePathSegment;
    private boolean notificationReliabilityEnabled;
    private long notificationReliabilityTimeout;
    private String messageIdKey;

    private IDCMConfiguration(Builder builder) {
        this.misUrl = builder.misUrl;
        this.tenantCode = builder.tenantCode;
        this.awaitAckOnError = builder.awaitAckOnError;
        this.basePathSegment = builder.optBasePathSegment;
        this.notificationReliabilityEnabled = builder.notificationReliabilityEnabled;
        this.notificationReliabilityTimeout = builder.notificationReliabilityTimeout;
        this.messageIdKey = builder.messageIdKey;
    }

    public HttpUrl getMisUrl() {
        return misUrl;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public boolean isAwaitAckOnError() {
        return awaitAckOnError;
    }

    public String getBasePathSegment() {
        return basePathSegment;
    }

    public boolean isNotificationReliabilityEnabled() {
        return notificationReliabilityEnabled;
    }

    public long getNotificationReliabilityTimeout() {
        return notificationReliabilityTimeout;
    }

    public String getMessageIdKey() {
        return messageIdKey;
    }

    /**
     * The URL and tenant code are read through ConfigurationUtils; the tenant code is mandatory
     * and is cast to String, so a non-String value fails with ClassCastException. Every other key
     * falls back to a default, such as 10 * 1000 = 10000 for the reliability timeout. The returned
     * Builder can still be adjusted before build.
     */
    public static Builder builderFrom(VCKConfiguration clientConfig) {
        return new Builder()
                .setMisUrl(ConfigurationUtils.readHttpUrl(clientConfig, MIS_URL))
                .setTenantCode((String) ConfigurationUtils.readMandatoryConfig(clientConfig, TENANT_CODE))
                .setAwaitAckOnError(clientConfig.getConfigurationValue(AWAIT_ACK_ON_ERROR, true))
                .setOptBasePathSegment(clientConfig.getConfigurationValue(BASE_PATH_SEGMENT,
                        DEFAULT_BASE_PATH_SEGMENT))
                .setNotificationReliabilityEnabled(clientConfig.getConfigurationValue(IS_NOTIFICATION_RELIABILITY_ENABLED,
                        true))
                .setNotificationReliabilityTimeout(clientConfig.getConfigurationValue(NOTIFICATION_RELIABILITY_TIMEOUT,
                        10 * 1000))
                .setMessageIdKey(clientConfig.getConfigurationValue(NOTIFICATION_MESSAGE_ID_KEY,
                        DEFAULT_MESSAGE_ID_KEY));
    }

    /**
     * Prints five of the seven fields; the reliability timeout and the message ID key are left
     * out.
     */
    @Override
    public String toString() {
        return "IDCMConfiguration{" +
                "notificationReliabilityEnabled=" + notificationReliabilityEnabled +
                ", tenantCode='" + tenantCode + '\'' +
                ", misUrl=" + misUrl +
                ", awaitAckOnError=" + awaitAckOnError +
                ", basePathSegment='" + basePathSegment + '\'' +
                '}';
    }

    /**
     * Each setter returns this, so a configuration can be built in one chain.
     */
    public static class Builder {
        private HttpUrl misUrl;
        private String tenantCode;
        private boolean awaitAckOnError = true;
        private String optBasePathSegment = DEFAULT_BASE_PATH_SEGMENT;
        private boolean notificationReliabilityEnabled = true;
        private long notificationReliabilityTimeout = 10 * 1000;
        private String messageIdKey = DEFAULT_MESSAGE_ID_KEY;

        public Builder setMisUrl(HttpUrl misUrl) {
            this.misUrl = misUrl;

            return this;
        }

        public Builder setTenantCode(String tenantCode) {
            this.tenantCode = tenantCode;

            return this;
        }

        public Builder setAwaitAckOnError(boolean awaitAckOnError) {
            this.awaitAckOnError = awaitAckOnError;

            return this;
        }

        public Builder setOptBasePathSegment(String optBasePathSegment) {
            this.optBasePathSegment = optBasePathSegment;

            return this;
        }

        public Builder setNotificationReliabilityEnabled(boolean notificationReliabilityEnabled) {
            this.notificationReliabilityEnabled = notificationReliabilityEnabled;

            return this;
        }

        public Builder setNotificationReliabilityTimeout(long notificationReliabilityTimeout) {
            this.notificationReliabilityTimeout = notificationReliabilityTimeout;

            return this;
        }

        public Builder setMessageIdKey(String messageIdKey) {
            this.messageIdKey = messageIdKey;

            return this;
        }

        /**
         * Does no validation: misUrl and tenantCode stay null if their setters were never called.
         */
        public IDCMConfiguration build() {
            return new IDCMConfiguration(this);
        }
    }
}
