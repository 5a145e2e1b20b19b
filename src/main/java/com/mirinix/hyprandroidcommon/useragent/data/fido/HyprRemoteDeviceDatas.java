/*
 * Keeps the list of paired remote devices together with one shared session, and mirrors the device
 * selection into namespaced preferences. Two lists run in parallel: one holds stored database ids
 * and the other holds the device objects, in the same order, so index i in one is the same device
 * in the other. Adding appends to both lists and deleting removes the same index from both. The
 * context constructor reads the current id, the default id and the serialized id list from
 * preferences, then builds one device object per id. Setup, authorize and push payloads are copied
 * into the session, while adds, deletes and server status responses change the lists and rewrite
 * the stored id list.
 */
package com.mirinix.hyprandroidcommon.useragent.data.fido;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.authenticator.ObjectSerializer;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobAuthorizePayload;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobPushPayloadShoveAuthentication;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobPushPayloadShoveTransaction;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceSetupPayloadV1;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceSetupPayloadV2;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsAuthorizeUnlockRespReq;
import com.mirinix.hyprandroidcommon.fidomodel.data.ServerOobVersionedDeviceWsStatusRespMachine;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprMachineState;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprPushPayloadAdapter;
import com.mirinix.hyprandroidcommon.useragent.data.pushnotifications.HyprTransactionData;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serializable, so the whole set, with both lists and the session, can be written out as one
 * object graph.
 */
public final class HyprRemoteDeviceDatas implements Serializable {

    // prefs keys
    private static final String HyprRemoteDeviceDatas_PREFSKEY_CURREMOTEDEVICEDBID = "CurRemoteDeviceDbId";
    /**
     * Each preference key is built from the namespace, then "_HyprRemoteDeviceDatas_PrefsKey_",
     * then one of these names. Two instances with different namespaces therefore keep separate
     * current, default and id-list entries in the same preferences.
     */
    private static final String HyprRemoteDeviceDatas_PREFSKEY_DEFAULTREMOTEDEVICEDBID = "DefaultRemoteDeviceDbId";
    private static final String HyprRemoteDeviceDatas_PREFSKEY_REMOTEDEVICEIDS = "RemoteDeviceIds";

    /**
     * Fixed stream version for Java serialization. Changing it makes instances serialized under
     * the old value fail to deserialize.
     */
    private static final long serialVersionUID = 42L;
    /**
     * Built from the runtime simple class name, so log lines from this class share one tag.
     */
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();

    /**
     * One session shared by all devices. It is replaced by delete, reset by both soft and hard
     * reset, and filled by the addRemoteDevice overloads and the payload setters.
     */
    private HyprSessionData sessionData; // current session data
    /**
     * Stays empty with the no-arg constructor, so every key it builds then starts with
     * "_HyprRemoteDeviceDatas_PrefsKey_".
     */
    private String prefsNamespace = "";
    /**
     * An empty string means no device is selected. Outside delete, changes go through
     * setCurRemoteDeviceDbId, which also writes the value to preferences.
     */
    private String curRemoteDeviceDbId = "";     // used to determine which remote device data is currently used
    /**
     * An empty string means no default. deleteRemoteDevice clears it once its id is no longer in
     * the id list.
     */
    private String defaultRemoteDeviceDbId = "";     // the default remote device
    /**
     * The order matters: the id at index i belongs to the device at index i of remoteDevices, and
     * deleteRemoteDevice relies on this to pick what to remove.
     */
    private List<String> remoteDeviceDbIds;
    /**
     * Rebuilt from the id list at construction, so after loading it has exactly one entry per
     * stored id.
     */
    private List<HyprRemoteDeviceData> remoteDevices;

    /**
     * Starts with empty lists, an empty namespace and a fresh session, and reads nothing from
     * preferences.
     */
    public HyprRemoteDeviceDatas() {
        sessionData = new HyprSessionData();
        remoteDeviceDbIds = new ArrayList<>();
        remoteDevices = new ArrayList<>();
    }

    /**
     * The namespace must be set before any key is built, because every preference read below
     * prefixes it.
     */
    public HyprRemoteDeviceDatas(Context context, String namespace) {
        sessionData = new HyprSessionData(context);
        remoteDeviceDbIds = new ArrayList<>();
        remoteDevices = new ArrayList<>();

        prefsNamespace = namespace;
        curRemoteDeviceDbId = HyprPrefs.getSettingsParam(context, prefsNamespace + "_HyprRemoteDeviceDatas_PrefsKey_" + HyprRemoteDeviceDatas_PREFSKEY_CURREMOTEDEVICEDBID, "");
        defaultRemoteDeviceDbId = HyprPrefs.getSettingsParam(context, prefsNamespace + "_HyprRemoteDeviceDatas_PrefsKey_" + HyprRemoteDeviceDatas_PREFSKEY_DEFAULTREMOTEDEVICEDBID, "");

        // The fallback for the id list is a serialized empty list, so a missing key deserializes
        // to an empty list rather than leaving the field unset.
        String defaultArrayList = ObjectSerializer.serialize(context, new ArrayList<String>());
        String tempRemoteDeviceIdsStr = HyprPrefs.getSettingsParam(context, prefsNamespace + "_HyprRemoteDeviceDatas_PrefsKey_" + HyprRemoteDeviceDatas_PREFSKEY_REMOTEDEVICEIDS, defaultArrayList);
        // An empty stored string skips deserialization and falls back to a fresh empty list.
        if (!TextUtils.isEmpty(tempRemoteDeviceIdsStr)) {
            //noinspection unchecked
            remoteDeviceDbIds = (List<String>) ObjectSerializer.deserialize(context, tempRemoteDeviceIdsStr);
        } else {
            App.isShowDebug(context, -1L);
            remoteDeviceDbIds = new ArrayList<>();
        }

        // Must run after the id list is read, since it creates one device object for each stored
        // id.
        loadRemoteDevices(context);
    }

    /**
     * Returns an empty string unless App.isDebug() is true. Otherwise it lists both ids, the
     * session text and each device's text, separated by dashed lines.
     */
    public final String toDisplayText() {
        StringBuilder sb = new StringBuilder();
        if (App.isDebug()) {
            sb.append("CurRemoteDeviceDbId: ").append(curRemoteDeviceDbId).append("\n")
                    .append("DefaultRemoteDeviceDbId: ").append(defaultRemoteDeviceDbId).append("\n")
                    .append("------------------------------------").append("\n")
                    .append("HyprSessionData:").append("\n")
                    .append(sessionData.toDisplayText())
                    .append("------------------------------------").append("\n")
                    .append("HyprRemoteDeviceDatas:").append("\n");
            for (HyprRemoteDeviceData c : remoteDevices) {
                sb.append("------------------------------------").append("\n")
                        .append(c.toDisplayText())
                        .append("------------------------------------").append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Each device is first asked to delete its own data. If any device throws HyprException, the
     * loop stops and the exception propagates before the in-memory fields and the three preference
     * keys are touched.
     */
    public final void delete(Context context) throws HyprException {
        if (remoteDevices != null) {
            for (HyprRemoteDeviceData remoteDeviceData : remoteDevices) {
                remoteDeviceData.delete(context);
            }
        }
        // A fresh session replaces the old one, and both ids go back to the "none" value of an
        // empty string.
        sessionData = new HyprSessionData(context);
        curRemoteDeviceDbId = "";
        defaultRemoteDeviceDbId = "";
        remoteDeviceDbIds = new ArrayList<>();
        remoteDevices = new ArrayList<>();

        // The current id, the default id and the id list are removed here.
        HyprPrefs.deleteSettingsParam(context, prefsNamespace + "_HyprRemoteDeviceDatas_PrefsKey_" + HyprRemoteDeviceDatas_PREFSKEY_CURREMOTEDEVICEDBID);
        HyprPrefs.deleteSettingsParam(context, prefsNamespace + "_HyprRemoteDeviceDatas_PrefsKey_" + HyprRemoteDeviceDatas_PREFSKEY_DEFAULTREMOTEDEVICEDBID);
        HyprPrefs.deleteSettingsParam(context, prefsNamespace + "_HyprRemoteDeviceDatas_PrefsKey_" + HyprRemoteDeviceDatas_PREFSKEY_REMOTEDEVICEIDS);
    }

    /**
     * Resets the session, then soft-resets the current device only when
     * isExistAndValidCurRemoteDevice accepts it. The selection and both lists are kept. A
     * HyprException from the lookup is swallowed, so this method itself declares no exception.
     */
    public final void softResetCurRemoteDevice(Context context) {
        sessionData.reset(context);
        if (isExistAndValidCurRemoteDevice()) {
            try {
                HyprRemoteDeviceData curRemoteDeviceData = getCurRemoteDevice();
                if (curRemoteDeviceData != null) {
                    curRemoteDeviceData.softReset(context);
                }
            } catch (HyprException e) {
                // ignored
            }
        }
    }

    /**
     * Unlike the soft reset, this removes the current device entirely. Through deleteRemoteDevice,
     * the current id then moves to the first remaining device or becomes empty.
     */
    public final void hardResetCurRemoteDevice(Context context) throws HyprException {
        sessionData.reset(context);
        deleteCurrentRemoteDevice(context);
    }

    /**
     * Delegates to the session; this object keeps no separate progress state.
     */
    public final boolean isAddRemoteDeviceStateInProgress() {
        return sessionData.isAddRemoteDeviceStateInProgress();
    }

    public final boolean isUnlockRemoteDeviceStateInProgress() {
        return sessionData.isUnlockRemoteDeviceStateInProgress();
    }

    public final boolean isDeleteRemoteDeviceStateInProgress() {
        return sessionData.isDeleteRemoteDeviceStateInProgress();
    }

    /**
     * checks if curRemoteDevice has valid data
     *
     * @return true if present and valid, false if not present or not valid
     */
    public final boolean isExistAndValidCurRemoteDevice() {
        // Both lists must be non-empty and a current id must be set before the lookup.
        // getRemoteDevice returns null for an unknown id, which yields false, and its
        // HyprException is also turned into false.
        try {
            //noinspection SimplifiableIfStatement
            if (remoteDevices == null || remoteDevices.size() <= 0) {
                return false;
            }
            //noinspection SimplifiableIfStatement
            if (remoteDeviceDbIds == null || !(remoteDeviceDbIds.size() > 0)) {
                return false;
            }
            //noinspection SimplifiableIfStatement
            if (TextUtils.isEmpty(curRemoteDeviceDbId)) {
                return false;
            }

            // The device must also pass its own isValidAndSetup check, so a stored device that is
            // not fully set up counts as absent here.
            HyprRemoteDeviceData curRemoteDevice = getRemoteDevice(curRemoteDeviceDbId);
            //noinspection RedundantIfStatement,SimplifiableIfStatement
            if (curRemoteDevice != null && curRemoteDevice.isValidAndSetup()) {
                return true;
            } else {
                return false;
            }
        } catch (HyprException e) {
            return false;
        }
    }

    /**
     * get size of HyprRemoteDeviceDatas objects list
     *
     * @return size, -1 on error
     */
    public final int getSize() {
        //noinspection SimplifiableIfStatement
        if (remoteDevices != null) {
            // Returns 0 for an empty list and -1 only when the list is null, so callers can tell
            // the two cases apart.
            return remoteDevices.size();
        }
        return -1;
    }

    /**
     * Consults only the id list, not the device objects. A null id gives false.
     */
    public final boolean isRemoteDeviceExists(String remoteDeviceDbId) {
        //noinspection SimplifiableIfStatement
        if (remoteDeviceDbId != null && remoteDeviceDbIds != null && remoteDeviceDbIds.size() > 0 && remoteDeviceDbIds.contains(remoteDeviceDbId)) {
            return true;
        }
        return false;
    }


    /**
     * A device counts as a match when getNamedUser equals the first argument and getMachine equals
     * the second. The first hit returns true.
     */
    public final boolean isRemoteDeviceExists(String machineId, String machine) {
        //noinspection SimplifiableIfStatement
        if (remoteDevices == null) {
            return false;
        }
        if (remoteDevices.size() > 0) {
            for (HyprRemoteDeviceData remoteDeviceData : remoteDevices) {
                //noinspection SimplifiableIfStatement
                if (remoteDeviceData.getNamedUser().equals(machineId) && remoteDeviceData.getMachine().equals(machine)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires all four fields to match exactly. Both addRemoteDevice overloads use this to reject
     * a pairing identical to a stored one.
     */
    public final boolean isRemoteDeviceExists(String machineId, String machineName, String machineType, String machineUserName) {
        //noinspection SimplifiableIfStatement
        if (remoteDevices == null) {
            return false;
        }
        if (remoteDevices.size() > 0) {
            for (HyprRemoteDeviceData remoteDeviceData : remoteDevices) {
                //noinspection SimplifiableIfStatement
                if (remoteDeviceData.getMachineId().equals(machineId) &&
                        remoteDeviceData.getMachineName().equals(machineName) &&
                        remoteDeviceData.getMachineType().equals(machineType) &&
                        remoteDeviceData.getMachineUserName().equals(machineUserName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Validates the V1 setup payload in this order: machine id, machine name, machine type,
     * machine user name, then session id. The first empty value clears the persisted current
     * selection and throws status code 1305.
     */
    @Deprecated
    public final HyprRemoteDeviceData addRemoteDevice(Context context, ServerOobVersionedDeviceSetupPayloadV1 serverOobVersionedDeviceSetupPayload) throws HyprException {
        if (TextUtils.isEmpty(serverOobVersionedDeviceSetupPayload.getMachineId())) {
            setCurRemoteDeviceDbId(context, "");
            String msg = "Remote device add failed. Empty MachineId: " + serverOobVersionedDeviceSetupPayload.getMachineId();
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "addRemoteDevice " + (msg));
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else if (TextUtils.isEmpty(serverOobVersionedDeviceSetupPayload.getMachineName())) {
            setCurRemoteDeviceDbId(context, "");
            String msg = "Remote device add failed. Empty MachineName: " + serverOobVersionedDeviceSetupPayload.getMachineName();
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "addRemoteDevice " + (msg));
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else if (TextUtils.isEmpty(serverOobVersionedDeviceSetupPayload.getMachineType())) {
            setCurRemoteDeviceDbId(context, "");
            String msg = "Remote device add failed. Empty MachineType: " + serverOobVersionedDeviceSetupPayload.getMachineType();
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "addRemoteDevice " + (msg));
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else if (TextUtils.isEmpty(serverOobVersionedDeviceSetupPayload.getMachineUserName())) {
            setCurRemoteDeviceDbId(context, "");
            String msg = "Remote device add failed. Empty MachineUserName: " + serverOobVersionedDeviceSetupPayload.getMachineUserName();
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "addRemoteDevice " + (msg));
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else if (TextUtils.isEmpty(serverOobVersionedDeviceSetupPayload.getSessionId())) {
            setCurRemoteDeviceDbId(context, "");
            String msg = "Remote device add failed. Empty SessionId: " + serverOobVersionedDeviceSetupPayload.getSessionId();
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "addRemoteDevice " + (msg));
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else if (isRemoteDeviceExists(serverOobVersionedDeviceSetupPayload.getMachineId(), serverOobVersionedDeviceSetupPayload.getMachineName(), serverOobVersionedDeviceSetupPayload.getMachineType(), serverOobVersionedDeviceSetupPayload.getMachineUserName())) {
            // An exact four-field duplicate throws code 1302 and, unlike the empty-field cases,
            // leaves the current selection untouched.
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "addRemoteDevice " + ("Remote device already exists."));
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1302, "Remote device already exists.", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else {
            // Recreates the device list when it is null so the add below can proceed.
            if (remoteDevices == null) {
                if (App.isShowRelease(context, 66561L)) {
                    Log.e(logTag, "addRemoteDevice " + ("HyprRemoteDeviceData was null. creating new."));
                }
                remoteDevices = new ArrayList<>();
            }

            // delete any existing remote device with the same machine id
            deleteDuplicateDeviceByMachineId(context, serverOobVersionedDeviceSetupPayload.getMachineId());

            // The new id is appended and made current before the device object exists, and the
            // object is appended at the end, so both lists keep the same order. generateDbId
            // supplies the random id.
            String newRemoteDeviceDbId = generateDbId();
            remoteDeviceDbIds.add(newRemoteDeviceDbId);
            setCurRemoteDeviceDbId(context, newRemoteDeviceDbId);
            HyprRemoteDeviceData newRemoteDevice = new HyprRemoteDeviceData(context, newRemoteDeviceDbId);
            newRemoteDevice.setMachine(context, serverOobVersionedDeviceSetupPayload.getMachineId()); // same value as MachineId
            newRemoteDevice.setMachineId(context, serverOobVersionedDeviceSetupPayload.getMachineId());
            newRemoteDevice.setMachineName(context, serverOobVersionedDeviceSetupPayload.getMachineName());
            newRemoteDevice.setMachineType(context, serverOobVersionedDeviceSetupPayload.getMachineType());
            newRemoteDevice.setMachineUserName(context, serverOobVersionedDeviceSetupPayload.getMachineUserName());
            // The default auth and registration actions are read from the payload's nested
            // default-actions object.
            newRemoteDevice.setDefaultAuthAction(context, serverOobVersionedDeviceSetupPayload.getDefaultActions().getDefaultAuthAction());
            newRemoteDevice.setDefaultRegAction(context, serverOobVersionedDeviceSetupPayload.getDefaultActions().getDefaultRegAction());
            newRemoteDevice.setMachineLocalDisplayName(context, serverOobVersionedDeviceSetupPayload.getMachineName()); // MachineName doubles as local display name

            // The session takes the payload's links, session id and type, and gets an empty
            // transaction data object so no earlier transaction stays attached.
            sessionData.setLatestLinks(serverOobVersionedDeviceSetupPayload.getLinks());
            sessionData.setSessionId(context, serverOobVersionedDeviceSetupPayload.getSessionId());
            sessionData.setSessionType(serverOobVersionedDeviceSetupPayload.getSessionType());
            sessionData.setTransactionData(new HyprTransactionData());

            remoteDevices.add(newRemoteDevice);
            // Only a device that ends up alone becomes default. For example, if one stored device
            // has machine id M and M is added again with another name, the old device is deleted
            // first (its default is cleared), the size returns to 1, and the new device becomes
            // default. A second, unrelated add gives size 2 and leaves the default alone.
            if (remoteDeviceDbIds.size() == 1) {
                setDefaultRemoteDeviceDbId(context, newRemoteDeviceDbId);
            }

            App.isShowDebug(context, -1L);
            // update prefs after successful add
            HyprPrefs.setSettingsParam(context, prefsNamespace + "_HyprRemoteDeviceDatas_PrefsKey_" + HyprRemoteDeviceDatas_PREFSKEY_REMOTEDEVICEIDS, ObjectSerializer.serialize(context, (ArrayList) remoteDeviceDbIds));
            // The stored id list is written only on this success path. Every failure above throws
            // before any list changes.
            return newRemoteDevice;
        }
    }

    /**
     * Same checks, codes and steps as the V1 overload; only the payload type differs.
     */
    public final HyprRemoteDeviceData addRemoteDevice(Context context, ServerOobVersionedDeviceSetupPayloadV2 serverOobVersionedDeviceSetupPayload) throws HyprException {
        if (TextUtils.isEmpty(serverOobVersionedDeviceSetupPayload.getMachineId())) {
            setCurRemoteDeviceDbId(context, "");
            String msg = "Remote device add failed. Empty MachineId: " + serverOobVersionedDeviceSetupPayload.getMachineId();
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "addRemoteDevice " + (msg));
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else if (TextUtils.isEmpty(serverOobVersionedDeviceSetupPayload.getMachineName())) {
            setCurRemoteDeviceDbId(context, "");
            String msg = "Remote device add failed. Empty MachineName: " + serverOobVersionedDeviceSetupPayload.getMachineName();
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "addRemoteDevice " + (msg));
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else if (TextUtils.isEmpty(serverOobVersionedDeviceSetupPayload.getMachineType())) {
            setCurRemoteDeviceDbId(context, "");
            String msg = "Remote device add failed. Empty MachineType: " + serverOobVersionedDeviceSetupPayload.getMachineType();
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "addRemoteDevice " + (msg));
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else if (TextUtils.isEmpty(serverOobVersionedDeviceSetupPayload.getMachineUserName())) {
            setCurRemoteDeviceDbId(context, "");
            String msg = "Remote device add failed. Empty MachineUserName: " + serverOobVersionedDeviceSetupPayload.getMachineUserName();
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "addRemoteDevice " + (msg));
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else if (TextUtils.isEmpty(serverOobVersionedDeviceSetupPayload.getSessionId())) {
            setCurRemoteDeviceDbId(context, "");
            String msg = "Remote device add failed. Empty SessionId: " + serverOobVersionedDeviceSetupPayload.getSessionId();
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "addRemoteDevice " + (msg));
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else if (isRemoteDeviceExists(serverOobVersionedDeviceSetupPayload.getMachineId(), serverOobVersionedDeviceSetupPayload.getMachineName(), serverOobVersionedDeviceSetupPayload.getMachineType(), serverOobVersionedDeviceSetupPayload.getMachineUserName())) {
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "addRemoteDevice " + ("Remote device already exists."));
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1302, "Remote device already exists.", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        } else {
            if (remoteDevices == null) {
                if (App.isShowRelease(context, 66561L)) {
                    Log.e(logTag, "addRemoteDevice " + ("HyprRemoteDeviceData was null. creating new."));
                }
                remoteDevices = new ArrayList<>();
            }

            // delete any existing remote device with the same machine id
            deleteDuplicateDeviceByMachineId(context, serverOobVersionedDeviceSetupPayload.getMachineId());

            // As in the V1 path, the id is appended and made current first, and the device object
            // is appended after its fields and the session are filled.
            String newRemoteDeviceDbId = generateDbId();
            remoteDeviceDbIds.add(newRemoteDeviceDbId);
            setCurRemoteDeviceDbId(context, newRemoteDeviceDbId);
            HyprRemoteDeviceData newRemoteDevice = new HyprRemoteDeviceData(context, newRemoteDeviceDbId);
            newRemoteDevice.setMachine(context, serverOobVersionedDeviceSetupPayload.getMachineId()); // same value as MachineId
            newRemoteDevice.setMachineId(context, serverOobVersionedDeviceSetupPayload.getMachineId());
            newRemoteDevice.setMachineName(context, serverOobVersionedDeviceSetupPayload.getMachineName());
            newRemoteDevice.setMachineType(context, serverOobVersionedDeviceSetupPayload.getMachineType());
            newRemoteDevice.setMachineUserName(context, serverOobVersionedDeviceSetupPayload.getMachineUserName());
            newRemoteDevice.setDefaultAuthAction(context, serverOobVersionedDeviceSetupPayload.getDefaultActions().getDefaultAuthAction());
            newRemoteDevice.setDefaultRegAction(context, serverOobVersionedDeviceSetupPayload.getDefaultActions().getDefaultRegAction());
            newRemoteDevice.setMachineLocalDisplayName(context, serverOobVersionedDeviceSetupPayload.getMachineName()); // MachineName doubles as local display name

            sessionData.setLatestLinks(serverOobVersionedDeviceSetupPayload.getLinks());
            sessionData.setSessionId(context, serverOobVersionedDeviceSetupPayload.getSessionId());
            sessionData.setSessionType(serverOobVersionedDeviceSetupPayload.getSessionType());
            sessionData.setTransactionData(new HyprTransactionData());

            remoteDevices.add(newRemoteDevice);
            // The default is set only when the new device is the sole entry in the id list.
            if (remoteDeviceDbIds.size() == 1) {
                setDefaultRemoteDeviceDbId(context, newRemoteDeviceDbId);
            }

            App.isShowDebug(context, -1L);
            // update prefs after successful add
            HyprPrefs.setSettingsParam(context, prefsNamespace + "_HyprRemoteDeviceDatas_PrefsKey_" + HyprRemoteDeviceDatas_PREFSKEY_REMOTEDEVICEIDS, ObjectSerializer.serialize(context, (ArrayList) remoteDeviceDbIds));
            return newRemoteDevice;
        }
    }

    /**
     * With no current device the id is empty, and deleteRemoteDevice returns without doing
     * anything.
     */
    public final void deleteCurrentRemoteDevice(Context context) throws HyprException {
        deleteRemoteDevice(context, curRemoteDeviceDbId);
    }

    /**
     * Returns silently, throwing nothing, for an empty id, a null or empty list, or an id not in
     * the list.
     */
    public final void deleteRemoteDevice(Context context, String remoteDeviceDbId) throws HyprException {
        if (TextUtils.isEmpty(remoteDeviceDbId) || remoteDevices == null || remoteDeviceDbIds == null) {
            if (App.isShowDebug(context, -1L)) {
                Log.e(logTag, "deleteRemoteDevice failed, remoteDevices null or dbId empty");
            }
            return;
        }
        if (remoteDevices.size() <= 0 || remoteDeviceDbIds.size() <= 0) {
            if (App.isShowDebug(context, -1L)) {
                Log.e(logTag, "deleteRemoteDevice failed, sizes 0 for mRemoteDevices.size():" + remoteDevices.size() + " mRemoteDeviceDbIds.size():" + remoteDeviceDbIds.size());
            }
            return;
        }

        // The position comes from the id list and is used to index remoteDevices, which depends on
        // the two lists being in the same order.
        int pos = remoteDeviceDbIds.indexOf(remoteDeviceDbId);
        if (pos < 0) { // unknown dbId, nothing to delete
            return;
        }
        HyprRemoteDeviceData curRemoteDevice = remoteDevices.get(pos);
        // A failure in the device's own delete is ignored, so the device is still dropped from
        // both lists and from the stored id list.
        if (curRemoteDevice != null) {
            try {
                curRemoteDevice.delete(context);
            } catch (HyprException e) {
                // continue
            }
            remoteDevices.remove(pos);
            remoteDeviceDbIds.remove(pos);
            HyprPrefs.setSettingsParam(context, prefsNamespace + "_HyprRemoteDeviceDatas_PrefsKey_" + HyprRemoteDeviceDatas_PREFSKEY_REMOTEDEVICEIDS, ObjectSerializer.serialize(context, (ArrayList) remoteDeviceDbIds));

            // Example: ids [A, B, C], current B, default A. Deleting B gives ids [A, C], current
            // A, and default A kept. Deleting the last id sets current to an empty string.
            if (curRemoteDeviceDbId.equals(remoteDeviceDbId)) {
                // switch cur to the first remaining device, or blank if none left
                if (remoteDeviceDbIds.size() > 0) {
                    String newCur = remoteDeviceDbIds.get(0);
                    setCurRemoteDeviceDbId(context, newCur);
                } else
                    setCurRemoteDeviceDbId(context, "");
            }

            // If the deleted id was the default it is no longer in the list, so the default
            // becomes empty. An already empty default is never in the list either, so it is
            // rewritten as empty.
            if (!remoteDeviceDbIds.contains(defaultRemoteDeviceDbId)) {
                // if we deleted default, set default blank
                setDefaultRemoteDeviceDbId(context, "");
            }
        }
    }

    /***
     * Delete the first remote device with the given machineId
     * @throws HyprException
     */
    public final void deleteDuplicateDeviceByMachineId(Context context, String machineId) throws HyprException {
        // Only the first device whose machine id matches is removed; any later devices with the
        // same machine id stay. An empty curDbId after the loop means nothing matched.
        String curDbId = "";
        if (remoteDevices != null && remoteDeviceDbIds != null && remoteDevices.size() > 0 && remoteDeviceDbIds.size() > 0) {
            for (HyprRemoteDeviceData d : remoteDevices) {
                if (d.getMachineId().equals(machineId)) {
                    curDbId = d.getDbId();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(curDbId)) {
            App.isShowDebug(context, -1L);
            deleteRemoteDevice(context, curDbId);
        }
    }

    /**
     * Syncs local devices with the server's machine list. A local device whose machine id the
     * server reports gets the server state, and every other local device is deleted. Null context,
     * machines or device list make this a no-op.
     */
    public final void processStatusResp(Context context, List<ServerOobVersionedDeviceWsStatusRespMachine> machines) {
        List<Integer> listOfIndicesToDelete = new ArrayList<>();

        if (context == null || machines == null || remoteDevices == null) {
            // nothing to do
        } else if (machines.size() > 0 || remoteDevices.size() <= 0) {
            // update state of devices known to the server, mark the others for deletion
            String machineId = "";
            // Walks from the last index down to 0, so the indices to delete are collected in
            // descending order.
            for (int i = remoteDevices.size() - 1; i >= 0; i--) {
                HyprRemoteDeviceData remoteDeviceData = remoteDevices.get(i);
                machineId = remoteDeviceData.getMachineId();
                boolean found = false;
                if (!TextUtils.isEmpty(machineId)) {
                    for (ServerOobVersionedDeviceWsStatusRespMachine machine : machines) {
                        // Compares the server's machine id with the stored machine id and stops at
                        // the first match.
                        if (machine.getMachine().getMachineId().equals(machineId)) {
                            remoteDeviceData.setMachineState(context, HyprMachineState.getHyprMachineState(machine.getState()));
                            App.isShowDebug(context, -1L);
                            found = true;
                            break;
                        }
                    }
                }
                // A local device with an empty machine id is never matched, so it is always
                // deleted.
                if (!found) {
                    listOfIndicesToDelete.add(i);
                    if (App.isShowDebug(context, -1L)) {
                        Log.e(logTag, "processStatusResp pos: " + i + " machineId:" + machineId + " " + "NO_STATUS" + " - not exist in server");
                    }
                }
            }
        } else {
            // server reports no machines, delete all local devices
            int len = remoteDevices.size() - 1;
            // Reached only when the server list is empty and local devices exist. Every index is
            // queued, again from highest to lowest.
            for (int i = len; i >= 0; i--) {
                listOfIndicesToDelete.add(i);
            }
        }

        // Deleting in descending order keeps the lower queued indices valid. For example, with
        // three devices and queue [2, 0], removing index 2 leaves index 0 unchanged. Each removal
        // goes through deleteRemoteDevice, which adjusts the current and default ids and rewrites
        // the stored list.
        if (listOfIndicesToDelete.size() > 0) {
            for (int i : listOfIndicesToDelete) {
                if (App.isShowDebug(context, -1L)) {
                    Log.e(logTag, "processStatusResp deleting pos: " + i + " getMachineId" + remoteDevices.get(i).getMachineId());
                }
                try {
                    deleteRemoteDevice(context, remoteDevices.get(i).getDbId());
                } catch (HyprException ex) {
                    if (App.isShowDebug(context, -1L)) {
                        Log.e(logTag, "processStatusResp exception", ex);
                    }
                }
            }
        }
    }

    /**
     * Returns null when no current id is set or when it matches no device.
     */
    public final HyprRemoteDeviceData getCurRemoteDevice() throws HyprException {
        return getRemoteDevice(curRemoteDeviceDbId);
    }

    /**
     * Returns the first device whose id equals the argument, or null for an empty or unknown id.
     * It throws only when the device list itself is null.
     */
    public final HyprRemoteDeviceData getRemoteDevice(String remoteDeviceDbId) throws HyprException {
        if (TextUtils.isEmpty(remoteDeviceDbId)) {
            return null;
        }
        if (remoteDevices != null) {
            for (HyprRemoteDeviceData currentDevice : remoteDevices) {
                if (currentDevice.getDbId().equals(remoteDeviceDbId)) {
                    return currentDevice;
                }
            }
        } else {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1304, "getCurRemoteDevice RemoteDevices was null."));
        }
        return null;
    }

    /**
     * Finds the stored device that a push payload refers to, or returns null.
     */
    public final HyprRemoteDeviceData getRemoteDeviceFromPush(Context context, String payload, String payloadVersion) {
        String machineId = "";
        String machine = "";
        String machineUserName = "";

        // The adapter turns the raw payload and its version into a model object. Only the
        // authentication and transaction shove types carry device identity; any other result is
        // logged and yields null.
        BaseJsonObject baseJsonObject = HyprPushPayloadAdapter.getPayloadJsonObject(payload, payloadVersion);
        if (baseJsonObject instanceof ServerOobPushPayloadShoveAuthentication) {
            ServerOobPushPayloadShoveAuthentication authPayload = ((ServerOobPushPayloadShoveAuthentication) baseJsonObject);
            machineId = authPayload.getMachineId();
            machine = authPayload.getMachine();
            machineUserName = authPayload.getMachineUserName();
        } else if (baseJsonObject instanceof ServerOobPushPayloadShoveTransaction) {
            ServerOobPushPayloadShoveTransaction transactionPayload = ((ServerOobPushPayloadShoveTransaction) baseJsonObject);
            machineId = transactionPayload.getMachineId();
            machine = transactionPayload.getMachine();
            machineUserName = transactionPayload.getMachineUserName();
        } else {
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "getRemoteDeviceFromPush invalid payload");
            }
            return null;
        }

        App.isShowDebug(context, -1L);

        if (remoteDevices != null && remoteDevices.size() > 0) {
            for (HyprRemoteDeviceData remoteDevice : remoteDevices) {
                App.isShowDebug(context, -1L);

                // Requires machine id, machine and machine user name all to match, and returns the
                // first device that does.
                if (remoteDevice.getMachineId().equals(machineId) &&
                        remoteDevice.getMachine().equals(machine) &&
                        remoteDevice.getMachineUserName().equals(machineUserName)) {
                    return remoteDevice;
                }
            }

        }
        return null;
    }

    /**
     * Returns the internal list itself, so callers' changes affect this object but are not written
     * to preferences.
     */
    public final List<String> getRemoteDeviceDbIds() {
        return remoteDeviceDbIds;
    }

    /**
     * Returns -1 when the list is null or empty, or when the current id is not in it. The index
     * also locates the device in remoteDevices.
     */
    public final int getCurRemoteDevicePosition() {
        if (remoteDeviceDbIds != null && remoteDeviceDbIds.size() > 0) {
            return remoteDeviceDbIds.indexOf(curRemoteDeviceDbId);
        }
        return -1;
    }

    /**
     * Valid positions run from 0 to size - 1. For example, with two devices, position 1 selects
     * the second one, while 2 or -1 throws code 1000 without changing the selection.
     */
    public final void setRemoteDeviceByPosition(Context context, int position) throws HyprException {
        if (position >= 0 && remoteDevices != null) {
            if (remoteDevices.size() > 0 && position < remoteDevices.size()) {
                setCurRemoteDeviceDbId(context, remoteDevices.get(position).getDbId());
                return;
            }
        }
        String msg = "setRemoteDeviceByPosition mRemoteDevices null or empty or position (" + position + ") invalid. Not setting.";
        if (App.isShowRelease(context, 66561L)) {
            Log.e(logTag, msg);
        }
        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }

    /**
     * Selects the first device whose local display name equals the argument. Empty input, no
     * devices, and no match all throw code 1000.
     */
    public final void setCurRemoteDeviceByLocalDisplayName(Context context, String remoteDeviceLocalName) throws HyprException {
        //noinspection SimplifiableIfStatement
        if (remoteDevices == null || !(remoteDevices.size() > 0) || TextUtils.isEmpty(remoteDeviceLocalName)) {
            String msg = "setCurRemoteDeviceByName dbId does not exist or invalid remoteDeviceLocalName:" + remoteDeviceLocalName;
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, msg);
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        for (HyprRemoteDeviceData remoteDeviceData : remoteDevices) {
            //noinspection SimplifiableIfStatement
            if (remoteDeviceData.getMachineLocalDisplayName().equals(remoteDeviceLocalName)) {
                setCurRemoteDeviceDbId(context, remoteDeviceData.getDbId());
                return;
            }
        }
        String msg = "setCurRemoteDeviceByName dbId does not exist or invalid remoteDeviceLocalName:" + remoteDeviceLocalName;
        if (App.isShowRelease(context, 66561L)) {
            Log.e(logTag, msg);
        }
        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }

    /**
     * Checked variant of setCurRemoteDeviceDbId. It throws code 1000 unless the id is non-empty
     * and present in the id list.
     */
    public final void setCurRemoteDeviceByDbId(Context context, String dbId) throws HyprException {
        //noinspection SimplifiableIfStatement
        if (remoteDeviceDbIds == null || remoteDeviceDbIds.size() <= 0 || TextUtils.isEmpty(dbId) || !remoteDeviceDbIds.contains(dbId)) {
            String msg = "setCurRemoteDeviceByDbId dbId does not exist or invalid dbId:" + dbId;
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, msg);
            }
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1000, msg, 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        setCurRemoteDeviceDbId(context, dbId);
    }

    /**
     * Returns the internal device list itself, in the same order as the id list.
     */
    public final List<HyprRemoteDeviceData> getHyprRemoteDeviceData() {
        return remoteDevices;
    }

    /**
     * Builds a new list of local display names in list order, so index i names the device at
     * position i. A null device list gives an empty result.
     */
    public final List<String> getHyprRemoteDeviceDataNames() {
        List<String> remoteDeviceNames = new ArrayList<>();
        if (remoteDevices != null) {
            for (HyprRemoteDeviceData hyprRemoteDeviceData : remoteDevices) {
                remoteDeviceNames.add(hyprRemoteDeviceData.getMachineLocalDisplayName());
            }
        }
        return remoteDeviceNames;
    }

    /**
     * Does not check that the id exists. Any string, including empty, is stored in memory and in
     * preferences at once.
     */
    public final void setCurRemoteDeviceDbId(Context context, String curRemoteDeviceId) {
        curRemoteDeviceDbId = curRemoteDeviceId;
        HyprPrefs.setSettingsParam(context, prefsNamespace + "_HyprRemoteDeviceDatas_PrefsKey_" + HyprRemoteDeviceDatas_PREFSKEY_CURREMOTEDEVICEDBID, curRemoteDeviceId);
    }

    public final HyprSessionData getCurSessionData() {
        return sessionData;
    }

    /**
     * Swaps the object that resets and payload setters work on; nothing here writes it to
     * preferences.
     */
    public final void setCurSessionData(HyprSessionData curSessionData) {
        sessionData = curSessionData;
    }

    /**
     * Returns an empty string when no default is set.
     */
    public final String getDefaultRemoteDeviceDbId() {
        return defaultRemoteDeviceDbId;
    }

    /**
     * Writes straight through to preferences, like the current-id setter.
     */
    public final void setDefaultRemoteDeviceDbId(Context context, String deviceDbId) {
        defaultRemoteDeviceDbId = deviceDbId;
        HyprPrefs.setSettingsParam(context, prefsNamespace + "_HyprRemoteDeviceDatas_PrefsKey_" + HyprRemoteDeviceDatas_PREFSKEY_DEFAULTREMOTEDEVICEDBID, deviceDbId);
    }

    /**
     * Copies the links and the session nonce, device nonce, service nonce and service hmac from
     * the auth request payload into the session. It also attaches empty transaction data.
     */
    public final void setServerOobVersionedAuthorizeUnlockPayload(Context context, ServerOobVersionedDeviceWsAuthorizeUnlockRespReq serverOobVersionedDeviceWsAuthorizeUnlockRespReq) {
        sessionData.setLatestLinks(serverOobVersionedDeviceWsAuthorizeUnlockRespReq.getLinks());
        sessionData.setSessionNonce(serverOobVersionedDeviceWsAuthorizeUnlockRespReq.getAuthReqPayload().getSessionNonce());
        sessionData.setDeviceNonce(serverOobVersionedDeviceWsAuthorizeUnlockRespReq.getAuthReqPayload().getDeviceNonce());
        sessionData.setServiceNonce(serverOobVersionedDeviceWsAuthorizeUnlockRespReq.getAuthReqPayload().getServiceNonce());
        sessionData.setServiceHmac(serverOobVersionedDeviceWsAuthorizeUnlockRespReq.getAuthReqPayload().getServiceHmac());
        sessionData.setTransactionData(new HyprTransactionData());
    }

    /**
     * Same copy as the unlock variant, taken from the authorize payload.
     */
    public final void setServerOobAuthorizePayload(Context context, ServerOobAuthorizePayload serverOobAuthorizePayload) {
        sessionData.setLatestLinks(serverOobAuthorizePayload.getLinks());
        sessionData.setSessionNonce(serverOobAuthorizePayload.getAuthReqPayload().getSessionNonce());
        sessionData.setDeviceNonce(serverOobAuthorizePayload.getAuthReqPayload().getDeviceNonce());
        sessionData.setServiceNonce(serverOobAuthorizePayload.getAuthReqPayload().getServiceNonce());
        sessionData.setServiceHmac(serverOobAuthorizePayload.getAuthReqPayload().getServiceHmac());
        sessionData.setTransactionData(new HyprTransactionData());
    }

    /**
     * Loads the session from a push payload parsed by the adapter. Both shove types set links,
     * session id, action id, the three nonces and the hmac.
     */
    public final void setServerOobPushPayloadShove(Context context, String payload, String payloadVersion) {

        BaseJsonObject baseJsonObject = HyprPushPayloadAdapter.getPayloadJsonObject(payload, payloadVersion);

        if (baseJsonObject instanceof ServerOobPushPayloadShoveAuthentication) {
            ServerOobPushPayloadShoveAuthentication authPayload = ((ServerOobPushPayloadShoveAuthentication) baseJsonObject);
            sessionData.setLatestLinks(authPayload.getLinks());
            sessionData.setSessionId(context, authPayload.getSessionId());
            sessionData.setActionId(authPayload.getActionId());
            sessionData.setSessionNonce(authPayload.getSessionNonce());
            sessionData.setDeviceNonce(authPayload.getDeviceNonce());
            sessionData.setServiceNonce(authPayload.getServiceNonce());
            sessionData.setServiceHmac(authPayload.getServiceHmac());
            sessionData.setTransactionData(new HyprTransactionData());
        } else if (baseJsonObject instanceof ServerOobPushPayloadShoveTransaction) {
            ServerOobPushPayloadShoveTransaction transPayload = ((ServerOobPushPayloadShoveTransaction) baseJsonObject);
            sessionData.setLatestLinks(transPayload.getLinks());
            sessionData.setSessionId(context, transPayload.getSessionId());
            sessionData.setActionId(transPayload.getActionId());
            sessionData.setSessionNonce(transPayload.getSessionNonce());
            sessionData.setDeviceNonce(transPayload.getDeviceNonce());
            sessionData.setServiceNonce(transPayload.getServiceNonce());
            sessionData.setServiceHmac(transPayload.getServiceHmac());
            HyprTransactionData transactionData = new HyprTransactionData(transPayload.getTransactionType(), transPayload.getTransactionText(), transPayload.getTransactionExtras().getAmount());
            sessionData.setTransactionData(transactionData);
        } else {
            // An unrecognised payload only logs, and the session keeps its previous values.
            if (App.isShowRelease(context, 66561L)) {
                Log.e(logTag, "setServerOobPushPayloadShove invalid payload");
            }
        }
    }

    /**
     * Draws 130 random bits and writes them in base 32, giving at most 26 digits (130 / 5) because
     * leading zeros are dropped. The result is then prefixed with "DbIdRemoteDevice".
     */
    private static String generateDbId() {
        BigInteger bi = new BigInteger(130, new SecureRandom());
        return "DbIdRemoteDevice" + bi.toString(32);
    }

    /**
     * Rebuilds the device list from scratch with one object per stored id, in id order, which
     * establishes the parallel ordering the other methods depend on.
     */
    private void loadRemoteDevices(Context context) {
        remoteDevices = new ArrayList<>();
        for (String remoteDeviceDbId : remoteDeviceDbIds) {
            HyprRemoteDeviceData newRemoteDevice = new HyprRemoteDeviceData(context, remoteDeviceDbId);
            remoteDevices.add(newRemoteDevice);
        }
    }
}
