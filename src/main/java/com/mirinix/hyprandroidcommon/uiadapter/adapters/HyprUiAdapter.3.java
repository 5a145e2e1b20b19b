package com.mirinix.hyprandroidcommon.uiadapter.adapters;

import android.content.Context;
import android.os.Binder;
import android.text.TextUtils;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.BasicTlvUtils;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.useragent.HyprUserAgentOperation;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprRemoteDeviceData;
import com.mirinix.hyprandroidcommon.useragent.data.user.account.HyprAccessData;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base adapter that gives the UI the current user's remote devices and the current app profile's
 * RP headers, read timeout and API version. It also holds the ActivityResultData for an activity's
 * outcome.
 */
public abstract class HyprUiAdapter implements HyprUiAdapterInterface, Serializable {
    // Control-flow counters, advanced on each call
    static int flowState;
    static int flowSeed = 1;
    private ActivityResultData activityResultData;

    @Override
    public final String getCurRemoteDeviceDbId() {
        int i = flowSeed + 115;
        flowState = i % 128;
        int i2 = i % 2;
        // Stays "" when the profile lookup fails, when there is no current device, or when its id
        // is null or empty. Callers see the same value in all three cases.
        String dbId = "";
        HyprRemoteDeviceData curRemoteDevice;
        try {
            curRemoteDevice = getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevice();
        } catch (HyprException unused) {
            return "";
        }
        if (i2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        if (curRemoteDevice != null) {
            int i3 = flowSeed + 21;
            flowState = i3 % 128;
            String curDbId = curRemoteDevice.getDbId();
            boolean empty = TextUtils.isEmpty(curDbId);
            if (i3 % 2 != 0) {
                int i4 = 42 / 0;
            }
            if (!empty) {
                dbId = curDbId;
            }
        }
        int i5 = flowSeed + 75;
        flowState = i5 % 128;
        return dbId;
    }

    @Override
    public final List<String> getRemoteDeviceLocalDisplayNames() {
        int i = flowSeed + 125;
        flowState = i % 128;
        List<String> names;
        try {
            names = getCurUserProfile().getRemoteDeviceDatas().getHyprRemoteDeviceDataNames();
        } catch (HyprException unused) {
            // A failure yields a new empty list. On success the list is returned as the profile
            // data hands it back.
            return new ArrayList<>();
        }
        int i2 = flowSeed + 15;
        flowState = i2 % 128;
        return names;
    }

    @Override
    public final String getCurRemoteDeviceLocalDisplayName() {
        int i = flowSeed + 57;
        flowState = i % 128;
        HyprRemoteDeviceData curRemoteDevice;
        try {
            curRemoteDevice = getCurRemoteDevice();
        } catch (HyprException unused) {
            return "";
        }
        if (i % 2 != 0) {
            int i2 = 29 / 0;
        }
        if (curRemoteDevice != null) {
            try {
                // The device is fetched a second time. A failure here also yields "" instead of
                // propagating.
                return getCurRemoteDevice().getMachineLocalDisplayName();
            } catch (HyprException unused) {
                return "";
            }
        }
        int i3 = flowState + 113;
        flowSeed = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 79 / 0;
        }
        return "";
    }

    @Override
    public final void onSaveRemoteDeviceLocalDisplayName(Context context, String str) throws HyprException {
        int i = flowState + 47;
        flowSeed = i % 128;
        // Null and empty names are both rejected before the current device is looked up, so an
        // empty name fails even when a device exists.
        if (TextUtils.isEmpty(str)) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1305, "onSaveRemoteDeviceLocalDisplayName empty remoteDeviceLocalName", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        if (getCurRemoteDevice() == null) {
            throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1304, "Current Remote Device was null.", 4010, context.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        }
        int i2 = flowSeed + 87;
        flowState = i2 % 128;
        // The device is looked up again rather than reused from the null check, so that check
        // covers this call only if getCurRemoteDevice keeps returning a device.
        getCurRemoteDevice().setMachineLocalDisplayName(context, str);
        if (i2 % 2 != 0) {
            ((HyprUiAdapter) null).superHashCode();
        }
    }

    @Override
    public final int getRemoteDevicesSize() {
        int i = flowSeed + 11;
        flowState = i % 128;
        int size;
        try {
            size = getCurUserProfile().getRemoteDeviceDatas().getSize();
        } catch (HyprException unused) {
            // 0 here means the lookup failed, which callers cannot tell apart from having no
            // remote devices.
            return 0;
        }
        if (i % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        return size;
    }

    @Override
    public final int getCurRemoteDevicePosition() {
        int i = flowState + 77;
        flowSeed = i % 128;
        int position;
        try {
            position = getCurUserProfile().getRemoteDeviceDatas().getCurRemoteDevicePosition();
        } catch (HyprException unused) {
            // 0 on failure cannot be told apart from a real position of 0.
            return 0;
        }
        int i2 = flowSeed + 83;
        flowState = i2 % 128;
        return position;
    }

    @Override
    public final List<HyprAccessData> getCurRemoteDeviceHistoryAccessData() {
        int i = flowSeed + 99;
        flowState = i % 128;
        HyprRemoteDeviceData curRemoteDevice;
        try {
            curRemoteDevice = getCurRemoteDevice();
        } catch (HyprException unused) {
            // An empty list comes back when the lookup fails, when no device is current, or when
            // the history call throws.
            return new ArrayList<>();
        }
        if (i % 2 != 0) {
            int i2 = 53 / 0;
        }
        if (curRemoteDevice != null) {
            try {
                return getCurRemoteDevice().getAccountData().getReverseAccessDatas();
            } catch (HyprException unused) {
                return new ArrayList<>();
            }
        }
        ArrayList<HyprAccessData> arrayList = new ArrayList<>();
        int i3 = flowSeed + 119;
        flowState = i3 % 128;
        return arrayList;
    }

    @Override
    public final String getFacetId(Context context) {
        int i = flowState + 123;
        flowSeed = i % 128;
        // Binder.getCallingUid() is the caller's uid only while an incoming binder transaction is
        // being handled. Elsewhere it is this process's own uid, so the facet id depends on the
        // context this is called from.
        String androidFacetID = BasicTlvUtils.getAndroidFacetID(context, Binder.getCallingUid());
        if (i % 2 == 0) {
            int i2 = 22 / 0;
        }
        int i3 = flowSeed + 61;
        flowState = i3 % 128;
        return androidFacetID;
    }

    @Override
    public final void errorLogFacetId(Context context) {
        int i = flowState + 83;
        flowSeed = i % 128;
        // The facet id is computed and dropped; any effect comes from inside getAndroidFacetID
        // itself.
        BasicTlvUtils.getAndroidFacetID(context, Binder.getCallingUid());
        int i2 = flowState + 37;
        flowSeed = i2 % 128;
    }

    @Override
    public final void logDiagnostic(HyprBaseActivity hyprBaseActivity, HyprUserAgentOperation.HyprOperationCallback hyprOperationCallback, String str) throws HyprException {
        Reference weakReference = new WeakReference<>(hyprBaseActivity);
        HyprUserAgentOperation.getInstance().performLogDiagnostic((HyprBaseActivity) weakReference.get(), hyprOperationCallback, str);
        int i = flowState + 75;
        flowSeed = i % 128;
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    @Override
    public final Map<String, String> getRpSendHeaders() throws HyprException {
        int i = flowState + 19;
        flowSeed = i % 128;
        // Unlike the remote-device getters above, the header, timeout and API version accessors
        // let HyprException reach the caller.
        Map<String, String> map = getCurAppProfile().getUafFidoData().getRpHeaders().getRpSendHeaders();
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        return map;
    }

    @Override
    public final void setRpSendHeaders(Context context, Map<String, String> map) throws HyprException {
        int i = flowState + 71;
        flowSeed = i % 128;
        getCurAppProfile().getUafFidoData().getRpHeaders().setRpSendHeaders(context, map);
        int i2 = flowSeed + 115;
        flowState = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 36 / 0;
        }
    }

    @Override
    public final void addRpSendHeader(Context context, String str, String str2) throws HyprException {
        int i = flowSeed + 85;
        flowState = i % 128;
        getCurAppProfile().getUafFidoData().getRpHeaders().addRpSendHeader(context, str, str2);
        int i2 = flowSeed + 69;
        flowState = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 18 / 0;
        }
    }

    @Override
    public final void resetRpSendHeaders(Context context) throws HyprException {
        int i = flowState + 69;
        flowSeed = i % 128;
        getCurAppProfile().getUafFidoData().getRpHeaders().resetRpSendHeaders(context);
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    @Override
    public final Map<String, String> getRpReceiveHeaders() throws HyprException {
        int i = flowState + 125;
        flowSeed = i % 128;
        Map<String, String> map = getCurAppProfile().getUafFidoData().getRpHeaders().getRpReceiveHeaders();
        int i2 = flowState + 119;
        flowSeed = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 28 / 0;
        }
        return map;
    }

    @Override
    public final void resetRpReceiveHeaders(Context context) throws HyprException {
        int i = flowSeed + 113;
        flowState = i % 128;
        getCurAppProfile().getUafFidoData().getRpHeaders().resetRpReceiveHeaders(context);
        if (i % 2 != 0) {
            int i2 = 71 / 0;
        }
    }

    @Override
    public final void resetRpAllHeaders(Context context) throws HyprException {
        int i = flowState + 61;
        flowSeed = i % 128;
        // Send headers are reset first. If that throws, the receive headers are left untouched and
        // the exception reaches the caller.
        resetRpSendHeaders(context);
        resetRpReceiveHeaders(context);
        if (i % 2 == 0) {
            int i2 = 91 / 0;
        }
        int i3 = flowSeed + 97;
        flowState = i3 % 128;
    }

    @Override
    public final int getReadTimeoutSec() throws HyprException {
        int i = flowState + 113;
        flowSeed = i % 128;
        int readTimeoutSec = getCurAppProfile().getUafFidoData().getRpHeaders().getReadTimeoutSec();
        int i2 = flowSeed + 29;
        flowState = i2 % 128;
        return readTimeoutSec;
    }

    @Override
    public final void setReadTimeoutSec(Context context, int i) throws HyprException {
        int i2 = flowState + 115;
        flowSeed = i2 % 128;
        getCurAppProfile().getUafFidoData().getRpHeaders().setReadTimeoutSec(context, i);
        int i3 = flowState + 69;
        flowSeed = i3 % 128;
    }

    @Override
    public final int getCurRpApiVersion() throws HyprException {
        int i = flowState + 49;
        flowSeed = i % 128;
        int rpDefaultApiVersion = getCurAppProfile().getRpDefaultApiVersion();
        if (i % 2 == 0) {
            int i2 = 91 / 0;
        }
        return rpDefaultApiVersion;
    }

    @Override
    public final void setRpDefaultApiVersion(Context context, int i) throws HyprException {
        int i2 = flowState + 121;
        flowSeed = i2 % 128;
        // Stored through setCustomerConfiguredDefaultRpVersion, while getCurRpApiVersion reads
        // getRpDefaultApiVersion. Whether a set value is read back depends on the app profile.
        getCurAppProfile().setCustomerConfiguredDefaultRpVersion(context, i);
        int i3 = flowState + 109;
        flowSeed = i3 % 128;
    }

    public final void setActivityResultDataError(HyprStatusResult hyprStatusResult) {
        int i = flowState + 61;
        flowSeed = i % 128;
        // Needs onCreate or setActivityResultData to have run first. While the field is still
        // null, this throws NullPointerException.
        this.activityResultData.setHyprStatusResult(hyprStatusResult);
        if (i % 2 == 0) {
            ((HyprUiAdapter) null).superHashCode();
        }
    }

    public final void setActivityResultData(ActivityResultData activityResultData) {
        int i = flowSeed + 85;
        flowState = i % 128;
        this.activityResultData = activityResultData;
        int i2 = flowSeed + 117;
        flowState = i2 % 128;
    }

    public final ActivityResultData getActivityResultData() {
        int i = flowState + 89;
        flowSeed = i % 128;
        ActivityResultData activityResultData = this.activityResultData;
        int i2 = flowSeed + 83;
        flowState = i2 % 128;
        if (i2 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        return activityResultData;
    }

    public final void onCreate() {
        // Replaces any earlier result data, including a status already set by
        // setActivityResultDataError.
        this.activityResultData = new ActivityResultData();
        int i = flowState + 47;
        flowSeed = i % 128;
    }
}
