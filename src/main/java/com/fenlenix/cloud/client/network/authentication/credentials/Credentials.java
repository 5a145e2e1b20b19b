/*
 * Declares credentials that report a type string naming their kind.
 */
package com.fenlenix.cloud.client.network.authentication.credentials;

public interface Credentials {
	String getType();
}
