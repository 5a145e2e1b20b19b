package com.mirinix.hyprandroidcommon.fidoclient.client;

/**
 * Resume work of a FIDO client activity, run off the main thread: restores the data model on the
 * first resume, then either hands a pending activity result to the intent manager or starts the
 * operation, and finally tells the activity it is steady.
 */
final class DiscoverThread implements Runnable {
    private final HyprBaseClientActivity activity;
    private final HyprFidoClientInterface fidoClient;

    DiscoverThread(HyprBaseClientActivity activity, HyprFidoClientInterface fidoClient) {
        this.activity = activity;
        this.fidoClient = fidoClient;
    }

    @Override
    public void run() {
        if (HyprBaseClientActivity.isRestoreDbNeeded(activity)) {
            activity.restoreDb();
            HyprBaseClientActivity.setRestoreDbNeeded(activity, false);
        }
        if (fidoClient.getActivityResultData().isProcessActivityResult() && !activity.isIgnoreResultDataOnResume()) {
            activity.intentManager.processResult(fidoClient, fidoClient.getActivityResultData());
        } else {
            activity.intentManager.startOperation(fidoClient);
        }
        activity.onResumeSteadyState();
    }
}
