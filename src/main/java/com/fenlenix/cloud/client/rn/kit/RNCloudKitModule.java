/*
 * Exposes a cloud client SDK to JavaScript as a React Native native module. Each @ReactMethod
 * reads its options from a ReadableMap and calls the client, PIN token provider or biometric
 * support fetched once at construction. It then settles the given Promise with a WritableMap,
 * null, or an error sent through PromiseHelper. Token methods dispatch on a "type" string of
 * "fingerprint" or "pin". Biometric paths hop onto the main thread executor to show a prompt on
 * the current FragmentActivity. Login hands credential collection to CredentialRetriever and
 * settlement to a LoginHandler that can also emit device events to JavaScript.
 */
package com.fenlenix.cloud.client.rn.kit;

import android.app.Activity;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fenlenix.cloud.client.VCKClient;
import com.fenlenix.cloud.client.FenlenixCloudKit;
import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.commons.VCKError;
import com.fenlenix.cloud.client.commons.device.DeviceInfoProvider;
import com.fenlenix.cloud.client.core.VCKPlatformExecutors;
import com.fenlenix.cloud.client.crypto.biometric.AuthenticationPrompt;
import com.fenlenix.cloud.client.crypto.biometric.BiometricHelper;
import com.fenlenix.cloud.client.crypto.biometric.BiometricToken;
import com.fenlenix.cloud.client.crypto.biometric.VCKBiometricError;
import com.fenlenix.cloud.client.crypto.biometric.impl.BiometricSupport;
import com.fenlenix.cloud.client.crypto.pin.PinToken;
import com.fenlenix.cloud.client.crypto.pin.PinTokenProvider;
import com.fenlenix.cloud.client.device.DeviceApiListener;
import com.fenlenix.cloud.client.listener.CheckSessionListener;
import com.fenlenix.cloud.client.network.ResponseCallback;
import com.fenlenix.cloud.client.network.internal.HttpMethod;
import com.fenlenix.cloud.client.network.models.ResponseEntity;
import com.fenlenix.cloud.client.rn.kit.internal.TaskResolver;
import com.fenlenix.cloud.client.rn.kit.login.CredentialRetriever;
import com.fenlenix.cloud.client.rn.kit.login.LoginHandler;
import com.fenlenix.cloud.client.rn.kit.model.BodyWrapper;
import com.fenlenix.cloud.client.rn.kit.utils.CredentialsUtils;
import com.fenlenix.cloud.client.rn.kit.utils.PromiseHelper;
import com.fenlenix.cloud.client.rn.kit.utils.RNMapHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import timber.log.Timber;

public class RNCloudKitModule extends ReactContextBaseJavaModule implements RNCloudKitApi
{

  /**
   * Key under which getConstants exposes the configured client id to JavaScript.
   */
  public static final String CLIENT_ID_KEY = "CLIENT_ID";
  private final ReactApplicationContext reactContext;

  /**
   * Filled once by initInternal; every bridge call reuses these same instances.
   */
  private VCKClient vckClient;
  private PinTokenProvider pinTokenProvider;
  private BiometricSupport biometricSupport;
  private TaskResolver taskResolver;

  public RNCloudKitModule(ReactApplicationContext reactContext)
  {
    super(reactContext);
    this.reactContext = reactContext;
    initInternal();
  }

  /**
   * Pulls the default client and the PIN and biometric helpers from static accessors, then builds
   * the task resolver on that same client instance, so request tasks and direct calls go through
   * one client.
   */
  private void initInternal()
  {
    vckClient = FenlenixCloudKit.getDefaultClient();
    pinTokenProvider = CloudKitInitializer.getPinTokenProvider();
    biometricSupport = CloudKitInitializer.getBiometricSupport();
    taskResolver = new TaskResolver(vckClient);
  }

  @Override
  public Map<String, Object> getConstants()
  {
    // Computed when React asks for the module constants; the value is whatever the configuration
    // holds under "clientId".
    final VCKConfiguration configuration = vckClient.getConfiguration();
    Map<String, Object> constants = new HashMap<>();
    constants.put(CLIENT_ID_KEY, configuration.getConfigurationValue("clientId"));
    return constants;
  }

  @Override
  @ReactMethod
  public void isLoggedIn(Promise promise)
  {
    // Resolves at once with a map such as { loggedIn: true }, read from the client; nothing is
    // awaited here.
    promise.resolve(getLoggedInResult("loggedIn"));
  }

  /**
   * Builds a one-entry map whose key is chosen by the caller and whose value is the client's
   * current login state.
   */
  private WritableMap getLoggedInResult(String field)
  {
    final boolean loggedIn = vckClient.isLoggedIn();
    WritableMap writableMap = new WritableNativeMap();
    writableMap.putBoolean(field, loggedIn);
    return writableMap;
  }

  @Override
  @ReactMethod
  public void sendRequest(String url, ReadableMap options, final Promise promise)
  {
    // Method, headers and query are read from this plain HashMap copy, while the body reader is
    // given the original ReadableMap.
    HashMap<String, Object> data = options.toHashMap();
    try
    {
      HttpMethod method = RNMapHelper.readMethod(data);
      BodyWrapper body = RNMapHelper.readBody(options);
      Map<String, String> headers = RNMapHelper.readHeaders(data);
      Map<String, String> query = RNMapHelper.readQueryParams(data);

      // A missing or null authenticationRequired entry becomes false when passed to the task
      // below.
      Boolean authRequired = (Boolean) data.get("authenticationRequired");
      // The task is configured fluently; once send() is called, the task settles the promise
      // itself, so nothing more happens here.
      new PromiseBasedRequestTask(vckClient, taskResolver, promise)
          .setUrl(url)
          .setMethod(method)
          .setBody(body)
          .setHeaders(headers)
          .setQueryParams(query)
          .setAuthenticationRequired(authRequired != null ? authRequired : false)
          .send();
    }
    catch (IllegalArgumentException e)
    {
      // Bad arguments from the map readers reject the promise as ILLEGAL_ARGUMENT instead of
      // escaping to the bridge.
      PromiseHelper.sendError(promise, new VCKError("ILLEGAL_ARGUMENT", e.getMessage()));
    }
    catch (JSONException e)
    {
      PromiseHelper.sendError(promise, new VCKError("JSON_PARSING_EXCEPTION", e.getMessage()));
    }
  }

  @Override
  @ReactMethod
  public void logout(final Promise promise)
  {
    try
    {
      // Both this check and the logout call below may throw VCKError, which the catch turns into a
      // rejection.
      boolean loggedIn = vckClient.isLoggedIn();

      // With no session there is nothing to revoke, so the promise resolves with null and no
      // server call is made.
      if (!loggedIn)
      {
        promise.resolve(null);
        return;
      }

      // Asynchronous; the promise is settled only from this callback, with null on success or the
      // client's error.
      vckClient.getOAuth2ApiClient().logout().enqueue(new ResponseCallback<Void>()
      {
        @Override
        public void onSuccess(ResponseEntity<Void> responseEntity)
        {
          promise.resolve(null);
        }

        @Override
        public void onError(VCKError error)
        {
          PromiseHelper.sendError(promise, error);
        }
      });
    }
    catch (VCKError error)
    {
      PromiseHelper.sendError(promise, error);
    }
  }

  @Override
  @ReactMethod
  public void resetSessionToken(final Promise promise)
  {
    // Resolves right after resetting the client's token status, with no callback to wait for.
    vckClient.getOAuth2ApiClient().resetTokenStatus();
    promise.resolve(null);
  }

  @Override
  @ReactMethod
  public void login(ReadableMap options, final Promise promise)
  {
    Timber.i("login called");

    String type = options.getString("type");
    String tokenAlias = options.getString("tokenAlias");
    String value = options.getString("value");
    String username = options.getString("username");

    // The type, username and alias are logged, but the secret value is not.
    Timber.i("login type: %s ; username: %s ; tokenAlias: %s", type, username, tokenAlias);

    // The whole options map is also handed over as localization parameters, alongside the
    // individual fields read above.
    CredentialRetriever credentialRetriever = new CredentialRetriever()
        .setPinTokenProvider(pinTokenProvider)
        .setBiometricSupport(biometricSupport)
        .setType(type)
        .setUsername(username)
        .setValue(value)
        .setTokenAlias(tokenAlias)
        .setLocalizationParams(options);

    // The handler settles the promise and can push events through the JS emitter; the activity
    // passed may be null when none is current or it is not a FragmentActivity.
    credentialRetriever.readCredentials(createLoginHandlerWithEventsSupport(reactContext, vckClient, promise), getFragmentActivity());
  }

  @Override
  @ReactMethod
  public void generateToken(ReadableMap options, final Promise promise)
  {
    Timber.i("generateToken called");

    // Only type is checked for null; alias and value go through as read, possibly null.
    String type = RNMapHelper.retrieveString(options, "type");
    String tokenAlias = RNMapHelper.retrieveString(options, "tokenAlias");
    String value = RNMapHelper.retrieveString(options, "value");

    if (type == null)
    {
      PromiseHelper.sendError(promise, new VCKError("ILLEGAL_ARGUMENT", "Illegal parameter type: must be != null "));
      return;
    }

    // For "fingerprint", new token data is stored behind a biometric prompt; for "pin", the token
    // is generated and stored with the given value. Any other type rejects; for example, "face"
    // gives ILLEGAL_ARGUMENT "illegal parameter type face".
    switch (type)
    {
      case "fingerprint":
        generateBiometricToken(promise, tokenAlias, options);
        break;
      case "pin":
        generatePinToken(promise, tokenAlias, value);
        break;
      default:
        PromiseHelper.sendError(promise, new VCKError("ILLEGAL_ARGUMENT", "illegal parameter type " + type));
    }
  }

  @Override
  @ReactMethod
  public void getToken(ReadableMap options, final Promise promise)
  {
    Timber.i("generateToken called");

    String type = RNMapHelper.retrieveString(options, "type");
    String tokenAlias = RNMapHelper.retrieveString(options, "tokenAlias");
    String value = RNMapHelper.retrieveString(options, "value");

    if (type == null)
    {
      PromiseHelper.sendError(promise, new VCKError("ILLEGAL_ARGUMENT", "Illegal parameter type: must be != null "));
      return;
    }

    // Same dispatch as generateToken, but it reads an existing token under the alias instead of
    // creating one.
    switch (type)
    {
      case "fingerprint":
        getBiometricToken(promise, tokenAlias, options);
        break;
      case "pin":
        getPinToken(promise, tokenAlias, value);
        break;
      default:
        PromiseHelper.sendError(promise, new VCKError("ILLEGAL_ARGUMENT", "illegal parameter type " + type));
    }
  }

  @Override
  @ReactMethod
  public void storeToken(ReadableMap options, final Promise promise)
  {
    String type = RNMapHelper.retrieveString(options, "type");
    String tokenAlias = RNMapHelper.retrieveString(options, "tokenAlias");
    String value = RNMapHelper.retrieveString(options, "value");
    String rawTokenValue = RNMapHelper.retrieveString(options, "rawTokenValue");

    if (type == null)
    {
      PromiseHelper.sendError(promise, new VCKError("ILLEGAL_ARGUMENT", "Illegal parameter type: must be != null "));
      return;
    }

    // storeToken never generates data itself, so the raw token is required for both types.
    if (rawTokenValue == null)
    {
      PromiseHelper.sendError(promise, new VCKError("ILLEGAL_ARGUMENT", "Illegal parameter rawTokenValue: must be != null "));
      return;
    }

    switch (type)
    {
      case "fingerprint":
        // The prompt texts are built from the options on the calling thread; the prompt itself is
        // shown later on the main thread.
        storeBiometricToken(promise, tokenAlias, rawTokenValue, CredentialsUtils.getPromptInfo(options));
        break;
      case "pin":
        storePinToken(promise, tokenAlias, rawTokenValue, value);
        break;
      default:
        PromiseHelper.sendError(promise, new VCKError("ILLEGAL_ARGUMENT", "illegal parameter type " + type));
    }
  }

  @Override
  @ReactMethod
  public void deleteToken(ReadableMap options, final Promise promise)
  {
    String type = RNMapHelper.retrieveString(options, "type");
    String tokenAlias = RNMapHelper.retrieveString(options, "tokenAlias");
    // For "fingerprint", reset wipes all biometric data rather than one alias; for "pin", the flag
    // is ignored.
    boolean reset = RNMapHelper.retrieveBoolean(options, "reset");

    if (type == null)
    {
      PromiseHelper.sendError(promise, new VCKError("ILLEGAL_ARGUMENT", "Illegal parameter type: must be != null "));
      return;
    }

    switch (type)
    {
      case "fingerprint":
        if (reset)
        {
          resetBiometricData(promise);
        }
        else
        {
          deleteBiometricToken(promise, tokenAlias);
        }
        break;
      case "pin":
        deletePinToken(promise, tokenAlias);
        break;
      default:
        PromiseHelper.sendError(promise, new VCKError("ILLEGAL_ARGUMENT", "illegal parameter type " + type));
    }
  }

  @Override
  @ReactMethod
  public void getDeviceInfo(Promise promise)
  {
    // Merges the client's device code with device details taken from the application context into
    // one map.
    WritableMap map = RNMapHelper.asWritableMap(vckClient.getDeviceCode(), DeviceInfoProvider.getDeviceInfo(getReactApplicationContext()));
    promise.resolve(map);
  }

  @Override
  @ReactMethod
  public void getAppInstanceId(final Promise promise)
  {
    // Resolves with { appInstanceId: <id> } straight from the client.
    final String appInstanceId = vckClient.getAppInstanceId();
    final WritableMap map = new WritableNativeMap();
    map.putString("appInstanceId", appInstanceId);
    promise.resolve(map);
  }

  @Override
  @ReactMethod
  public void registerPushToken(final ReadableMap options, final Promise promise)
  {
    final String token = options.getString("token");
    final String scope = options.getString("scope");
    // The promise stays pending until the client reports back through this listener.
    vckClient.registerPushToken(token, scope, new DeviceApiListener<Void>()
    {
      @Override
      public void onSuccess(Void resp)
      {
        promise.resolve(null);
      }

      @Override
      public void onError(VCKError err)
      {
        PromiseHelper.sendError(promise, err);
      }
    });
  }

  @Override
  @ReactMethod
  public void checkLoginSession(final Promise promise)
  {
    // Resolves with { isSessionValid: <bool> }; the core executor is passed to the client along
    // with the listener.
    vckClient.checkLoginSession(new CheckSessionListener()
    {
      @Override
      public void onCheckDone(boolean sessionValid)
      {
        WritableMap result = new WritableNativeMap();
        result.putBoolean("isSessionValid", sessionValid);
        promise.resolve(result);
      }


      @Override
      public void onCheckFail(VCKError error)
      {
        PromiseHelper.sendError(promise, error);
      }

    }, VCKPlatformExecutors.CORE_EXECUTOR);
  }

  private LoginHandler createLoginHandlerWithEventsSupport(ReactApplicationContext reactContext, VCKClient vckClient, final Promise promise)
  {
    // The emitter is fetched for each login, so the handler can send events to JS while the
    // promise is still pending.
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    return new LoginHandler(vckClient, promise, emitter);
  }

  private void generateBiometricToken(final Promise promise, final String tokenAlias, ReadableMap options)
  {
    // With no usable activity, this throws out of generateToken before any token data is made, and
    // the promise is not settled here.
    if (getFragmentActivity() == null)
    {
      throw new IllegalStateException("Invalid activity context");
    }

    // New token data from CredentialsUtils; the caller never supplies it for the fingerprint case.
    final String token = CredentialsUtils.generateTokenData();
    final BiometricPrompt.PromptInfo dialogInfo = CredentialsUtils.getPromptInfo(options);

    storeBiometricToken(promise, tokenAlias, token, dialogInfo);
  }

  private void storeBiometricToken(final Promise promise, final String tokenAlias, final String token, final BiometricPrompt.PromptInfo dialogInfo)
  {
    // biometric token must be created from main thread
    VCKPlatformExecutors.MAIN_THREAD_EXECUTOR.execute(new Runnable()
    {
      @Override
      public void run()
      {
        // The activity is read again on the main thread because it may have changed since the task
        // was queued; if none is usable, the promise is rejected with TOKEN_CREATE_FAIL.
        FragmentActivity activity = getFragmentActivity();
        if (activity == null)
        {
          PromiseHelper.sendError(promise, new VCKError("TOKEN_CREATE_FAIL", "Invalid activity context"));
          return;
        }
        // The core executor is handed to the prompt together with the activity and the biometric
        // support.
        AuthenticationPrompt authPrompt = BiometricHelper.preparePrompt(activity, biometricSupport, VCKPlatformExecutors.CORE_EXECUTOR);

        authPrompt.storeToken(tokenAlias, token, dialogInfo, new AuthenticationPrompt.Callback()
        {
          @Override
          public void onSuccess(BiometricToken blob)
          {
            // The base callback runs first, then the stored blob is converted and the promise
            // resolves with it.
            super.onSuccess(blob);

            WritableMap map = RNMapHelper.asWritableMap(blob);
            promise.resolve(map);
          }

          @Override
          public void onAuthenticationError(VCKBiometricError error)
          {
            super.onAuthenticationError(error);
            // Authentication failures such as a cancelled prompt reject with the biometric error
            // as is.
            PromiseHelper.sendError(promise, error);
          }
        });
      }
    });
  }

  private void deleteBiometricToken(Promise promise, String tokenAlias)
  {
    try
    {
      // Removes every entry kept under this alias; any exception rejects with TOKEN_DELETE_FAIL.
      biometricSupport.deleteAllDataByKey(tokenAlias);
      promise.resolve(null);
    }
    catch (Exception e)
    {
      PromiseHelper.sendError(promise, new VCKError("TOKEN_DELETE_FAIL", e.getMessage(), e));
    }
  }

  private void resetBiometricData(Promise promise)
  {
    try
    {
      // Clears and re-initializes all biometric storage; a failure is reported with the same
      // TOKEN_DELETE_FAIL code as a single delete.
      biometricSupport.resetAndReInit();
      promise.resolve(null);
    }
    catch (Exception e)
    {
      PromiseHelper.sendError(promise, new VCKError("TOKEN_DELETE_FAIL", e.getMessage(), e));
    }
  }

  private void getBiometricToken(final Promise promise, final String tokenAlias, final ReadableMap options)
  {
    // Same pre-check as generateBiometricToken; unlike storeBiometricToken, the runnable below
    // does not check the activity again.
    if (getFragmentActivity() == null)
    {
      throw new IllegalStateException("Invalid activity context");
    }

    // biometric token must be read from main thread
    VCKPlatformExecutors.MAIN_THREAD_EXECUTOR.execute(new Runnable()
    {
      @Override
      public void run()
      {
        AuthenticationPrompt authPrompt = BiometricHelper.preparePrompt(getFragmentActivity(), biometricSupport, VCKPlatformExecutors.CORE_EXECUTOR);

        // Here the prompt texts are built inside the main-thread task.
        final BiometricPrompt.PromptInfo dialogInfo = CredentialsUtils.getPromptInfo(options);

        authPrompt.getToken(tokenAlias, dialogInfo, new AuthenticationPrompt.Callback()
        {
          @Override
          public void onSuccess(BiometricToken blob)
          {
            super.onSuccess(blob);

            WritableMap map = RNMapHelper.asWritableMap(blob);
            promise.resolve(map);
          }

          @Override
          public void onAuthenticationError(VCKBiometricError error)
          {
            super.onAuthenticationError(error);
            PromiseHelper.sendError(promise, error);
          }
        });
      }
    });
  }

  /**
   * Returns null both when no activity is current and when it is not a FragmentActivity, since
   * BiometricPrompt needs a FragmentActivity.
   */
  protected FragmentActivity getFragmentActivity()
  {
    Activity activity = getCurrentActivity();

    // A null activity skips this branch, and the cast below simply yields null.
    if (activity != null && !(activity instanceof FragmentActivity))
    {
      //activity is not a FragmentActivity
      return null;
    }

    return (FragmentActivity) activity;
  }

  private void generatePinToken(Promise promise, String tokenAlias, String value)
  {
    try
    {
      // The provider both creates and saves the token under the alias, protected by the value; the
      // result map carries the alias too.
      PinToken token = pinTokenProvider.generateAndStore(tokenAlias, value);
      WritableMap map = RNMapHelper.asWritableMap(tokenAlias, token);

      promise.resolve(map);
    }
    catch (Exception e)
    {
      PromiseHelper.sendError(promise, new VCKError("TOKEN_CREATE_FAIL", e.getMessage(), e));
    }
  }

  private void getPinToken(Promise promise, String tokenAlias, String value)
  {
    try
    {
      // Any failure from the provider, such as an unknown alias, rejects with TOKEN_READ_FAIL.
      PinToken token = pinTokenProvider.get(tokenAlias, value);
      WritableMap map = RNMapHelper.asWritableMap(tokenAlias, token);

      promise.resolve(map);
    }
    catch (Exception e)
    {
      PromiseHelper.sendError(promise, new VCKError("TOKEN_READ_FAIL", e.getMessage(), e));
    }
  }

  private void storePinToken(Promise promise, String tokenAlias, String rawTokenValue, String value)
  {
    try
    {
      // After storing, the token is read back with the same value, so the caller gets the same map
      // shape as from getToken. A read failure is rejected inside getPinToken as TOKEN_READ_FAIL,
      // since it catches its own exceptions.
      pinTokenProvider.store(tokenAlias, rawTokenValue, value);
      getPinToken(promise, tokenAlias, value);
    }
    catch (Exception e)
    {
      PromiseHelper.sendError(promise, new VCKError("TOKEN_CREATE_FAIL", e.getMessage(), e));
    }
  }

  private void deletePinToken(Promise promise, String tokenAlias)
  {
    try
    {
      // Deletes the PIN token stored under the alias; any failure rejects with TOKEN_DELETE_FAIL.
      pinTokenProvider.delete(tokenAlias);
      promise.resolve(null);
    }
    catch (Exception e)
    {
      PromiseHelper.sendError(promise, new VCKError("TOKEN_DELETE_FAIL", e.getMessage(), e));
    }
  }

  @Override
  public String getName()
  {
    // JavaScript reaches this module as NativeModules.RNCloudKit.
    return "RNCloudKit";
  }
}
