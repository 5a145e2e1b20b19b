/*
 * Shared base for the FIDO client operation managers: it picks an authenticator for a UAF request
 * and hands the work to another activity. A subclass reports its operation through getOperation.
 * processRequest asks PolicyMatcher for a matching authenticator, then does one of three things:
 * it recovers by opening the registrations screen or starting discovery, it opens the
 * multi-authenticator chooser for registration, or it records the match and calls the Reg or Auth
 * subclass's sendPolicyMessage. sendAsmRequestForResult launches the ASM activity that matches an
 * intent filter. Every launch first checks that the base activity is not backgrounded.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.model.AsmIntentInfo;
import com.mirinix.hyprandroidcommon.fidoclient.model.MultiAuthInfo;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ASMRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticatorInfo;
import com.mirinix.hyprandroidcommon.fidomodel.data.BaseHeaderRequest;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.OperationHeader;
import com.mirinix.hyprandroidcommon.fidomodel.data.Policy;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * Serializable base class, so every field it declares must be serializable.
 */
public abstract class OperationManagerBase implements Serializable
{
    private static final long serialVersionUID = 42L;
    /**
     * Built from the runtime subclass, so an OperationManagerReg instance logs under
     * "HYPR_CM_OperationManagerReg".
     */
    private final String logTag;

    public OperationManagerBase() {
        this.logTag = "HYPR_CM_" + this.getClass().getSimpleName();
    }

    /**
     * The base version ignores all arguments and returns an empty string.
     */
    String buildRequestMessage(final HyprFidoClientInterface fidoClient, final List<BaseJsonObject> metadataObjects, final OperationHeader msgHeader, final String username) throws UnsupportedEncodingException {
        return "";
    }

    /**
     * Fallback that only logs an error, plus, in debug mode, which of the known subclasses this
     * instance is; processRequest calls this for Reg and Auth managers.
     */
    void sendPolicyMessage(final HyprFidoClientInterface fidoClient, final String aaid, final String username, final short tag) throws JSONException, NullPointerException, HyprException, UnsupportedEncodingException {
        Log.e(this.logTag, "sendPolicyMessage needs override if triggered:" + this);
        if (App.isShowDebug(fidoClient.getBaseActivity(), -1L)) {
            Log.e(this.logTag, "processSendPolicy isOfReg:" + String.valueOf(this instanceof OperationManagerReg));
            Log.e(this.logTag, "processSendPolicy isOfAuth:" + String.valueOf(this instanceof OperationManagerAuth));
            Log.e(this.logTag, "processSendPolicy isOfDereg:" + String.valueOf(this instanceof OperationManagerDereg));
            Log.e(this.logTag, "processSendPolicy isOfGetInfo:" + String.valueOf(this instanceof OperationManagerGetInfo));
            Log.e(this.logTag, "processSendPolicy isOfOpenSettings:" + String.valueOf(this instanceof OperationManagerOpenSettings));
            Log.e(this.logTag, "processSendPolicy isOfGetReg:" + String.valueOf(this instanceof OperationManagerGetReg));
        }
    }

    /**
     * Uses request code 12120, so the result comes back to the base activity under that code.
     */
    void sendAsmRequest(final HyprFidoClientInterface fidoClient, final String intentFilter, final ASMRequest ASMRequest) throws JSONException, NullPointerException, HyprException {
        this.sendAsmRequestForResult(fidoClient, intentFilter, ASMRequest, 12120);
    }

    /**
     * Builds an explicit intent to the ASM activity looked up from intentFilter, with the request
     * JSON as the "message" extra, and starts it for a result on the base activity.
     */
    void sendAsmRequestForResult(final HyprFidoClientInterface fidoClient, final String intentFilter, final ASMRequest ASMRequest, final int requestCode) throws JSONException, NullPointerException, HyprException {
        if (App.isShowDebug(fidoClient.getBaseActivity(), -1L)) {
            fidoClient.getClientDataModel().getAaidAsmIntentInfos().size();
            ASMRequest.getJsonObject();
        }
        final AsmIntentInfo asmIntentInfo = fidoClient.getClientDataModel().getAsmIntentInfo(intentFilter);
        App.isShowDebug(fidoClient.getBaseActivity(), -1L);
        // An intent filter with no matching ASM info is reported as a HyprException with code 4010
        // and the CONTACT_SUPPORT action.
        if (asmIntentInfo == null) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "sendAsmRequestForResult asmIntentInfo null", 4010, fidoClient.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        final String packageName = asmIntentInfo.getPackageName();
        final String activityName = asmIntentInfo.getActivityName();
        App.isShowDebug(fidoClient.getBaseActivity(), -1L);
        final Intent intent = new Intent();
        intent.setClassName(packageName, activityName);
        intent.putExtra("message", ASMRequest.getJsonObject().toString());
        // Persona data is attached only for activities under com.mirinix, and only when the persona
        // is valid.
        if (activityName.startsWith("com.mirinix")) {
            if (fidoClient.getClientDataModel().getHyprPersona().isValid()) {
                intent.putExtra("INTENT_KEY_PERSONA_DATA", fidoClient.getClientDataModel().getHyprPersona());
            }
            if (App.isShowDebug(fidoClient.getBaseActivity(), -1L)) {
                fidoClient.getClientDataModel().getHyprPersona().isValid();
                fidoClient.getClientDataModel().getHyprPersona();
            }
        }
        // If the app is backgrounded, the exception goes to the base activity's handler and no
        // activity is started.
        try {
            HyprException.throwIfBackgrounded(fidoClient.getBaseActivity());
        }
        catch (HyprException hex) {
            fidoClient.getBaseActivity().handleHyprException(hex);
            return;
        }
        fidoClient.getBaseActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * The caller must have filled the client data model's verify and verified AAID lists, because
     * the branching below depends on their sizes.
     */
    void processRequest(final HyprFidoClientInterface fidoClient, final UafMessage uafRequest, final Policy policy, final String intentFilter) throws JSONException, NullPointerException, HyprException, UnsupportedEncodingException {
        AuthenticatorInfo authenticatorInfo = null;
        try {
            final PolicyMatcher policyMatcher = new PolicyMatcher();
            // Matching depends on this manager's operation, so the same request and policy can
            // resolve differently for Reg and Auth.
            authenticatorInfo = policyMatcher.resolveAuthenticator(fidoClient, uafRequest, policy, this.getOperation());
        }
        catch (HyprException hex) {
            // The switch table for ResolveAction is looked up by reflection
            final int resolveActionCase;
            try {
                resolveActionCase = ((int[]) ((Class<?>) EncodedClassLoader.loadClass(67, '\u2235', 462)).getDeclaredField("\u02ca").get(null))[hex.getStatusResult().getResolveAction().ordinal()];
            }
            catch (Throwable t) {
                // Writing this as a throw makes the catch block end abruptly, so resolveActionCase
                // is definitely assigned after the try.
                throw sneakyThrow(t);
            }
            // Case 1 opens the registrations screen with request code 11130, case 2 starts
            // discovery, and any other value rethrows the original exception.
            switch (resolveActionCase) {
                default: {
                    throw hex;
                }
                case 1: {
                    final Intent intent = new Intent(fidoClient.getBaseActivity(), HyprGetRegistrationsActivity.class);
                    intent.putExtra("INTENT_KEY_CLIENT_DATA_MODEL", fidoClient.getClientDataModel());
                    if (fidoClient.getClientDataModel().getHyprPersona().isValid()) {
                        intent.putExtra("INTENT_KEY_PERSONA_DATA", fidoClient.getClientDataModel().getHyprPersona());
                    }
                    try {
                        HyprException.throwIfBackgrounded(fidoClient.getBaseActivity());
                    }
                    catch (HyprException hex3) {
                        fidoClient.getBaseActivity().handleHyprException(hex3);
                        return;
                    }
                    fidoClient.getBaseActivity().startActivityForResult(intent, 11130);
                    return;
                }
                case 2: {
                    fidoClient.startDiscovery();
                    return;
                }
            }
        }
        // A null match is a hard failure, code 4010, while a non-null but invalid match ends the
        // call quietly with nothing sent.
        if (authenticatorInfo == null) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.FIDO_CLIENT, 255, "processRequest no authenticator match from Policy.", 4010, fidoClient.getBaseActivity().getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        if (!authenticatorInfo.isValid()) {
            return;
        }
        if (App.isShowDebug(fidoClient.getBaseActivity(), -1L)) {
            fidoClient.getClientDataModel().getAaidMatchListToVerify();
            fidoClient.getClientDataModel().getAaidMatchListVerified();
        }
        // Both counts are taken before the match is appended below, so they reflect earlier passes
        // only.
        final int size = fidoClient.getClientDataModel().getAaidMatchListToVerify().getAaidAuthInfos().size();
        final int size2 = fidoClient.getClientDataModel().getAaidMatchListVerified().getAaidAuthInfos().size();
        if (App.isShowDebug(fidoClient.getBaseActivity(), -1L)) {
            this.getOperation();
            fidoClient.getClientDataModel().getAaidFromMultiAuthDisplay();
            authenticatorInfo.getAaid();
        }
        // The chooser opens only when the screen is enabled for a registration that still has
        // unverified authenticators. For example, with 3 to verify and 1 verified, it opens unless
        // the matched AAID is the one the multi-auth display last recorded.
        if (this.isMultiAuthScreenEnabled(fidoClient.getBaseActivity()) && this.getOperation() == Operation.Reg && size > 1 && size2 > 0 && size != size2 && !fidoClient.getClientDataModel().getAaidFromMultiAuthDisplay().equals(authenticatorInfo.getAaid())) {
            try {
                final String string = fidoClient.getBaseActivity().getString(R.string.hypr_fido_multi_auth_activity_class_override);
                if (App.isShowDebug(fidoClient.getBaseActivity(), -1L)) {
                    authenticatorInfo.getAaid();
                    authenticatorInfo.getUserVerification();
                }
                // Checks that the override class named in resources exists; if not, the
                // ClassNotFoundException path falls back to HyprMultiAuthActivity with the same
                // extras and request code 12130.
                Class.forName(string);
                final Intent intent = new Intent();
                intent.setClassName(fidoClient.getBaseActivity(), string);
                intent.putExtra("INTENT_KEY_MULTI_AUTH_INFO", new MultiAuthInfo(authenticatorInfo.getAaid(), authenticatorInfo.getUserVerification()));
                try {
                    HyprException.throwIfBackgrounded(fidoClient.getBaseActivity());
                }
                catch (HyprException hex2) {
                    fidoClient.getBaseActivity().handleHyprException(hex2);
                    return;
                }
                fidoClient.getBaseActivity().startActivityForResult(intent, 12130);
                return;
            }
            catch (ClassNotFoundException ex) {
                if (App.isShowDebug(fidoClient.getBaseActivity(), -1L)) {
                    fidoClient.getBaseActivity().getString(R.string.hypr_fido_multi_auth_activity_class_override);
                }
                final Intent intent = new Intent(fidoClient.getBaseActivity(), HyprMultiAuthActivity.class);
                intent.putExtra("INTENT_KEY_MULTI_AUTH_INFO", new MultiAuthInfo(authenticatorInfo.getAaid(), authenticatorInfo.getUserVerification()));
                try {
                    HyprException.throwIfBackgrounded(fidoClient.getBaseActivity());
                }
                catch (HyprException hex3) {
                    fidoClient.getBaseActivity().handleHyprException(hex3);
                    return;
                }
                fidoClient.getBaseActivity().startActivityForResult(intent, 12130);
                return;
            }
        }
        // The first-auth flag is true only for authentication with nothing verified yet; every
        // other case clears it.
        if (this.getOperation() == Operation.Auth && size2 == 0) {
            fidoClient.getClientDataModel().getHyprPersona().getExtraData().setFirstAuthVerify(true);
        }
        else {
            fidoClient.getClientDataModel().getHyprPersona().getExtraData().setFirstAuthVerify(false);
        }
        // Only the first attestation type is forwarded; an empty list makes List.get throw
        // IndexOutOfBoundsException.
        final short shortValue = authenticatorInfo.getAttestationTypes().get(0);
        final boolean b = this instanceof OperationManagerReg;
        final boolean b2 = this instanceof OperationManagerAuth;
        App.isShowDebug(fidoClient.getBaseActivity(), -1L);
        // Recording the match here raises the verified count for the next pass through
        // processRequest.
        fidoClient.getClientDataModel().getAaidMatchListVerified().getAaidAuthInfos().add(authenticatorInfo);
        // Only Reg and Auth managers send a policy message; other operations return here after
        // recording the match.
        if (b) {
            ((OperationManagerReg)this).sendPolicyMessage(fidoClient, authenticatorInfo.getAaid(), intentFilter, shortValue);
        }
        else if (b2) {
            ((OperationManagerAuth)this).sendPolicyMessage(fidoClient, authenticatorInfo.getAaid(), intentFilter, shortValue);
        }
    }

    /**
     * Compares the override string case-insensitively, so "TRUE" enables the screen and "yes" does
     * not; if reading the resource throws, the screen counts as enabled.
     */
    boolean isMultiAuthScreenEnabled(final Activity activity) {
        try {
            final String string = activity.getString(R.string.hypr_fido_multi_auth_screen_enabled_override);
            if (!TextUtils.isEmpty(string) && string.toLowerCase().equals("true")) {
                App.isShowDebug(activity, -1L);
                return true;
            }
            App.isShowDebug(activity, -1L);
            return false;
        }
        catch (Exception ex) {
            App.isShowDebug(activity, -1L);
            return true;
        }
    }

    /**
     * Per-operation entry point for an incoming UAF message and its header; each subclass
     * implements it.
     */
    abstract void processMessage(final HyprFidoClientInterface p0, final UafMessage p1, final BaseHeaderRequest p2, final String p3) throws JSONException, NullPointerException, HyprException, UnsupportedEncodingException;

    /**
     * Drives policy matching and the Reg- and Auth-only branches in processRequest.
     */
    public abstract Operation getOperation();

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Because T is inferred at each call site as an unchecked type, callers need no throws
        // clause, and the method never returns normally.
        throw (T) thrown;
    }
}
