/*
 * Holds one account as Gson reads it from JSON or writes it out, including its nested cards,
 * devices and terms resource. Each setter returns the same object, so fields can be set in a
 * chain.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Structure representing an Account
 */
public class AccountData {

    /**
     * Gson fills each field from the JSON key named in its annotation, and a key absent from the
     * payload leaves the field null.
     */
    @SerializedName(value = "accountIdentifier")
    private String accountIdentifier;

    /**
     * Each card element is mapped through BaseCard's annotations, just as each device element is
     * mapped through DeviceData's, including the fields DeviceData inherits.
     */
    @SerializedName(value = "cards")
    private List<BaseCard> cards;

    /**
     * Dates are kept as the raw strings received; nothing here parses them or checks their format.
     */
    @SerializedName(value = "enrollmentDate")
    private String enrollmentDate;

    @SerializedName(value = "tenantAccountId")
    private String tenantAccountId;

    @SerializedName(value = "accountType")
    private String accountType;

    /**
     * The terms resource is a BaseResourceInfo, which has no toString of its own, so toString
     * below shows it only by class name and hash.
     */
    @SerializedName(value = "termsCond")
    private BaseResourceInfo termsCond;

    @SerializedName(value = "devices")
    private List<DeviceData> devices;

    @SerializedName(value = "status")
    private String status;

    public String getAccountIdentifier() {
        return accountIdentifier;
    }

    /**
     * Setters return this rather than void, which allows calls such as new
     * AccountData().setStatus(s).setCards(list).
     */
    public AccountData setAccountIdentifier(String accountIdentifier) {
        this.accountIdentifier = accountIdentifier;
        return this;
    }

    public List<BaseCard> getCards() {
        return cards;
    }

    public AccountData setCards(List<BaseCard> cards) {
        this.cards = cards;
        return this;
    }

    public String getEnrollmentDate() {
        return enrollmentDate;
    }

    public AccountData setEnrollmentDate(String enrollmentDate) {
        this.enrollmentDate = enrollmentDate;
        return this;
    }

    public String getTenantAccountId() {
        return tenantAccountId;
    }

    public AccountData setTenantAccountId(String tenantAccountId) {
        this.tenantAccountId = tenantAccountId;
        return this;
    }

    public String getAccountType() {
        return accountType;
    }

    public AccountData setAccountType(String accountType) {
        this.accountType = accountType;
        return this;
    }

    public BaseResourceInfo getTermsCond() {
        return termsCond;
    }

    public AccountData setTermsCond(BaseResourceInfo termsCond) {
        this.termsCond = termsCond;
        return this;
    }

    public List<DeviceData> getDevices() {
        return devices;
    }

    public AccountData setDevices(List<DeviceData> devices) {
        this.devices = devices;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public AccountData setStatus(String status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so null fields print as null and the lists print
        // through their elements' toString methods.
        return "AccountData{" + "accountIdentifier='" + accountIdentifier + '\'' + ", cards=" + cards + ", enrollmentDate='" + enrollmentDate + '\'' + ", tenantAccountId='" + tenantAccountId + '\'' + ", accountType='" + accountType + '\'' + ", termsCond=" + termsCond + ", devices=" + devices + ", status='" + status + '\'' + '}';
    }
}
