package com.mirinix.hyprandroidcommon.uiadapter.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Static helpers that build, show and return AppCompat alert dialogs. None of them can be
 * cancelled by back press or an outside touch, so the caller gets the shown dialog back.
 */
public class HyprAlertDialogs {

    /**
     *
     * @param context Context
     * @param titleRes The title string resource
     * @param messageRes The msg string resource
     * @param positiveBtnRes The positive button string res
     * @param callback The callback function to be used on response
     * @return AlertDialog
     */
    public static AlertDialog showAlertDialog(Context context, int titleRes, int messageRes, int positiveBtnRes, AlertDialogCallback callback){
        String title = context.getString(titleRes);
        String message = context.getString(messageRes);
        String positiveBtnText = context.getString(positiveBtnRes);
        // The empty negative text makes the string overload skip the negative button, so only the
        // positive button appears.
        return showAlertDialog(context, title, message, positiveBtnText, "", callback);
    }

    /**
     *
     * @param context Context
     * @param title The title string value
     * @param message The msg string value
     * @param positiveBtnText The positive button string value
     * @param callback The callback function to be used on response
     * @return AlertDialog
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message, String positiveBtnText, AlertDialogCallback callback){
        // Passes "" as the negative text, so the dialog has a positive button only.
        return showAlertDialog(context, title, message, positiveBtnText, "", callback);
    }

    /**
     *
     * @param context Context
     * @param titleRes The title string resource
     * @param messageRes The msg string resource
     * @param positiveBtnRes The positive button string resource
     * @param negativeBtnRes The negative button string resource
     * @param callback  The callback function to be used on response
     * @return AlertDialog
     */
    public static AlertDialog showAlertDialog(Context context, int titleRes, int messageRes, int positiveBtnRes, int negativeBtnRes, AlertDialogCallback callback){
        String title = context.getString(titleRes);
        String message = context.getString(messageRes);
        String positiveBtnText = context.getString(positiveBtnRes);
        String negativeBtnText = context.getString(negativeBtnRes);
        return showAlertDialog(context, title, message, positiveBtnText, negativeBtnText, callback);
    }

    /**
     *
     * @param context Context
     * @param title The title string value
     * @param message The msg string value
     * @param positiveBtnText The positive button string value
     * @param negativeBtnText The negative button string value
     * @param callback  The callback function to be used on response
     * @return AlertDialog
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message, String positiveBtnText, String negativeBtnText, AlertDialogCallback callback){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // Because setCancelable(false) is set, only a button press or the caller can close the
        // dialog, so the callback sees every user dismissal.
        alert.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveBtnText,
                        new PositiveClickListener(callback));
        // TextUtils.isEmpty is true for both null and "", so either value leaves the negative
        // button out.
        if(!TextUtils.isEmpty(negativeBtnText)) {
            alert.setNegativeButton(negativeBtnText,
                    new NegativeClickListener(callback));
        }
        // The dialog is already showing when it is returned, so callers must not call show()
        // again.
        AlertDialog dialog = alert.create();
        dialog.show();
        return dialog;
    }

    /**
     *
     * @param context Context
     * @param titleRes The title string resource
     * @param messageRes The msg string resource
     * @param positiveBtnRes The positive button string resource
     * @param neutralBtnRes The neutral button string resource
     * @param negativeBtnRes The negative button string resource
     * @param callback  The callback function to be used on response
     * @return AlertDialog
     */
    public static AlertDialog showAlertDialog(Context context, int titleRes, int messageRes, int positiveBtnRes, int neutralBtnRes, int negativeBtnRes, AlertDialogCallback callback){
        // Resource ids go straight to the builder here, and each listener checks itself for a null
        // callback. This is the only overload that can call onNeutral.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(false)
                .setPositiveButton(positiveBtnRes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (callback != null) {
                                    callback.onPositive(dialogInterface);
                                }
                            }
                        });
        // Every id must resolve, because getString throws Resources.NotFoundException for an
        // unknown one. An id whose string is empty leaves that button out.
        if(!TextUtils.isEmpty(context.getString(neutralBtnRes))) {
            alert.setNeutralButton(neutralBtnRes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (callback != null) {
                                callback.onNeutral(dialogInterface);
                            }
                        }
                    });
        }
        if(!TextUtils.isEmpty(context.getString(negativeBtnRes))) {
            alert.setNegativeButton(negativeBtnRes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (callback != null) {
                                callback.onNegative(dialogInterface);
                            }
                        }
                    });
        }
        AlertDialog dialog = alert.create();
        dialog.show();
        return dialog;
    }

    /**
     *
     * @param context Context
     * @param title The title string value
     * @param message The msg string value
     * @return AlertDialog
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message){
        // This dialog has no buttons and cannot be cancelled, so the user cannot close it. The
        // caller must dismiss the returned dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        AlertDialog dialog = alert.create();
        dialog.show();
        return dialog;
    }

    /**
     * Receives button presses. All three methods must be implemented, even when a dialog never
     * shows that button.
     */
    public interface AlertDialogCallback{
        /**
         * onPositive
         * Positive button clicked
         *
         * @param dialog
         */
        public void onPositive(DialogInterface dialog);

        /**
         * onNegative
         * Negative button clicked
         *
         * @param dialog
         */
        public void onNegative(DialogInterface dialog);

        /**
         * onNeutral
         * Neutral button clicked
         *
         * @param dialog
         */
        public void onNeutral(DialogInterface dialog);
    }
}
