/*
 * Mutable record of one offline transaction, filled through setters and read back through getters
 * with no checks between them.
 */
package com.sylatix.biometrics.models;

import org.json.JSONObject;

/**
 * A transaction authenticated offline and kept until it is synchronised. The auxiliary data is
 * given as JSON and kept as its text, the form in which it is stored and sent.
 */
public final class OfflineTransaction {
    /**
     * Null until set, like every reference field here.
     */
    private String transactionId;
    private String transactionType;
    private AssuranceLevel assuranceLevel;
    /**
     * Holds JSON text, not a JSONObject: setAuxiliaryData converts once and getAuxiliaryData
     * returns the string, so readers must parse it themselves.
     */
    private String auxiliaryData;
    private String transactionStatus;
    /**
     * Kept as a string with no format enforced; whatever the caller sets is stored and printed
     * unchanged.
     */
    private String authenticationTime;

    public OfflineTransaction() {
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public AssuranceLevel getAssuranceLevel() {
        return assuranceLevel;
    }

    public void setAssuranceLevel(AssuranceLevel assuranceLevel) {
        this.assuranceLevel = assuranceLevel;
    }

    /**
     * A null JSON object clears the auxiliary data.
     */
    public void setAuxiliaryData(JSONObject auxiliaryData) {
        // toString is taken at call time, so later changes to the passed JSONObject do not reach
        // the stored text.
        this.auxiliaryData = auxiliaryData == null ? null : auxiliaryData.toString();
    }

    public String getAuxiliaryData() {
        return auxiliaryData;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getAuthenticationTime() {
        return authenticationTime;
    }

    public void setAuthenticationTime(String authenticationTime) {
        this.authenticationTime = authenticationTime;
    }

    @Override
    public String toString() {
        // Prints every field, including the auxiliary JSON text between single quotes; the
        // assurance level is printed with its own toString.
        return "OfflineTransaction{" +
                "transactionId='" + transactionId + '\'' +
                ", transactionType='" + transactionType + '\'' +
                ", assuranceLevel=" + assuranceLevel +
                ", auxiliaryData='" + auxiliaryData + '\'' +
                ", transactionStatus='" + transactionStatus + '\'' +
                ", authenticationTime='" + authenticationTime + '\'' +
                '}';
    }
}
