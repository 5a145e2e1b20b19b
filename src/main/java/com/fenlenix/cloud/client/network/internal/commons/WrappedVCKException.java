/*
 * Carries a VCKError through code paths that may only throw IOException, such as OkHttp
 * interceptors, and keeps it retrievable through getOriginalError.
 */
package com.fenlenix.cloud.client.network.internal.commons;

import com.fenlenix.cloud.client.commons.VCKError;

import java.io.IOException;

public class WrappedVCKException extends IOException {

    private VCKError originalError;

    public WrappedVCKException(VCKError originalError) {
        super(originalError);
        this.originalError = originalError;
    }

    public VCKError getOriginalError() {
        return originalError;
    }
}
