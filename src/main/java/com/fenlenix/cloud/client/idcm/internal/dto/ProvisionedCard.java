/*
 * Pairs one BaseCard with the devices listed for it, each a RelativeDeviceData, as read by Gson.
 * ProvisionedCards collects several of these.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Simple wrapper around card info and provisioned devices for that card
 */
public class ProvisionedCard {

    /**
     * Null when the devices key is missing, and empty when it is an empty JSON array.
     */
    @SerializedName(value = "devices")
    private List<RelativeDeviceData> devices;

    @SerializedName(value = "card")
    private BaseCard card;

    public List<RelativeDeviceData> getDevices() {
        return devices;
    }

    public ProvisionedCard setDevices(List<RelativeDeviceData> devices) {
        this.devices = devices;
        return this;
    }

    public BaseCard getCard() {
        return card;
    }

    public ProvisionedCard setCard(BaseCard card) {
        this.card = card;
        return this;
    }

    @Override
    public String toString() {
        // Prints the device list and the card through their own toString methods.
        return "ProvisionedCard{" + "devices=" + devices + ", card=" + card + '}';
    }
}
