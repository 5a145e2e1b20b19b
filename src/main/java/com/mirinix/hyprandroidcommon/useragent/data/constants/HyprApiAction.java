package com.mirinix.hyprandroidcommon.useragent.data.constants;

/**
 * The action an app asks the UI adapter (HyprActionActivity) or the FIDO client adapter (HyprFCA)
 * to run.
 */
public enum HyprApiAction {
    None,
    Register,
    RegisterComplete,
    Authenticate,
    AuthenticateComplete,
    AuthenticateTransaction,
    Deregister,
    GetRegistrations,
    InitialOobDeviceSetup,
    AddLicenseRemoteDevice,
    AddWorkstation,
    AddBrowser,
    UnlockWorkstation,
    UpdateWorkstationStatus,
    DeleteWorkstation,
    DeleteBrowser,
    PushNotification,
    AddUserProfile,
    DeleteUserProfile,
    ResetUserProfile,
    AddAppProfile,
    DeleteAppProfile,
    ResetAppProfile,
    ResetApp,
    AddLicense,
    ServerCommunication;

    /**
     * The actions that pair a new workstation or browser with this device.
     */
    public static boolean isAddingRemoteDevice(HyprApiAction action) {
        return action == AddWorkstation || action == AddBrowser || action == AddLicenseRemoteDevice;
    }
}
