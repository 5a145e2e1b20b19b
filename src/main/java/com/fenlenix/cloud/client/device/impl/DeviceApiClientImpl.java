/*
 * Builds device-management REST requests on top of VCKNetworkManager and returns NetworkTask
 * objects that the caller runs with enqueue or exec. Register and update share a base path of
 * pathSegment plus "devices" and differ in verb (POST versus PUT) and in the trailing id. The
 * push-token call instead targets the user manager path under "@me", requires authentication, and
 * expects a DeviceRegistrationResponse body.
 */
package com.fenlenix.cloud.client.device.impl;

import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.commons.utils.ConfigurationUtils;
import com.fenlenix.cloud.client.device.DeviceApiClient;
import com.fenlenix.cloud.client.device.models.DeviceRegistrationRequest;
import com.fenlenix.cloud.client.device.models.DeviceRegistrationResponse;
import com.fenlenix.cloud.client.device.models.PushToken;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.VCKNetworkManager;
import com.fenlenix.cloud.client.network.models.RequestEntity;

public class DeviceApiClientImpl implements DeviceApiClient {
    public static final String DEVICES = "devices";
    public static final String APP_INSTANCES = "appinstances";
    public static final String TOKENS = "tokens";
    public static final String DEVICE_MANAGER_PATH = "deviceManagerPath";
    public static final String USERS = "users";
    /**
     * Not final, unlike the other path constants, so any code can reassign it and change every
     * later push-token URL.
     */
    public static String USER_MANAGER = "usermanager";
    private String pathSegment = "devicemanager";
    private VCKNetworkManager vckNetworkManager;

    public DeviceApiClientImpl(VCKNetworkManager vckNetworkManager, VCKConfiguration configuration) {
        this.vckNetworkManager = vckNetworkManager;
        String deviceManagerPath = DEVICE_MANAGER_PATH;
        // The default "devicemanager" segment is kept unless the configuration has a
        // deviceManagerPath entry; that entry is cast to String, so a value of another type throws
        // ClassCastException here.
        if (configuration.isConfigurationAvailable(deviceManagerPath)) {
            this.pathSegment = (String) ConfigurationUtils.readMandatoryConfig(configuration, deviceManagerPath);
        }
    }

    @Override
    public NetworkTask<DeviceRegistrationResponse> registerDevice(DeviceRegistrationRequest deviceRegistrationRequest) {
        // Registration is a POST to the base segment then "devices", e.g. devicemanager/devices
        // with the default configuration.
        RequestEntity<DeviceRegistrationRequest> deviceRegistrationRequestRequestEntity = buildBaseDeviceRequest(deviceRegistrationRequest)
                .addPathSegment(DEVICES)
                .build();
        return vckNetworkManager.post(deviceRegistrationRequestRequestEntity,DeviceRegistrationResponse.class);
    }

    private RequestEntity.Builder<DeviceRegistrationRequest> buildBaseDeviceRequest(DeviceRegistrationRequest deviceRegistrationRequest) {
        return vckNetworkManager.requestBuilder(DeviceRegistrationRequest.class)
                .setBody(deviceRegistrationRequest)
                .addPathSegment(pathSegment);
    }

    @Override
    public NetworkTask<DeviceRegistrationResponse> updateDevice(DeviceRegistrationRequest deviceRegistrationRequest, String deviceInstanceCode) {
        // The second parameter is the appInstanceId DeviceManager passes in, giving a PUT to
        // devicemanager/devices/{id} with the same body shape as registration.
        RequestEntity<DeviceRegistrationRequest> deviceRegistrationRequestRequestEntity = buildBaseDeviceRequest(deviceRegistrationRequest)
                .addPathSegment(DEVICES)
                .addPathSegment(deviceInstanceCode)
                .build();
        return vckNetworkManager.put(deviceRegistrationRequestRequestEntity,DeviceRegistrationResponse.class);
    }

    @Override
    public NetworkTask<DeviceRegistrationResponse> setPushToken(PushToken pushToken, String appInstanceId) {
        // Path is usermanager, users, "@me", the appinstances parameter carrying this install's
        // id, then tokens; this request sets authentication as required, and the device calls
        // above do not.
        RequestEntity<PushToken> requestEntity = vckNetworkManager.requestBuilder(PushToken.class)
                .addPathSegment(USER_MANAGER)
                .addPathSegment(USERS)
                .addEncodedPath("@me")
                .addPathParam(APP_INSTANCES,appInstanceId)
                .addPathSegment(TOKENS)
                .setBody(pushToken)
                .setAuthenticationRequired(true)
                .build();
        return vckNetworkManager.post(requestEntity, DeviceRegistrationResponse.class);
    }
}
