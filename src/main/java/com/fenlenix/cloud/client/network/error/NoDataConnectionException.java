/*
 * An IOException for a missing network, mapped by VCKNetworkErrors to NOT_CONNECTED_TO_INTERNET.
 */
package com.fenlenix.cloud.client.network.error;

import java.io.IOException;

public class NoDataConnectionException extends IOException {
    public NoDataConnectionException() {
        super("No connection available");
    }
}
