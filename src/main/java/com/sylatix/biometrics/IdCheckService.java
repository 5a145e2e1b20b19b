/*
 * Acts as the single entry point a host app uses for device registration, FIDO enrollment and
 * authentication, offline authentication, transaction and device management, and unenrollment
 * against the IdCheck server. Most server operations come in pairs: an initialize method builds a
 * JSON body around the device fingerprint and cached nickname and hands it to the ICryptoHelper,
 * and a matching complete method passes the server reply back through the same helper and acts on
 * the parsed SDK data. Biometric steps are delegated to the FidoHelper singleton, with outcomes
 * reported through FidoResultNotifier and listener callbacks. Shared singleton state covers the
 * cached nickname, the crypto helper, an attestation mismatch flag set during setup, and the
 * offline batch held between the two sync calls.
 */
package com.sylatix.biometrics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mirinix.crypto.PackageNameMismatchException;
import com.mirinix.hyprandroidcommon.useragent.HyprInit;
import com.sylatix.biometrics.fido.FidoHelper;
import com.sylatix.biometrics.listeners.ICryptoHelper;
import com.sylatix.biometrics.listeners.IdcFidoCompleteListener;
import com.sylatix.biometrics.listeners.IdcFidoDeregistrationListener;
import com.sylatix.biometrics.listeners.IdcFidoProcessListener;
import com.sylatix.biometrics.models.AssuranceLevel;
import com.sylatix.biometrics.models.FidoNotifierData;
import com.sylatix.biometrics.models.OfflineTransaction;
import com.sylatix.biometrics.models.Template;
import com.sylatix.biometrics.models.VerificationStatus;
import com.sylatix.biometrics.security.CryptoHelper;
import com.sylatix.jose.jwe.utils.Base64EncodeDecoder;

import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IdCheckService class provides the platform methods for device biometrics.
 * Invokes Hypr SDK methods and prepares and parses the data exchanged with the IdCheck server.
 */
public final class IdCheckService {

    private static final String TAG = "IdCheckService";
    /**
     * Upper bound on stored offline transactions sent in one sync request; a larger backlog needs
     * several initialize/complete rounds, each taking at most this many rows.
     */
    private static final int MAX_SYNC_LIMIT_OFFLINE_TRANSACTION = 50;
    /**
     * Matched case-insensitively against the push bundle's operation value in setSDKPushPayload;
     * only this operation is forwarded to the crypto helper.
     */
    private static final String SECURE_CHANNEL_VERSION_2 = "SECURE_DEVICE_VERSION_2";
    /**
     * Filled lazily by getNickname from the stored account and cleared by deleteAccount, so
     * requests after a deletion read the nickname again.
     */
    private String mDeviceNickname;
    /**
     * Builds and parses every server message in this class; created in the constructor and
     * replaceable through setCryptoHelper.
     */
    private ICryptoHelper mCryptoHelper;
    /**
     * Batch read by initializeSendOfflineTransactions and deleted by
     * completeSendOfflineTransactions after an error-free reply, then reset to null; a second
     * initialize before complete replaces the batch.
     */
    private List<OfflineTransaction> offlineTransactionList = null;
    private static IdCheckService mInstance;
    /**
     * Static and shared by every caller; each later getInstance call overwrites it with that
     * caller's application context.
     */
    private static Context mContext;

    /**
     * This flag is set and checked in error cases to know if application package-name is incorrect during device-attestation.
     */
    private boolean isAdpPackageNameMismatched;

    /**
     * This error message is set when a package-name mismatch occurred during device-attestation and is returned
     * from the platform methods that check for it.
     */
    private String packageNameMismatchedErrorMsg;

    /**
     * Private so that instances come only from getInstance; the crypto helper exists before
     * attestation setup runs.
     */
    private IdCheckService(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no Activity.
        mContext = context.getApplicationContext();
        mCryptoHelper = new CryptoHelper();
        initHyprSetup();
    }

    /**
     * Creates the instance on the first call only, so attestation setup runs once; later calls
     * keep the existing instance and its state and just refresh the shared context.
     */
    public static IdCheckService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IdCheckService(context);
        } else {
            mContext = context.getApplicationContext();
        }
        return mInstance;
    }

    /**
     * Returns null while getInstance has not been called yet.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Runs HyprInit setup before attestation init. The callback records only failures whose cause
     * is a PackageNameMismatchException; any other install error is logged and leaves the flag
     * false.
     */
    private void initHyprSetup() {
        HyprInit.getInstance().setup();
        Log.d(TAG, "initialised Hypr Setup");
        HyprInit.getInstance().initAdp(mContext, new HyprInit.InitTrustDataCallback() {
            @Override
            public void onInstallComplete() {
                Log.d(TAG, "initADP onInstallComplete");
            }

            @Override
            public void onInstallError(String errorMessage, Throwable t) {
                Log.e(TAG, "initADP onInstallError error: " + errorMessage);
                // Storing the message here lets idCheckDataForPackageNameMismatchedError report it
                // later without the exception itself.
                if (t instanceof PackageNameMismatchException) {
                    isAdpPackageNameMismatched = true;
                    packageNameMismatchedErrorMsg = t.getMessage();
                }
            }
        });
    }

    /**
     * This method will return true if package-name is mismatched during device attestation. It is used
     * in the beginning of some of the platform methods for stopping further process as package-name mismatch is a
     * critical failure/error.
     */
    private boolean checkIfPackageNameWasMismatchedDuringAdpInit() {
        // Reads the flag written by onInstallError; it starts false and nothing in this class
        // resets it. Four entry points consult it: FIDO registration, FIDO authentication, offline
        // authentication and unenrollment.
        return isAdpPackageNameMismatched;
    }

    /**
     * This method will return IdCheckData with error object set for package-name mismatch error for common usage
     * in further process.
     *
     * @return IdCheckData with package name mismatch error
     */
    private IdCheckData idCheckDataForPackageNameMismatchedError() {
        IdCheckData idCheckData = new IdCheckData();
        // The message is whatever the attestation exception carried, so it can be null when that
        // exception had no message.
        idCheckData.setError(new IdCheckError(IdCheckError.ADP_PACKAGE_NAME_MISMATCHED_ERROR, packageNameMismatchedErrorMsg));
        return idCheckData;
    }

    /**
     * This will return the Base64 encoded SDK device info as SDKdata to be sent over to the server.
     */
    public IdCheckData initializeDeviceRegistration() {
        IdCheckData idCheckData = new IdCheckData();

        // The root check comes before any device data is gathered, so a rooted device receives
        // only the ROOT_DETECTED error and no SDK data.
        if (SDKUtils.isDeviceRooted()) {
            idCheckData.setError(new IdCheckError(IdCheckError.ROOT_DETECTED, getContext().getString(R.string.root_detected)));
            return idCheckData;
        }
        JSONObject deviceInfo = DeviceInfo.getSDKInfo();

        // When DeviceInfo yields no SDK info the caller gets INVALID_DATA_ERROR and no SDK data.
        if (deviceInfo == null) {
            idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
        } else {
            Log.d(TAG, "initializeDeviceRegistration: " + deviceInfo.toString());
            // The JSON text becomes bytes in the platform default charset and is then URL-safe
            // Base64 encoded, so the value carries no '+' or '/' characters.
            idCheckData.setSdkData(Base64EncodeDecoder.encodeBase64URLSafeString(deviceInfo.toString().getBytes()));
        }
        return idCheckData;
    }

    /**
     * This will make a call to create new account.
     */
    public IdCheckData completeDeviceRegistration(String customerAccountId, String verificationPayload) {
        IdCheckData idCheckData = new IdCheckData();

        // Same root guard as initializeDeviceRegistration; no account is created on a rooted
        // device.
        if (SDKUtils.isDeviceRooted()) {
            idCheckData.setError(new IdCheckError(IdCheckError.ROOT_DETECTED, getContext().getString(R.string.root_detected)));
            return idCheckData;
        }
        // Three cases: a null payload needs only a non-null account id and creates the account; a
        // payload carrying a nickname needs the id and also stores the nickname; a payload with no
        // nickname creates no account here but still returns the decoded text.
        if (verificationPayload == null) {
            if (customerAccountId != null) {
                AccountsController.createNewAccount(customerAccountId);
            } else {
                Log.d(TAG, "=== customerAccountID cannot be null.");
                idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
                return idCheckData;
            }
        } else {
            // Base64 encoded payload that may carry the device nickname.
            String data = new String(Base64EncodeDecoder.decodeBase64(verificationPayload));

            try {
                JSONObject jsonData = new JSONObject(data);
                // optString returns an empty string for a missing key, so a decoded
                // {"deviceNickname":"Work phone"} with account id A1 creates account A1 and names
                // it, while a decoded {} skips both steps.
                String deviceNickname = jsonData.optString("deviceNickname");
                if (!TextUtils.isEmpty(deviceNickname)) {
                    if (customerAccountId != null) {
                        AccountsController.createNewAccount(customerAccountId);
                        AccountsController.addNickname(deviceNickname);
                    } else {
                        Log.d(TAG, "=== customerAccountID cannot be null.");
                        idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
                        return idCheckData;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
                return idCheckData;
            }

            // The decoded JSON text, not the Base64 input, becomes the SDK data, whether or not a
            // nickname was found.
            idCheckData.setSdkData(data);
        }
        return idCheckData;
    }

    /**
     * Verifies the device.
     *
     * @param bundle   contains the required information to verify the device
     * @param listener listener to let the customer app know the device verification task is complete
     */
    public void verifyDevice(Bundle bundle, DeviceRegistrationListener listener) {
        DeviceVerificationController controller = new DeviceVerificationController();
        // The bundle must be non-null, since getString is called on it directly.
        String verificationCode = bundle.getString("verificationCode");
        String deviceNickName = bundle.getString("deviceNickname");
        // The device id is persisted before verification starts, so it stays stored even if the
        // controller later reports a failure.
        SDKUtils.saveToPref("deviceId", bundle.getString("deviceId"));
        controller.verifyDevice(verificationCode, deviceNickName, listener);
    }

    /**
     * Returns the cached nickname, reading the stored account only while the cache is null or
     * empty; an account whose nickname is empty is therefore re-read on every call.
     */
    private String getNickname() {
        if (TextUtils.isEmpty(mDeviceNickname)) {
            mDeviceNickname = AccountsController.getAccount().getNickname();
        }
        return mDeviceNickname;
    }

    /**
     * This will return the SDKdata containing the device fingerprint, modalityType and
     * device nick name of the enrolling device to be sent over to the server.
     */
    public IdCheckData initializeFidoRegistration() {

        // A recorded attestation mismatch stops enrollment before the account or device data is
        // read.
        if (checkIfPackageNameWasMismatchedDuringAdpInit()) {
            return idCheckDataForPackageNameMismatchedError();
        }

        IdCheckData idCheckData = new IdCheckData();
        // Status 3 is what this method reports as already enrolled, so enrollment stops before any
        // request is built; isReEnrollmentRequired compares against the same value.
        if (AccountsController.getAccount().getStatus() == 3) {
            Log.d(TAG, "device already enrolled");
            idCheckData.setError(new IdCheckError(IdCheckError.DEVICE_ALREADY_ENROLLED, mContext.getString(R.string.device_already_enrolled)));
            return idCheckData;
        }

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("deviceFingerprint", DeviceInfo.getDeviceFingerprint());
            jsonData.put("modalityType", getModalityType());
            jsonData.put("deviceNickname", getNickname());
            // The crypto helper's result replaces the local object; if a put throws first, this
            // assignment is skipped and the error lands on the empty object created above.
            idCheckData = mCryptoHelper.prepareRequestData(getNickname(), jsonData.toString(), ServerOperation.FIDO_ENROLL_ACCOUNT.name());
        } catch (JSONException e) {
            Log.e(TAG, "initializeFidoRegistration failed", e);
            idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
        }
        return idCheckData;
    }

    /**
     * This will delegate the FidoPayload processing to respective platform SDKs and makes the call to FIDO client to enroll(Process).
     */
    public void processFidoRegistration(Activity activity, String idcFidoPayload, IdcFidoProcessListener processListener) {
        // The nickname passed here must match the one used when the enrollment request was built,
        // since both come from getNickname.
        FidoHelper.getInstance().register(activity, getNickname(), idcFidoPayload, processListener);
    }

    /**
     * This makes a call to FIDO client to complete enrollment.
     */
    public void completeFidoRegistration(final Activity activity, String enrollmentResponse, final IdcFidoCompleteListener idcFidoCompleteListener) {

        // The reply is parsed with the same cached nickname used to build the enrollment request.
        IdCheckData idCheckData = mCryptoHelper.parseResponseData(getNickname(), enrollmentResponse);
        Log.d(TAG, "completeFidoRegistration: " + enrollmentResponse);

        FidoNotifierData fidoNotifierData = new FidoNotifierData();
        // fidoNotifierData holds a reference to idCheckData, so an error set on that object
        // further down is visible to the notifier.
        fidoNotifierData.setActivity(activity).setIdCheckData(idCheckData).setIdcFidoCompleteListener(idcFidoCompleteListener);

        if (!idCheckData.hasError()) {
            // The enrollment attempt counter is reset as soon as the reply parses without error,
            // even if the status later turns out not to be SUCCESSFUL.
            FidoHelper.getInstance().resetAttempts("ENROLLMENT_ATTEMPTS");
            try {
                JSONObject jsonObj = new JSONObject(idCheckData.getSdkData());
                // Only the exact, case-sensitive status SUCCESSFUL sets the success flag; a reply
                // with any other or no status is still forwarded, with the flag left unset.
                if (jsonObj.optString("status").equals("SUCCESSFUL")) {
                    fidoNotifierData.setHYPRStatus(true);
                    new FidoResultNotifier().notifyFidoRegistration(fidoNotifierData);
                } else {
                    new FidoResultNotifier().notifyFidoRegistration(fidoNotifierData);
                }
            } catch (JSONException e) {
                Log.e(TAG, "completeEnrollmentAcknowledgement failed", e);
                // The error is written into the object the notifier data already references, so
                // the notifier reports INVALID_DATA_ERROR rather than the unparsable data.
                idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
                new FidoResultNotifier().notifyFidoRegistration(fidoNotifierData);
            }
        } else {
            // Every branch of this method calls notifyFidoRegistration exactly once, so the
            // listener always gets a single result.
            new FidoResultNotifier().notifyFidoRegistration(fidoNotifierData);
        }
    }

    /**
     * This method will return the IdCheckData for sending to the server transaction cancellation API.
     * This can set the status (verifyTransaction API) only as Fraud or Declined.
     */
    public IdCheckData initializeCancelTransaction(String transactionId, String transactionAuthType, boolean isFraudTransaction) {
        IdCheckData idCheckData = new IdCheckData();
        // Example: isFraudTransaction true sends status Fraud and false sends Declined; no other
        // status can come from this method.
        String status = isFraudTransaction ? "Fraud" : "Declined";

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("deviceFingerprint", DeviceInfo.getDeviceFingerprint());
            jsonData.put("modalityType", getModalityType());
            jsonData.put("deviceNickname", getNickname());
            jsonData.put("status", status);
            jsonData.put("transactionId", transactionId);
            jsonData.put("transactionAuthType", transactionAuthType);
            // The cancellation is sent through the verifyTransaction operation, carrying the
            // status chosen above.
            idCheckData = mCryptoHelper.prepareRequestData(getNickname(), jsonData.toString(), ServerOperation.verifyTransaction.name());
        } catch (JSONException e) {
            Log.e(TAG, "initializeCancelTransaction failed", e);
            idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
        }
        return idCheckData;
    }

    /**
     * This method will return the IdCheckData after the IdcService cancel API call.
     */
    public IdCheckData completeCancelTransaction(String response) {
        // Parses with the cached nickname and changes no local state.
        return mCryptoHelper.parseResponseData(getNickname(), response);
    }

    /**
     * This method will return the IdCheckData for sending to the server list transactions API,
     * filtered by the given transaction status and auth type.
     */
    public IdCheckData initializeListTransactions(String txnStatus, String transactionAuthType) {
        IdCheckData idCheckData = new IdCheckData();
        JSONObject jsonData = new JSONObject();
        try {
            // The server expects a list of nicknames, so the single cached nickname is wrapped in
            // a one-element array.
            JSONArray deviceNickNames = new JSONArray();
            deviceNickNames.put(getNickname());

            jsonData.put("deviceFingerprint", DeviceInfo.getDeviceFingerprint());
            jsonData.put("nickNames", deviceNickNames);
            jsonData.put("transactionStatus", txnStatus);
            jsonData.put("transactionAuthType", transactionAuthType);
            idCheckData = mCryptoHelper.prepareRequestData(getNickname(), jsonData.toString(), ServerOperation.listTransactions.name());
        } catch (Exception e) {
            Log.e(TAG, "initializeListTransactions failed", e);
            idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
        }
        return idCheckData;
    }

    /**
     * This method will return the IdCheckData after the IdCheckService list transactions API call.
     */
    public IdCheckData completeListTransactions(String response) {
        return mCryptoHelper.parseResponseData(getNickname(), response);
    }


    /**
     * Replaces the helper for all later build and parse calls on the singleton; only code in this
     * package can call it.
     */
    void setCryptoHelper(ICryptoHelper cryptoHelper) {
        mCryptoHelper = cryptoHelper;
    }

    /**
     * Reads the nickname straight from the account instead of the cache. Returns false without
     * contacting the controller when it is empty, and otherwise true only if the controller's
     * result carries no error.
     */
    public boolean refreshPublicCert() {
        boolean isRefreshed = false;
        String nickname = AccountsController.getAccount().getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            PublicCertController publicCertController = new PublicCertController();
            IdCheckData idCheckData = publicCertController.refreshPublicCertificates(nickname);
            if (!idCheckData.hasError()) {
                isRefreshed = true;
            }
        }
        return isRefreshed;
    }

    /**
     * This will return the SDKdata containing the device fingerprint, modalityType, transaction details,
     * assurance level and device nick name of the authenticating device to be sent over to the server.
     */
    public IdCheckData initializeFidoAuthentication(String transactionId, AssuranceLevel assuranceLevel, String transactionAuthType, String auxiliaryData) {

        // A recorded attestation mismatch stops authentication before any parameter is validated.
        if (checkIfPackageNameWasMismatchedDuringAdpInit()) {
            return idCheckDataForPackageNameMismatchedError();
        }

        IdCheckData idCheckData = new IdCheckData();
        try {
            // Validation runs before any JSON is built. A ValidationException and a JSONException
            // both fall through to the shared INVALID_DATA_ERROR below, while success returns
            // straight out of the try.
            SDKValidations.validateStringData(transactionId, transactionAuthType);
            SDKValidations.validateAssuranceLevel(assuranceLevel);

            JSONObject jsonData = new JSONObject();
            jsonData.put("deviceFingerprint", DeviceInfo.getDeviceFingerprint());
            jsonData.put("modalityType", getModalityType());
            jsonData.put("transactionId", transactionId);
            jsonData.put("transactionAuthType", transactionAuthType);
            jsonData.put("deviceNickname", getNickname());
            jsonData.put("auxiliaryData", auxiliaryData);
            // Locale.ROOT keeps lowercasing the same on every device locale, so HIGH always
            // becomes high, matching the keys completeTemplateRetrieval looks for.
            jsonData.put("authenticationAssuranceLevel", assuranceLevel.name().toLowerCase(Locale.ROOT));
            return mCryptoHelper.prepareRequestData(getNickname(), jsonData.toString(), ServerOperation.FIDO_VERIFY_TRANSACTION.name());
        } catch (ValidationException e) {
            Log.e(TAG, "Failed: Invalid parameters provided for authentication: ", e);
        } catch (JSONException e) {
            Log.e(TAG, "Failed: Json Formation : " + e.getMessage());
        }

        // Reached only when validation or JSON building failed, because the success path returns
        // inside the try.
        idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
        return idCheckData;
    }

    /**
     * This will delegate the FidoPayload processing to respective platform SDKs and make the call to FIDO client to authenticate(Process).
     */
    public void processFidoAuthentication(Activity activity, String idcFidoPayload, IdcFidoProcessListener processListener) {
        // Uses the same cached nickname as initializeFidoAuthentication so the client and server
        // refer to one account.
        FidoHelper.getInstance().authenticate(activity, getNickname(), idcFidoPayload, processListener);
    }

    /**
     * This makes a call to FIDO client to complete authentication.
     */
    public void completeFidoAuthentication(final Activity activity, String authResponse, final IdcFidoCompleteListener idcFidoCompleteListener) {
        // Parsed with the cached nickname; the flow mirrors completeFidoRegistration but resets
        // the authentication attempt counter and calls notifyFidoAuthentication.
        IdCheckData idCheckData = mCryptoHelper.parseResponseData(getNickname(), authResponse);
        Log.d(TAG, "completeFidoAuthentication: " + authResponse);

        FidoNotifierData fidonotifierData = new FidoNotifierData();
        fidonotifierData.setActivity(activity).setIdCheckData(idCheckData).setIdcFidoCompleteListener(idcFidoCompleteListener);

        if (!idCheckData.hasError()) {
            FidoHelper.getInstance().resetAttempts("AUTHENTICATION_ATTEMPTS");

            try {
                JSONObject jsonObj = new JSONObject(idCheckData.getSdkData());
                // Only the exact status SUCCESSFUL sets the success flag; all branches notify
                // exactly once.
                if (jsonObj.optString("status").equals("SUCCESSFUL")) {
                    fidonotifierData.setHYPRStatus(true);
                    new FidoResultNotifier().notifyFidoAuthentication(fidonotifierData);
                } else {
                    new FidoResultNotifier().notifyFidoAuthentication(fidonotifierData);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, e.getMessage());
                // The error goes into the object referenced by the notifier data, so the listener
                // sees INVALID_DATA_ERROR.
                idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
                new FidoResultNotifier().notifyFidoAuthentication(fidonotifierData);
            }

        } else {
            new FidoResultNotifier().notifyFidoAuthentication(fidonotifierData);
        }
    }

    /**
     * This method will return the IdCheckData for the retrieve templates service request for sending to IdcService Retrieve Templates API.
     */
    public IdCheckData initializeTemplateRetrieval() {
        IdCheckData idCheckData = new IdCheckData();
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("deviceFingerprint", DeviceInfo.getDeviceFingerprint());
            jsonData.put("deviceNickname", getNickname());

            // On a JSONException this assignment is skipped and the error is set on the empty
            // object created above.
            idCheckData = mCryptoHelper.prepareRequestData(getNickname(), jsonData.toString(), ServerOperation.FIDO_RETRIEVE_TEMPLATES.name());
        } catch (JSONException e) {
            e.printStackTrace();
            idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
        }
        return idCheckData;
    }

    /**
     * This method will read the idCheckData sdk data for Offline templates and store it in database.
     * Sets the error message accordingly.
     */
    public IdCheckData completeTemplateRetrieval(String response) {
        // A failed parse keeps its error except code 3206, which also wipes the stored templates
        // and is reported as OFFLINE_TEMPLATES_NOT_AVAILABLE.
        IdCheckData idCheckData = mCryptoHelper.parseResponseData(getNickname(), response);
        IdCheckDBHelper idCheckDBHelper = IdCheckDBHelper.getInstance(getContext());
        if (idCheckData.hasError()) {
            if (idCheckData.getError().getErrorCode() == 3206) {
                idCheckDBHelper.clearTemplatesData();
                idCheckData.setError(new IdCheckError(IdCheckError.OFFLINE_TEMPLATES_NOT_AVAILABLE, mContext.getString(R.string.offline_templates_not_available)));
            }
        } else {
            try {
                JSONObject jsonObj = new JSONObject(idCheckData.getSdkData());
                // Old templates are cleared only after the SDK data parses as JSON, so a malformed
                // reply leaves the previous templates in place.
                idCheckDBHelper.clearTemplatesData();
                // Refresh offline templates
                AssuranceLevel[] levels = new AssuranceLevel[]{AssuranceLevel.LOW, AssuranceLevel.MEDIUM,
                        AssuranceLevel.HIGH};
                // Example: a reply {"low":{...},"high":{...},"count":2} stores the low and high
                // templates, skips medium because its key is absent, and leaves {"count":2} as the
                // returned SDK data.
                for (AssuranceLevel aLevel : levels) {
                    String strLevel = aLevel.name().toLowerCase(Locale.ROOT);
                    if (jsonObj.has(strLevel)) {
                        Log.d(TAG, "Parsing template for level: " + strLevel);
                        // remove reads the level entry and strips it from the object, so template
                        // bodies are not echoed back in the SDK data set below.
                        String template = jsonObj.remove(strLevel).toString();
                        Log.d(TAG, "completeTemplateRetrieval -Adding template : " + template);
                        // Gson returns null for a JSON null entry, which is why the null check
                        // below is needed before storing.
                        Template offlineTemplate = new Gson().fromJson(template, Template.class);
                        // Add to database only if the template object is not null.
                        if (offlineTemplate != null) {
                            idCheckDBHelper.updateTemplateData(offlineTemplate);
                        }
                    }

                }
                // What remains after the level keys are removed becomes the SDK data returned to
                // the caller.
                idCheckData.setSdkData(jsonObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, e.getMessage());
                idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
            }
        }
        return idCheckData;
    }

    /**
     * This method will process the offline authentication steps and update the transaction table in database with the status, upon
     * completion, using IdcFidoCompleteListener.
     */
    public void fidoAuthenticateOffline(final Activity activity, final OfflineTransaction offlineTransaction, final IdcFidoCompleteListener fidoCompleteListener) {
        // This method returns nothing, so every early failure, this one included, reaches the
        // caller only through fidoCompleteListener.
        if (checkIfPackageNameWasMismatchedDuringAdpInit()) {
            fidoCompleteListener.onFidoComplete(idCheckDataForPackageNameMismatchedError());
            return;
        }

        // This one object is shared with the notifier data, so an error copied into it during
        // capture is what the completion listener later sees.
        final IdCheckData idCheckData = new IdCheckData();
        try {
            SDKValidations.validateOfflineTransaction(offlineTransaction);
            Log.d(TAG, "Offline Transaction: " + offlineTransaction.toString());
            final IdCheckDBHelper dbHelper = IdCheckDBHelper.getInstance(mContext);
            // A transaction id already recorded locally is rejected before any app id, template or
            // biometric prompt is used.
            if (!dbHelper.isDuplicateTransaction(offlineTransaction.getTransactionId())) {
                // The FIDO app id comes from preferences and must pass validation; a failure jumps
                // to the ValidationException handler below.
                String appId = SDKUtils.getStringFromPref("fidoAppID");
                SDKValidations.validateAppId(appId);

                // The template is chosen by the transaction's assurance level; with none stored
                // for that level the call fails with OFFLINE_TEMPLATES_NOT_AVAILABLE.
                Template offlineTemplate = dbHelper.getOfflineTemplate(offlineTransaction.getAssuranceLevel());
                if (offlineTemplate != null) {
                    Log.d(TAG, "Authentication Template: " + offlineTemplate.getTemplate());
                    // Builds an object whose fidoAuthenticationRequest value is a JSON array
                    // serialized as a string, hence the escaped quotes. The template's quotes are
                    // escaped and it is wrapped in braces as the policy body, so template text
                    // "a":1 ends up as "policy":{"a":1} once the outer string is parsed. A fresh
                    // random challenge goes into each request.
                    String offlineFidoPayload = "{\"fidoAuthenticationRequest\":\"" +
                            "[{\\\"header\\\":{\\\"upv\\\":{\\\"major\\\":1,\\\"minor\\\":0},\\\"serverData" +
                            "\\\":\\\"HyprServer\\\",\\\"op\\\":\\\"Auth\\\",\\\"appID\\\":\\\"" + appId + "\\\"}," +
                            "\\\"challenge\\\":\\\"" + generateOfflineChallenge() + "\\\",\\\"policy\\\":{" + offlineTemplate.getTemplate().replace("\"", "\\\"") +
                            "}}]\"}";
                    try {
                        // Parsing confirms the hand-built text is valid JSON; an app id or
                        // template containing characters that break it leads to the JSONException
                        // branch.
                        JSONObject offlineFidoPayloadObject = new JSONObject(offlineFidoPayload);
                        Log.d(TAG, "Offline FIDO payload: " + offlineFidoPayloadObject.toString());
                        FidoHelper fidoHelper = FidoHelper.getInstance();
                        final FidoNotifierData fidonotifierData = new FidoNotifierData();
                        fidonotifierData.setActivity(activity);
                        fidonotifierData.setIdCheckData(idCheckData);
                        // Wraps the caller's listener: it records the transaction as VERIFIED only
                        // when capture succeeded and no error is present, otherwise FAILED, and
                        // saves it before forwarding, so a later isDuplicateTransaction check sees
                        // this id.
                        fidonotifierData.setIdcFidoCompleteListener(new IdcFidoCompleteListener() {
                            @Override
                            public void onFidoComplete(IdCheckData idCheckData) {
                                // The callback parameter shadows the outer idCheckData; the
                                // decision reads the success flag from the shared notifier data.
                                if (fidonotifierData.getHYPRStatus() && !idCheckData.hasError()) {
                                    offlineTransaction.setTransactionStatus(VerificationStatus.VERIFIED.name());
                                } else {
                                    offlineTransaction.setTransactionStatus(VerificationStatus.FAILED.name());
                                }
                                dbHelper.addOfflineTransaction(offlineTransaction);
                                fidoCompleteListener.onFidoComplete(idCheckData);
                            }
                        });

                        // On capture, the success flag and any capture error are copied into the
                        // shared notifier data before FidoResultNotifier receives it along with
                        // the wrapping listener above.
                        fidoHelper.authenticateOffline(activity, offlineFidoPayloadObject, new IdcFidoProcessListener() {
                            @Override
                            public void onBiometricsCaptured(IdCheckData idCheckData) {
                                if (idCheckData.hasError()) {
                                    fidonotifierData.setHYPRStatus(false);
                                    fidonotifierData.getIdCheckData().setError(idCheckData.getError());
                                } else {
                                    fidonotifierData.setHYPRStatus(true);
                                }
                                new FidoResultNotifier().notifyFidoAuthentication(fidonotifierData);
                            }
                        });
                    } catch (JSONException e) {
                        Log.e(TAG, "Failed: Not able to generate offline data: ", e);
                        // A JSON failure here reports the generic invalid-data error and stores no
                        // transaction.
                        idCheckData.setError(getInvalidDataError());
                        fidoCompleteListener.onFidoComplete(idCheckData);
                    }
                } else {
                    idCheckData.setError(new IdCheckError(IdCheckError.OFFLINE_TEMPLATES_NOT_AVAILABLE, mContext.getString(R.string.offline_templates_not_available)));
                    fidoCompleteListener.onFidoComplete(idCheckData);
                }
            } else {
                Log.e(TAG, "Failed: Duplicate transaction ID.");
                // Duplicate ids reuse the INVALID_DATA_ERROR code but carry their own message.
                idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, "Duplicate transaction ID"));
                fidoCompleteListener.onFidoComplete(idCheckData);
            }
        } catch (ValidationException e) {
            // Validation failures of the transaction or app id are logged with their code but
            // reported only as the generic invalid-data error.
            Log.e(TAG, "Failed: " + e.getValidationCode() + ": " + e.getMessage(), e);
            idCheckData.setError(getInvalidDataError());
            fidoCompleteListener.onFidoComplete(idCheckData);
        }
    }

    /**
     * This method will return the IdCheckData for sending to IdcService API.
     */
    public IdCheckData initializeSendOfflineTransactions() {
        IdCheckData idCheckData = new IdCheckData();
        IdCheckDBHelper idCheckDBHelper = IdCheckDBHelper.getInstance(getContext());
        // At most 50 rows are read; keeping them in the field lets the matching complete call
        // delete exactly these rows.
        offlineTransactionList = idCheckDBHelper.getOfflineTransactions(MAX_SYNC_LIMIT_OFFLINE_TRANSACTION);
        if (!offlineTransactionList.isEmpty()) {
            Log.d(TAG, "initializeSendOfflineTransactions: Syncing number of transactions: " + offlineTransactionList.size());
            try {
                JSONArray jsonOfflineTransactions = new JSONArray();

                // Each entry repeats the device fingerprint, nickname and modality type alongside
                // the stored transaction's own fields.
                for (OfflineTransaction offlineTransaction : offlineTransactionList) {
                    JSONObject jsonTransaction = new JSONObject();
                    jsonTransaction.put("deviceFingerprint", DeviceInfo.getDeviceFingerprint());
                    jsonTransaction.put("deviceNickname", getNickname());
                    jsonTransaction.put("authenticationAssuranceLevel", offlineTransaction.getAssuranceLevel());
                    jsonTransaction.put("transactionId", offlineTransaction.getTransactionId());
                    jsonTransaction.put("timestamp", offlineTransaction.getAuthenticationTime());
                    jsonTransaction.put("auxiliaryData", offlineTransaction.getAuxiliaryData());
                    jsonTransaction.put("transactionAuthType", offlineTransaction.getTransactionType());
                    jsonTransaction.put("status", offlineTransaction.getTransactionStatus());
                    jsonTransaction.put("modalityType", getModalityType());
                    jsonOfflineTransactions.put(jsonTransaction);
                }

                JSONObject jsonData = new JSONObject();
                jsonData.put("offlineTransactions", jsonOfflineTransactions);
                // All entries travel in one offlineTransactions array inside a single request.
                idCheckData = mCryptoHelper.prepareRequestData(getNickname(), jsonData.toString(), ServerOperation.PROCESS_FIDO_OFFLINE_TRANSACTION.name());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "initializeSendOfflineTransactions: ", e);
                // On failure the batch stays in the field, as this catch does not clear it.
                idCheckData.setError(getInvalidDataError());
            }
        } else {
            Log.e(TAG, "initializeSendOfflineTransactions: No offline transactions to synchronize.");
            // An empty store is reported as NO_OFFLINE_TRANSACTION and no request data is
            // produced.
            idCheckData.setError(new IdCheckError(IdCheckError.NO_OFFLINE_TRANSACTION, mContext.getString(R.string.no_offline_transaction)));
        }
        return idCheckData;
    }

    /**
     * This method will delete the successfully synced offline transactions and return the IdCheckData.
     */
    public IdCheckData completeSendOfflineTransactions(String response) {
        // Rows are deleted only after an error-free reply, and only those read by the last
        // initialize call; with no prior initialize, or after an earlier completion reset the
        // field, nothing is deleted.
        IdCheckData idCheckData = mCryptoHelper.parseResponseData(getNickname(), response);
        if (!idCheckData.hasError()) {
            if (offlineTransactionList != null && !offlineTransactionList.isEmpty()) {
                Log.d(TAG, "completeSendOfflineTransactions: Removing offline transactions:" + offlineTransactionList.size());
                IdCheckDBHelper idCheckDBHelper = IdCheckDBHelper.getInstance(getContext());
                idCheckDBHelper.deleteOfflineTransactions(offlineTransactionList);
                // Clearing the batch keeps a repeated completion from deleting the same rows
                // again.
                offlineTransactionList = null;
            }
        }
        return idCheckData;
    }

    /**
     * This method returns the number of offline transactions available in the local storage.
     */
    public int getNumberOfOfflineTransactions() {
        IdCheckDBHelper idCheckDBHelper = IdCheckDBHelper.getInstance(getContext());
        // The count comes from the database, independent of any batch currently held for syncing.
        return idCheckDBHelper.getNumberOfOfflineTransactions();
    }

    /**
     * This will return the IdCheckData for Listing the devices.
     */
    public IdCheckData initializeListDevices() {
        IdCheckData idCheckData = new IdCheckData();
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("deviceFingerprint", DeviceInfo.getDeviceFingerprint());
            jsonData.put("deviceNickname", getNickname());
            idCheckData = mCryptoHelper.prepareRequestData(getNickname(), jsonData.toString(), ServerOperation.LIST_DEVICES.name());
        } catch (JSONException e) {
            Log.e(TAG, "initializeListDevices failed", e);
            idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
        }
        return idCheckData;
    }

    /**
     * This method will return the IdCheckData after the IdCheckService list devices API call.
     */
    public IdCheckData completeListDevices(String response) {
        return mCryptoHelper.parseResponseData(getNickname(), response);
    }

    /**
     * This will return the IdCheckData for Disabling the Devices in the list.
     */
    public IdCheckData initializeDisableDevices(String[] devices) {
        IdCheckData idCheckData = new IdCheckData();
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("deviceFingerprint", DeviceInfo.getDeviceFingerprint());
            jsonData.put("deviceNickname", getNickname());
            // The nicknames to disable travel in their own array, next to the caller's own
            // nickname.
            jsonData.put("deviceNicknames", new JSONArray(devices));
            idCheckData = mCryptoHelper.prepareRequestData(getNickname(), jsonData.toString(), ServerOperation.DISABLE_DEVICES.name());
        } catch (JSONException e) {
            Log.e(TAG, "initializeDisableDevices failed", e);
            idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
        }
        return idCheckData;
    }

    /**
     * This method will return the IdCheckData after the IdCheckService disable devices API call.
     */
    public IdCheckData completeDisableDevices(String response) {
        return mCryptoHelper.parseResponseData(getNickname(), response);
    }

    /**
     * This will return the IdCheckData for IdCheckService API.
     */
    public IdCheckData initializeUnEnroll() {

        // A recorded attestation mismatch stops unenrollment before any request is built.
        if (checkIfPackageNameWasMismatchedDuringAdpInit()) {
            return idCheckDataForPackageNameMismatchedError();
        }

        IdCheckData idCheckData = new IdCheckData();
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("deviceFingerprint", DeviceInfo.getDeviceFingerprint());
            jsonData.put("deviceNickname", getNickname());
            idCheckData = mCryptoHelper.prepareRequestData(getNickname(), jsonData.toString(), ServerOperation.FIDO_UNENROLL_ACCOUNT.name());
        } catch (JSONException e) {
            Log.e(TAG, "initialize deRegisterAccount failed", e);
            idCheckData.setError(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
        }
        return idCheckData;
    }

    /**
     * This makes a call to FIDO client to Deregister after a successful response from IdcServer and updates the local account status.
     */
    public void completeUnEnroll(Activity activity, String response, IdcFidoDeregistrationListener fidoUnEnrollmentListener) {

        // An error in the reply goes straight to onUnEnrollmentFailure and the local status is
        // left unchanged.
        IdCheckData idCheckData = mCryptoHelper.parseResponseData(getNickname(), response);
        if (!idCheckData.hasError()) {
            try {
                JSONObject jsonObj = new JSONObject(idCheckData.getSdkData());
                // A missing or empty fidoPayloadList means there is nothing to deregister on the
                // device, so success is reported at once; otherwise FidoHelper handles the list
                // and reports through the listener.
                JSONArray fidoPayloadList = (JSONArray) jsonObj.opt("fidoPayloadList");
                if (fidoPayloadList != null && fidoPayloadList.length() > 0) {
                    FidoHelper.getInstance().deRegister(activity, fidoPayloadList, fidoUnEnrollmentListener);
                } else {
                    fidoUnEnrollmentListener.onUnEnrollmentSuccess();
                }
                IdCheckDBHelper dbHelper = IdCheckDBHelper.getInstance(getContext());
                // Local status becomes 2 on both paths once the reply parses, which differs from
                // the value 3 that the enrollment checks treat as enrolled.
                dbHelper.updateStatus(2);
            } catch (JSONException e) {
                Log.e(TAG, "Complete deRegisterAccount failed", e);
                // Reached when the SDK data is not a JSON object; the status update above is then
                // skipped.
                fidoUnEnrollmentListener.onUnEnrollmentFailure(new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data)));
            }
        } else {
            fidoUnEnrollmentListener.onUnEnrollmentFailure(idCheckData.getError());
        }
    }

    private IdCheckError getInvalidDataError() {
        // Shared by the offline paths so they report the same code and message as the other
        // invalid-data cases.
        return new IdCheckError(IdCheckError.INVALID_DATA_ERROR, mContext.getString(R.string.invalid_data));
    }

    /**
     * Fills 16 bytes (128 bits) from SecureRandom and URL-safe Base64 encodes them, so the
     * challenge can sit inside the JSON string unescaped and changes on each offline attempt.
     */
    private String generateOfflineChallenge() {
        byte[] challenge = new byte[16];
        new SecureRandom().nextBytes(challenge);
        return Base64EncodeDecoder.encodeBase64URLSafeString(challenge);
    }

    private String getModalityType() {
        // Every request body reads the modality from IdCheckConfig at call time rather than
        // caching it.
        return IdCheckConfig.getModalityType();
    }

    /**
     * method to delete existing account.
     */
    public void deleteAccount() {
        // Clearing the cached nickname after removing the account and the UUID preference makes
        // the next getNickname call read from the account again.
        AccountsController.deleteAccount();
        SDKUtils.removeFromPref("UUID");
        mDeviceNickname = null;
    }

    /**
     * Sets the received push payload info to the SDK.
     *
     * @param bundle push payload info.
     */
    public void setSDKPushPayload(Bundle bundle) {
        // A null bundle or any other operation is ignored; values are passed on as read, so
        // missing keys arrive as null.
        if (bundle != null) {
            String operation = bundle.getString("operation");
            if (SECURE_CHANNEL_VERSION_2.equalsIgnoreCase(operation)) {
                String serverRandom = bundle.getString("serverRandomData");
                String channelId = bundle.getString("channelId");

                // Hand the server random and channel id to the crypto helper for the secure channel.
                mCryptoHelper.onSecureChannelPushReceived(serverRandom, channelId);
            }
        }
    }


    /**
     * Method to check if re-enrollment is required.
     *
     * @return returns true if the account is not active (enrolled) or a vendorVersion change is detected.
     */
    public boolean isReEnrollmentRequired() {
        // Example: status 3 with saved version 0 and current 5 gives false, since a saved 0 counts
        // as no saved version; status 3 with saved 4 and current 5 gives true; any status other
        // than 3 gives true.
        boolean isReEnroll = false;

        // Fetching saved vendor version from shared-preferences.
        int existingVendorVersion = SDKUtils.getIntFromPref("vendorVersion");

        // Fetching current vendor version from SDK resources file.
        int currentVendorVersion = getContext().getResources().getInteger(R.integer.idcm_mc_vendor_version);

        // Re-enrollment is required if account is not active (enrolled), or the saved vendor version has a value that differs from the current one.
        if (AccountsController.getAccount().getStatus() != 3 ||
                (existingVendorVersion != 0 && existingVendorVersion != currentVendorVersion)) {
            isReEnroll = true;
        }

        return isReEnroll;
    }
}
