/*
 * Outcome of an enrollment attempt: either successful or failed.
 */
package com.sylatix.biometrics.models;

public enum EnrollmentStatus {
    SUCCESSFUL, FAILED
}
