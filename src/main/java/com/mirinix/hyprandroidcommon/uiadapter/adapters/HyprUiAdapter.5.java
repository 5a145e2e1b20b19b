package com.mirinix.hyprandroidcommon.uiadapter.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.HyprUafUserAgent;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.HyprUserOperationCallback;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprApiActionData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprFidoClientResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprSessionData;
import com.mirinix.hyprandroidcommon.useragent.data.user.authenticators.AuthenticatorData;
import com.mirinix.hyprandroidcommon.utils.NetworkUtils;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter that routes activity results and finishes the host activity with result code 10011
 * on success, 10012 on failure and 0 on cancel, always attaching the status under
 * INTENT_KEY_HYPR_STATUS_RESULT.
 */
public abstract class HyprUiAdapter implements HyprUiAdapterInterface, Serializable {
  // Branch counters that steer the alternating code paths below.
  static int branchCounter;
  static int branchToggle = 1;
  private ActivityResultData _activityResultData;
  /**
   * Built from the runtime class, so each subclass logs under its own tag.
   */
  final String _logTag = "HYPR_CM_".concat(this.getClass().getSimpleName());

  /**
   * Only AaidCleanup and Deregister act; any other cleanup state returns without doing anything.
   */
  private void handleErrorCleanup(HyprBaseActivity activity, ActivityResultData data) throws HyprException {
    int i = branchCounter + 17;
    branchToggle = i % 128;
    if ((i % 2 == 0 ? 0 : 1) != 0) {
      App.isShowDebug(activity, -1L);
      switch (data.getErrorCleanupState()) {
        case AaidCleanup:
          // The cleanup launches with request code 16010, whose result onActivityResult answers by
          // clearing the cleanup state.
          startDeregAaidCleanup(activity, 16010);
          return;
        case Deregister:
          break;
        default:
          return;
      }
    } else {
      App.isShowDebug(activity, -1L);
      ActivityResultData.ErrorCleanupState state = data.getErrorCleanupState();
      try {
        int i2 = 6 / 0;
      } catch (Throwable e) {
        throw e;
      }
      switch (state) {
        case AaidCleanup:
          startDeregAaidCleanup(activity, 16010);
          return;
        case Deregister:
          break;
        default:
          return;
      }
    }
    // Reached only for Deregister, since every other case returns inside the switch.
    performDeregister(activity, data.getHyprStatusResult());
    int i1 = branchToggle + 81;
    branchCounter = i1 % 128;
    int i2 = i1 % 2;
  }

  /**
   * Request codes 15075, 16010 and 16020 are handled on their own; every other code goes through
   * the status-result path, which needs _activityResultData already set.
   */
  public final void onActivityResult(HyprBaseActivity activity, int requestCode, int resultCode, Intent intent) {
    if ((App.isShowDebug(activity, -1L) ? 1 : 0) != 0 && intent != null) {
      intent.hasExtra("INTENT_KEY_FIDO_CLIENT_DATA");
    }
    HyprStatusResult result = null;
    String s;
    // The message falls back to an empty string when there is no intent or no "message" extra.
    if (intent != null) {
      int i2 = branchToggle + 103;
      branchCounter = i2 % 128;
      if (i2 % 2 != 0) {
        boolean hasExtra = intent.hasExtra("message");
        int i3;
        try {
          ((HyprUiAdapter) null).superHashCode();
          i3 = hasExtra ? 1 : 0;
        } catch (Throwable e) {
          throw e;
        }
        if (i3 == 0) {
          s = "";
        } else {
          s = intent.getStringExtra("message");
        }
      } else if (!intent.hasExtra("message")) {
        s = "";
      } else {
        s = intent.getStringExtra("message");
      }
    } else {
      s = "";
    }
    // Entered only when the FIDO client data extra is present.
    if (intent != null && (intent.hasExtra("INTENT_KEY_FIDO_CLIENT_DATA") ? 0 : 1) != 1) {
      int i2 = branchToggle + 39;
      branchCounter = i2 % 128;
      int i3 = i2 % 2;
      HyprFidoClientResultData hyprFidoClientResultData = (HyprFidoClientResultData) intent.getSerializableExtra("INTENT_KEY_FIDO_CLIENT_DATA");
      // The selected AAIDs are stored before any routing below, so handlers reached later see this
      // operation's AAIDs.
      HyprSetup.getDataModel().getUafFidoData().setCurrentOpAaids(hyprFidoClientResultData.getAaidsSelected());
      if (App.isShowDebug(activity, -1L)) {
        int i4 = branchCounter + 87;
        branchToggle = i4 % 128;
        if ((i4 % 2 == 0 ? 52 : 99) != 99) {
          HyprSetup.getDataModel().getUafFidoData().getCurrentOpAaids();
          try {
            ((HyprUiAdapter) null).superHashCode();
          } catch (Throwable e) {
            throw e;
          }
        } else {
          HyprSetup.getDataModel().getUafFidoData().getCurrentOpAaids();
        }
      }
    }
    if (requestCode != 15075) {
      if (requestCode != 16010) {
        if (requestCode != 16020) {
          // A copy of the previous result is kept so it survives the replacement below and can be
          // stored as the previous status.
          HyprStatusResult copy = _activityResultData.getHyprStatusResult().copy();
          if (intent != null && intent.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT")) {
            int i2 = branchCounter + 33;
            branchToggle = i2 % 128;
            int i3 = i2 % 2;
            result = (HyprStatusResult) intent.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
          }
          // With no status extra, a default HYPR_UI_ADAPTER status is used, so newResult is never
          // null.
          HyprStatusResult hyprStatusResult2 = result == null
              ? new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER) : result;
          // A successful result inherits the earlier auth extra data only when that data is
          // non-empty, so an empty set never overwrites the new one.
          if ((hyprStatusResult2.isSuccess() ? 90 : 81) == 90
              && !copy.getStatusExtraData().getAuthExtraData().isEmpty()) {
            hyprStatusResult2.setStatusExtraData(copy.getStatusExtraData());
          }
          HyprStatusResult newResult;
          // The new ActivityResultData replaces the old one before any branch runs, so every
          // handler below reads this result.
          _activityResultData = new ActivityResultData(requestCode, resultCode, s, newResult = hyprStatusResult2, true, null);
          _activityResultData.setPrevHyprStatusResult(copy);
          App.isShowDebug(activity, -1L);
          if (!newResult.isSuccess()) {
            // On failure, 15110 and 15210 go back to the start screen; 15120 and 15220 clear the
            // add-device state and fail; any other code is passed to the user agent.
            resetToOobStart: {
              if (requestCode != 15110) {
                if (requestCode != 15120) {
                  if (requestCode == 15210) {
                    break resetToOobStart;
                  }
                  if (requestCode != 15220) {
                    // A cancel is given the default cancel display text and display code 100
                    // before the user agent sees it.
                    if ((newResult.isCancel() ? 5 : 27) == 5) {
                      int i2 = branchToggle + 113;
                      branchCounter = i2 % 128;
                      int i3 = i2 % 2;
                      _activityResultData.getHyprStatusResult()
                          .setDisplayText(activity.getString(R.string.hypr_error_display_default_operation_cancel));
                      _activityResultData.getHyprStatusResult().setDisplayCode(100);
                    }
                    HyprUafUserAgent.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
                    return;
                  }
                }
                try {
                  getCurUserProfile().getRemoteDeviceDatas().getCurSessionData()
                      .setAddRemoteDeviceState(HyprSessionData.AddRemoteDeviceState.None);
                } catch (HyprException e) {
                  if (App.isShowRelease(activity, 67585L)) {
                    Log.e(_logTag, "onActivityResult Adding a new machine hyprException", e);
                  }
                }
                // Marking the data as populated makes onActionFail finish the activity instead of
                // resuming it.
                getActivityResultData().setPopulatedFromActivityResult(true);
                App.isShowDebug(activity, -1L);
                onActionFail(activity, newResult);
                return;
              }
            }
            // A failed reset is only logged; the failure is still reported below unless it was a
            // cancel.
            try {
              App.isShowDebug(activity, -1L);
              onResetToOobStartScreen(activity);
            } catch (HyprException e) {
              if (App.isShowRelease(activity, 67585L)) {
                Log.e(_logTag, "onActivityResult onResetToOobStartScreen failed", e);
              }
            }
            // A cancel ends here with no failure reported and the activity left open.
            if ((!newResult.isCancel() ? 1 : 0) != 0) {
              App.isShowDebug(activity, -1L);
              onActionFail(activity, newResult);
              return;
            }
          } else {
            // On success, 11090 recreates the activity, 13010 is handled at the end, 14070, 15120
            // and 15220 do nothing more, 15110 and 15210 mark the start screen completed, and any
            // other code goes to the user agent.
            if (requestCode == 11090) {
              activity.recreate();
              return;
            }
            if (requestCode != 13010) {
              if (requestCode != 14070) {
                if (requestCode != 15110) {
                  if (requestCode == 15120) {
                    return;
                  }
                  if (requestCode != 15210) {
                    if (requestCode != 15220) {
                      HyprUafUserAgent.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
                      int i2 = branchCounter + 67;
                      branchToggle = i2 % 128;
                      int i3 = i2 % 2;
                      return;
                    }
                    return;
                  }
                }
                try {
                  getCurUserProfile().setStartScreenCompleted(activity, true);
                  return;
                } catch (HyprException e) {
                  if (App.isShowRelease(activity, 67585L)) {
                    Log.e(_logTag, "onActivityResult Adding a new machine hyprException", e);
                  }
                  return;
                }
              }
              return;
            }
            // A resultCode of 0, the platform's cancel code, is turned into a 10012 failure result
            // for the caller.
            if (resultCode == 0) {
              activity.setResult(10012, new Intent());
              activity.finish();
            }
          }
          return;
        }
        // 16020 resets the app and all its users but, unlike 15075, leaves the activity as it is.
        App.isShowDebug(activity, -1L);
        getActivityResultData().setErrorCleanupState(ActivityResultData.ErrorCleanupState.None);
        try {
          HyprSetup.getDataModel().resetCurApp(activity);
          getCurAppProfile().resetAllUsersWhenDeregFails(activity);
        } catch (HyprException e) {
          if (App.isShowRelease(activity, 67585L)) {
            Log.e(_logTag, "onActivityResult HYPR_RESET_APP_DEREG_AAID_CLEANUP_ACT_REQ_CODE failed", e);
          }
          return;
        }
        int i2 = branchCounter + 95;
        branchToggle = i2 % 128;
        int i3 = i2 % 2;
        return;
      }
      if (App.isShowDebug(activity, -1L)) {
        getActivityResultData().getHyprStatusResult();
      }
      getActivityResultData().setErrorCleanupState(ActivityResultData.ErrorCleanupState.None);
      return;
    }
    // 15075 recreates the activity even when the reset throws, because the exception is only
    // logged.
    App.isShowDebug(activity, -1L);
    getActivityResultData().setErrorCleanupState(ActivityResultData.ErrorCleanupState.None);
    try {
      HyprSetup.getDataModel().resetCurApp(activity);
      getCurAppProfile().resetAllUsersWhenDeregFails(activity);
    } catch (HyprException e) {
      if (App.isShowRelease(activity, 67585L)) {
        Log.e(_logTag, "onActivityResult HYPR_RESET_APP_PROFILE_ACT_REQ_CODE failed", e);
      }
    }
    activity.recreate();
  }

  public void onActionSuccess(AppCompatActivity appCompatActivity) {
    // The pending API action is cleared before the result is sent, so no later step replays it.
    HyprSetup.getDataModel().getHyprApiActionData().reset();
    if ((App.isShowDebug(appCompatActivity, -1L) ? 41 : 11) != 11) {
      int i = branchToggle + 111;
      branchCounter = i % 128;
      if ((i % 2 != 0 ? 61 : 56) != 61) {
        HyprSetup.getDataModel().getHyprApiActionData();
      } else {
        HyprSetup.getDataModel().getHyprApiActionData();
        try {
          int i1 = 59 / 0;
        } catch (Throwable e) {
          throw e;
        }
      }
    }
    final Intent intent = new Intent();
    // A fresh status carries only the extra data from the last activity result; needs
    // _activityResultData to be set.
    final HyprStatusResult hyprStatusResult = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER);
    hyprStatusResult.setStatusExtraData(this._activityResultData.getHyprStatusResult().getStatusExtraData());
    intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
    appCompatActivity.setResult(10011, intent);
    appCompatActivity.finish();
    int i = branchCounter + 53;
    branchToggle = i % 128;
    int i1 = i % 2;
  }

  public void onActionFail(HyprBaseActivity activity, HyprStatusResult result) {
    int i = branchToggle + 111;
    branchCounter = i % 128;
    debugLog: {
      if (i % 2 != 0) {
        boolean showDebug = App.isShowDebug(activity, -1L);
        try {
          int length = ((Object[]) null).length;
        } catch (Throwable e) {
          throw e;
        }
        if (!showDebug) {
          break debugLog;
        }
      } else if (!App.isShowDebug(activity, -1L)) {
        break debugLog;
      }
      Log.e(_logTag,
          new StringBuilder("onActionFail isPopulatedFromActivityResult:")
              .append(getActivityResultData().isPopulatedFromActivityResult()).toString());
      int i1 = branchToggle + 29;
      branchCounter = i1 % 128;
      int i2 = i1 % 2;
    }
    // With no network and error code 1002, the method returns without setting a result, finishing
    // or resuming.
    if (!NetworkUtils.isNetworkConnected(activity)) {
      int errorCode = result.getErrorCode();
      int i1 = 0;
      if ((errorCode == 1002 ? 1 : 0) != 0) {
        if ((App.isShowDebug(activity, -1L) ? 1 : i1) != 1) {
          return;
        }
        int i2 = branchToggle + 35;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {
          Log.e(_logTag, "onActionFail Server returned error due to no internet");
          try {
            int length = ((Object[]) null).length;
          } catch (Throwable e1) {
            throw e1;
          }
        } else {
          Log.e(_logTag, "onActionFail Server returned error due to no internet");
        }
        return;
      }
    }
    // The second failure finishes: the first one marks the data as populated and resumes, and any
    // later one takes this branch.
    if (getActivityResultData().isPopulatedFromActivityResult()) {
      int i1 = branchToggle + 87;
      branchCounter = i1 % 128;
      int i2 = i1 % 2;
      if ((App.isShowDebug(activity, -1L) ? 99 : 34) == 99) {
        Log.e(_logTag, "onActionFail finishing");
      }
      HyprSetup.getDataModel().getHyprApiActionData().reset();
      Intent intent = new Intent();
      intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", result);
      activity.setResult(10012, intent);
      activity.finish();
      return;
    }
    if (App.isShowDebug(activity, -1L)) {
      Log.e(_logTag, "onActionFail not finishing yet");
    }
    // The result is stored first so that onResume can show it.
    getActivityResultData().setHyprStatusResult(result);
    getActivityResultData().setPopulatedFromActivityResult(true);
    onResume(activity);
    int i1 = branchCounter + 25;
    branchToggle = i1 % 128;
    int i2 = i1 % 2;
  }

  public final void onCancel(final AppCompatActivity appCompatActivity, final HyprStatusResult hyprStatusResult) {
    int i = branchToggle + 91;
    branchCounter = i % 128;
    int i1 = i % 2;
    if ((App.isShowDebug(appCompatActivity, -1L) ? 0 : 1) != 1) {
      Log.e(this._logTag, "onCancel");
      int i2 = branchCounter + 29;
      branchToggle = i2 % 128;
      int i3 = i2 % 2;
    }
    final Intent intent = new Intent();
    intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", hyprStatusResult);
    // Result code 0 is the platform's cancel code.
    appCompatActivity.setResult(0, intent);
    appCompatActivity.finish();
  }

  /**
   * Only a Deregister request with a non-null authenticator sends an AAID list; otherwise aaids
   * stays null.
   */
  private void performUserAgentOperation(final HyprBaseActivity hyprBaseActivity, final AuthenticatorData authenticatorData, final Request request, final String s) throws HyprException {
    Reference reference = new WeakReference<>(hyprBaseActivity);
    int i = request == Request.Deregister ? 51 : 18;
    List<String> aaids = null;
    buildAaidList: {
      if (i != 18) {
        int i1 = branchToggle + 17;
        branchCounter = i1 % 128;
        if ((i1 % 2 != 0 ? 0 : 1) != 1) {
          try {
            ((HyprUiAdapter) null).superHashCode();
          } catch (Throwable e) {
            throw e;
          }
          if (authenticatorData == null) {
            break buildAaidList;
          }
        } else if (authenticatorData == null) {
          break buildAaidList;
        }
        aaids = new ArrayList<>();
        aaids.add(authenticatorData.getAaid());
      }
    }
    HyprUserAgentOperation instance = HyprUserAgentOperation.getInstance();
    // Both reads happen while the hyprBaseActivity parameter still holds the activity, so they
    // return it.
    HyprBaseActivity operationActivity = (HyprBaseActivity) reference.get();
    final HyprBaseActivity callbackActivity = (HyprBaseActivity) reference.get();
    final WeakReference callbackActivityRef = new WeakReference<>(callbackActivity);
    // onSuccess captures callbackActivity directly, which keeps the activity reachable while the
    // callback is held; onError and onCancel read it through the weak reference.
    instance.performOperation(operationActivity, request, authenticatorData, new HyprUserOperationCallback() {
      @Override
      public void onSuccess() {
        HyprUiAdapter.this.onActionSuccess(callbackActivity);
      }

      @Override
      public void onError(final HyprStatusResult hyprStatusResult) {
        HyprUiAdapter.this.onActionFail((HyprBaseActivity) callbackActivityRef.get(), hyprStatusResult);
      }

      @Override
      public void onCancel(final HyprStatusResult hyprStatusResult) {
        HyprUiAdapter.this.onCancel((AppCompatActivity) callbackActivityRef.get(), hyprStatusResult);
      }
    }, aaids, s, null);
    int i1 = branchCounter + 25;
    branchToggle = i1 % 128;
    int i2 = i1 % 2;
  }

  /**
   * Returns null when there is no API action data, when its AAID list is empty, or when the
   * profile lookup throws.
   */
  private AuthenticatorData getAuthenticatorFromApiActionData(final HyprBaseActivity hyprBaseActivity) {
    int i = branchCounter + 75;
    branchToggle = i % 128;
    int i1 = i % 2;
    if ((i1 == 0 ? 39 : 3) == 3) {
      if (HyprSetup.getDataModel().getHyprApiActionData() == null) {
        return null;
      }
    } else {
      HyprApiActionData hyprApiActionData = HyprSetup.getDataModel().getHyprApiActionData();
      int i2;
      try {
        ((HyprUiAdapter) null).superHashCode();
        i2 = hyprApiActionData != null ? 0 : 1;
      } catch (Throwable e) {
        throw e;
      }
      if (i2 != 0) {
        return null;
      }
    }
    try {
      // Only the first AAID is looked up; any others are ignored.
      if (HyprSetup.getDataModel().getHyprApiActionData().getAaids().size() > 0) {
        String s = (String) HyprSetup.getDataModel().getHyprApiActionData().getAaids().get(0);
        AuthenticatorData authenticatorData = this.getCurUserProfile().getAuthenticatorData(s);
        if (App.isShowDebug(hyprBaseActivity, -1L)) {
          new StringBuilder("processAction authenticatorData:").append(authenticatorData).append(" aaid:")
              .append(s).append(" action:")
              .append(HyprSetup.getDataModel().getHyprApiActionData().getAction());
        }
        return authenticatorData;
      }
      return null;
    } catch (HyprException ex) {
      if (App.isShowRelease(hyprBaseActivity, 67585L)) {
        Log.e(this._logTag, "getAuthenticatorDataFromApiActionData failed", ex);
      }
      int i2 = branchToggle + 1;
      branchCounter = i2 % 128;
      int i3 = i2 % 2;
      return null;
    }
  }

  /**
   * Exceptions from the user profile reach the caller.
   */
  public final void setOobStartScreenCompleted(final Context context, final boolean b) throws HyprException {
    int i = branchToggle + 95;
    branchCounter = i % 128;
    if ((i % 2 != 0 ? 63 : 0) != 0) {
      this.getCurUserProfile().setStartScreenCompleted(context, b);
      try {
        int i1 = 89 / 0;
      } catch (Throwable e) {
        throw e;
      }
    } else {
      this.getCurUserProfile().setStartScreenCompleted(context, b);
    }
  }

  /**
   * This default always fails the activity with a "method not implemented" status; subclasses that
   * show this screen must override it.
   */
  protected void onOobStartScreen(final AppCompatActivity appCompatActivity) {
    Log.e(this._logTag, "onOobStartScreen - if this is used, then it needs to be overwritten in top-level app.");
    final Intent intent = new Intent();
    intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1301, appCompatActivity.getString(R.string.hypr_error_method_not_implemented) + " " + "HyprUiAdapter - onOobStartScreen()", 4010, appCompatActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    appCompatActivity.setResult(10012, intent);
    appCompatActivity.finish();
    int i = branchCounter + 5;
    branchToggle = i % 128;
    if ((i % 2 == 0 ? 31 : 27) != 31) {
      return;
    }
    try {
      int i1 = 24 / 0;
      return;
    } catch (Throwable e1) {
      throw e1;
    }
  }

  public final void setPreOobSetupScreenEnabled(final Context context, final boolean b) throws HyprException {
    int i = branchToggle + 117;
    branchCounter = i % 128;
    if ((i % 2 != 0 ? 41 : 71) != 71) {
      this.getCurUserProfile().setStartScreenEnabled(context, b);
      try {
        ((HyprUiAdapter) null).superHashCode();
      } catch (Throwable e) {
        throw e;
      }
    } else {
      this.getCurUserProfile().setStartScreenEnabled(context, b);
    }
    int i1 = branchToggle + 47;
    branchCounter = i1 % 128;
    if ((i1 % 2 != 0 ? 0 : 43) != 0) {
      return;
    }
    try {
      int length = ((Object[]) null).length;
      return;
    } catch (Throwable e) {
      throw e;
    }
  }

  public final void setPreOobSetupScreenCompleted(final Context context, final boolean b) throws HyprException {
    int i = branchToggle + 13;
    branchCounter = i % 128;
    if ((i % 2 != 0 ? 85 : 72) != 72) {
      App.isShowDebug(context, -1L);
      this.getCurUserProfile().setPreOobSetupScreenCompleted(context, b);
      try {
        ((HyprUiAdapter) null).superHashCode();
      } catch (Throwable e) {
        throw e;
      }
    } else {
      App.isShowDebug(context, -1L);
      this.getCurUserProfile().setPreOobSetupScreenCompleted(context, b);
    }
  }

  /**
   * This default fails in the same way as onOobStartScreen, naming this method in the status text.
   */
  protected void onPreOobSetupScreen(final AppCompatActivity appCompatActivity) {
    Log.e(this._logTag, "onPreOobSetupScreen - if this is used, then it needs to be overwritten in top-level app.");
    final Intent intent = new Intent();
    intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1301, appCompatActivity.getString(R.string.hypr_error_method_not_implemented) + " " + "HyprUiAdapter - onPreOobSetupScreen()", 4010, appCompatActivity.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    appCompatActivity.setResult(10012, intent);
    appCompatActivity.finish();
    int i = branchCounter + 75;
    branchToggle = i % 128;
    int i1 = i % 2;
  }

  public final void setPostOobSetupScreenEnabled(final Context context, final boolean b) throws HyprException {
    int i = branchCounter + 113;
    branchToggle = i % 128;
    int i1 = i % 2;
    this.getCurUserProfile().setPostOobSetupScreenEnabled(context, b);
    int i2 = branchToggle + 21;
    branchCounter = i2 % 128;
    int i3 = i2 % 2;
  }
}
