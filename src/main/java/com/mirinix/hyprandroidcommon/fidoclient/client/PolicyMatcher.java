/*
 * Chooses which authenticators, named by AAID, a FIDO client operation uses by testing those known
 * to the client data model against a Policy's accepted and disallowed MatchCriteria.
 * resolveAuthenticator resolves afresh only when the model's match list to verify is empty. It
 * then calls checkAdditionalAaids, which tests AAIDs carried in the message's additional data or
 * falls back to populatePolicyBased to build one AaidMatchList per accepted criteria set. Accepted
 * AAIDs reach the shared model through matchAaid, and resolveAuthenticator reads the next one
 * back. Missing key registrations or discovery data surface as HyprException with a resolve
 * action, and several qualifying lists can open a chooser activity instead.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.model.AaidMatchList;
import com.mirinix.hyprandroidcommon.fidoclient.model.AsmIntentInfo;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticatorInfo;
import com.mirinix.hyprandroidcommon.fidomodel.data.DeregAaidKey;
import com.mirinix.hyprandroidcommon.fidomodel.data.HyprAdditionalData;
import com.mirinix.hyprandroidcommon.fidomodel.data.MatchCriteria;
import com.mirinix.hyprandroidcommon.fidomodel.data.Operation;
import com.mirinix.hyprandroidcommon.fidomodel.data.Policy;
import com.mirinix.hyprandroidcommon.fidomodel.data.UafMessage;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class PolicyMatcher {

    /**
     * Tag used by every Log call in this class; it evaluates to "HYPR_CM_PolicyMatcher".
     */
    private final String logTag = "HYPR_CM_" + getClass().getSimpleName();

    /**
     * Returns the authenticator to verify next. When the model already holds pending matches, no
     * matching runs and the call goes straight to getNextAuthInfoToVerify; otherwise
     * checkAdditionalAaids refills the model first. Any exception from that resolution, such as
     * the GET_KEY_REGS or START_DISCOVERY HyprException, passes through to the caller unchanged.
     */
    final AuthenticatorInfo resolveAuthenticator(final HyprFidoClientInterface cmInterface,
                                                 final UafMessage uafMessage,
                                                 final Policy policy,
                                                 final Operation operation)
        throws JSONException, NullPointerException, HyprException, UnsupportedEncodingException {

        if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
            cmInterface.getClientDataModel().getAaidMatchListToVerify().getAaidAuthInfos().size();
        }

        // Stays false whenever pending matches exist, so the chooser can only open during a fresh
        // resolution.
        final boolean didOpenChooser;
        if (cmInterface.getClientDataModel().getAaidMatchListToVerify().getAaidAuthInfos().size() != 0) {
            didOpenChooser = false;
        } else {
            didOpenChooser = checkAdditionalAaids(cmInterface, uafMessage, policy, operation);
        }

        // The chooser UI takes over; hand back an empty placeholder.
        if (didOpenChooser) {
            return new AuthenticatorInfo();
        }

        // Reads from the match list that matchAaid fills while checkAdditionalAaids or
        // populatePolicyBased runs.
        return cmInterface.getClientDataModel().getNextAuthInfoToVerify(cmInterface.getBaseActivity());
    }

    /**
     * Fills the client data model with AAIDs to verify and returns true only when
     * populatePolicyBased opened the chooser activity. Three sources are tried in order: a single
     * AAID in the additional data, a list of AAIDs in the additional data, then the policy itself.
     * A non-empty single AAID wins even when a list is also present.
     */
    final boolean checkAdditionalAaids(final HyprFidoClientInterface cmInterface,
                                       final UafMessage uafMessage,
                                       final Policy policy,
                                       final Operation strongestOp)
        throws JSONException, NullPointerException, HyprException, UnsupportedEncodingException {

        // Authentication depends on registered key ids, so until the model records that key check
        // as done this throws HyprException 1116 with GET_KEY_REGS, before any model state is
        // changed.
        if (strongestOp == Operation.Auth && !cmInterface.getClientDataModel().isRegAaidKeyIdsCheckDone()) {
            final HyprStatusResult result = new HyprStatusResult(
                HyprStatusResult.StatusType.FIDO_CLIENT, 1116, "Get AsmV1_0_Reg Keys");
            result.setResolveAction(HyprStatusResult.ResolveAction.GET_KEY_REGS);
            throw new HyprException(result);
        }

        final HyprAdditionalData additionalData = uafMessage.getAdditionalData();

        final boolean doesHaveCurrentAaidList = additionalData != null
            && (!TextUtils.isEmpty(additionalData.getAaid())
                || (additionalData.getAaids() != null && additionalData.getAaids().size() > 0));

        // True only for a non-empty single AAID; a message carrying just the aaids list goes to
        // the else branch.
        final boolean userDidSelectSingleAaid = doesHaveCurrentAaidList
            && uafMessage.getAdditionalData() != null
            && !TextUtils.isEmpty(uafMessage.getAdditionalData().getAaid());

        if (userDidSelectSingleAaid) {
            final String aaidToTest = uafMessage.getAdditionalData().getAaid();

            App.isShowDebug(cmInterface.getBaseActivity(), -1L);

            // Clears earlier operation AAIDs so that only the selected one can remain; matchAaid
            // adds it again on success.
            cmInterface.getClientDataModel().resetCurrentOpAaids(cmInterface.getBaseActivity());

            // An unknown or policy-rejected AAID returns false without throwing and leaves the
            // current AAIDs empty. An AAID whose ASM info lacks authenticator info throws
            // START_DISCOVERY instead.
            if (!matchAaid(cmInterface, policy, aaidToTest)) {
                return false;
            }

            cmInterface.getClientDataModel().addCurrentOpAaid(cmInterface.getBaseActivity(), aaidToTest);
        } else {
            final boolean hasAaidListToTest = uafMessage.getAdditionalData() != null
                && uafMessage.getAdditionalData().getAaids() != null
                && uafMessage.getAdditionalData().getAaids().size() > 0;

            if (!hasAaidListToTest) {
                App.isShowDebug(cmInterface.getBaseActivity(), -1L);

                // With no AAIDs from the message, earlier operation AAIDs are cleared and the
                // policy alone decides.
                cmInterface.getClientDataModel().resetCurrentOpAaids(cmInterface.getBaseActivity());

                return populatePolicyBased(cmInterface, policy, strongestOp);
            }

            final List<String> aaidListToTest = uafMessage.getAdditionalData().getAaids();

            if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
                aaidListToTest.size();
            }

            final List<String> currentAaidList = new ArrayList<>();

            // Each listed AAID is recorded as a current operation AAID whether or not matchAaid
            // accepted it; only accepted ones enter the match list to verify. A throw from
            // matchAaid stops the loop before setCurrentOpAaids runs.
            for (final String aaidToTest : aaidListToTest) {
                matchAaid(cmInterface, policy, aaidToTest);
                currentAaidList.add(aaidToTest);
            }

            // Replaces the current operation AAIDs with the whole list, in message order.
            cmInterface.getClientDataModel().setCurrentOpAaids(cmInterface.getBaseActivity(), currentAaidList);
        }

        // The message-driven paths never open the chooser, so they report false.
        return false;
    }

    /**
     * Looks the AAID up among the discovered ASM intents. If its authenticator passes
     * isAcceptedByPolicy, it is appended to both the match list to verify and the current
     * operation AAIDs, and the method returns true. Unknown AAIDs and policy rejections return
     * false. An intent without AuthenticatorInfo means discovery data is incomplete, so the cached
     * intents are reset and HyprException 1117 with START_DISCOVERY is thrown.
     */
    private boolean matchAaid(final HyprFidoClientInterface cmInterface,
                              final Policy policy,
                              final String aaid)
        throws HyprException {

        App.isShowDebug(cmInterface.getBaseActivity(), -1L);

        final AsmIntentInfo asmIntentInfo = cmInterface.getClientDataModel().getAsmIntentInfo(aaid);

        if (asmIntentInfo == null) {
            if (App.isShowRelease(cmInterface.getBaseActivity(), 65665L)) {
                Log.e(logTag, "aAITAMLTV aaid: " + aaid
                    + " not in list: " + cmInterface.getClientDataModel().getAvailAaids().toString());
            }
            return false;
        }

        final AuthenticatorInfo authInfo = asmIntentInfo.getAuthenticatorInfo();

        App.isShowDebug(cmInterface.getBaseActivity(), -1L);

        if (authInfo != null) {
            App.isShowDebug(cmInterface.getBaseActivity(), -1L);

            if (isAcceptedByPolicy(cmInterface, authInfo, policy)) {
                cmInterface.getClientDataModel().addAaidToAaidMatchListToVerify(cmInterface.getBaseActivity(), aaid);
                cmInterface.getClientDataModel().addCurrentOpAaid(cmInterface.getBaseActivity(), aaid);
                App.isShowDebug(cmInterface.getBaseActivity(), -1L);
                return true;
            }

            if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
                Log.e(logTag, "addAuthInfoToAaidMatchListToVerify isValidSingleMatchPolicy failed");
            }
            return false;
        }

        if (App.isShowRelease(cmInterface.getBaseActivity(), 65665L)) {
            Log.e(logTag, "aAITAMLTV authInfo null for asmIntentInfo:" + asmIntentInfo.toString());
        }

        // Cached ASM intents are reset before signalling that discovery must run again.
        cmInterface.getClientDataModel().resetAsmIntentInfos(cmInterface.getBaseActivity());

        final HyprStatusResult result = new HyprStatusResult(
            HyprStatusResult.StatusType.FIDO_CLIENT, 1117, "Start Discovery Needed");
        result.setResolveAction(HyprStatusResult.ResolveAction.START_DISCOVERY);
        throw new HyprException(result);
    }

    /**
     * Builds candidate AAID lists from the policy's accepted criteria sets, then either commits
     * one through matchAaid and returns false, or opens the chooser and returns true. Each
     * accepted set acts as a conjunction: every valid criterion in it must find an available
     * authenticator, and the distinct AAIDs found form one AaidMatchList. Both invalid discovery
     * and finding no list at all end in HyprException 1117 with START_DISCOVERY.
     */
    private boolean populatePolicyBased(final HyprFidoClientInterface cmInterface,
                                        final Policy policy,
                                        final Operation strongestOp)
        throws JSONException, NullPointerException, HyprException, UnsupportedEncodingException {

        if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
            cmInterface.getClientDataModel().getAaidAsmIntentInfos().size();
        }

        // Matching draws on discovered authenticators, so invalid discovery throws before any
        // policy work is done.
        if (!cmInterface.getClientDataModel().isDiscoveryValid()) {
            if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
                Log.e(logTag, "populatePolicyBased getAaidAsmIntentInfos.size() 0");
            }
            final HyprStatusResult result = new HyprStatusResult(
                HyprStatusResult.StatusType.FIDO_CLIENT, 1117, "Start Discovery Needed");
            result.setResolveAction(HyprStatusResult.ResolveAction.START_DISCOVERY);
            throw new HyprException(result);
        }

        final List<AaidMatchList> allMatchLists;

        // A policy without accepted sets yields no lists and ends in the START_DISCOVERY exception
        // at the end of this method.
        if (policy.getAccepted() == null) {
            allMatchLists = new ArrayList<>();
        } else {
            final List<AuthenticatorInfo> availAuthenticatorInfos =
                cmInterface.getClientDataModel().getAvailAuthenticatorInfos();

            if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
                availAuthenticatorInfos.size();
            }

            allMatchLists = new ArrayList<>();
            for (final List<MatchCriteria> matchCriteria : policy.getAccepted()) {
                AaidMatchList matchList = new AaidMatchList();

                // Criteria failing isValid are skipped and count neither for nor against the set;
                // a set whose criteria are all invalid ends empty and is not kept.
                for (final MatchCriteria aaidMatchCriteria : matchCriteria) {
                    if (!aaidMatchCriteria.isValid()) {
                        continue;
                    }

                    if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
                        aaidMatchCriteria.getAaid();
                        availAuthenticatorInfos.size();
                    }

                    final AuthenticatorInfo aaidAuthInfo;

                    // The matcher is chosen by the most specific fields present: AAID plus key
                    // ids, AAID alone, key ids alone, vendor id, otherwise any authenticator. For
                    // example, a criterion with aaid [X] and keyIds [k] goes to
                    // matchByAaidAndKeyIds even if vendorId is also set. The vendor, AAID-list and
                    // any matchers apply the full accepted and disallowed checks, while the two
                    // key-id matchers test only key registration.
                    if (aaidMatchCriteria.getAaid() != null && aaidMatchCriteria.getAaid().size() > 0
                            && aaidMatchCriteria.getKeyIds() != null && aaidMatchCriteria.getKeyIds().size() > 0) {
                        aaidAuthInfo = matchByAaidAndKeyIds(cmInterface, aaidMatchCriteria, availAuthenticatorInfos);
                    } else if (aaidMatchCriteria.getAaid() != null && aaidMatchCriteria.getAaid().size() > 0) {
                        aaidAuthInfo = matchByAaidList(cmInterface, aaidMatchCriteria, availAuthenticatorInfos,
                            policy);
                    } else if (aaidMatchCriteria.getKeyIds() != null && aaidMatchCriteria.getKeyIds().size() > 0) {
                        aaidAuthInfo = matchByKeyIds(cmInterface, aaidMatchCriteria, availAuthenticatorInfos);
                    } else if (aaidMatchCriteria.getVendorId() != null
                            && aaidMatchCriteria.getVendorId().size() > 0) {
                        aaidAuthInfo = matchByVendorId(cmInterface, aaidMatchCriteria, availAuthenticatorInfos,
                            policy);
                    } else {
                        aaidAuthInfo = matchAnyAuthInfo(cmInterface, aaidMatchCriteria, availAuthenticatorInfos,
                            policy);
                    }

                    if (aaidAuthInfo == null) {
                        // Every criterion of the set has to match; otherwise the set is dropped.
                        matchList = new AaidMatchList();
                        break;
                    }

                    if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
                        aaidAuthInfo.getAaid();
                    }

                    // Duplicate AAIDs are skipped, so two criteria resolving to the same
                    // authenticator add it once; an authenticator with an empty AAID is not added
                    // but does not drop the set either.
                    if (!TextUtils.isEmpty(aaidAuthInfo.getAaid())
                            && !matchList.containsAaid(aaidAuthInfo.getAaid())) {
                        matchList.getAaidAuthInfos().add(aaidAuthInfo);
                        continue;
                    }

                    if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
                        aaidAuthInfo.getAaid();
                    }
                }

                // Only non-empty lists are kept, in the policy's accepted order, which decides
                // which list sits at index 0 later on.
                if (matchList.getAaidAuthInfos() != null && matchList.getAaidAuthInfos().size() > 0) {
                    allMatchLists.add(matchList);
                }
            }
        }

        if (allMatchLists.size() > 0) {
            final HyprBaseActivity baseActivity = cmInterface.getBaseActivity();

            // The chooser is offered for Reg when the enabled resource allows it, and for Auth
            // only when the authenticate-shown resource also allows it; any other operation never
            // uses it.
            final boolean shouldChooseAaidUI;
            switch (strongestOp) {
                case Reg:
                    shouldChooseAaidUI = isChooseAaidEnabled(baseActivity);
                    break;
                case Auth:
                    shouldChooseAaidUI = isChooseAaidEnabled(baseActivity)
                        && isChooseAaidAuthenticateShown(baseActivity);
                    break;
                default:
                    shouldChooseAaidUI = false;
                    break;
            }

            if (shouldChooseAaidUI) {
                // For Auth, only lists whose AAIDs all have registered keys are usable.
                final List<AaidMatchList> registeredMatchLists =
                    filterRegisteredAaidLists(cmInterface, allMatchLists);

                if (strongestOp == Operation.Auth) {
                    // With several registered lists, they are stored and the user picks one;
                    // returning true makes resolveAuthenticator hand back its empty placeholder.
                    if (registeredMatchLists.size() > 1) {
                        cmInterface.getClientDataModel().setAaidMatchListsAllAvailable(registeredMatchLists);
                        cmInterface.openChooseAaidActivity();
                        return true;
                    }

                    // Zero registered lists surfaces as code 5 and 4030 with the localized
                    // not-registered message and CONTACT_SUPPORT.
                    if (registeredMatchLists.size() != 1) {
                        throw new HyprException(new HyprStatusResult(
                            HyprStatusResult.StatusType.FIDO_CLIENT,
                            5,
                            "populatePolicyBased no registered authenticator match from Policy.",
                            4030,
                            cmInterface.getBaseActivity().getString(R.string.hypr_error_display_not_registered),
                            HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
                    }

                    // Exactly one registered list: each of its AAIDs is committed without asking
                    // the user.
                    for (final AuthenticatorInfo authInfo : registeredMatchLists.get(0).getAaidAuthInfos()) {
                        matchAaid(cmInterface, policy, authInfo.getAaid());
                    }
                    return false;
                }

                // During pre-license deregistration cleanup, every AAID of every list is committed
                // without the chooser; isValidAcceptedMatchCriteria also skips its key-id check in
                // that mode.
                if (cmInterface.getClientDataModel().getHyprPersona().getExtraData()
                        .isPreLicenseDeregAaidsCleanupRequired()) {
                    for (final AaidMatchList aaidMatchList : allMatchLists) {
                        for (final String aaid : aaidMatchList.getAaids()) {
                            matchAaid(cmInterface, policy, aaid);
                        }
                    }
                    return false;
                }

                // allMatchLists is non-empty here, so this means exactly one list, which is
                // committed directly.
                if (allMatchLists.size() <= 1) {
                    for (final AuthenticatorInfo authInfo : allMatchLists.get(0).getAaidAuthInfos()) {
                        matchAaid(cmInterface, policy, authInfo.getAaid());
                    }
                    return false;
                }

                cmInterface.getClientDataModel().setAaidMatchListsAllAvailable(allMatchLists);
                cmInterface.openChooseAaidActivity();
                return true;
            }

            // Without the chooser, non-Auth operations take the first list in policy order.
            if (strongestOp != Operation.Auth) {
                for (final AuthenticatorInfo authInfo : allMatchLists.get(0).getAaidAuthInfos()) {
                    matchAaid(cmInterface, policy, authInfo.getAaid());
                }
                return false;
            }

            // Auth without the chooser takes the first registered list. For example, with lists
            // [A] and [B] and only B registered, [B] is committed; when none is registered, the
            // not-registered error is thrown.
            final List<AaidMatchList> registeredMatchLists = filterRegisteredAaidLists(cmInterface, allMatchLists);

            if (registeredMatchLists.size() > 0) {
                for (final AuthenticatorInfo authInfo : registeredMatchLists.get(0).getAaidAuthInfos()) {
                    matchAaid(cmInterface, policy, authInfo.getAaid());
                }
                return false;
            }

            throw new HyprException(new HyprStatusResult(
                HyprStatusResult.StatusType.FIDO_CLIENT,
                5,
                "populatePolicyBased no registered authenticator match from Policy.",
                4030,
                cmInterface.getBaseActivity().getString(R.string.hypr_error_display_not_registered),
                HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }

        if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
            Log.e(logTag, "populatePolicyBased authInfosFromPolicy.size() 0");
        }

        // Reached when no accepted set produced a non-empty list, which includes a policy whose
        // accepted list is null.
        final HyprStatusResult result = new HyprStatusResult(
            HyprStatusResult.StatusType.FIDO_CLIENT, 1117, "Start Discovery Needed");
        result.setResolveAction(HyprStatusResult.ResolveAction.START_DISCOVERY);
        throw new HyprException(result);
    }

    /**
     * Off by default: returns true only when the override string resource reads "true" in any
     * letter case. An empty value, any other text, or any exception while reading the resource
     * gives false.
     */
    private static boolean isChooseAaidEnabled(final Activity activity) {
        try {
            final String chooseAaidEnabled =
                activity.getString(R.string.hypr_fido_client_choose_aaid_enabled_override);

            if (!TextUtils.isEmpty(chooseAaidEnabled) && chooseAaidEnabled.toLowerCase().equals("true")) {
                App.isShowDebug(activity, -1L);
                return true;
            }

            App.isShowDebug(activity, -1L);
            return false;
        } catch (final Exception e) {
            App.isShowDebug(activity, -1L);
            return false;
        }
    }

    /**
     * On by default: only the value "false", in any letter case, hides the chooser for Auth. An
     * empty value, other text, or an exception while reading the resource all give true.
     */
    private static boolean isChooseAaidAuthenticateShown(final Activity activity) {
        try {
            final String chooseAaidAuthShown =
                activity.getString(R.string.hypr_fido_client_choose_aaid_authenticate_shown_override);

            if (!TextUtils.isEmpty(chooseAaidAuthShown) && chooseAaidAuthShown.toLowerCase().equals("false")) {
                App.isShowDebug(activity, -1L);
                return false;
            }

            App.isShowDebug(activity, -1L);
            return true;
        } catch (final Exception e) {
            App.isShowDebug(activity, -1L);
            return true;
        }
    }

    /**
     * Keeps only the match lists whose AAIDs all have registered keys.
     */
    private static List<AaidMatchList> filterRegisteredAaidLists(
        final HyprFidoClientInterface cmInterface,
        final List<AaidMatchList> listToFilter)
        throws JSONException, NullPointerException, HyprException, UnsupportedEncodingException {

        // Input order is preserved in the returned list.
        final List<AaidMatchList> allValidRegisteredAaids = new ArrayList<>();
        final List<String> regAaids = new ArrayList<>();

        for (final DeregAaidKey aaidKeyRegdInfo : cmInterface.getClientDataModel().getRegAaidKeyIds()) {
            regAaids.add(aaidKeyRegdInfo.getAaid());
        }

        for (final AaidMatchList aaidMatchList : listToFilter) {
            // Empty lists are dropped rather than counted as registered. For example, with
            // registered AAIDs {A, B}, the lists [A, B], [A, C] and [] filter down to just [A, B].
            if (aaidMatchList.getAaids().size() != 0) {
                boolean allRegistered = true;

                for (final String aaid : aaidMatchList.getAaids()) {
                    if (!regAaids.contains(aaid)) {
                        allRegistered = false;
                        break;
                    }
                }

                if (allRegistered) {
                    allValidRegisteredAaids.add(aaidMatchList);
                }
            }
        }

        return allValidRegisteredAaids;
    }

    /**
     * Returns the first available authenticator whose AAID passes the criterion's isValidAaid,
     * whose first four characters equal a listed vendor id, and which passes both the accepted and
     * disallowed checks. Vendor ids are tried in criterion order, so an earlier vendor id beats an
     * earlier position in the available list. Returns null when nothing fits; isValidAaid is
     * evaluated before the four-character prefix is taken.
     */
    private AuthenticatorInfo matchByVendorId(
        final HyprFidoClientInterface cmInterface,
        final MatchCriteria aaidMatchCriteria,
        final List<AuthenticatorInfo> availAuthInfos,
        final Policy policy)
        throws HyprException {

        for (final String vendorId : aaidMatchCriteria.getVendorId()) {
            for (final AuthenticatorInfo currentAuthInfo : availAuthInfos) {
                if (aaidMatchCriteria.isValidAaid(currentAuthInfo.getAaid())
                        && currentAuthInfo.getAaid().substring(0, 4).equals(vendorId)) {
                    if (isValidAcceptedMatchCriteria(cmInterface, currentAuthInfo, aaidMatchCriteria)
                            && isNotDisallowed(cmInterface, currentAuthInfo, policy)) {
                        return currentAuthInfo;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Tries the criterion's AAIDs in their own order, so that order sets preference. It returns
     * the first available authenticator with an equal AAID that also passes the accepted and
     * disallowed checks. When one AAID's authenticator fails those checks, later AAIDs are still
     * tried; the result is null if none pass.
     */
    private AuthenticatorInfo matchByAaidList(
        final HyprFidoClientInterface cmInterface,
        final MatchCriteria aaidMatchCriteria,
        final List<AuthenticatorInfo> availAuthInfos,
        final Policy policy)
        throws HyprException {

        for (final String aaid : aaidMatchCriteria.getAaid()) {
            for (final AuthenticatorInfo currentAuthInfo : availAuthInfos) {
                if (!currentAuthInfo.getAaid().equals(aaid)) {
                    continue;
                }

                if (isValidAcceptedMatchCriteria(cmInterface, currentAuthInfo, aaidMatchCriteria)
                        && isNotDisallowed(cmInterface, currentAuthInfo, policy)) {
                    return currentAuthInfo;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first available authenticator that has any of the criterion's key ids registered
     * under its AAID, trying key ids in criterion order. Policy fields and disallowed criteria are
     * not consulted here. When no registered keys are known, it throws 1116 with GET_KEY_REGS
     * unless the key check has already run, in which case it returns null and the set fails.
     */
    private static AuthenticatorInfo matchByKeyIds(
        final HyprFidoClientInterface cmInterface,
        final MatchCriteria aaidMatchCriteria,
        final List<AuthenticatorInfo> availAuthInfos)
        throws HyprException {

        if (cmInterface.getClientDataModel().getRegAaidKeyIds().size() > 0) {
            for (final String keyId : aaidMatchCriteria.getKeyIds()) {
                for (final AuthenticatorInfo currentAuthInfo : availAuthInfos) {
                    if (cmInterface.getClientDataModel().isRegKeyIdExist(
                            cmInterface.getBaseActivity(), currentAuthInfo.getAaid(), keyId)) {
                        if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
                            currentAuthInfo.getAaid();
                        }
                        return currentAuthInfo;
                    }
                }
            }
            return null;
        }

        if (!cmInterface.getClientDataModel().isRegAaidKeyIdsCheckDone()) {
            final HyprStatusResult result = new HyprStatusResult(
                HyprStatusResult.StatusType.FIDO_CLIENT, 1116, "Get AsmV1_0_Reg Keys");
            result.setResolveAction(HyprStatusResult.ResolveAction.GET_KEY_REGS);
            throw new HyprException(result);
        }

        return null;
    }

    /**
     * Like matchByKeyIds, but the authenticator's AAID must also be one of the criterion's AAIDs,
     * with the key registered for that AAID. The loops run by AAID, then key id, then available
     * authenticator, so the first AAID with any registered key wins. The same 1116 fallback
     * applies when no registered keys are known.
     */
    private static AuthenticatorInfo matchByAaidAndKeyIds(
        final HyprFidoClientInterface cmInterface,
        final MatchCriteria aaidMatchCriteria,
        final List<AuthenticatorInfo> availAuthInfos)
        throws HyprException {

        if (cmInterface.getClientDataModel().getRegAaidKeyIds().size() > 0) {
            for (final String aaid : aaidMatchCriteria.getAaid()) {
                for (final String keyId : aaidMatchCriteria.getKeyIds()) {
                    for (final AuthenticatorInfo currentAuthInfo : availAuthInfos) {
                        if (currentAuthInfo.getAaid().equals(aaid)
                                && cmInterface.getClientDataModel().isRegKeyIdExist(
                                    cmInterface.getBaseActivity(), aaid, keyId)) {
                            App.isShowDebug(cmInterface.getBaseActivity(), -1L);
                            return currentAuthInfo;
                        }
                    }
                }
            }
            return null;
        }

        if (!cmInterface.getClientDataModel().isRegAaidKeyIdsCheckDone()) {
            final HyprStatusResult result = new HyprStatusResult(
                HyprStatusResult.StatusType.FIDO_CLIENT, 1116, "Get AsmV1_0_Reg Keys");
            result.setResolveAction(HyprStatusResult.ResolveAction.GET_KEY_REGS);
            throw new HyprException(result);
        }

        return null;
    }

    /**
     * Used when a criterion names no AAID, key id or vendor id. It returns the first available
     * authenticator, in model order, that satisfies the remaining fields and is not disallowed, or
     * null.
     */
    private AuthenticatorInfo matchAnyAuthInfo(
        final HyprFidoClientInterface cmInterface,
        final MatchCriteria aaidMatchCriteria,
        final List<AuthenticatorInfo> availAuthInfos,
        final Policy policy)
        throws HyprException {

        for (final AuthenticatorInfo currentAuthInfo : availAuthInfos) {
            if (isValidAcceptedMatchCriteria(cmInterface, currentAuthInfo, aaidMatchCriteria)
                    && isNotDisallowed(cmInterface, currentAuthInfo, policy)) {
                return currentAuthInfo;
            }
        }

        return null;
    }

    /**
     * Unlike populatePolicyBased, one matching criterion from any accepted set is enough here. The
     * sets are searched flat, and the first criterion the authenticator satisfies returns true,
     * provided it is not disallowed. A null accepted list rejects every authenticator.
     */
    private boolean isAcceptedByPolicy(
        final HyprFidoClientInterface cmInterface, AuthenticatorInfo authInfo, Policy policy)
        throws HyprException {

        if (policy.getAccepted() != null) {
            for (final List<MatchCriteria> criteriaToValidate : policy.getAccepted()) {
                App.isShowDebug(cmInterface.getBaseActivity(), -1L);

                for (final MatchCriteria currentCriteria : criteriaToValidate) {
                    App.isShowDebug(cmInterface.getBaseActivity(), -1L);

                    if (isValidAcceptedMatchCriteria(cmInterface, authInfo, currentCriteria)
                            && isNotDisallowed(cmInterface, authInfo, policy)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * An authenticator is disallowed as soon as one disallowed criterion reports a match, and a
     * null disallowed list allows everything. For example, disallowed [{aaid:[X]}] rejects X and
     * lets other AAIDs through. A NullPointerException inside the check also counts as disallowed.
     */
    private boolean isNotDisallowed(final HyprFidoClientInterface cmInterface,
                                    AuthenticatorInfo authInfo,
                                    Policy policy)
        throws HyprException {

        if (policy.getDisallowed() != null) {
            for (final MatchCriteria currentCriteria : policy.getDisallowed()) {
                if (!isValidDeclinedMatchCriteria(cmInterface, authInfo, currentCriteria)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns true only when the authenticator satisfies every constrained field of the criterion;
     * null fields, empty lists and negative numbers mean no constraint. Key ids are checked first
     * unless pre-license deregistration cleanup is required, and that check can throw 1116
     * GET_KEY_REGS when no registered keys are known and the key check has not run. Any
     * NullPointerException from model or authenticator data becomes false, while HyprException
     * propagates.
     */
    private boolean isValidAcceptedMatchCriteria(final HyprFidoClientInterface cmInterface,
                                                 final AuthenticatorInfo authInfo,
                                                 final MatchCriteria originalMatchCriteria)
        throws HyprException {
        try {
            final boolean preLicenseDeregCleanup = cmInterface.getClientDataModel().getHyprPersona()
                .getExtraData().isPreLicenseDeregAaidsCleanupRequired();

            if (!preLicenseDeregCleanup && originalMatchCriteria.getKeyIds() != null
                    && originalMatchCriteria.getKeyIds().size() > 0) {
                if (cmInterface.getClientDataModel().getRegAaidKeyIds().size() > 0) {
                    // Every key id of the criteria has to be registered for this authenticator.
                    for (final String keyIdToCheck : originalMatchCriteria.getKeyIds()) {
                        if (!cmInterface.getClientDataModel().isRegKeyIdExist(
                                cmInterface.getBaseActivity(), authInfo.getAaid(), keyIdToCheck)) {
                            if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
                                Log.e(logTag, "isValidAcceptedMatchCriteria failed keyId check on aaid: "
                                    + authInfo.getAaid() + " with keyId: " + keyIdToCheck);
                            }
                            return false;
                        }
                    }
                } else if (!cmInterface.getClientDataModel().isRegAaidKeyIdsCheckDone()) {
                    final HyprStatusResult result = new HyprStatusResult(
                        HyprStatusResult.StatusType.FIDO_CLIENT, 1116, "Get AsmV1_0_Reg Keys");
                    result.setResolveAction(HyprStatusResult.ResolveAction.GET_KEY_REGS);
                    throw new HyprException(result);
                }
            } else {
                App.isShowDebug(cmInterface.getBaseActivity(), -1L);
            }

            if (originalMatchCriteria.getAaid() != null && originalMatchCriteria.getAaid().size() > 0
                    && !originalMatchCriteria.getAaid().contains(authInfo.getAaid())) {
                return false;
            }

            // The vendor id is compared with the first four characters of the AAID.
            if (originalMatchCriteria.getVendorId() != null && originalMatchCriteria.getVendorId().size() > 0
                    && !originalMatchCriteria.getVendorId().contains(authInfo.getAaid().substring(0, 4))) {
                return false;
            }

            // Equal values always pass. Otherwise, the 0x400 bit on either side requires an exact
            // match, and without it any shared bit is enough. For example, criterion 0x02 against
            // authenticator 0x06 passes through the shared 0x02, 0x02 against 0x04 fails, and
            // 0x402 against 0x02 fails.
            if (originalMatchCriteria.getUserVerification() != null
                    && originalMatchCriteria.getUserVerification().longValue() > -1L) {
                final long userVerification = authInfo.getUserVerification();
                if (userVerification != originalMatchCriteria.getUserVerification().longValue()
                        && ((0x400L & userVerification) != 0L
                            || (originalMatchCriteria.getUserVerification().longValue() & 0x400L) != 0L
                            || (userVerification & originalMatchCriteria.getUserVerification().longValue()) == 0L)) {
                    return false;
                }
            }

            if (originalMatchCriteria.getKeyProtection() != null
                    && originalMatchCriteria.getKeyProtection().shortValue() >= 0
                    && originalMatchCriteria.getKeyProtection().shortValue() != authInfo.getKeyProtection()) {
                return false;
            }

            if (originalMatchCriteria.getMatcherProtection() != null
                    && originalMatchCriteria.getMatcherProtection().shortValue() >= 0
                    && originalMatchCriteria.getMatcherProtection().shortValue() != authInfo.getMatcherProtection()) {
                return false;
            }

            if (originalMatchCriteria.getAttachmentHint() != null
                    && originalMatchCriteria.getAttachmentHint().longValue() > -1L
                    && originalMatchCriteria.getAttachmentHint().longValue() != authInfo.getAttachmentHint()) {
                return false;
            }

            if (originalMatchCriteria.getAuthenticationAlgorithms() != null
                    && originalMatchCriteria.getAuthenticationAlgorithms().size() > 0
                    && !originalMatchCriteria.getAuthenticationAlgorithms().contains(
                        authInfo.getAuthenticationAlgorithm())) {
                return false;
            }

            if (originalMatchCriteria.getAssertionSchemes() != null
                    && originalMatchCriteria.getAssertionSchemes().size() > 0
                    && !originalMatchCriteria.getAssertionSchemes().contains(authInfo.getAssertionScheme())) {
                return false;
            }

            if (originalMatchCriteria.getAttestationTypes() != null
                    && originalMatchCriteria.getAttestationTypes().size() > 0) {
                // Passes when at least one of the authenticator's attestation types is listed; a
                // null list on the authenticator fails any such constraint.
                boolean attestationMatch = false;

                if (authInfo.getAttestationTypes() != null) {
                    for (final Short curAttType : authInfo.getAttestationTypes()) {
                        if (originalMatchCriteria.getAttestationTypes().contains(curAttType)) {
                            attestationMatch = true;
                        }
                    }
                }

                if (!attestationMatch) {
                    return false;
                }
            }

            if (originalMatchCriteria.getTcDisplay() != null
                    && originalMatchCriteria.getTcDisplay().shortValue() >= 0
                    && originalMatchCriteria.getTcDisplay().shortValue() != authInfo.getTcDisplay()) {
                return false;
            }

            return true;
        } catch (final NullPointerException e) {
            if (App.isShowRelease(cmInterface.getBaseActivity(), 65665L)) {
                Log.e(logTag, "iVAMC", e);
            }
            return false;
        }
    }

    /**
     * Returns false when the authenticator matches the given disallowed criteria.
     */
    private boolean isValidDeclinedMatchCriteria(final HyprFidoClientInterface cmInterface,
                                                 final AuthenticatorInfo authInfo,
                                                 final MatchCriteria originalMatchCriteria)
        throws HyprException {
        // Mirrors isValidAcceptedMatchCriteria with each test inverted: any single constrained
        // field that matches makes it return false. A disallowed criterion therefore acts as an OR
        // of its fields, rather than the AND used for accepted ones. For example, {aaid:[X],
        // keyProtection:2} rejects X whatever its key protection, and also any authenticator whose
        // keyProtection is 2. A NullPointerException also returns false, which isNotDisallowed
        // reads as disallowed.
        try {
            final boolean preLicenseDeregPolicyViolation = cmInterface.getClientDataModel().getHyprPersona()
                .getExtraData().isPreLicenseDeregAaidsCleanupRequired();

            if (!preLicenseDeregPolicyViolation && originalMatchCriteria.getKeyIds() != null
                    && originalMatchCriteria.getKeyIds().size() > 0) {
                // Any one registered key id from the list marks the authenticator as matched.
                if (cmInterface.getClientDataModel().getRegAaidKeyIds().size() > 0) {
                    for (final String keyIdToCheck : originalMatchCriteria.getKeyIds()) {
                        if (cmInterface.getClientDataModel().isRegKeyIdExist(
                                cmInterface.getBaseActivity(), authInfo.getAaid(), keyIdToCheck)) {
                            if (App.isShowDebug(cmInterface.getBaseActivity(), -1L)) {
                                Log.e(logTag, "isValidDeclinedMatchCriteria failed keyId check on aaid: "
                                    + authInfo.getAaid() + " with keyId: " + keyIdToCheck);
                            }
                            return false;
                        }
                    }
                } else if (!cmInterface.getClientDataModel().isRegAaidKeyIdsCheckDone()) {
                    final HyprStatusResult result = new HyprStatusResult(
                        HyprStatusResult.StatusType.FIDO_CLIENT, 1116, "Get AsmV1_0_Reg Keys");
                    result.setResolveAction(HyprStatusResult.ResolveAction.GET_KEY_REGS);
                    throw new HyprException(result);
                }
            } else {
                App.isShowDebug(cmInterface.getBaseActivity(), -1L);
            }

            if (originalMatchCriteria.getAaid() != null && originalMatchCriteria.getAaid().size() > 0
                    && originalMatchCriteria.getAaid().contains(authInfo.getAaid())) {
                return false;
            }

            if (originalMatchCriteria.getVendorId() != null && originalMatchCriteria.getVendorId().size() > 0
                    && originalMatchCriteria.getVendorId().contains(authInfo.getAaid().substring(0, 4))) {
                return false;
            }

            // userVerification matches when the values are equal, or when neither side has the
            // 0x400 bit and they share a bit. For example, criterion 0x02 against authenticator
            // 0x06 matches and rejects it, while 0x402 against 0x02 does not match.
            if (originalMatchCriteria.getUserVerification() != null
                    && originalMatchCriteria.getUserVerification().longValue() > -1L) {
                final long userVerification = authInfo.getUserVerification();
                if (userVerification == originalMatchCriteria.getUserVerification().longValue()
                        || ((0x400L & userVerification) == 0L
                            && (originalMatchCriteria.getUserVerification().longValue() & 0x400L) == 0L
                            && (userVerification & originalMatchCriteria.getUserVerification().longValue()) != 0L)) {
                    return false;
                }
            }

            if (originalMatchCriteria.getKeyProtection() != null
                    && originalMatchCriteria.getKeyProtection().shortValue() >= 0
                    && originalMatchCriteria.getKeyProtection().shortValue() == authInfo.getKeyProtection()) {
                return false;
            }

            if (originalMatchCriteria.getMatcherProtection() != null
                    && originalMatchCriteria.getMatcherProtection().shortValue() >= 0
                    && originalMatchCriteria.getMatcherProtection().shortValue() == authInfo.getMatcherProtection()) {
                return false;
            }

            if (originalMatchCriteria.getAttachmentHint() != null
                    && originalMatchCriteria.getAttachmentHint().longValue() > -1L
                    && originalMatchCriteria.getAttachmentHint().longValue() == authInfo.getAttachmentHint()) {
                return false;
            }

            if (originalMatchCriteria.getAuthenticationAlgorithms() != null
                    && originalMatchCriteria.getAuthenticationAlgorithms().size() > 0
                    && originalMatchCriteria.getAuthenticationAlgorithms().contains(
                        authInfo.getAuthenticationAlgorithm())) {
                return false;
            }

            if (originalMatchCriteria.getAssertionSchemes() != null
                    && originalMatchCriteria.getAssertionSchemes().size() > 0
                    && originalMatchCriteria.getAssertionSchemes().contains(authInfo.getAssertionScheme())) {
                return false;
            }

            if (originalMatchCriteria.getAttestationTypes() != null
                    && originalMatchCriteria.getAttestationTypes().size() > 0) {
                // Any shared attestation type counts as a match; a null list on the authenticator
                // never matches.
                boolean attestationFound = false;

                if (authInfo.getAttestationTypes() != null) {
                    for (final Short currentType : authInfo.getAttestationTypes()) {
                        if (originalMatchCriteria.getAttestationTypes().contains(currentType)) {
                            attestationFound = true;
                        }
                    }
                }

                if (attestationFound) {
                    return false;
                }
            }

            if (originalMatchCriteria.getTcDisplay() != null
                    && originalMatchCriteria.getTcDisplay().shortValue() >= 0
                    && originalMatchCriteria.getTcDisplay().shortValue() == authInfo.getTcDisplay()) {
                return false;
            }

            // No constrained field matched, so this criterion does not exclude the authenticator.
            return true;
        } catch (final NullPointerException e) {
            if (App.isShowRelease(cmInterface.getBaseActivity(), 65665L)) {
                Log.e(logTag, "iVDMC", e);
            }
            return false;
        }
    }
}
