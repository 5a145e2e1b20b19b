/*
 * Plain data holder that pairs an enrolled card with the devices it relates to. Each setter stores
 * its value and returns the same instance so fields can be filled in one chained expression, and
 * toString prints both fields for logging.
 */
package com.fenlenix.cloud.client.idcm.model;

import com.fenlenix.cloud.client.idcm.internal.dto.RelativeDeviceData;

import java.util.List;

/**
 * Provisioned card entity
 */
public class ProvisionedCard {
    /**
     * Stays null until setDevices is called; getDevices hands back the stored list reference
     * itself.
     */
    private List<RelativeDeviceData> devices;
    private EnrolledCard enrolledCard;

    public ProvisionedCard() {
    }

    public List<RelativeDeviceData> getDevices() {
        return devices;
    }

    public ProvisionedCard setDevices(List<RelativeDeviceData> devices) {
        this.devices = devices;
        return this;
    }

    public EnrolledCard getEnrolledCard() {
        return enrolledCard;
    }

    public ProvisionedCard setEnrolledCard(EnrolledCard enrolledCard) {
        this.enrolledCard = enrolledCard;
        return this;
    }

    @Override
    public String toString() {
        return "ProvisionedCard{" +
                "devices=" + devices +
                ", enrolledCard=" + enrolledCard +
                '}';
    }
}
