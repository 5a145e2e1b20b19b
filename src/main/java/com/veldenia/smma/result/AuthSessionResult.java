/*
 * Parcelable result holder for an authentication session; all stored state lives in
 * RecognizerSessionResult, and this class only fixes its type arguments and supplies the CREATOR
 * that Android needs to rebuild it from a Parcel.
 */
package com.veldenia.smma.result;

import android.os.Parcel;
import android.os.Parcelable;
import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.param.AuthParams;

/**
 * Result of an AuthSession.
 */
public class AuthSessionResult extends RecognizerSessionResult<MultiAuthenticator, AuthParams> {

    public AuthSessionResult(AuthParams params) {
        super(params);
    }

    /**
     * Used only by CREATOR, so reading back follows whatever field order the base constructor
     * defines.
     */
    protected AuthSessionResult(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AuthSessionResult> CREATOR = new Parcelable.Creator<AuthSessionResult>() {
        @Override
        public AuthSessionResult createFromParcel(Parcel in) {
            return new AuthSessionResult(in);
        }

        @Override
        public AuthSessionResult[] newArray(int size) {
            return new AuthSessionResult[size];
        }
    };
}
