/*
 * Adds device description headers to each outgoing request before passing it on, plus an app
 * instance id header when one can be read. Device info is loaded on the first request and reused
 * for later ones by the same interceptor instance.
 */
package com.fenlenix.cloud.client.network.internal.commons;

import android.content.Context;

import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.commons.device.DeviceInfoProvider;
import com.fenlenix.cloud.client.commons.device.models.DeviceInfo;
import com.fenlenix.cloud.client.device.AppInstanceIdHolder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that adds the `x-app-instance-id` & `x-device-info-*` headers to each request.
 */
public class AppInstanceInterceptor implements Interceptor {
    private static final String APP_INSTANCE_ID_HEADER = "x-app-instance-id";
    private static final String DEVICE_INFO_MODEL = "x-device-info-model";
    private static final String OS_VERSION = "x-device-info-osver";
    private static final String OS = "x-device-info-os";
    private static final String DEVICE_TYPE = "x-device-info-type";

    /**
     * Set once on first use and never reset, so later device changes are not reflected in the
     * headers.
     */
    private DeviceInfo deviceInfo;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        DeviceInfo deviceInfo = getDeviceInfo();

        Request.Builder requestBuilder = request.newBuilder();
        // A null model, OS version or OS is sent as the literal NA instead of being left out.
        // addHeader appends rather than replaces, so a same-named header set earlier would be sent
        // twice.
        requestBuilder.addHeader(DEVICE_INFO_MODEL, withFallback(deviceInfo.getModel()))
                .addHeader(OS_VERSION, withFallback(deviceInfo.getOsVersion()))
                .addHeader(OS, withFallback(deviceInfo.getOs()))
                .addHeader(DEVICE_TYPE, withFallback(deviceInfo.getFormFactor().getValue().toLowerCase()));

        // If reading the id throws or returns null, only this header is left out and the request
        // still proceeds.
        String appInstanceId = safeGetAppInstanceId();
        if (appInstanceId != null) {
            requestBuilder.addHeader(APP_INSTANCE_ID_HEADER, appInstanceId);
        }

        return chain.proceed(requestBuilder.build());
    }

    private String safeGetAppInstanceId() {
        try {
            return AppInstanceIdHolder.get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lazily loads the device info using {@link DeviceInfoProvider}
     */
    public DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            Context context = FenlenixCloudKit.getApplicationContext();
            deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        }
        return deviceInfo;
    }

    private String withFallback(String val) {
        return val == null ? "NA" : val;
    }
}
