/*
 * Parcelable result holder for an enrollment session; it carries no state of its own, only the
 * MultiEnroller and EnrollParams type arguments and the CREATOR that Android uses to rebuild it
 * from a Parcel.
 */
package com.veldenia.smma.result;

import android.os.Parcel;
import android.os.Parcelable;
import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;

/**
 * Result of an EnrollSession.
 */
public class EnrollSessionResult extends RecognizerSessionResult<MultiEnroller, EnrollParams> {

    public EnrollSessionResult(EnrollParams params) {
        super(params);
    }

    /**
     * Used only by CREATOR, so reading back follows whatever field order the base constructor
     * defines.
     */
    protected EnrollSessionResult(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<EnrollSessionResult> CREATOR = new Parcelable.Creator<EnrollSessionResult>() {
        @Override
        public EnrollSessionResult createFromParcel(Parcel in) {
            return new EnrollSessionResult(in);
        }

        @Override
        public EnrollSessionResult[] newArray(int size) {
            return new EnrollSessionResult[size];
        }
    };
}
