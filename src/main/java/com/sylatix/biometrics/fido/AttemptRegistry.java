/*
 * Keeps an in-memory log of failed attempts shared across the process, keyed by attempt ID, where
 * each entry is a JSONArray of objects holding a date and the error's code and message. The shared
 * map is created in getInstance together with the singleton, so it exists once any instance does.
 * addAttempt appends to the list, getFormattedAttemptInfo wraps it as {"attempts": [...]}, and
 * resetAttempts drops it; nothing is persisted.
 */
package com.sylatix.biometrics.fido;

import android.text.TextUtils;
import android.util.Log;

import com.sylatix.biometrics.IdCheckError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AttemptRegistry {

    private static final String TAG = "AttemptRegistry";

    private static AttemptRegistry mAttemptRegistry;
    /**
     * A static map, created on the first getInstance call with initial capacity 1 and grown as IDs
     * are added.
     */
    private static Hashtable<String, JSONArray> mAttempts;

    static AttemptRegistry getInstance() {
        if (mAttemptRegistry == null) {
            mAttemptRegistry = new AttemptRegistry();
            mAttempts = new Hashtable<>(1);
        }
        return mAttemptRegistry;
    }

    private AttemptRegistry() {
    }

    /**
     * A null or empty ID, or a null error, is logged and ignored. A repeated ID appends to its
     * existing list instead of replacing it.
     */
    void addAttempt(String attemptId, IdCheckError error) {

        // Null checks
        if (TextUtils.isEmpty(attemptId)) {
            Log.e(TAG, "Missing AttemptId. Attempt not added.");
            return;
        }
        if (error == null) {
            Log.e(TAG, "Missing Error information. Attempt not added.");
            return;
        }

        if (mAttempts.containsKey(attemptId)) {
            addAttemptObject(mAttempts.get(attemptId), error);
        } else {
            JSONArray attemptList = new JSONArray();
            addAttemptObject(attemptList, error);
            mAttempts.put(attemptId, attemptList);
        }

        Log.d(TAG, "addAttempt: " + attemptId + " : " + mAttempts.get(attemptId).toString());
    }

    private boolean addAttemptObject(JSONArray attemptList, IdCheckError error) {

        // The date has day resolution only, so all attempts made on the same day carry the same
        // date string.
        String MMDDYYYY = "MM-dd-yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(MMDDYYYY, Locale.getDefault());
        String date = dateFormat.format(new Date());

        JSONObject attemptObj = new JSONObject();
        try {
            attemptObj.put("date", date);
            if (error != null) {
                // The error code is stored as a string, for example 1055 becomes "1055".
                attemptObj.put("errorCode", String.valueOf(error.getErrorCode()));
                attemptObj.put("errorMessage", error.getErrorMessage());
            }
            // addAttempt ignores the boolean result, so a failed put is only logged.
            attemptList.put(attemptObj);
            return true;
        } catch (JSONException e) {
            Log.e("FidoHelper", "addAttemptInfo failed: ", e);
            return false;
        }
    }

    JSONArray getAttempts(String attemptId) {
        return mAttempts.get(attemptId);
    }

    /**
     * For an unknown ID, getAttempts returns null, and org.json's put with a null value removes
     * the key, so the result is {} rather than {"attempts":[]}.
     */
    JSONObject getFormattedAttemptInfo(String attemptId) {
        JSONObject attemptInfo;
        try {
            attemptInfo = new JSONObject();
            attemptInfo.put("attempts", getAttempts(attemptId));
            Log.d(TAG, "getFormattedAttemptInfo: " + attemptInfo.toString());
            return attemptInfo;
        } catch (JSONException e) {
            Log.e(TAG, "getFormattedAttemptInfo failed.", e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removing an ID that is not present has no effect.
     */
    void resetAttempts(String attemptId) {
        Log.d(TAG, "resetAttempts: " + attemptId);
        mAttempts.remove(attemptId);
    }

}
