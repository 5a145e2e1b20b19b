/*
 * Read-only view of a parsed error: code, message and JSON context.
 */
package com.fenlenix.cloud.client.network.models;

import org.json.JSONObject;

public interface ErrorContent {

    String getCode();

    String getMessage();

    JSONObject getContext();

}
