/*
 * Holds the relative server paths a client calls for device setup, registration, authentication,
 * deregistration, diagnostics and workstation status, as a serializable bean with one string
 * field, one getter and one setter per path. Each constructor first runs initEndpoints to give
 * every field a default path, then overwrites a subset with its arguments: the eight-argument form
 * sets the unversioned out-of-band paths and the two setup paths, the five-argument form sets the
 * init, complete and dereg paths. Every accessor also rewrites two static counters shared by all
 * instances; their parities keep each guarded statement from running, so an accessor's only
 * lasting effect on the instance is its field read or write.
 */
package com.mirinix.hyprandroidcommon.useragent.data.fido;

import java.io.Serializable;

/**
 * Default Java serialization writes the 28 instance string fields but not the two static counters,
 * so a deserialized copy carries its paths and leaves the shared counters as they are.
 */
public final class HyprUafApiEndpoints implements Serializable {
    /**
     * Checked on deserialization; a stream written with a different value is rejected with
     * InvalidClassException, so changing it breaks loading of previously serialized instances.
     */
    private static final long serialVersionUID = 42;

    /**
     * Together with regInitEndpoint, regCompleteEndpoint, authInitEndpoint and
     * authCompleteEndpoint, set by the five-argument constructor; distinct from oobDeregEndpoint,
     * which the eight-argument constructor sets.
     */
    private String deregEndpoint;
    /**
     * The unversioned out-of-band paths; the eight-argument constructor overwrites all of them
     * except logDiagnosticEndpoint.
     */
    private String oobDeregEndpoint;
    private String oobAuthRespEndpoint;
    private String oobAuthReqEndpoint;
    private String oobRegRespEndpoint;
    private String oobRegReqEndpoint;
    private String oobDeviceRegisterEndpoint;
    private String logDiagnosticEndpoint;

    private String oobLicenseDeviceSetupEndpoint;
    private String oobVersionedDeviceSetupEndpoint;
    private String serverInfoEndpoint;
    private String authInitEndpoint;
    private String authCompleteEndpoint;
    private String regInitEndpoint;
    private String regCompleteEndpoint;

    /**
     * The versioned paths here and below are never constructor arguments; they keep the
     * initEndpoints defaults unless a setter changes them.
     */
    private String oobVersionedDeviceRegisterEndpoint;
    private String oobVersionedRegReqEndpoint;
    private String oobVersionedRegRespEndpoint;
    private String oobVersionedAuthReqEndpoint;
    private String oobVersionedAuthRespEndpoint;
    private String oobVersionedDeregEndpoint;

    private String versionedLogDiagnosticEndpoint;
    private String oobVersionedDeviceBrowserDeregisterEndpoint;
    private String oobVersionedDeviceWsDeregisterEndpoint;
    private String oobVersionedDeviceWsStatusEndpoint;
    private String oobVersionedDeviceWsAuthorizeCancelEndpoint;
    private String oobVersionedDeviceWsAuthorizeCompleteEndpoint;
    private String oobVersionedDeviceWsAuthorizeUnlockEndpoint;

    // Access counters; seedState stays odd and shadowState even, so the branches testing their parity are never taken
    private static int seedState = 1;
    /**
     * Starts at the int default 0, which is even; as a static field it is shared by every instance
     * and thread, and initEndpoints rewrites it on each construction.
     */
    private static int shadowState;

    /**
     * Leaves every field at the default written by initEndpoints.
     */
    public HyprUafApiEndpoints() {
        initEndpoints();
    }

    public HyprUafApiEndpoints(String licenseDeviceSetupEndpoint
            , String versionedDeviceSetupEndpoint
            , String deviceRegisterEndpoint
            , String regReqEndpoint
            , String regRespEndpoint
            , String authReqEndpoint
            , String authRespEndpoint
            , String deregEndpoint) {
        // Must run before the assignments below; run after them, it would overwrite all eight
        // arguments with defaults. Arguments are stored without checks, so a null argument makes
        // the matching getter return null.
        initEndpoints();

        oobLicenseDeviceSetupEndpoint = licenseDeviceSetupEndpoint;
        oobVersionedDeviceSetupEndpoint = versionedDeviceSetupEndpoint;
        oobDeviceRegisterEndpoint = deviceRegisterEndpoint;
        oobRegReqEndpoint = regReqEndpoint;
        oobRegRespEndpoint = regRespEndpoint;
        oobAuthReqEndpoint = authReqEndpoint;
        oobAuthRespEndpoint = authRespEndpoint;
        oobDeregEndpoint = deregEndpoint;
    }

    /**
     * The reg, auth and dereg fields set here are separate from the oob fields the eight-argument
     * constructor sets, so each constructor leaves the other's group at its defaults.
     */
    public HyprUafApiEndpoints(String regInit
            , String regComplete
            , String authInit
            , String authComplete
            , String deregEndpoint) {
        initEndpoints();

        regInitEndpoint = regInit;
        regCompleteEndpoint = regComplete;
        authInitEndpoint = authInit;
        authCompleteEndpoint = authComplete;
        // The qualifier is needed because the parameter shadows the field; without it the
        // parameter would be assigned to itself and the default would stay.
        this.deregEndpoint = deregEndpoint;
    }

    /**
     * Assigns a default to all 28 endpoint fields; each path has no leading slash.
     */
    private void initEndpoints() {
        shadowState = (seedState + 97) % 128;

        serverInfoEndpoint = "info";
        oobLicenseDeviceSetupEndpoint = "license/device/setup";
        oobVersionedDeviceSetupEndpoint = "rp/versioned/device/setup";
        oobVersionedDeviceWsAuthorizeUnlockEndpoint = "rp/versioned/device/authorize/ws/unlock";
        // The only default that ends with a slash.
        oobVersionedDeviceWsAuthorizeCompleteEndpoint = "rp/versioned/device/authorize/ws/complete/";
        oobVersionedDeviceWsAuthorizeCancelEndpoint = "rp/versioned/device/authorize/ws/cancel";
        oobVersionedDeviceWsStatusEndpoint = "rp/versioned/device/query/ws/status";
        oobVersionedDeviceWsDeregisterEndpoint = "rp/versioned/device/ws/deregister";
        oobVersionedDeviceBrowserDeregisterEndpoint = "rp/versioned/device/deregister";
        logDiagnosticEndpoint = "rp/device/report/diagnostic";
        versionedLogDiagnosticEndpoint = "rp/versioned/device/report/diagnostic";
        oobDeviceRegisterEndpoint = "rp/device/registrations";
        oobVersionedDeviceRegisterEndpoint = "rp/versioned/device/registrations";
        // The reg request, auth request and dereg defaults share one path, as do their versioned
        // counterparts below; they remain separate fields, so a setter changes only its own field.
        oobRegReqEndpoint = "rp/fido/get";
        oobRegRespEndpoint = "rp/fido/send/reg";
        oobAuthReqEndpoint = "rp/fido/get";
        oobAuthRespEndpoint = "rp/fido/send/auth";
        oobDeregEndpoint = "rp/fido/get";
        oobVersionedRegReqEndpoint = "rp/versioned/fido/get";
        oobVersionedRegRespEndpoint = "rp/versioned/fido/send/reg";
        oobVersionedAuthReqEndpoint = "rp/versioned/fido/get";
        oobVersionedAuthRespEndpoint = "rp/versioned/fido/send/auth";
        oobVersionedDeregEndpoint = "rp/versioned/fido/get";

        // Init and dereg share one path here; only the complete steps differ between registration
        // and authentication.
        regInitEndpoint = "HYPR/rest/conformance/Get";
        regCompleteEndpoint = "HYPR/rest/conformance/Send/Reg";
        authInitEndpoint = "HYPR/rest/conformance/Get";
        authCompleteEndpoint = "HYPR/rest/conformance/Send/Auth";
        deregEndpoint = "HYPR/rest/conformance/Get";

        // With seedState 1 this gives (1 + 65) % 128 = 66, the even value the first accessor call
        // starts from.
        shadowState = (seedState + 65) % 128;
    }

    /**
     * Its default "info" is never a constructor argument; only the setter below changes it. From
     * shadowState 66, seedState becomes 167 % 128 = 39 and then 189 % 128 = 61.
     */
    public final String getServerInfoEndpoint() {
        seedState = (shadowState + 101) % 128;

        String endpoint = serverInfoEndpoint;

        seedState = (shadowState + 123) % 128;

        return endpoint;
    }

    /**
     * Like every setter here, it stores the value as given, including null or an empty string,
     * with no validation.
     */
    public final void setServerInfoEndpoint(String serverInfoEndpoint) {
        seedState = (shadowState + 95) % 128;

        this.serverInfoEndpoint = serverInfoEndpoint;

        seedState = (shadowState + 77) % 128;
    }

    /**
     * From seedState 1, shadowState becomes 120 and seedState then (120 + 37) % 128 = 29.
     */
    public final String getOobLicenseDeviceSetupEndpoint() {
        shadowState = (seedState + 119) % 128;

        String endpoint = oobLicenseDeviceSetupEndpoint;

        seedState = (shadowState + 37) % 128;

        return endpoint;
    }

    public final void setOobLicenseDeviceSetupEndpoint(String oobDeviceSetupEndpoint) {
        int next = shadowState + 27;
        seedState = next % 128;

        boolean hashCode = next % 2 == 0;

        this.oobLicenseDeviceSetupEndpoint = oobDeviceSetupEndpoint;

        if (hashCode) ((HyprUafApiEndpoints) null).superHashCode();
    }

    public final String getOobVersionedDeviceSetupEndpoint() {
        seedState = (shadowState + 75) % 128;

        String endpoint = oobVersionedDeviceSetupEndpoint;

        shadowState = (seedState + 57) % 128;

        return endpoint;
    }

    /**
     * Tracing from seedState 93: next is 94 (even), so the first guard is false; then next is 93 +
     * 35 = 128, shadowState wraps to 0, and the second guard is false too.
     */
    public final void setOobVersionedDeviceSetupEndpoint(String oobVersionedDeviceSetupEndpoint) {
        int next = seedState + 1;
        shadowState = next % 128;

        boolean hashCode = next % 2 != 0;

        this.oobVersionedDeviceSetupEndpoint = oobVersionedDeviceSetupEndpoint;

        if (hashCode) { ((HyprUafApiEndpoints) null).superHashCode(); }

        next = seedState + 35;
        shadowState = next % 128;

        // Testing the unreduced next gives the same result as testing the stored value, because
        // reducing modulo the even number 128 keeps parity.
        if (next % 2 != 0) { int div = 10 / 0; }
    }

    public final String getOobVersionedDeviceWsAuthorizeUnlockEndpoint() {
        seedState = (shadowState + 27) % 128;

        String endpoint = oobVersionedDeviceWsAuthorizeUnlockEndpoint;

        seedState = (shadowState + 67) % 128;

        return endpoint;
    }

    public final void setOobVersionedDeviceWsAuthorizeUnlockEndpoint(String oobVersionedDeviceWsAuthorizeUnlockEndpoint) {
        seedState = (shadowState + 79) % 128;

        this.oobVersionedDeviceWsAuthorizeUnlockEndpoint = oobVersionedDeviceWsAuthorizeUnlockEndpoint;

        int next = seedState + 21;
        shadowState = next % 128;

        if (next % 2 != 0) { int length = ((Object[]) null).length; }
    }

    public final String getOobVersionedDeviceWsAuthorizeCompleteEndpoint() {
        shadowState = (seedState + 7) % 128;

        String endpoint = oobVersionedDeviceWsAuthorizeCompleteEndpoint;

        shadowState = (seedState + 33) % 128;

        return endpoint;
    }

    /**
     * No guards: it only moves the counters, then stores the value.
     */
    public final void setOobVersionedDeviceWsAuthorizeCompleteEndpoint(String oobVersionedDeviceWsAuthorizeCompleteEndpoint) {
        seedState = (shadowState + 25) % 128;

        this.oobVersionedDeviceWsAuthorizeCompleteEndpoint = oobVersionedDeviceWsAuthorizeCompleteEndpoint;

        shadowState = (seedState + 63) % 128;
    }

    public final String getOobVersionedDeviceWsAuthorizeCancelEndpoint() {
        seedState = (shadowState + 15) % 128;

        String endpoint = oobVersionedDeviceWsAuthorizeCancelEndpoint;

        shadowState = (seedState + 41) % 128;

        return endpoint;
    }

    /**
     * From seedState 127, next is 218, so shadowState is 90 and the first guard is false; next
     * then is 90 + 25 = 115, odd, so the "== 0" test is false as well.
     */
    public final void setOobVersionedDeviceWsAuthorizeCancelEndpoint(String oobVersionedDeviceWsAuthorizeCancelEndpoint) {
        int next = seedState + 91;
        shadowState = next % 128;

        boolean wantBreakPoint = next % 2 != 0;

        this.oobVersionedDeviceWsAuthorizeCancelEndpoint = oobVersionedDeviceWsAuthorizeCancelEndpoint;

        if (wantBreakPoint) { int div = 71 / 0; }

        next = shadowState + 25;
        seedState = next % 128;

        if (next % 2 == 0) { int length = ((Object[]) null).length; }
    }

    /**
     * next is an even shadowState plus 15, odd, so the "== 0" guard fails whatever shadowState
     * holds.
     */
    public final String getOobVersionedDeviceWsStatusEndpoint() {
        shadowState = (seedState + 103) % 128;

        String endpoint = oobVersionedDeviceWsStatusEndpoint;

        int next = shadowState + 15;
        seedState = next % 128;

        if (next % 2 == 0) { ((HyprUafApiEndpoints) null).superHashCode(); }

        return endpoint;
    }

    /**
     * next is an odd seedState plus 85, always even, so the field write is the only visible
     * effect.
     */
    public final void setOobVersionedDeviceWsStatusEndpoint(String oobVersionedDeviceWsStatusEndpoint) {
        int next = seedState + 85;
        shadowState = next % 128;

        boolean wantBreakPoint = next % 2 != 0;

        this.oobVersionedDeviceWsStatusEndpoint = oobVersionedDeviceWsStatusEndpoint;

        if (wantBreakPoint) { int length = ((Object[]) null).length; }
    }

    public final String getOobVersionedDeviceWsDeregisterEndpoint() {
        seedState = (shadowState + 3) % 128;

        String endpoint = oobVersionedDeviceWsDeregisterEndpoint;

        int next = seedState + 25;
        shadowState = next % 128;

        if (next % 2 != 0) {
            ((HyprUafApiEndpoints) null).superHashCode();
        }

        return endpoint;
    }

    /**
     * The last line overwrites the shadowState written at the start; only the value derived from
     * seedState + 9 remains.
     */
    public final void setOobVersionedDeviceWsDeregisterEndpoint(String oobVersionedDeviceWsDeregisterEndpoint) {
        int next = seedState + 87;
        shadowState = next % 128;

        boolean checkCondition = next % 2 != 0;

        this.oobVersionedDeviceWsDeregisterEndpoint = oobVersionedDeviceWsDeregisterEndpoint;

        if (checkCondition) {
            int length = ((Object[]) null).length;
        }

        shadowState = (seedState + 9) % 128;
    }

    /**
     * From shadowState 100, seedState becomes 217 % 128 = 89 and next 89 + 115 = 204, stored as
     * 76; 204 is even, so the guard fails.
     */
    public final String getOobVersionedDeviceBrowserDeregisterEndpoint() {
        seedState = (shadowState + 117) % 128;

        String endpoint = oobVersionedDeviceBrowserDeregisterEndpoint;

        int next = seedState + 115;
        shadowState = next % 128;

        if (next % 2 != 0) { int div = 76 / 0; }

        return endpoint;
    }

    public final void setOobVersionedDeviceBrowserDeregisterEndpoint(String oobVersionedDeviceBrowserDeregisterEndpoint) {
        shadowState = (seedState + 51) % 128;

        this.oobVersionedDeviceBrowserDeregisterEndpoint = oobVersionedDeviceBrowserDeregisterEndpoint;

        seedState = (shadowState + 27) % 128;
    }

    /**
     * Reads only seedState; next is an odd value plus 7, so even, and the field is returned
     * unchanged.
     */
    public final String getLogDiagnosticEndpoint() {
        int next = seedState + 7;
        shadowState = next % 128;

        String endpoint = logDiagnosticEndpoint;

        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }

        return endpoint;
    }

    public final void setLogDiagnosticEndpoint(String logDiagnosticEndpoint) {
        int next = seedState + 77;
        shadowState = next % 128;

        boolean checkSum = next % 2 != 0;

        this.logDiagnosticEndpoint = logDiagnosticEndpoint;

        if (checkSum) {
            ((HyprUafApiEndpoints) null).superHashCode();
        }
    }

    /**
     * Unlike the other diagnostic accessor, this works with the versioned path; next is an even
     * shadowState plus 21, odd, so the "== 0" test is false.
     */
    public final String getVersionedLogDiagnosticEndpoint() {
        int next = shadowState + 21;
        seedState = next % 128;

        String endpoint = versionedLogDiagnosticEndpoint;

        if (next % 2 == 0) {
            int div = 35 / 0;
        }

        shadowState = (seedState + 75) % 128;

        return endpoint;
    }

    /**
     * seedState is written twice from the same shadowState; the second value, shadowState + 41
     * reduced, is the one that stays.
     */
    public final void setVersionedLogDiagnosticEndpoint(String versionedLogDiagnosticEndpoint) {
        seedState = (shadowState + 103) % 128;

        this.versionedLogDiagnosticEndpoint = versionedLogDiagnosticEndpoint;

        int next = shadowState + 41;
        seedState = next % 128;

        if (next % 2 == 0) {
            int div = 76 / 0;
        }
    }

    /**
     * Both steps derive seedState from the same shadowState, so only the second, shadowState +
     * 115, persists; both sums are odd and both guards fail.
     */
    public final String getOobDeviceRegisterEndpoint() {
        int next = shadowState + 41;
        seedState = next % 128;

        String endpoint = oobDeviceRegisterEndpoint;

        if (next % 2 == 0) {
            ((HyprUafApiEndpoints) null).superHashCode();
        }

        next = shadowState + 115;
        seedState = next % 128;

        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }

        return endpoint;
    }

    /**
     * Stores the unversioned registrations path, which the eight-argument constructor also sets.
     */
    public final void setOobDeviceRegisterEndpoint(String oobDeviceRegisterEndpoint) {
        seedState = (shadowState + 81) % 128;

        this.oobDeviceRegisterEndpoint = oobDeviceRegisterEndpoint;

        seedState = (shadowState + 91) % 128;
    }

    /**
     * From shadowState 76, next is 93 (odd) and seedState 93; then next is 93 + 69 = 162, stored
     * as 34, even, so neither guard holds.
     */
    public final String getOobVersionedDeviceRegisterEndpoint() {
        int next = shadowState + 17;
        seedState = next % 128;

        String endpoint = oobVersionedDeviceRegisterEndpoint;

        if (next % 2 == 0) {
            ((HyprUafApiEndpoints) null).superHashCode();
        }

        next = seedState + 69;
        shadowState = next % 128;

        if (next % 2 != 0) {
            int div = 17 / 0;
        }

        return endpoint;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no qualifier.
     */
    public final void setOobVersionedDeviceRegisterEndpoint(String oobVersionedRegisterDeviceEndpoint) {
        int next = seedState + 107;
        shadowState = next % 128;

        boolean identityCheck = next % 2 != 0;

        oobVersionedDeviceRegisterEndpoint = oobVersionedRegisterDeviceEndpoint;

        if (identityCheck) {
            int div = 28 / 0;
        }

        next = shadowState + 1;
        seedState = next % 128;

        if (next % 2 == 0) ((HyprUafApiEndpoints) null).superHashCode();
    }

    /**
     * Unless changed, returns the same path as getOobAuthReqEndpoint and getOobDeregEndpoint; the
     * first seedState write is replaced by the second.
     */
    public final String getOobRegReqEndpoint() {
        seedState = (shadowState + 13) % 128;

        String endpoint = oobRegReqEndpoint;

        int next = shadowState + 121;
        seedState = next % 128;

        if (next % 2 == 0) { int length = ((Object[]) null).length; }

        return endpoint;
    }

    public final void setOobRegReqEndpoint(String oobRegReqEndpoint) {
        int next = seedState + 99;
        shadowState = next % 128;

        boolean checkCondition = next % 2 != 0;

        this.oobRegReqEndpoint = oobRegReqEndpoint;

        if (checkCondition) { int div = 51 / 0; }
    }

    /**
     * Returns whichever value was stored last, whether the default, the eight-argument
     * constructor's regRespEndpoint or a setter's value.
     */
    public final String getOobRegRespEndpoint() {
        int next = seedState + 53;
        shadowState = next % 128;

        String endpoint = oobRegRespEndpoint;

        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }

        return endpoint;
    }

    public final void setOobRegRespEndpoint(String oobRegRespEndpoint) {
        shadowState = (seedState + 95) % 128;

        this.oobRegRespEndpoint = oobRegRespEndpoint;

        seedState = (shadowState + 81) % 128;
    }

    /**
     * From shadowState 34, seedState becomes 71 and next 71 + 107 = 178, stored as 50, which is
     * even.
     */
    public final String getOobAuthReqEndpoint() {
        seedState = (shadowState + 37) % 128;

        String endpoint = oobAuthReqEndpoint;

        int next = seedState + 107;
        shadowState = next % 128;

        if (next % 2 != 0) {
            int div = 8 / 0;
        }

        return endpoint;
    }

    public final void setOobAuthReqEndpoint(String oobAuthReqEndpoint) {
        seedState = (shadowState + 73) % 128;

        this.oobAuthReqEndpoint = oobAuthReqEndpoint;

        seedState = (shadowState + 51) % 128;
    }

    /**
     * Reads shadowState only; next is even plus 113, odd, so the "== 0" test fails.
     */
    public final String getOobAuthRespEndpoint() {
        int next = shadowState + 113;
        seedState = next % 128;

        String endpoint = oobAuthRespEndpoint;

        if (next % 2 == 0) {
            int div = 70 / 0;
        }

        return endpoint;
    }

    /**
     * shadowState is set twice from the same seedState; seedState + 29 is the value that stays.
     */
    public final void setOobAuthRespEndpoint(String oobAuthRespEndpoint) {
        shadowState = (seedState + 35) % 128;

        this.oobAuthRespEndpoint = oobAuthRespEndpoint;

        int next = seedState + 29;
        shadowState = next % 128;

        if (next % 2 != 0) { ((HyprUafApiEndpoints) null).superHashCode(); }
    }

    /**
     * Returns the out-of-band dereg path, not deregEndpoint; from seedState 1 it sets shadowState
     * to 34 and seedState to 153 % 128 = 25.
     */
    public final String getOobDeregEndpoint() {
        shadowState = (seedState + 33) % 128;

        String endpoint = oobDeregEndpoint;

        seedState = (shadowState + 119) % 128;

        return endpoint;
    }

    /**
     * Both guards fail: next is first even plus 99 (odd, tested for even) and then odd plus 115
     * (even, tested for odd).
     */
    public final void setOobDeregEndpoint(String oobDeregEndpoint) {
        int next = shadowState + 99;
        seedState = next % 128;

        boolean checkCondition = next % 2 == 0;

        this.oobDeregEndpoint = oobDeregEndpoint;

        if (checkCondition) { ((HyprUafApiEndpoints) null).superHashCode(); }

        next = seedState + 115;
        shadowState = next % 128;

        if (next % 2 != 0) {
            ((HyprUafApiEndpoints) null).superHashCode();
        }
    }

    /**
     * Returns the registration init path; from seedState 25, next is 130, stored as 2 and even,
     * then next 3 is odd, so both guards fail.
     */
    public final String getRegInitEndpoint() {
        int next = seedState + 105;
        shadowState = next % 128;

        String endpoint = regInitEndpoint;

        if (next % 2 != 0) {
            int div = 0 / 0;
        }

        next = shadowState + 1;
        seedState = next % 128;

        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }

        return endpoint;
    }

    /**
     * next is odd plus 21, so even, and the field write is the only visible effect.
     */
    public final void setRegInitEndpoint(String regInitEndpoint) {
        int next = seedState + 21;
        shadowState = next % 128;

        boolean checkCondition = next % 2 != 0;

        this.regInitEndpoint = regInitEndpoint;

        if (checkCondition) { int length = ((Object[]) null).length; }
    }

    /**
     * No guards; from seedState 3, shadowState becomes 12 and seedState 59.
     */
    public final String getRegCompleteEndpoint() {
        shadowState = (seedState + 9) % 128;

        String endpoint = regCompleteEndpoint;

        seedState = (shadowState + 47) % 128;

        return endpoint;
    }

    /**
     * Both seedState writes derive from the same shadowState; the second, shadowState + 5,
     * persists.
     */
    public final void setRegCompleteEndpoint(String regCompleteEndpoint) {
        int next = shadowState + 45;
        seedState = next % 128;

        boolean checkCondition = next % 2 == 0;

        this.regCompleteEndpoint = regCompleteEndpoint;

        if (checkCondition) { int length = ((Object[]) null).length; }

        next = shadowState + 5;
        seedState = next % 128;

        if (next % 2 == 0) { int div = 38 / 0; }
    }

    /**
     * Unless changed, the default equals getRegInitEndpoint's and getDeregEndpoint's, since all
     * three start from one path.
     */
    public final String getAuthInitEndpoint() {
        int next = seedState + 103;
        shadowState = next % 128;

        String endpoint = authInitEndpoint;

        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }

        return endpoint;
    }

    /**
     * From shadowState 12, next is 65, odd, so the "== 0" guard fails.
     */
    public final void setAuthInitEndpoint(String authInitEndpoint) {
        int next = shadowState + 53;
        seedState = next % 128;

        boolean checkCondition = next % 2 == 0;

        this.authInitEndpoint = authInitEndpoint;

        if (checkCondition) { int div = 94 / 0; }
    }

    /**
     * The second seedState write, from shadowState + 67, replaces the first.
     */
    public final String getAuthCompleteEndpoint() {
        seedState = (shadowState + 91) % 128;

        String endpoint = authCompleteEndpoint;

        int next = shadowState + 67;
        seedState = next % 128;

        if (next % 2 == 0) { int length = ((Object[]) null).length; }

        return endpoint;
    }

    public final void setAuthCompleteEndpoint(String authCompleteEndpoint) {
        int next = shadowState + 11;
        seedState = next % 128;

        boolean checkCondition = next % 2 == 0;

        this.authCompleteEndpoint = authCompleteEndpoint;

        if (checkCondition) { int length = ((Object[]) null).length; }
    }

    /**
     * Returns the dereg path set by the five-argument constructor or the default; from shadowState
     * 12, next is 63 and then 63 + 11 = 74, so neither guard holds.
     */
    public final String getDeregEndpoint() {
        int next = shadowState + 51;
        seedState = next % 128;

        String endpoint = deregEndpoint;

        if (next % 2 == 0) {
            int div = 22 / 0;
        }

        next = seedState + 11;
        shadowState = next % 128;

        if (next % 2 != 0) {
            int div = 60 / 0;
        }

        return endpoint;
    }

    /**
     * Both shadowState writes come from the same odd seedState; the second, seedState + 17, stays.
     */
    public final void setDeregEndpoint(String deregEndpoint) {
        int next = seedState + 27;
        shadowState = next % 128;

        boolean checkCondition = next % 2 != 0;

        this.deregEndpoint = deregEndpoint;

        if (checkCondition) { int length = ((Object[]) null).length; }

        next = seedState + 17;
        shadowState = next % 128;

        if (next % 2 != 0) {
            ((HyprUafApiEndpoints) null).superHashCode();
        }
    }

    /**
     * shadowState is first seedState + 61 and then seedState + 57, both reduced; only the second
     * persists.
     */
    public final String getOobVersionedRegReqEndpoint() {
        shadowState = (seedState + 61) % 128;

        String endpoint = oobVersionedRegReqEndpoint;

        int next = seedState + 57;
        shadowState = next % 128;

        if (next % 2 != 0) {
            int div = 19 / 0;
        }

        return endpoint;
    }

    /**
     * next is even plus 35, odd, so the guard is false.
     */
    public final void setOobVersionedRegReqEndpoint(String oobVersionedRegReqEndpoint) {
        int next = shadowState + 35;
        seedState = next % 128;

        boolean checkCondition = next % 2 == 0;

        this.oobVersionedRegReqEndpoint = oobVersionedRegReqEndpoint;

        if (checkCondition) { int div = 83 / 0; }
    }

    /**
     * From seedState 1, shadowState becomes 114 and seedState (114 + 109) % 128 = 95.
     */
    public final String getOobVersionedRegRespEndpoint() {
        shadowState = (seedState + 113) % 128;

        String endpoint = oobVersionedRegRespEndpoint;

        seedState = (shadowState + 109) % 128;

        return endpoint;
    }

    /**
     * next is odd plus 51, so even, and the field write is the only visible effect.
     */
    public final void setOobVersionedRegRespEndpoint(String oobVersionedRegRespEndpoint) {
        int next = seedState + 51;
        shadowState = next % 128;

        boolean checkCondition = next % 2 != 0;

        this.oobVersionedRegRespEndpoint = oobVersionedRegRespEndpoint;

        if (checkCondition) { int length = ((Object[]) null).length; }
    }

    /**
     * Unless changed, returns the same versioned request path as the versioned reg request and
     * dereg getters.
     */
    public final String getOobVersionedAuthReqEndpoint() {
        int next = shadowState + 67;
        seedState = next % 128;

        String endpoint = oobVersionedAuthReqEndpoint;

        if (next % 2 == 0) {
            int div = 96 / 0;
        }

        return endpoint;
    }

    /**
     * The second seedState write, shadowState + 13, replaces the first.
     */
    public final void setOobVersionedAuthReqEndpoint(String oobVersionedAuthReqEndpoint) {
        seedState = (shadowState + 75) % 128;

        this.oobVersionedAuthReqEndpoint = oobVersionedAuthReqEndpoint;

        int next = shadowState + 13;
        seedState = next % 128;

        if (next % 2 == 0) { int length = ((Object[]) null).length; }
    }

    /**
     * From seedState 95, next is 216, stored as 88, then 95 + 81 = 176, stored as 48; both are
     * even, so both guards fail.
     */
    public final String getOobVersionedAuthRespEndpoint() {
        int next = seedState + 121;
        shadowState = next % 128;

        String endpoint = oobVersionedAuthRespEndpoint;

        if (next % 2 != 0) {
            int div = 0 / 0;
        }

        next = seedState + 81;
        shadowState = next % 128;

        if (next % 2 != 0) { int length = ((Object[]) null).length; }

        return endpoint;
    }

    /**
     * next is even plus 47, odd, so the "== 0" test fails.
     */
    public final void setOobVersionedAuthRespEndpoint(String oobVersionedAuthRespEndpoint) {
        int next = shadowState + 47;
        seedState = next % 128;

        boolean checkCondition = next % 2 == 0;

        this.oobVersionedAuthRespEndpoint = oobVersionedAuthRespEndpoint;

        if (checkCondition) { ((HyprUafApiEndpoints) null).superHashCode(); }
    }

    /**
     * From seedState 1, shadowState becomes 78 and next 125, odd, so the guard fails.
     */
    public final String getOobVersionedDeregEndpoint() {
        shadowState = (seedState + 77) % 128;

        String endpoint = oobVersionedDeregEndpoint;

        int next = shadowState + 47;
        seedState = next % 128;

        if (next % 2 == 0) { int length = ((Object[]) null).length; }

        return endpoint;
    }

    /**
     * Both writes go to shadowState from the same seedState, so only seedState + 81 stays; from
     * seedState 1 that is 82.
     */
    public final void setOobVersionedDeregEndpoint(String oobVersionedDeregEndpoint) {
        shadowState = (seedState + 91) % 128;

        this.oobVersionedDeregEndpoint = oobVersionedDeregEndpoint;

        shadowState = (seedState + 81) % 128;
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
