/*
 * Dispatches FIDO UAF client intents on the client side and carries the results of the activities
 * it starts back into the flow. startOperation reads the intent type from the client data model.
 * DISCOVER launches HyprDiscoverActivity under request code 11050. The three operation types
 * either hand off to a fresh IntentTypeBase handler kept in intentType or start discovery first.
 * onActivityResult updates the data model by request code and flags ActivityResultData for
 * processing, and processResult then dispatches on the stored request code, often re-entering
 * startOperation, while failures end through returnFailFinish with a HyprStatusResult.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.model.AaidMatchList;
import com.mirinix.hyprandroidcommon.fidoclient.model.DiscoverIntentInfo;
import com.mirinix.hyprandroidcommon.fidomodel.constants.UafIntentType;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticatorInfo;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetRegAndDeregOut;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult.ResolveAction;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult.StatusType;
import com.mirinix.hyprandroidcommon.utils.perf.HyprPerf;
import com.mirinix.hyprandroidcommon.utils.perf.HyprTimestampType;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the FIDO client intents on the client side.
 */
public final class IntentManagerClient extends IntentManagerBase
{
    private static final long serialVersionUID = 42L;

    /**
     * Handler for the current UAF operation. It stays null until startOperation reaches
     * UAF_OPERATION, CHECK_POLICY or UAF_OPERATION_COMPLETION_STATUS with valid discovery data,
     * and each such call replaces it with a new instance. The DISCOVER and failure paths leave it
     * unchanged.
     */
    private IntentTypeBase     intentType;
    /**
     * Built from the runtime class's simple name, so it reads HYPR_CM_IntentManagerClient.
     */
    private final String       logTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * @return The OperationManager that is dependent upon the intent type, or null if there is no intent type.
     */
    @Override
    public final OperationManagerBase getOperationManager() {
        // Null until a handler has been chosen, so callers must be ready for null.
        if (this.intentType == null)
        {
            return null;
        }
        return this.intentType.getOperationManager();
    }

    @Override
    public final String getIntentTypeName() {
        // Failure paths in startOperation can run before intentType is set, so they report this
        // fixed text in place of an operation name.
        if (this.intentType == null)
        {
            return "error - ReturnIntentTypeNameNull";
        }
        return this.intentType.getOperationName();
    }


    /**
     * Start processing the intent according to its type.
     */
    @Override
    public final void startOperation(HyprFidoClientInterface hfc) {
        // The type is read from the data model rather than passed in, so each re-entry from
        // processResult dispatches on whatever type the model holds at that moment.
        UafIntentType uafIntentType = hfc.getClientDataModel().getIntentData().getUafIntentType();
        App.isShowDebug(hfc.getBaseActivity(), -1L);

        // A missing type ends the flow at once with the generic operation-failed status.
        if (uafIntentType == null)
        {
            String errStr = "processIntent type null";
            hfc.returnFailFinish(getIntentTypeName(), new HyprStatusResult(StatusType.FIDO_CLIENT, 255, errStr, 4010, hfc.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), ResolveAction.CONTACT_SUPPORT));
        }
        else
        {
            switch (uafIntentType)
            {
                case DISCOVER:{
                    // The client data model travels in the intent, and the discovery results come
                    // back through onActivityResult and processResult under request code 11050.
                    Intent discoveryIntent = new Intent(hfc.getBaseActivity(), HyprDiscoverActivity.class);
                    discoveryIntent.putExtra("INTENT_KEY_CLIENT_DATA_MODEL", hfc.getClientDataModel());

                    // The persona extra is attached only when it is valid, so the receiving
                    // activity finds no persona key otherwise.
                    if (hfc.getClientDataModel().getHyprPersona().isValid())
                    {
                        discoveryIntent.putExtra("INTENT_KEY_PERSONA_DATA", hfc.getClientDataModel().getHyprPersona());
                    }

                    try
                    {
                        // Checked just before launching: if the app is in the background, the
                        // exception goes to the base activity's handler and no discovery activity
                        // is started.
                        HyprException.throwIfBackgrounded(hfc.getBaseActivity());
                    }
                    catch (HyprException he)
                    {
                        hfc.getBaseActivity().handleHyprException(he);
                        return;
                    }
                    hfc.getBaseActivity().startActivityForResult(discoveryIntent, 11050);
                }
                    break;

                case UAF_OPERATION:
                    // With valid discovery data the operation runs right away. Otherwise discovery
                    // is started instead, intentType is left as it was, and a HyprException from
                    // that start ends the flow with a failure status.
                    if (hfc.getClientDataModel().isDiscoveryValid())
                    {
                        // A new handler on every call, so nothing held by an earlier handler
                        // instance carries over into this operation.
                        this.intentType = new IntentTypeOperation();
                        this.intentType.processIntent(hfc);
                    }
                    else
                    {
                        try
                        {
                            hfc.startDiscovery();
                        }
                        catch (HyprException e)
                        {
                            // The exception is logged only when debug output is enabled, but the
                            // failure is returned either way.
                            if (App.isShowDebug(hfc.getBaseActivity(), -1L))
                            {
                                Log.e(this.logTag, "processIntent HyprException", e);
                            }

                            String errStr = "processIntent type:" + uafIntentType + " discovery failed";
                            hfc.returnFailFinish(getIntentTypeName(), new HyprStatusResult(StatusType.FIDO_CLIENT, 255, errStr, 4010, hfc.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), ResolveAction.CONTACT_SUPPORT));
                        }
                    }

                    break;

                case CHECK_POLICY:
                    // Same pattern as UAF_OPERATION, with the policy-check handler in place of the
                    // operation handler.
                    if (hfc.getClientDataModel().isDiscoveryValid())
                    {
                        this.intentType = new IntentTypeCheckPolicy();
                        this.intentType.processIntent(hfc);
                    }
                    else
                    {
                        try
                        {
                            hfc.startDiscovery();
                        }
                        catch (HyprException e)
                        {
                            if (App.isShowDebug(hfc.getBaseActivity(), -1L))
                            {
                                Log.e(this.logTag, "processIntent HyprException", e);
                            }
                            String errStr = "processIntent type:" + uafIntentType + " discovery failed";
                            hfc.returnFailFinish(getIntentTypeName(), new HyprStatusResult(StatusType.FIDO_CLIENT, 255, errStr, 4010, hfc.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), ResolveAction.CONTACT_SUPPORT));
                        }
                    }

                    break;

                case UAF_OPERATION_COMPLETION_STATUS:
                    // Runs before the validity check, so isDiscoveryValid sees the model after the
                    // stored ASM intent infos have been restored.
                    hfc.getClientDataModel().restoreAsmIntentInfosOnStatusComplete(hfc.getBaseActivity());

                    if (hfc.getClientDataModel().isDiscoveryValid())
                    {
                        this.intentType = new IntentTypeOperationCompletionStatus();
                        this.intentType.processIntent(hfc);
                    }
                    else
                    {
                        try
                        {
                            hfc.startDiscovery();
                        }
                        catch (HyprException e)
                        {
                            if (App.isShowDebug(hfc.getBaseActivity(), -1L))
                            {
                                Log.e(this.logTag, "processIntent HyprException", e);
                            }
                            String errStr = "processIntent type:" + uafIntentType + " discovery failed";
                            hfc.returnFailFinish(getIntentTypeName(), new HyprStatusResult(StatusType.FIDO_CLIENT, 255, errStr, 4010, hfc.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), ResolveAction.CONTACT_SUPPORT));
                        }
                    }

                    break;
                // Any other type, such as a result type like DISCOVER_RESULT arriving as input, is
                // rejected with the generic failure.
                default:
                    String errStr = "processIntent invalid type:" + uafIntentType;
                    hfc.returnFailFinish(getIntentTypeName(), new HyprStatusResult(StatusType.FIDO_CLIENT, 255, errStr, 4010, hfc.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), ResolveAction.CONTACT_SUPPORT));
                    break;
            }
        }
    }


    /**
     * Handles the result of an activity started for the FIDO client.
     */
    @Override
    final void onActivityResult(HyprFidoClientInterface hfc, int requestCode, int resultCode, Intent data) {
        boolean appDebugEnabled = App.isShowDebug(hfc.getBaseActivity(), -1L);

        if (appDebugEnabled)
        {
            if (data != null && data.hasExtra("INTENT_KEY_HYPR_STATUS_RESULT"))
            {
                data.getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
            }
            else if (data != null && data.hasExtra("INTENT_KEY_DISCOVER_RESULTS"))
            {
                data.getSerializableExtra("INTENT_KEY_DISCOVER_RESULTS");
            }
        }

        // Each case decides whether the result is flagged for processResult. A case that returns
        // early or never calls setProcessActivityResult(true) leaves the flag as it was.
        switch (requestCode)
        {
            case 11040:
            case 11130:
            case 12120:
                // When handleResult returns true the method returns without flagging, so
                // processResult is not asked to act on this result.
                if (handleResult(hfc, resultCode, data)) return;
                hfc.getActivityResultData().setProcessActivityResult(true);
                break;

            // 11050 is the request code startOperation uses for the discovery activity. The
            // discovery infos are copied into the data model here, before processResult reports
            // DISCOVER_RESULT.
            case 11050:
                boolean hasErrorResult = handleResult(hfc, resultCode, data);

                if (!hasErrorResult)
                {
                    hfc.getActivityResultData().setProcessActivityResult(true);

                    if (data != null)
                    {
                        if (data.hasExtra("INTENT_KEY_DISCOVER_RESULTS"))
                        {
                            // The cast relies on the discovery activity storing a
                            // DiscoverIntentInfo under this key.
                            DiscoverIntentInfo discoverResults = (DiscoverIntentInfo) data.getSerializableExtra("INTENT_KEY_DISCOVER_RESULTS");
                            hfc.getClientDataModel().setAaidAsmIntentInfos(discoverResults.getAaidAsmIntentInfos());
                        }
                    }
                }

                break;

            case 11060:
                // Same handling as 11050. The infos stored here are what the re-entered
                // startOperation checks when processResult handles 11060.
                boolean policyPass = handleResult(hfc, resultCode, data);

                if (!policyPass)
                {
                    hfc.getActivityResultData().setProcessActivityResult(true);

                    if (data != null)
                    {
                        if (data.hasExtra("INTENT_KEY_DISCOVER_RESULTS"))
                        {
                             DiscoverIntentInfo discoverResults = (DiscoverIntentInfo) data.getSerializableExtra("INTENT_KEY_DISCOVER_RESULTS");
                             hfc.getClientDataModel().setAaidAsmIntentInfos(discoverResults.getAaidAsmIntentInfos());
                        }
                    }
                }

                break;

            case 12130:
                // On success the marker set below becomes the message extra, so processResult
                // hands that marker string, not ASM output, to the handler's processResult.
                if (handleResult(hfc, resultCode, data)) return;

                if (data != null && data.hasExtra("INTENT_KEY_AAID"))
                {
                    hfc.getClientDataModel().setAaidFromMultiAuthDisplay(data.getStringExtra("INTENT_KEY_AAID"));
                    hfc.getActivityResultData().setMessageExtra("HYPR_DO_NOT_PROCESS_ASM_OUT");
                }
                else
                {
                    // Without an AAID, a failure status is stored and the activity finishes. The
                    // flag below is still set for this path.
                    HyprStatusResult hyprResult = new HyprStatusResult(StatusType.FIDO_CLIENT,
                                                                       255,
                                                                       "No AAID returned from HyprMultiAuthActivity",
                                                                       4010,
                                                                       hfc.getBaseActivity().getString(R.string.hypr_error_display_operation_failed),
                                                                       ResolveAction.CONTACT_SUPPORT);
                    hfc.getActivityResultData().setHyprStatusResult(hyprResult);
                    hfc.getBaseActivity().finish();
                }
                hfc.getActivityResultData().setProcessActivityResult(true);
                break;

            case 11080:
                // Recorded before handleResult, so a cancelled or failed AAID pick is still
                // timestamped.
                HyprPerf.getInstance().addTimestamp(hfc.getBaseActivity(), HyprTimestampType.FINISH_UI_AAID_PICK);
                App.isShowDebug(hfc.getBaseActivity(), -1L);

                if (handleResult(hfc, resultCode, data)) return;
                hfc.getActivityResultData().setProcessActivityResult(true);
                break;

            case 16010:
                // Clears the pending match list and the current operation AAIDs. Nothing is
                // flagged, so processResult has no case for 16010.
                hfc.getClientDataModel().resetAaidMatchListToVerify();
                hfc.getClientDataModel().resetCurrentOpAaids(hfc.getBaseActivity());
                App.isShowDebug(hfc.getBaseActivity(), -1L);
                break;

            case 16030:
                // A full reset of the client data model comes before the reset-finish result is
                // processed.
                hfc.getClientDataModel().resetAll(hfc.getBaseActivity());
                hfc.processResetActivityFinishResult();
                break;

            case 11100:
            {
                // TextUtils.isEmpty treats both null and "" as empty. Only a completion status
                // message that carries an AAID is reported as UAF_OPERATION_COMPLETION_STATUS;
                // otherwise a bare FIDO_CLIENT status is stored and processing is switched off.
                if (!TextUtils.isEmpty(hfc.getClientDataModel().getCompletionStatusMessage().getAaid()))
                {
                    hfc.processActivityFinishResult(UafIntentType.UAF_OPERATION_COMPLETION_STATUS.name(), null, null, null);
                }
                else
                {
                    hfc.getActivityResultData().setHyprStatusResult(new HyprStatusResult(StatusType.FIDO_CLIENT));
                    hfc.getActivityResultData().setProcessActivityResult(false);
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Process the stored activity result according to its request code.
     */
    @Override
    public final void processResult(HyprFidoClientInterface hfc, ActivityResultData activityResultData) {
        // When the in-memory list is empty, the persisted current-operation state is restored
        // first, so every case below works on it.
        if (hfc.getClientDataModel().getCurrentOpAaids().size() == 0)
        {
            hfc.getClientDataModel().restoreCurOpPersist(hfc.getBaseActivity());
        }

        // The message extra is each case's payload: JSON for 11080 and 11130, and passed through
        // as is for the other cases.
        String data = activityResultData.getMessageExtra();

        switch (activityResultData.getRequestCode())
        {
            case 11040:
                // The raw payload is forwarded as the operation result under the key "message".
                hfc.processActivityFinishResult(UafIntentType.UAF_OPERATION_RESULT.name(), "message", data, null);
                break;

            case 11060:
                // Re-enters startOperation, which checks discovery validity again against the
                // infos stored by onActivityResult.
                startOperation(hfc);
                break;

            case 11080:
                try
                {
                    Gson aaidSerialize = new Gson();
                    // Gson returns null for null or empty input, so a missing payload lands in the
                    // else branch. It is reported as a cancellation (status 3, TRY_AGAIN) rather
                    // than as an operation failure.
                    AaidMatchList aaidList = aaidSerialize.fromJson(data, AaidMatchList.class);

                    if (aaidList != null)
                    {
                        hfc.getClientDataModel().setAaidMatchListToVerify(aaidList);

                        // AAIDs are collected in list order. For example, infos with AAIDs A and B
                        // give current-operation AAIDs [A, B].
                        List<String> aaidListStrings = new ArrayList<>();
                        for (AuthenticatorInfo aaidInfo : aaidList.getAaidAuthInfos())
                        {
                            aaidListStrings.add(aaidInfo.getAaid());
                        }

                        hfc.getClientDataModel().setCurrentOpAaids(hfc.getBaseActivity(), aaidListStrings);
                        // Runs only after the match list and the current-operation AAIDs are both
                        // stored, so the re-dispatched operation sees them.
                        startOperation(hfc);
                    }
                    else
                    {
                        String errStr = hfc.getBaseActivity().getString(R.string.hypr_error_display_default_operation_cancel);
                        hfc.returnFailFinish(getIntentTypeName(), new HyprStatusResult(StatusType.FIDO_CLIENT, 3, errStr, 100, hfc.getBaseActivity().getString(R.string.hypr_error_display_default_operation_cancel), ResolveAction.TRY_AGAIN));
                    }

                }
                catch (Exception e)
                {
                    // The catch covers parse errors and any runtime exception raised while storing
                    // the list or inside the re-entered startOperation.
                    if (App.isShowRelease(hfc.getBaseActivity(), 65665L))
                    {
                        Log.e(this.logTag, "processActivityResult exception", e);
                    }

                    String errStr = "processActivityResult Exception exception: " + e.toString();
                    hfc.returnFailFinish(getIntentTypeName(), new HyprStatusResult(StatusType.FIDO_CLIENT, 255, errStr, 4010, hfc.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), ResolveAction.CONTACT_SUPPORT));
                }
                break;

            case 11050:
                // The discovery payload is forwarded unchanged under the key "discoveryData".
                hfc.processActivityFinishResult(UafIntentType.DISCOVER_RESULT.name(), "discoveryData", data, null);
                break;

            case 12120:
            case 12130:
                // Relies on intentType having been set by an earlier startOperation. For a
                // successful 12130 the data here is the marker string set in onActivityResult.
                this.intentType.processResult(hfc, data);
                break;

            case 11130:
            {
                try
                {
                    Gson gson = new Gson();
                    // Two-stage parse: the outer UafMessage is read first, then its protocol
                    // message string is parsed again as GetRegAndDeregOut.
                    UafMessage uafMessage = gson.fromJson(data, UafMessage.class);
                    GetRegAndDeregOut getRegAndDeregOut = uafMessage == null ? null : gson.fromJson(uafMessage.getUafProtocolMessage(), GetRegAndDeregOut.class);
                    if (getRegAndDeregOut == null)
                    {
                        // A null result at either stage is turned into a JsonSyntaxException, so
                        // it shares the catch below and its status 1004.
                        throw new JsonSyntaxException("empty uaf message");
                    }
                    // The check is marked done and the keys are stored before startOperation runs,
                    // so the re-dispatched operation sees both.
                    hfc.getClientDataModel().setRegAaidKeyIdsCheckDone(true);
                    hfc.getClientDataModel().setRegAaidKeyIds(getRegAndDeregOut.getDeregAaidKeys());
                    startOperation(hfc);
                }
                catch (JsonSyntaxException e)
                {
                    if (App.isShowDebug(hfc.getBaseActivity(), -1L))
                    {
                        Log.e(this.logTag, "processActivityResult exception", e);
                    }
                    String errStr = "processActivityResult getData exception " + e.toString();
                    hfc.returnFailFinish(getIntentTypeName(), new HyprStatusResult(StatusType.FIDO_CLIENT, 1004, errStr, 4010, hfc.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), ResolveAction.CONTACT_SUPPORT));
                }
            }
            break;

            default:
                break;
        }
    }
}
