package com.veldenia.smma.session;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;

/**
 * Listener of an {@link EnrollSession}. onSavingEnrollment is called on the session executor once
 * the enrollment is complete and before it is written to the enrollment store.
 */
public interface EnrollListener extends RecognizerSession.RecognitionSessionListener<MultiEnroller, EnrollParams> {
    void onSavingEnrollment(EnrollSession session);
}
