/*
 * Summary view of one card as Gson reads it: identifier, masked number, alias, type, status and
 * two timestamps, all kept as strings. AccountData, CardList and ProvisionedCard each hold cards
 * of this type.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;

/**
 * basic representation of a card
 */
public class BaseCard {

    /**
     * Every field maps to the JSON key of the same name, so renaming a field alone leaves the wire
     * format unchanged.
     */
    @SerializedName(value = "cardId")
    private String cardId;

    @SerializedName(value = "maskedCardNumber")
    private String maskedCardNumber;

    /**
     * lastUpdate and creationTimestamp stay as the raw strings received, so any parsing or
     * ordering by time is left to the caller.
     */
    @SerializedName(value = "lastUpdate")
    private String lastUpdate;

    @SerializedName(value = "cardAlias")
    private String cardAlias;

    @SerializedName(value = "cardType")
    private String cardType;

    /**
     * Status is a free-form string, and no set of allowed values is checked here.
     */
    @SerializedName(value = "status")
    private String status;

    @SerializedName(value = "creationTimestamp")
    private String creationTimestamp;

    public String getCardId() {
        return cardId;
    }

    /**
     * Each setter returns this, so several fields can be set in one chained expression.
     */
    public BaseCard setCardId(String cardId) {
        this.cardId = cardId;
        return this;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public BaseCard setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
        return this;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public BaseCard setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
        return this;
    }

    public String getCardAlias() {
        return cardAlias;
    }

    public BaseCard setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
        return this;
    }

    public String getCardType() {
        return cardType;
    }

    public BaseCard setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public BaseCard setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getCreationTimestamp() {
        return creationTimestamp;
    }

    public BaseCard setCreationTimestamp(String creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
        return this;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order and prints null for unset values.
        return "BaseCard{" + "cardId='" + cardId + '\'' + ", maskedCardNumber='" + maskedCardNumber + '\'' + ", lastUpdate='" + lastUpdate + '\'' + ", cardAlias='" + cardAlias + '\'' + ", cardType='" + cardType + '\'' + ", status='" + status + '\'' + ", creationTimestamp='" + creationTimestamp + '\'' + '}';
    }
}
