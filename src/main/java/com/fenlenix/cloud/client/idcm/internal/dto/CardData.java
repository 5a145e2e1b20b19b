/*
 * Card details (number, expiry date, account type and account identifier), mapped to JSON by Gson
 * and set through chainable setters. It shares the accountType and accountIdentifier keys with
 * AccountData.
 */
package com.fenlenix.cloud.client.idcm.internal.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Structure representing a Card
 */
public class CardData {

    @SerializedName(value = "cardNumber")
    private String cardNumber;

    /**
     * The expiry date is a plain string, and no format is enforced or parsed here.
     */
    @SerializedName(value = "expiryDate")
    private String expiryDate;

    @SerializedName(value = "accountType")
    private String accountType;

    @SerializedName(value = "accountIdentifier")
    private String accountIdentifier;

    public String getCardNumber() {
        return cardNumber;
    }

    public CardData setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public CardData setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
        return this;
    }

    public String getAccountType() {
        return accountType;
    }

    public CardData setAccountType(String accountType) {
        this.accountType = accountType;
        return this;
    }

    public String getAccountIdentifier() {
        return accountIdentifier;
    }

    public CardData setAccountIdentifier(String accountIdentifier) {
        this.accountIdentifier = accountIdentifier;
        return this;
    }

    @Override
    public String toString() {
        // Concatenates all four fields as given, including the card number and expiry, and prints
        // null for unset values.
        return "CardData{" + "cardNumber='" + cardNumber + '\'' + ", expiryDate='" + expiryDate + '\'' + ", accountType='" + accountType + '\'' + ", accountIdentifier='" + accountIdentifier + '\'' + '}';
    }
}
