/*
 * Outcome of a verification attempt: either verified or failed.
 */
package com.sylatix.biometrics.models;

public enum VerificationStatus {
    VERIFIED ,FAILED
}
