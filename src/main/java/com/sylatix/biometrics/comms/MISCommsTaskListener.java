/*
 * Callback pair that receives either an IdCheckError or the parsed response string.
 */
package com.sylatix.biometrics.comms;

import com.sylatix.biometrics.IdCheckError;

public interface MISCommsTaskListener {
    void onFailure(IdCheckError error);

    void onSuccess(String s);

}
