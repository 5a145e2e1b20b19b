/*
 * Transaction status names as string constants, with ALL listed alongside the specific states.
 */
package com.sylatix.biometrics.models;

public interface TransactionStatus {

    String ALL = "All";
    String PENDING = "Pending";
    String CANCELLED = "Cancelled";
    String EXPIRED = "Expired";
    String VERIFIED = "Verified";
    String FAILED = "Failed";
}
