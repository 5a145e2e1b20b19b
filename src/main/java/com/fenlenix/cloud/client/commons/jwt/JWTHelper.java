package com.fenlenix.cloud.client.commons.jwt;

import com.auth0.android.jwt.JWT;

import timber.log.Timber;

public class JWTHelper {

    /**
     * try to decode Json Web Token
     * @param jwtBase64 the encoded token
     * @return a new JWT object or null if something failed.
     */
    public static JWT optFrom(final String jwtBase64) {
        try {
            return new JWT(jwtBase64);
        }
        catch(Exception e) {
            Timber.e(e, "JWTHelper decode fail %s", e.getMessage());
        }
        return null;
    }

}
