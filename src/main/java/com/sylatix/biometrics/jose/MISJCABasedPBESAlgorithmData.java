/*
 * Holds the HMAC algorithm name and the derived key length in bytes that resolveAlgorithmData
 * picks for a PBES2 algorithm, for use in key derivation.
 */
package com.sylatix.biometrics.jose;

/**
 * PBE Algorithm data
 *
 */
class MISJCABasedPBESAlgorithmData {
    private String macAlgo;
    private int derivedByteKeyLength;

    MISJCABasedPBESAlgorithmData(final String macAlgo, final int derivedByteKeyLength) {
        this.macAlgo = macAlgo;
        this.derivedByteKeyLength = derivedByteKeyLength;
    }

    String getMacAlgo() {
        return macAlgo;
    }

    int getDerivedByteKeyLength() {
        return derivedByteKeyLength;
    }
}
