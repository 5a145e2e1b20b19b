/*
 * Holds one transaction record as the service returns it, filled by Gson through the
 * SerializedName annotation on each field. Every value except the assurance level arrives as a raw
 * string, including the amount and the creation time, so any parsing or formatting is left to
 * callers. Setters return this so instances can be built by chaining, and toString lists every
 * field for logging.
 */
package com.fenlenix.cloud.client.idcm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Service-side transaction information entity
 *
 */
@SuppressWarnings("unused")
public class TransactionInfo {

    /**
     * Each SerializedName key pins the JSON key the field is read from, so renaming the Java field
     * keeps the mapping, but changing an annotation value changes which JSON key fills the field.
     */
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("currencyCode")
    private String currencyCode;
    @SerializedName("dateTimeCreated")
    private String dateTimeCreated;
    @SerializedName("deviceNickname")
    private String deviceNickname;
    @SerializedName("merchantName")
    private String merchantName;
    @SerializedName("status")
    private String status;
    @SerializedName("transactionAuthType")
    private String transactionAuthType;
    /**
     * The amount is kept as a string rather than a number, so no rounding or locale conversion
     * happens here; an amount such as "12.50" is stored exactly as received.
     */
    @SerializedName("amount")
    private String amount;
    /**
     * Unlike the other fields this one is typed, so Gson maps the assuranceLevel JSON value into
     * an IDCMAssuranceLevel instead of keeping it as text.
     */
    @SerializedName("assuranceLevel")
    private IDCMAssuranceLevel assuranceLevel;

    /**
     * Gson uses this no-argument constructor when it builds an instance, so any field missing from
     * the JSON stays null.
     */
    public TransactionInfo() {
    }

    public String getTransactionId() {
        return transactionId;
    }

    public TransactionInfo setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public TransactionInfo setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public String getDateTimeCreated() {
        return dateTimeCreated;
    }

    public TransactionInfo setDateTimeCreated(String dateTimeCreated) {
        this.dateTimeCreated = dateTimeCreated;
        return this;
    }

    public String getDeviceNickname() {
        return deviceNickname;
    }

    public TransactionInfo setDeviceNickname(String deviceNickname) {
        this.deviceNickname = deviceNickname;
        return this;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public TransactionInfo setMerchantName(String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public TransactionInfo setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getTransactionAuthType() {
        return transactionAuthType;
    }

    public TransactionInfo setTransactionAuthType(String transactionAuthType) {
        this.transactionAuthType = transactionAuthType;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public TransactionInfo setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public IDCMAssuranceLevel getAssuranceLevel() {
        return assuranceLevel;
    }

    public TransactionInfo setAssuranceLevel(IDCMAssuranceLevel assuranceLevel) {
        this.assuranceLevel = assuranceLevel;
        return this;
    }

    @Override
    public String toString() {
        return "TransactionInfo{" +
                "transactionId='" + transactionId + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", dateTimeCreated='" + dateTimeCreated + '\'' +
                ", deviceNickname='" + deviceNickname + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", status='" + status + '\'' +
                ", transactionAuthType='" + transactionAuthType + '\'' +
                ", amount='" + amount + '\'' +
                ", assuranceLevel=" + assuranceLevel +
                '}';
    }
}
