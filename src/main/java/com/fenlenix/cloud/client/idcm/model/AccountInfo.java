/*
 * Mutable account record with chainable setters: identifiers, account type, a terms-and-conditions
 * resource, enrolled cards and devices. Each setter assigns the reference it is given and returns
 * this. Each getter returns that same reference, so changes a caller makes to a list show up in
 * this object.
 */
package com.fenlenix.cloud.client.idcm.model;

import com.fenlenix.cloud.client.idcm.internal.dto.DeviceData;

import java.util.List;

public class AccountInfo {
    private String accountId;
    /**
     * Cards use the public EnrolledCard model. A null list stays null, and the getter does not
     * turn it into an empty list.
     */
    private List<EnrolledCard> cards;
    private String tenantAccountId;
    private String accountType;
    private ResourceInfo termsAndConditions;

    /**
     * Devices are held as the internal DeviceData type, not EnrolledDevice, so callers of
     * getDevices depend on that internal type.
     */
    private List<DeviceData> devices;

    public String getAccountId() {
        return accountId;
    }

    public AccountInfo setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public List<EnrolledCard> getCards() {
        return cards;
    }

    public AccountInfo setCards(List<EnrolledCard> cards) {
        this.cards = cards;
        return this;
    }

    public String getTenantAccountId() {
        return tenantAccountId;
    }

    public AccountInfo setTenantAccountId(String tenantAccountId) {
        this.tenantAccountId = tenantAccountId;
        return this;
    }

    public String getAccountType() {
        return accountType;
    }

    public AccountInfo setAccountType(String accountType) {
        this.accountType = accountType;
        return this;
    }

    public ResourceInfo getTermsAndConditions() {
        return termsAndConditions;
    }

    public AccountInfo setTermsAndConditions(ResourceInfo termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
        return this;
    }

    public List<DeviceData> getDevices() {
        return devices;
    }

    public AccountInfo setDevices(List<DeviceData> devices) {
        this.devices = devices;
        return this;
    }
}
