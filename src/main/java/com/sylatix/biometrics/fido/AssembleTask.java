/*
 * Runs CryptoHelper.prepareRequestData for a nickname, payload and action name on a background
 * thread, then hands the resulting IdCheckData to a TaskCompletionListener on the main thread.
 */
package com.sylatix.biometrics.fido;

import android.os.AsyncTask;

import com.sylatix.biometrics.IdCheckData;
import com.sylatix.biometrics.listeners.TaskCompletionListener;
import com.sylatix.biometrics.security.CryptoHelper;

class AssembleTask extends AsyncTask<String, IdCheckData, IdCheckData> {

    private String mData;
    private String mNickname;
    private String mActionName;
    private TaskCompletionListener mListener;

    AssembleTask(String nickname, String data, String actionName, TaskCompletionListener listener) {
        mNickname = nickname;
        mData = data;
        mActionName = actionName;
        mListener = listener;
    }

    @Override
    protected IdCheckData doInBackground(String... params) {
        // Creates a new helper on each run; all inputs come from the constructor, and the execute
        // parameters are ignored.
        CryptoHelper helper = new CryptoHelper();
        return helper.prepareRequestData(mNickname, mData, mActionName);
    }

    @Override
    protected void onPostExecute(IdCheckData idCheckData) {
        super.onPostExecute(idCheckData);
        // The listener must be non-null; it receives the helper's result unchanged.
        mListener.onTaskCompleted(idCheckData);
    }
}
