/*
 * Decrypts response data for a nickname with CryptoHelper.parseResponseData on a background
 * thread, then hands the resulting IdCheckData to a TaskCompletionListener on the main thread.
 */
package com.sylatix.biometrics.fido;

import android.os.AsyncTask;

import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.listeners.TaskCompletionListener;
import com.sylatix.biometrics.security.CryptoHelper;

class DisassembleTask extends AsyncTask<String, IdCheckData, IdCheckData> {

    private String mDataToDecrypt;
    private String mNickname;
    private TaskCompletionListener mListener;

    DisassembleTask(String nickname, String dataToDecrypt, TaskCompletionListener listener) {
        mNickname = nickname;
        mDataToDecrypt = dataToDecrypt;
        mListener = listener;
    }

    @Override
    protected IdCheckData doInBackground(String... params) {
        // All inputs come from the constructor; the execute parameters are ignored, and a new
        // helper is created on each run.
        CryptoHelper helper = new CryptoHelper();
        return helper.parseResponseData(mNickname, mDataToDecrypt);
    }

    @Override
    protected void onPostExecute(IdCheckData decodedData) {
        super.onPostExecute(decodedData);
        // The listener must be non-null; it receives the decoded data unchanged.
        mListener.onTaskCompleted(decodedData);
    }

}
