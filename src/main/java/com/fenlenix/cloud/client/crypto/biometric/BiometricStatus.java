package com.fenlenix.cloud.client.crypto.biometric;

/**
 * Describes the biometric capability of the device
 */
public enum BiometricStatus {
    /**
     * User has a biometric enrolled on his device.
     */
    ENROLLED("ENROLLED"),

    /**
     * User can add a biometric inside his device, at the moment has none.
     */
    AVAILABLE_NOT_ENROLLED("AVAILABLE_NOT_ENROLLED"),

    /**
     * The device hasn't biometric capabilities on it.
     */
    NOT_AVAILABLE("NOT_AVAILABLE"),

    /**
     * The documentation does not describe this value. It can only be obtained through
     * fromString("ERROR") or the constant.
     */
    ERROR("ERROR");

    private final String value;

    private BiometricStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Find the enum type from the api value.
     * @param value the api values
     * @return the enum
     */
    public static BiometricStatus fromString(final String value) {
        for (BiometricStatus status: BiometricStatus.values()) {
            // Matching is exact and case sensitive. A null or unknown value reaches the throw
            // below.
            if (status.value.equals(value)) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }

    @Override
    public String toString() {
        // Example output: "BiometricStatus{value='ENROLLED'} ENROLLED", where the last part is the
        // constant name.
        return "BiometricStatus{" +
                "value='" + value + '\'' +
                "} " + super.toString();
    }
}
