/*
 * Runs an authenticator reset as a chain of child activities: ASM discovery, then fetching
 * registrations, then one deregistration launch per entry of the returned dereg list.
 * onActivityResult records what came back and sets the processActivityResult flag.
 * onActivityResume reads that flag and the saved request code to pick the next step. The
 * ClientDataModel, the fetched GetRegAndDeregOut and the index of the next dereg entry are the
 * shared state, kept across recreation through the instance-state bundle. The activity finishes
 * when the list is exhausted or a step yields no usable data.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.model.AsmIntentInfo;
import com.mirinix.hyprandroidcommon.fidoclient.model.ClientDataModel;
import com.mirinix.hyprandroidcommon.fidoclient.model.DiscoverIntentInfo;
import com.mirinix.hyprandroidcommon.fidomodel.data.AppRegistration;
import com.mirinix.hyprandroidcommon.fidomodel.data.CompletionStatusMessage;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregAaidKey;
import com.mirinix.hyprandroidcommon.fidomodel.data.GetRegAndDeregOut;
import com.mirinix.hyprandroidcommon.fidomodel.data.Request;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;

import java.io.Serializable;
import java.util.Iterator;

public final class HyprFidoClientAdapterResetActivity extends HyprBaseActivity {

    /**
     * Holds the discovery results (ASM intent infos looked up by aaid), the persona and the
     * discovery flags; a new one is created when nothing was restored.
     */
    private            ClientDataModel     clientDataModel;
    /**
     * Parsed reply of the get-registrations step; null means registrations have not been fetched
     * yet, which makes onActivityResume launch that step.
     */
    private            GetRegAndDeregOut   regAndDeregOut;
    // the index of the aaid being dereg
    private            int                 deregAaidIndex;
    // flow counters; their parity selects paths that deliberately throw
    private static int flowStateLast;
    private static int flowStateNext = 1 + 0;
    private final String logTag      = "HYPR_CM_" + getClass().getSimpleName();
    private static final long showDebug = -1L;

    @Override
    protected final void onRestoreInstanceState(final Bundle savedInstanceState) {
        int step = flowStateNext + 11;
        flowStateLast = step % 128;

        super.onRestoreInstanceState(savedInstanceState);
        // Runs after super and again reads the persona from the launching intent; onCreate runs
        // the same restore.
        restoreFromBundle(savedInstanceState);
        step = flowStateNext + 31;
        flowStateLast = step % 128;
        if (step % 2 != 0) {
            // throws a NullPointerException
            int length = ((Object[]) null).length;
        }
    }

    @Override
    protected final void onSaveInstanceState(final Bundle outState) {
        int step = flowStateNext + 7;
        flowStateLast = step % 128;
        // These keys must match the ones read in restoreFromBundle; the index is stored boxed here
        // and read back with getInt.
        outState.putSerializable("DATA_MODEL_KEY", clientDataModel);
        outState.putSerializable("DEREG_AAID_INDEX_KEY", deregAaidIndex);
        outState.putSerializable("GetRegAndDeregOut_KEY", regAndDeregOut);
        super.onSaveInstanceState(outState);
        step = flowStateNext + 107;
        flowStateLast = step % 128;
    }

    private void restoreFromBundle(final Bundle savedInstanceState) {
        int step = flowStateLast + 29;
        flowStateNext = step % 128;

        // A null bundle means a fresh start, so deregistration begins at the first entry.
        if (savedInstanceState != null) {
            step = flowStateNext + 97;
            flowStateLast = step % 128;
            clientDataModel = (ClientDataModel) savedInstanceState.getSerializable("DATA_MODEL_KEY");
            deregAaidIndex = savedInstanceState.getInt("DEREG_AAID_INDEX_KEY", 0);
            regAndDeregOut = (GetRegAndDeregOut) savedInstanceState.getSerializable("GetRegAndDeregOut_KEY");
        } else {
            deregAaidIndex = 0;
            step = flowStateNext + 29;
            flowStateLast = step % 128;
        }

        // When no model was restored (fresh start or missing key), any restored registrations are
        // dropped as well, so they are fetched again for the new model.
        if (clientDataModel == null) {
            clientDataModel = new ClientDataModel(this);
            regAndDeregOut = null;
        }

        final Intent thisIntent = getIntent();

        // A persona passed by the caller replaces the one in the model; a null extra leaves the
        // model unchanged.
        if (thisIntent.hasExtra("INTENT_KEY_PERSONA_DATA")) {
            step = flowStateNext + 109;
            flowStateLast = step % 128;
            if (step % 2 != 0) {
                final Serializable persona = thisIntent.getSerializableExtra("INTENT_KEY_PERSONA_DATA");
                // throws an ArithmeticException
                int trap = 54 / 0;
                if (persona == null) {
                    return;
                }
            } else if (thisIntent.getSerializableExtra("INTENT_KEY_PERSONA_DATA") == null) {
                return;
            }

            clientDataModel.setHyprPersona((HyprPersona) thisIntent.getSerializableExtra("INTENT_KEY_PERSONA_DATA"));
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        int step = flowStateNext + 77;
        flowStateLast = step % 128;

        super.onCreate(savedInstanceState);
        restoreFromBundle(savedInstanceState);

        step = flowStateLast + 63;
        flowStateNext = step % 128;
        if (step % 2 == 0) {
            ((HyprFidoClientAdapterResetActivity) null).superHashCode();
        }
    }

    @Override
    protected final void onActivityResume() {
        super.onActivityResume();

        final Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_HYPR_STATUS_RESULT", new HyprStatusResult(
                            HyprStatusResult.StatusType.HYPR_UI_ADAPTER));
        // The caller's result is preset on every resume before any branch, so a later finish()
        // reports code 10011 with the HYPR_UI_ADAPTER status.
        setResult(10011, intent);

        // Carries the request code and message of the last child result; its processActivityResult
        // flag is set in onActivityResult and decides below whether to launch a step or consume a
        // result.
        final ActivityResultData resultData = getActivityResultData();

        App.isShowDebug(this, showDebug);
        final boolean isDiscoveryValid = clientDataModel.isDiscoveryValid();
        int step;
        // First step: while discovery is not valid, each resume launches HyprDiscoverActivity with
        // request 11060.
        if (!isDiscoveryValid) {
            try {
                if (App.isShowDebug(this, showDebug)) {
                    step = flowStateLast + 25;
                    flowStateNext = step % 128;
                    clientDataModel.isDiscoveryStarted();
                    if (step % 2 == 0) {
                        ((HyprFidoClientAdapterResetActivity) null).superHashCode();
                    }
                }

                final Intent discoverIntent = new Intent(this, HyprDiscoverActivity.class);

                discoverIntent.putExtra("INTENT_KEY_CLIENT_DATA_MODEL", clientDataModel);
                if (clientDataModel.getHyprPersona().isValid()) {
                    step = flowStateLast + 69;
                    flowStateNext = step % 128;
                    discoverIntent.putExtra("INTENT_KEY_PERSONA_DATA", clientDataModel.getHyprPersona());
                }

                // A launch from the background is refused; handleHyprException takes over and
                // discovery is not marked started.
                try {
                    HyprException.throwIfBackgrounded(this);
                } catch (HyprException e) {
                    handleHyprException(e);
                    return;
                }

                step = flowStateNext + 109;
                flowStateLast = step % 128;
                startActivityForResult(discoverIntent, 11060);
                // Marked only after the launch call has returned.
                clientDataModel.setDiscoveryStarted(true);
                return;
            } catch (Exception error) {
                // only a HyprException is handled here
                if (!(error instanceof HyprException)) {
                    // Exceptions other than HyprException propagate out of the resume.
                    throw error;
                }
                if (App.isShowDebug(this, showDebug)) {
                    Log.e(logTag, "onActivityResume HyprException", error);
                }
                if (App.isShowDebug(this, showDebug)) {
                    step = flowStateNext + 23;
                    flowStateLast = step % 128;
                    Log.e(logTag, "onActivityResume discovery failed");
                }
            }
            // Reached after a caught HyprException, which ends the reset.
            finish();
            return;
        }

        // No result to consume: fetch registrations the first time, or, if they are already held,
        // treat it as an invalid state and finish.
        if (resultData == null || !resultData.isProcessActivityResult()) {
            if (regAndDeregOut == null) {
                App.isShowDebug(this, showDebug);

                final Intent getRegistrations = new Intent(this, HyprGetRegistrationsActivity.class);
                getRegistrations.putExtra("INTENT_KEY_CLIENT_DATA_MODEL", clientDataModel);

                if (clientDataModel.getHyprPersona().isValid()) {
                    step = flowStateLast + 61;
                    flowStateNext = step % 128;
                    getRegistrations.putExtra("INTENT_KEY_PERSONA_DATA", clientDataModel.getHyprPersona());
                    if (step % 2 == 0) {
                        int length = ((Object[]) null).length;
                    }
                    step = flowStateNext + 93;
                    flowStateLast = step % 128;
                }

                try {
                    HyprException.throwIfBackgrounded(this);
                } catch (HyprException e) {
                    handleHyprException(e);
                    return;
                }

                // The reply comes back with request 11130 and is parsed in the branch below.
                startActivityForResult(getRegistrations, 11130);

                return;
            }

            if (App.isShowDebug(this, showDebug)) {
                step = flowStateLast + 123;
                flowStateNext = step % 128;
                Log.e(logTag, "onActivityResume not processing and regs not populated yet, so invalid state. Just returning.");
            }

            finish();
            step = flowStateNext + 49;
            flowStateLast = step % 128;
            return;
        }

        step = flowStateNext + 23;
        flowStateLast = step % 128;

        App.isShowDebug(this, showDebug);
        // Restores the persisted current-operation data before the child result is consumed.
        clientDataModel.restoreCurOpPersist(this);
        final String messageExtra = resultData.getMessageExtra();
        final int requestCode = resultData.getRequestCode();
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }

        // 11100 is a returned deregistration, so the walk continues at deregAaidIndex; 11130 is
        // the registrations reply; any other code falls through and does nothing here.
        if (requestCode == 11100) {
            processDeregAaids();
        } else if (requestCode == 11130) {
            try {
                final Gson gson = new Gson();
                // The extra is JSON for a UafMessage whose uafProtocolMessage is itself JSON for
                // GetRegAndDeregOut, hence two parses.
                final UafMessage message = gson.fromJson(messageExtra, UafMessage.class);
                if (message == null) {
                    if (App.isShowDebug(this, showDebug)) {
                        step = flowStateLast + 71;
                        flowStateNext = step % 128;
                        Log.e(logTag, "processActivityResult uafMessage was null, skipping");
                        if (step % 2 == 0) {
                            int length = ((Object[]) null).length;
                        }
                    }
                    finish();
                    return;
                }

                step = flowStateNext + 17;
                flowStateLast = step % 128;
                // Replaces any earlier list; the walk then starts from the current deregAaidIndex.
                regAndDeregOut = gson.fromJson(message.getUafProtocolMessage(), GetRegAndDeregOut.class);
                App.isShowDebug(this, showDebug);
                processDeregAaids();
                if (step % 2 != 0) {
                    ((HyprFidoClientAdapterResetActivity) null).superHashCode();
                }
                return;
            } catch (JsonSyntaxException e) {
                if (App.isShowDebug(this, showDebug)) {
                    Log.e(logTag, "processActivityResult exception", e);
                    step = flowStateNext + 11;
                    flowStateLast = step % 128;
                }
                finish();
                return;
            }
        }

        step = flowStateLast + 5;
        flowStateNext = step % 128;
    }

    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int step;
        if (requestCode == 11060) {
            // Discovery's result is taken here: the next resume goes on to the next step.
            getActivityResultData().setProcessActivityResult(false);
            if (data != null) {
                step = flowStateLast + 65;
                flowStateNext = step % 128;
                if (data.hasExtra("INTENT_KEY_DISCOVER_RESULTS")) {
                    step = flowStateLast + 89;
                    flowStateNext = step % 128;

                    final DiscoverIntentInfo intentInfo =
                        (DiscoverIntentInfo) data.getSerializableExtra("INTENT_KEY_DISCOVER_RESULTS");

                    // These per-aaid ASM infos are what startDeregistration looks up to build its
                    // intent.
                    this.clientDataModel.setAaidAsmIntentInfos(intentInfo.getAaidAsmIntentInfos());
                    step = flowStateNext + 3;
                    flowStateLast = step % 128;
                }
            }
        } else if (requestCode == 11100) {
            // Set so the next onActivityResume consumes this result by its request code.
            getActivityResultData().setProcessActivityResult(true);
            step = flowStateLast + 111;
            flowStateNext = step % 128;
        } else if (requestCode == 11130) {
            getActivityResultData().setProcessActivityResult(true);
        } else {
            Log.e(logTag, "onActivityResult invalid request code: " + requestCode);
            finish();
            step = flowStateLast + 35;
            flowStateNext = step % 128;
        }
    }

    /**
     * Walks the dereg list from deregAaidIndex and launches at most one ASM activity per call. The
     * index is advanced before the launch, so when that child returns with 11100 the next call
     * starts at the following entry; entries whose launch does not happen are skipped within the
     * same loop. Example: with two entries and index 0, entry 0 is launched and the index becomes
     * 1; on return entry 1 is launched and the index becomes 2; on the third call 2 >= 2 and the
     * activity finishes.
     */
    private void processDeregAaids() {
        int step;
        while (true) {
            App.isShowDebug(this, showDebug);
            // A missing reply, an empty list or an index past the end all mean nothing is left to
            // deregister.
            if (regAndDeregOut == null || regAndDeregOut.getDeregAaidKeys().size() <= 0
                    || deregAaidIndex >= regAndDeregOut.getDeregAaidKeys().size()) {
                finish();
                step = flowStateNext + 75;
                flowStateLast = step % 128;
                return;
            }

            final DeregAaidKey deregKey = (DeregAaidKey) regAndDeregOut.getDeregAaidKeys().get(deregAaidIndex);
            final String aaid = deregKey.getAaid();
            final Iterator<String> keyIds = deregKey.getKeyIds().iterator();

            // the app id of the first registration holding one of this aaid's key ids
            String appId = "";
            // Key ids are tried in order, each against every registration, and the first key id
            // found in any registration decides. Example: key ids [k1, k2] with registrations
            // A{k2} and B{k1}: k1 is checked first and matches B, so appId is B's. With no match
            // appId stays empty.
            search:
            while (keyIds.hasNext()) {
                step = flowStateLast + 73;
                flowStateNext = step % 128;
                final String keyId = keyIds.next();
                final Iterator<AppRegistration> registrations = regAndDeregOut.getAppRegistrations().iterator();
                step = flowStateNext + 53;
                flowStateLast = step % 128;
                while (registrations.hasNext()) {
                    step = flowStateNext + 81;
                    flowStateLast = step % 128;
                    final AppRegistration registration = registrations.next();
                    final boolean contains = registration.getKeyIds().contains(keyId);
                    if (step % 2 != 0) {
                        int trap = 24 / 0;
                    }
                    if (contains) {
                        appId = registration.getAppId();
                        step = flowStateLast + 35;
                        flowStateNext = step % 128;
                        break search;
                    }
                    step = flowStateLast + 51;
                    flowStateNext = step % 128;
                }
                step = flowStateNext + 81;
                flowStateLast = step % 128;
            }

            // Advanced before launching so that the next call, after this child returns, starts at
            // the following entry.
            deregAaidIndex++;
            // True means a child was launched and its result re-enters through onActivityResume;
            // false moves on to the next entry in this loop.
            if (startDeregistration(aaid, appId)) {
                return;
            }
        }
    }

    /**
     * Launches the ASM activity that discovery found for this aaid, passing a completion status
     * message with the aaid and the app id found by the caller. Returns true only after a launch
     * with request 11100. A missing ASM info, a background refusal or a caught exception returns
     * false.
     */
    private boolean startDeregistration(final String aaid, final String key) {
        int step = flowStateLast + 117;
        flowStateNext = step % 128;

        App.isShowDebug(this, showDebug);
        final AsmIntentInfo intentInfo = clientDataModel.getAsmIntentInfo(aaid);
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }

        // An aaid with no ASM info from discovery has nothing to launch, so the entry is skipped.
        if (intentInfo != null) {
            final String packageName = intentInfo.getPackageName();
            final String activityName = intentInfo.getActivityName();
            final Intent i = new Intent();
            // The package and activity come from discovery, so the intent names that ASM activity
            // explicitly.
            i.setClassName(packageName, activityName);

            try {
                if (clientDataModel.getHyprPersona().isValid()) {
                    i.putExtra("INTENT_KEY_PERSONA_DATA", clientDataModel.getHyprPersona());
                    step = flowStateLast + 1;
                    flowStateNext = step % 128;
                }

                // Built from Request.Register's name and 1000 as passed here; aaid and app id are
                // set again before the message is sent as a JSON string.
                final CompletionStatusMessage compStatus =
                    new CompletionStatusMessage(Request.Register.name(),
                                                1000, aaid, key);
                compStatus.setAaid(aaid);
                compStatus.setAppId(key);
                i.putExtra("INTENT_KEY_COMP_STATUS_MESSAGE",
                           compStatus.getJsonObject().toString());
                try {
                    HyprException.throwIfBackgrounded(this);
                } catch (HyprException e) {
                    // The background refusal goes to handleHyprException and counts as no launch.
                    handleHyprException(e);
                    return false;
                }

                step = flowStateLast + 61;
                flowStateNext = step % 128;
                if (step % 2 == 0) {
                    startActivityForResult(i, 32280);
                    return false;
                }

                startActivityForResult(i, 11100);
                return true;
            } catch (Exception error) {
                if (App.isShowDebug(this, showDebug)) {
                    Log.e(logTag, "process failed for msg so not dereg exception", error);
                }
            }
        } else if (App.isShowDebug(this, showDebug)) {
            step = flowStateLast + 21;
            flowStateNext = step % 128;
            Log.e(logTag, "process asmIntentInfo was null for aaid:" + aaid);
            step = flowStateNext + 63;
            flowStateLast = step % 128;
        }

        step = flowStateNext + 83;
        flowStateLast = step % 128;
        return false;
    }

    @Override
    public final void onBackPressed() {
        int step = flowStateLast + 41;
        flowStateNext = step % 128;
        if (step % 2 == 0) {
            ((HyprFidoClientAdapterResetActivity) null).superHashCode();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
