package com.fenlenix.cloud.client.network.authentication.impl;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The AuthenticationChallengeRequest class wraps a request whose response failed, and require
 * authentication, and a timestamp
 * for the time when the failed response was retrieved
 * 
 */
public class AuthenticationChallengeRequest {
    /**
     * Time at which the failed response was received; isOlderThan compares against it.
     */
    private long timeStamp;
    private final Response response;
    private final Request request;
    
    public AuthenticationChallengeRequest(long timeStamp, Response response, Request request) {
		this.timeStamp = timeStamp;
		this.response = response;
		this.request = request;
	}

    public Request getRequest() {
		return request;
	}
    
    public Response getResponse() {
		return response;
	}

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Strict comparison, so a request with an equal timestamp does not count as older.
     */
    public boolean isOlderThan(long otherTimeStamp) {
        return timeStamp < otherTimeStamp;
    }

	@Override
	public String toString() {
		return "AuthenticationChallengeRequest{" +
				"response=" + response +
				", request=" + request +
				", timeStamp=" + timeStamp +
				'}';
	}
}
