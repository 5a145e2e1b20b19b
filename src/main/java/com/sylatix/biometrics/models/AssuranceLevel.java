/*
 * Assurance levels that Gson serializes and reads as the lowercase strings low, medium and high.
 */
package com.sylatix.biometrics.models;

import com.google.gson.annotations.SerializedName;

public enum AssuranceLevel {
    @SerializedName("low")
    LOW,
    @SerializedName("medium")
    MEDIUM,
    @SerializedName("high")
    HIGH
}
