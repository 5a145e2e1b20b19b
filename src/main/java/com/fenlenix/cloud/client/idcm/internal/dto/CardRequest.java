/*
 * Request body carrying only a card number under the JSON key cardNumber, with a setter that
 * returns this.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;

public class CardRequest {

    @SerializedName(value = "cardNumber")
    private String cardNumber;

    /**
     * No-argument constructor, so that Gson and callers can build the object empty.
     */
    public CardRequest() {
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public CardRequest setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }
}
