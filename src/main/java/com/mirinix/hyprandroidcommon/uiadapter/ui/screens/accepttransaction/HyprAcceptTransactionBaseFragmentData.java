/*
 * Holds the three strings shown on the accept-transaction screen as a BaseFragmentData, so it can
 * be serialized into a fragment Bundle. The no-argument constructor sets every field to an empty
 * string, and the fragment treats an empty string as nothing to display.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.screens.accepttransaction;

import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;

public class HyprAcceptTransactionBaseFragmentData extends BaseFragmentData {

    /**
     * Fixed so that instances written into Bundles stay readable after compatible edits of this
     * class.
     */
    private static final long serialVersionUID = 42L;
    private String transactionAmount;
    private String transactionText;
    private String transactionType;

    public HyprAcceptTransactionBaseFragmentData() {
        transactionAmount = "";
        transactionType = "";
        transactionText = "";
    }

    /**
     * Values are stored as given; passing null for the text or amount makes the fragment's isEmpty
     * checks throw, so pass empty strings for absent values.
     */
    public HyprAcceptTransactionBaseFragmentData(String transactionAmount, String transactionType, String transactionText) {
        this.transactionAmount = transactionAmount;
        this.transactionType = transactionType;
        this.transactionText = transactionText;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTransactionText() {
        return transactionText;
    }

    public void setTransactionText(String transactionText) {
        this.transactionText = transactionText;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
