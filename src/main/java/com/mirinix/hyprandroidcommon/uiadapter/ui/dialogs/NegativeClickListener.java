/*
 * Adapts a dialog button click to the callback's onNegative and ignores the button index. With a
 * null callback the click does nothing beyond the dialog's own handling.
 */
package com.mirinix.hyprandroidcommon.uiadapter.ui.dialogs;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

    private HyprAlertDialogs.AlertDialogCallback callback;

    NegativeClickListener(HyprAlertDialogs.AlertDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (callback == null) {
            return;
        }
        callback.onNegative(dialogInterface);
    }
}
