package com.mirinix.hyprandroidcommon.useragent.data.fido;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.authenticator.HyprPrefs;
import com.mirinix.hyprandroidcommon.authenticator.ObjectSerializer;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.fidoclient.client.HyprFidoClientActivity;
import com.mirinix.hyprandroidcommon.fidomodel.data.DiscoveryData;
import com.mirinix.hyprandroidcommon.fidomodel.data.RelyingPartyType;
import com.mirinix.hyprandroidcommon.fidomodel.data.SessionType;
import com.mirinix.hyprandroidcommon.fidomodel.data.Version;
import com.mirinix.hyprandroidcommon.test.HyprTestDataModel;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprErrorCodes;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprLogDiagnosticData;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Per-SP configuration for FIDO UAF operations. Fields with a Context setter are persisted in
 * prefs under dbId plus a fixed key name, so configs with different dbIds do not collide. Fields
 * whose setters take no Context live only in memory and are reset by loadSettings and delete.
 */
public class HyprUafFidoData implements Serializable {

    // region Versions
    public static final List<Version> SUPPORTED_UPV_VERSIONS =
            Collections.unmodifiableList(Arrays.asList(new Version[] { new Version((short)1,(short)0) }));

    public static final List<Version> SUPPORTED_CLIENT_VERSIONS =
            Collections.unmodifiableList(Arrays.asList(new Version[] { new Version((short)1,(short)0) }));

    public static final Version HYPR_ASM_VERSION = new Version((short)1,(short)0);
    // endregion

    public final static String DEFAULT_RP_APP_ID = "HYPRDefaultApplication";
    /**
     * Changing this makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 42L;
    // region Members
    private final String dbId;  // SP Config id that is used to load this data struct
    private final String logTag = "HYPR_CM_" + this.getClass().getSimpleName();
    private String licenseDomainUrl;        // License domain url
    private String baseDomainUrl;           // Domain config
    private boolean sslOn;                  // Is this an SSL connection
    private String sslPattern;              // Pattern for URLs using SSL
    private List<String> sslPins;           // SSL pin values
    private String rpDisplayName;           // Displayable RP name
    private String aaidOnlyUsedInPolicy;    // AAID that is only used in the policy
    private String fidoAppId;               // App id to be used with fido operations
    private SessionType sessionType;        // Determines if this config is using client initiated or server initiated flows
    private RelyingPartyType relyingPartyType;   // Determines which backend to call
    private String rpAppId;                 // RP application id
    private boolean oobEnabled;             // is out of band used in this RP
    private String rpAppActionIdReg;        // Registration Action ID
    private String rpAppActionIdAuth;       // Authentication Action ID
    private String rpAppActionIdAuthStepUp; // Authentication Action ID for "Step Up"
    private boolean aaidAddData;            // Whether AAID data is added
    private List<String> currentOpAaids;    // AAIDs of the current operation
    private List<String> validAaids;        // AAIDs that are considered valid
    private Class fidoClientClass;          // Used to determine which activity to call to do the fido client, code flow
    private boolean discoveryDone;          // Used to verify if the SP Discovery Policy has been retrieved.
    private DiscoveryData discoveryData;    // The data returned from the SP Discovery Policy
    private HyprUafApiEndpoints apiEndpoints;     // allows for replacement of the api endpoints
    private HyprRpHeaders rpHeaders;        // allow for rp's to supply custom headers on a per SP basis
    // endregion

    // region Constructor

    public HyprUafFidoData() {
        // An empty dbId means the pref keys carry no prefix, so all these constructors share one
        // unprefixed config.
        dbId = "";
        loadSettings(null);
    }

    public HyprUafFidoData(Context ctx) {
        dbId = "";
        loadSettings(ctx);
    }

    /**
     * @param ctx Context used to load the settings
     * @param licenseDomainUrl default base domain url, used when none is saved
     */
    public HyprUafFidoData(Context ctx, String licenseDomainUrl) {
        dbId = "";
        loadSettings(ctx);
        // This re-reads the base URL with the caller's value as the default, replacing the
        // empty-string default loadSettings used. A saved value still wins over the argument.
        this.baseDomainUrl =
                HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_BASE_URL", licenseDomainUrl);
    }

    /**
     * @param ctx Context used to load the settings
     * @param licenseDomainUrl default base domain url, used when none is saved
     * @param rpType default relying party type, used when none is saved
     */
    public HyprUafFidoData(Context ctx, String licenseDomainUrl, RelyingPartyType rpType) {
        dbId = "";
        loadSettings(ctx);
        this.baseDomainUrl =
                HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_BASE_URL", licenseDomainUrl);
        // rpType must be non-null, since name() is called on it before the saved value is checked.
        this.relyingPartyType =
                RelyingPartyType.valueOf(
                        HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_TYPE", rpType.name()));
    }

    /**
     * @param ctx Context used to load the settings
     * @param licenseDomainUrl default base domain url, used when none is saved
     * @param apiEndpoints injectable api endpoints to overwrite defaults
     */
    public HyprUafFidoData(Context ctx, String licenseDomainUrl, HyprUafApiEndpoints apiEndpoints) {
        dbId = "";
        loadSettings(ctx);
        this.baseDomainUrl =
                HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_BASE_URL", licenseDomainUrl);
        // This must come after loadSettings, which always installs a fresh HyprUafApiEndpoints and
        // would overwrite the injected one.
        this.apiEndpoints = apiEndpoints;
    }

    /**
     * Loads the settings from Prefs with the sp config key of dbId
     *
     * @param dbId id of the SP Config info.  This is the code within the db that defines this config
     * @param ctx Context to use to load prefs
     */
    public HyprUafFidoData(String dbId, Context ctx) {
        this.dbId = dbId;
        loadSettings(ctx);
    }

    /**
     * Loads the settings from Prefs, or the defaults when no context is given
     *
     * @param ctx     Context used to load the SP settings
     */
    private void loadSettings(Context ctx) {
        this.apiEndpoints = new HyprUafApiEndpoints();
        this.discoveryData = new DiscoveryData();
        this.discoveryDone = false;
        this.validAaids = new ArrayList<>();
        this.fidoClientClass = HyprFidoClientActivity.class;

        this.currentOpAaids = new ArrayList<>();
        this.aaidOnlyUsedInPolicy = "";
        this.fidoAppId = "";
        if (ctx == null) {
            licenseDomainUrl = "";
            baseDomainUrl = "";
            sslOn = false;
            sslPattern = "";
            sslPins = new ArrayList<>();
            rpDisplayName = "";
            relyingPartyType = RelyingPartyType.RelayFido;
            rpAppId = "";
            rpAppActionIdReg = "";
            rpAppActionIdAuth = "";
            rpAppActionIdAuthStepUp = "";
            aaidAddData = true;
            sessionType = SessionType.CLIENT_INITIATED;
            oobEnabled = false;
            this.rpHeaders = new HyprRpHeaders();
            return;
        }

        licenseDomainUrl =
                HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_LICENSE_DOMAIN_URL", "");
        baseDomainUrl =  HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_BASE_URL", "");
        sslOn =  HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_IS_SSL_ON", false);
        sslPattern =  HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_SSL_PATTERN", "");
        loadSslPins(ctx);
        rpDisplayName =  HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_DISPLAY_NAME", "");
        // valueOf throws IllegalArgumentException if the stored name matches no RelyingPartyType
        // constant. The same holds for SessionType below.
        relyingPartyType = RelyingPartyType.valueOf(
                HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_TYPE", RelyingPartyType.RelayFido.name()));
        rpAppId = HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_APP_ID", "");
        rpAppActionIdReg = HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_APP_ACTION_ID_REG", "");
        rpAppActionIdAuth = HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_APP_ACTION_ID_AUTH", "");
        rpAppActionIdAuthStepUp = HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_APP_ACTION_ID_AUTH_STEP_UP", "");
        aaidAddData = HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_IS_AAID_ADD_DATA", true);
        sessionType =
                SessionType.valueOf(
                        HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_SESSION_TYPE", SessionType.CLIENT_INITIATED.name()));
        // With a context and no saved value this defaults to true, while the null-context branch
        // above sets false.
        oobEnabled =
                HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_RP_IS_OOB", true);
        this.rpHeaders = new HyprRpHeaders(ctx, this.dbId);
    }
    // endregion

    /**
     * @return this class's data fields in a single string
     */
    @Override
    public String toString() {
        // This reflects over every field, so new fields appear in the output automatically.
        return ToStringBuilder.reflectionToString(this);
    }

    // region Getters & Setters
    public void delete(Context ctx) {
        // Every key read in loadSettings and loadSslPins is removed here. A new persisted field
        // needs its own line so delete clears it.
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_LICENSE_DOMAIN_URL");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_BASE_URL");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_IS_SSL_ON");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_SSL_PATTERN");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_SSL_PINS");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_DISPLAY_NAME");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_TYPE");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_APP_ID");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_APP_ACTION_ID_REG");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_APP_ACTION_ID_AUTH");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_APP_ACTION_ID_AUTH_STEP_UP");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_IS_AAID_ADD_DATA");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_SESSION_TYPE");
        HyprPrefs.deleteSettingsParam(ctx, this.dbId + "PREFS_FIDO_RP_IS_OOB");
        // The headers are deleted before the reload, because loadSettings replaces rpHeaders with
        // a new instance read from prefs.
        this.rpHeaders.delete(ctx);
        // This must run after the deletions so every persisted field falls back to its default. It
        // also resets the memory-only fields, such as injected apiEndpoints, discoveryData and the
        // AAID lists.
        loadSettings(ctx);  // Reload defaults in fido data
    }

    /**
     * @return true if this struct has values that can be used
     */
    public boolean isValid() {
        // Only emptiness is checked, so a valid struct can still make getBaseDomainUrl throw.
        return !TextUtils.isEmpty(this.baseDomainUrl);
    }

    public String getDbId() {
        return dbId;
    }

    /**
     * Get the license domain URL
     * @return the license domain URL
     * @throws HyprException if the url is not valid
     */
    public String getLicenseDomainUrl(Context ctx) throws HyprException {
        // Once test data has been saved, it always overrides the stored license URL, even if that
        // URL is invalid.
        if (HyprTestDataModel.getInstance().isSavedAtLeastOnce(ctx)) {
            return HyprTestDataModel.getInstance().getLicenseUrl(ctx);
        }
        if (Patterns.WEB_URL.matcher(this.licenseDomainUrl).matches()) {
            return this.licenseDomainUrl;
        }
        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1016, HyprErrorCodes.getString(1016), 4010, ctx.getString(R.string.hypr_error_display_operation_failed), HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
    }

    public void setLicenseDomainUrl(Context ctx, String licenseDomainUrl) {
        this.licenseDomainUrl = licenseDomainUrl;
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_LICENSE_DOMAIN_URL", licenseDomainUrl);
    }

    /**
     * Removes a terminating slash "/" from baseDomainUrl if it exists and returns it.
     * Useful when rp base urls are used to form parts of a path, and the url must be
     * scrubbed of trailing slash on the off chance the rp registered the url with a
     * trailing slash.
     * @return a base url scrubbed of a terminating trailing slash
     */
    public String getRpUrlNoCheckNoTrailSlash() {
        String retUrl = baseDomainUrl;
        App.isDebug();
        // Only one trailing slash is removed: "abc/" becomes "abc", and "abc//" becomes "abc/". No
        // URL validation is done, unlike getBaseDomainUrl.
        if (!retUrl.isEmpty() && (retUrl.endsWith("/"))) {
            retUrl = retUrl.substring(0, retUrl.length() -1);
        }
        App.isDebug();
        return retUrl;
    }

    public String getBaseDomainUrl() throws HyprException {
        // Patterns.WEB_URL also accepts values without a scheme, but new URL rejects those. Such
        // values end in the same 1016 exception as a failed match.
        if (Patterns.WEB_URL.matcher(this.baseDomainUrl).matches()) {
            try {
                // Only scheme, host and explicit port are returned. Path, query and user info are
                // dropped even though the field keeps the full value.
                return toBaseUrl(this.baseDomainUrl);
            } catch (MalformedURLException ignore) {}
        }
        throw new HyprException(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1016, HyprErrorCodes.getString(1016)));
    }

    /**
     * Reduces a url to its protocol, host and port.
     *
     * @param url Url to convert to base
     * @return base url
     * @throws MalformedURLException if the url cannot be parsed
     */
    private static String toBaseUrl(String url) throws MalformedURLException {
        URL init = new URL(url);
        int port = init.getPort();
        // getPort is -1 when the URL names no port, so the default port is left implicit. An
        // explicit 8443 gives ":8443", and an explicit ":443" is kept as written.
        String portToAppend = port >= 0 ? ":" + port : "";
        StringBuilder builder = new StringBuilder()
                .append(init.getProtocol())
                .append("://")
                .append(init.getHost())
                .append(portToAppend);
        return builder.toString();
    }

    public void setBaseDomainUrl(Context ctx, String baseDomainUrl) {
        this.baseDomainUrl = baseDomainUrl;
        // The raw value is persisted, not the reduced base URL. Only the diagnostic rpUrl below
        // gets the reduced form.
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_BASE_URL", baseDomainUrl);

        // populate the SDK stamped data
        HyprLogDiagnosticData logDiagnosticData = new HyprLogDiagnosticData();
        try {
            logDiagnosticData.setRpUrl(ctx, toBaseUrl(baseDomainUrl));
        } catch (MalformedURLException ex) {
            // A malformed URL is still saved above; only the diagnostic rpUrl is skipped, and the
            // failure is logged only when App.isShowRelease allows it.
            if (App.isShowRelease(ctx, 66561L)) {
                Log.e(logTag, "setBaseDomainUrl failed to set rpUrl in logDiagnosticData");
            }
        }
    }

    public boolean isSslOn(Context ctx) {
        // As with the license URL, saved test data takes precedence over the stored flag.
        if (HyprTestDataModel.getInstance().isSavedAtLeastOnce(ctx)) {
            return HyprTestDataModel.getInstance().isSslOn(ctx);
        }
        return this.sslOn;
    }

    public void setSslOn(Context ctx, boolean sslOn) {
        this.sslOn = sslOn;
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_IS_SSL_ON", sslOn);
    }

    public String getSslPattern() {
        return this.sslPattern;
    }

    public void setSslPattern(Context ctx, String sslPattern) {
        this.sslPattern = sslPattern;
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_SSL_PATTERN", sslPattern);
    }

    public List<String> getSslPins() {
        // The live field is returned. Changes to it are not persisted unless passed back through
        // setSslPins.
        return this.sslPins;
    }

    public void setSslPins(Context ctx, List<String> sslPins) {
        this.sslPins = sslPins;
        // The cast requires an ArrayList. Lists from Arrays.asList or Collections.unmodifiableList
        // throw ClassCastException here, after the in-memory field has already been replaced.
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_SSL_PINS", ObjectSerializer.serialize(ctx, (ArrayList<String>)this.sslPins));
    }

    public String getRpDisplayName() {
        return this.rpDisplayName;
    }

    public void setRpDisplayName(Context ctx, String rpDisplayName) {
        this.rpDisplayName = rpDisplayName;
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_DISPLAY_NAME", rpDisplayName);
    }

    public HyprUafApiEndpoints getApiEndpoints() {
        return apiEndpoints;
    }

    public void setApiEndpoints(HyprUafApiEndpoints apiEndpoints) {
        this.apiEndpoints = apiEndpoints;
    }

    public boolean isDiscoveryDone() {
        return discoveryDone;
    }

    public void setDiscoveryDone(boolean discoveryDone) {
        this.discoveryDone = discoveryDone;
    }

    public DiscoveryData getDiscoveryData() {
        return discoveryData;
    }

    public void setDiscoveryData(DiscoveryData discoveryData) {
        this.discoveryData = discoveryData;
    }

    public List<String> getValidAaids() {
        return validAaids;
    }

    public void setValidAaids(List<String> validAaids) {
        this.validAaids = validAaids;
    }

    public RelyingPartyType getRelyingPartyType() {
        return relyingPartyType;
    }

    public void setRelyingPartyType(Context ctx, RelyingPartyType relyingPartyType) {
        this.relyingPartyType = relyingPartyType;
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_TYPE", relyingPartyType.name());
    }

    public boolean isAaidAddData() {
        return aaidAddData;
    }

    public void setAaidAddData(Context ctx, boolean aaidAddData) {
        this.aaidAddData = aaidAddData;
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_IS_AAID_ADD_DATA", aaidAddData);
    }

    public boolean isOobEnabled() {
        return oobEnabled;
    }

    public void setOobEnabled(Context ctx, boolean oobEnabled) {
        this.oobEnabled = oobEnabled;
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_RP_IS_OOB", oobEnabled);
    }

    public Class getFidoClientClass() {
        return fidoClientClass;
    }

    public void setFidoClientClass(Class fidoClientClass) {
        this.fidoClientClass = fidoClientClass;
    }

    public String getRpAppId() {
        return rpAppId;
    }

    /**
     * This overload does not persist, so the value is lost on the next loadSettings or delete. The
     * Context overload below saves it.
     */
    public void setRpAppId(String rpAppId) {
        this.rpAppId = rpAppId;
    }

    public void setRpAppId(Context ctx, String rpAppId) {
        this.rpAppId = rpAppId;
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_APP_ID", rpAppId);
    }

    public String getRpAppActionIdReg() {
        return rpAppActionIdReg;
    }

    public void setRpAppActionIdReg(Context ctx, String rpAppActionIdReg) {
        this.rpAppActionIdReg = rpAppActionIdReg;
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_APP_ACTION_ID_REG", rpAppActionIdReg);
    }

    public String getRpAppActionIdAuth() {
        return rpAppActionIdAuth;
    }

    public void setRpAppActionIdAuth(Context ctx, String rpAppActionIdAuth) {
        this.rpAppActionIdAuth = rpAppActionIdAuth;
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_APP_ACTION_ID_AUTH", rpAppActionIdAuth);
    }

    public String getRpAppActionIdAuthStepUp() {
        return rpAppActionIdAuthStepUp;
    }

    public void setRpAppActionIdAuthStepUp(Context ctx, String rpAppActionIdAuthStepUp) {
        this.rpAppActionIdAuthStepUp = rpAppActionIdAuthStepUp;
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_RP_APP_ACTION_ID_AUTH_STEP_UP", rpAppActionIdAuthStepUp);
    }

    public List<String> getCurrentOpAaids() {
        return currentOpAaids;
    }

    public void setCurrentOpAaids(List<String> currentOpAaids) {
        this.currentOpAaids = currentOpAaids;
    }

    public void resetCurrentOpAaids() {
        // This assigns a new list instead of clearing the old one, so lists already returned by
        // getCurrentOpAaids keep their contents.
        this.currentOpAaids = new ArrayList<>();
    }

    public String getAaidOnlyUsedInPolicy() {
        return aaidOnlyUsedInPolicy;
    }

    public void setAaidOnlyUsedInPolicy(String aaidOnlyUsedInPolicy) {
        this.aaidOnlyUsedInPolicy = aaidOnlyUsedInPolicy;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(Context ctx, SessionType sessionType) {
        this.sessionType = sessionType;
        HyprPrefs.setSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_SESSION_TYPE", sessionType.name());
    }

    public String getFidoAppId() {
        return fidoAppId;
    }

    public void setFidoAppId(String fidoAppId) {
        this.fidoAppId = fidoAppId;
    }

    public HyprRpHeaders getRpHeaders() {
        return rpHeaders;
    }

    public void setRpHeaders(HyprRpHeaders rpHeaders) {
        this.rpHeaders = rpHeaders;
    }
    // endregion

    // region Implementation

    private void loadSslPins(Context ctx) {
        String jString = HyprPrefs.getSettingsParam(ctx, this.dbId + "PREFS_FIDO_DATA_SSL_PINS",
                ObjectSerializer.serialize(ctx, new ArrayList<String>()));
        if (!TextUtils.isEmpty(jString)) {
            this.sslPins = (List<String>)ObjectSerializer.deserialize(ctx, jString);
        } else {
            this.sslPins = new ArrayList<>();
        }
    }
    // endregion
}
