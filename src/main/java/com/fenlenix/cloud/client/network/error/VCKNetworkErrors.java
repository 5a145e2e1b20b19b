/*
 * Defines the error code strings and turns exceptions and failed responses into VCKNetworkError
 * values. fromException tests known exception types in turn, and a match overrides the caller's
 * code. fromResponse leaves body parsing to an ErrorContentParser. isConnectivityError and
 * isAuthenticationInvalid classify any VCKError by its code string alone.
 */
package com.fenlenix.cloud.client.network.error;

import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.network.internal.commons.WrappedVCKException;
import com.fenlenix.cloud.client.network.models.ErrorContent;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class VCKNetworkErrors {

	public static final String JSON_PARSING_EXCEPTION = "JSON_PARSING_EXCEPTION";
	public static final String AUTHENTICATION_ERROR = "AUTHENTICATION_ERROR";
	public static final String AUTHENTICATION_EXPIRED = "AUTHENTICATION_EXPIRED";
	public static final String AUTHENTICATION_NOT_AVAILABLE = "AUTHENTICATION_NOT_AVAILABLE";
	public static final String FORBIDDEN = "FORBIDDEN";
	public static final String PLATFORM_ERROR = "PLATFORM_ERROR";
	public static final String RESOURCE_NOT_FOUND = "RESOURCE_NOT_FOUND";


    public static final String NOT_CONNECTED_TO_INTERNET = "NOT_CONNECTED_TO_INTERNET";
    public static final String PROXY_ERROR = "PROXY_ERROR";
    public static final String VPN_ERROR = "VPN_ERROR";
    public static final String UNKNOWN_HOST = "UNKNOWN_HOST";
    public static final String TIME_OUT = "TIME_OUT";
    public static final String SSL_ERROR = "SSL_ERROR";
    public static final String SECURITY_EXCEPTION = "SECURITY_EXCEPTION";
    public static final String CONNECTION_ERROR = "CONNECTION_ERROR";

	public static final String REQUEST_ENCODING_ERROR = "REQUEST_ENCODING_ERROR";
	
	/**
	 * The passed code is only a fallback: null becomes GENERIC_ERROR, and any recognised exception
	 * type replaces it. For example, a SocketTimeoutException passed with JSON_PARSING_EXCEPTION
	 * still yields TIME_OUT, while a JSONException keeps JSON_PARSING_EXCEPTION. The exception is
	 * kept as the cause.
	 */
	public static VCKNetworkError fromException(Exception e, String code) {
	    if (code == null) {
	        code = "GENERIC_ERROR";
        }
        if (e instanceof NoDataConnectionException) {
            code = NOT_CONNECTED_TO_INTERNET;

        } else if (e instanceof InternalSecurityException) {
            if (((InternalSecurityException)e).isVpnDetected()) {
                code = VPN_ERROR;
            } else {
                code = PROXY_ERROR;
            }

        } else if (e instanceof UnknownHostException) {
            code = UNKNOWN_HOST;

        } else if (e instanceof SocketTimeoutException) {
            code = TIME_OUT;

        } else if (e instanceof SSLException) {
            code = SSL_ERROR;

        } else if (e instanceof SecurityException) {
            code = SECURITY_EXCEPTION;

        } else if (e instanceof ConnectException ) {
            code = CONNECTION_ERROR;
        }
		return new VCKNetworkError(code, e);
	}
	
	/**
	 * A VCKError is returned unchanged and a WrappedVCKException yields its original error, so
	 * errors already mapped are never remapped. Anything else goes through the two-argument form
	 * with GENERIC_ERROR as the fallback.
	 */
	public static VCKError fromException(Exception e) {
		if (e instanceof VCKError)
			return (VCKError) e;

		else if (e instanceof WrappedVCKException)
			return ((WrappedVCKException)e).getOriginalError();

		return fromException(e, "GENERIC_ERROR");
	}

	/**
	 * The parser decides the code, message and context. The response entity stays on the error so
	 * that its status code remains available.
	 */
	public static VCKNetworkError fromResponse(ResponseEntity<String> responseEntity, ErrorContentParser errorContentParser) {
		ErrorContent errorContent = errorContentParser.parse(responseEntity);
		return new VCKNetworkError(responseEntity, errorContent);
	}


	/**
	 * A null error or a null code counts as not a connectivity error. The eight codes listed are
	 * exactly the ones fromException assigns from exception types, so every mapped transport
	 * exception is classified as connectivity.
	 */
	public static boolean isConnectivityError(VCKError error) {
		if (error == null) {
			return false;
		}
		String code = error.getCode();
		if (code == null) {
			return false;
		}
		switch (code) {
			case NOT_CONNECTED_TO_INTERNET:
			case PROXY_ERROR:
			case VPN_ERROR:
			case UNKNOWN_HOST:
			case TIME_OUT:
			case SSL_ERROR:
			case SECURITY_EXCEPTION:
			case CONNECTION_ERROR:
				return true;

			default:
				return false;
		}
	}

	/**
	 * fromException never assigns these three codes, so they arrive through an error parser's
	 * output or an error built directly with the code. A null error or a null code returns false.
	 */
	public static boolean isAuthenticationInvalid(VCKError error) {
		if (error == null) {
			return false;
		}
		String code = error.getCode();
		if (code == null) {
			return false;
		}
		switch (code) {
			case VCKNetworkErrors.AUTHENTICATION_EXPIRED:
			case VCKNetworkErrors.AUTHENTICATION_ERROR:
			case VCKNetworkErrors.AUTHENTICATION_NOT_AVAILABLE: {
				return true;
			}
			default: {
				return false;
			}
		}
	}
}
