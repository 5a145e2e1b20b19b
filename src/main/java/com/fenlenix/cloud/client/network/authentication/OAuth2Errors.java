package com.fenlenix.cloud.client.network.authentication;

import com.fenlenix.cloud.client.network.error.ErrorContentParser;
import com.fenlenix.cloud.client.network.internal.error.DefaultErrorContent;
import com.fenlenix.cloud.client.network.models.ErrorContent;
import com.fenlenix.cloud.client.network.models.ResponseEntity;

import org.json.JSONObject;

/**
 * The OAuth 2.0 specification defines the following error codes:
 *
 * invalid_request
 * The request is missing a required parameter, includes an invalid parameter value, includes a parameter more than once, or is otherwise malformed.
 *
 * invalid_client
 * Client authentication failed (e.g., unknown client, no client authentication included, or unsupported authentication method).
 * The authorization server MAY return an HTTP 401 (Unauthorized) status code to indicate which HTTP authentication schemes are supported.
 * If the client attempted to authenticate via the "Authorization" request header field, the authorization server MUST respond with an HTTP 401 (Unauthorized) status code,
 * and include the "WWW-Authenticate" response header field matching the authentication scheme used by the client.
 *
 * invalid_grant
 * The provided authorization grant (e.g., authorization code, resource owner credentials) or refresh token is invalid, expired,
 * revoked, does not match the redirection URI used in the authorization request, or was issued to another client.
 *
 * unauthorized_client
 * The authenticated client is not authorized to use this authorization grant type.
 *
 * unsupported_grant_type
 * The authorization grant type is not supported by the authorization server.
 *
 * invalid_scope
 * The requested scope is invalid, unknown, malformed, or exceeds the scope granted by the resource owner.
 */
public class OAuth2Errors {

    /**
     * Possible values of the "error" field in OAuth 2.0 error responses. The parser copies that
     * field into the error code.
     */
    public static final String INVALID_REQUEST = "invalid_request";
    //the client is not registered to the realm
    public static final String INVALID_CLIENT = "invalid_client";
    //wrong user credentials
    public static final String INVALID_GRANT = "invalid_grant";

    public static final String UNAUTHORIZED_CLIENT = "unauthorized_client";

    public static final String UNSUPPORTED_GRANT_TYPE = "unsupported_grant_type";

    public static final String INVALID_SCOPE = "invalid_scope";

    /**
     * The parser keeps no state, so one shared instance serves every caller.
     */
    private static final ErrorContentParser DEFAULT_PARSER = new Parser();

    public static ErrorContentParser getDefaultParser(){
        return DEFAULT_PARSER;
    }


    private static class Parser implements ErrorContentParser{

        @Override
        public ErrorContent parse(ResponseEntity<String> rs) {
            // Starts with the generic AUTHENTICATION_ERROR code, which is kept when the body has
            // no "error" field.
            final DefaultErrorContent errContent = new DefaultErrorContent("AUTHENTICATION_ERROR");
            try {
                // A body that is not a JSON object throws here. The catch then keeps the default
                // code and sets a placeholder message.
                final JSONObject jObj = new JSONObject(rs.getRawData());
                String code = jObj.optString("error", null);
                if (code != null) {
                    errContent.setCode(code);
                }
                // error_description is optional in OAuth 2.0 responses, so a placeholder covers
                // its absence.
                final String errorMessage = jObj.optString("error_description", "No message available");
                errContent.setMessage(errorMessage);
            } catch (final Exception e) {
                setupErrorContent(errContent, e);
            }
            return errContent;
        }

        /**
         * The exception is not recorded; only the message is replaced.
         */
        private ErrorContent setupErrorContent(DefaultErrorContent errContent, Exception e) {
            errContent.setMessage("No message available");
            return errContent;
        }
    }
}
