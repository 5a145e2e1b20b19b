/*
 * Carries a failure out of the FIDO client code, either as a plain message with a cause or wrapped
 * around a HyprStatusResult that holds the error type, codes, display text and suggested resolve
 * action. throwIfBackgrounded is a guard that callers run before continuing an operation. It turns
 * an app that has left the foreground, or an activity whose back button was pressed, into such an
 * exception.
 */
package com.mirinix.hyprandroidcommon.exceptions;

import android.content.Context;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

public class HyprException extends Exception {
  /**
   * Null for exceptions made with the message-and-cause constructor, so callers reading it must
   * allow for that.
   */
  private HyprStatusResult statusResult;

  public HyprException(String message, Throwable throwable) {
    super(message, throwable);
  }

  public HyprException(HyprStatusResult statusResult) {
    // The status result's extra info becomes the exception message, so statusResult must not be
    // null here.
    super(statusResult.getExtraInfo());
    this.statusResult = statusResult;
  }

  public HyprStatusResult getStatusResult() {
    return statusResult;
  }

  public void setStatusResult(HyprStatusResult statusResult) {
    this.statusResult = statusResult;
  }

  @Override public String toString() {
    // Exceptions built from a message and cause carry no status result.
    if (this.statusResult == null) {
      return super.toString();
    }
    String hyprStatusResult = this.statusResult.toString();
    return hyprStatusResult;
  }

  /**
   * The foreground check runs first, so a backgrounded app reports HYPR_BACKGROUNDED even when
   * back was also pressed. The back-press check applies only when the context is a
   * HyprBaseActivity.
   */
  public static void throwIfBackgrounded(Context context) throws HyprException {
    if (!HyprSetup.isForeground()) {
      boolean showDebug = App.isShowDebug(context, -1L);
      if (showDebug) {
        Log.e("HYPR_CM_HD", "isBackgrounded");
      }
      HyprStatusResult hyprStatusResult = new HyprStatusResult(
          HyprStatusResult.StatusType.HYPR_BACKGROUNDED, 1000,
          context.getString(R.string.hypr_error_display_app_backgrounded), 4090,
          context.getString(R.string.hypr_error_display_app_backgrounded),
          HyprStatusResult.ResolveAction.TRY_AGAIN);
      throw new HyprException(hyprStatusResult);
    }
    if (context instanceof HyprBaseActivity && ((HyprBaseActivity) context).isBackPressed()) {
      boolean showDebug = App.isShowDebug(context, -1L);
      if (showDebug) {
        Log.e("HYPR_CM_HD", "isBackPressed");
      }
      throw new HyprException(
          new HyprStatusResult(HyprStatusResult.StatusType.HYPR_BACK_PRESSED, 1000, context.getString(R.string.hypr_error_display_default_operation_cancel), 100, context.getString(R.string.hypr_error_display_default_operation_cancel), HyprStatusResult.ResolveAction.TRY_AGAIN));
    }
  }
}
