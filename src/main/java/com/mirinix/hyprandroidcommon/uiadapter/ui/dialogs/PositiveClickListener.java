/*
 * Forwards a positive-button click to the callback's onPositive with the clicked dialog. With a
 * null callback the click is ignored, so callers may pass none.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.dialogs;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    private HyprAlertDialogs.AlertDialogCallback callback;

    PositiveClickListener(HyprAlertDialogs.AlertDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (callback != null) {
            callback.onPositive(dialogInterface);
        }
    }
}
