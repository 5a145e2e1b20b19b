package com.fenlenix.cloud.client;

import com.fenlenix.cloud.client.commons.VCKConfiguration;
import com.fenlenix.cloud.client.device.DeviceApiListener;
import com.fenlenix.cloud.client.listener.CheckSessionListener;
import com.fenlenix.cloud.client.listener.LoginListener;
import com.fenlenix.cloud.client.network.NetworkTask;
import com.fenlenix.cloud.client.network.VCKNetworkManager;
import com.fenlenix.cloud.client.network.authentication.OAuth2ApiClient;
import com.fenlenix.cloud.client.network.authentication.credentials.Credentials;
import com.fenlenix.cloud.client.network.authentication.model.TokenData;
import com.fenlenix.cloud.client.network.authentication.sso.TokenExchangeRequest;
import com.fenlenix.cloud.client.network.error.VCKNetworkError;

import java.util.concurrent.Executor;

/**
 * Extends VCKNetworkManager and also returns one through getNetwork(), so networking calls can be
 * made on either.
 */
public interface VCKClient extends VCKNetworkManager {

  /**
   * Get the unique ID of this application instance.
   */
  String getAppInstanceId();

  void loginWithCredential(Credentials credentials, LoginListener listener);

  void registerPushToken(String token, String deviceName, DeviceApiListener<Void> listener);

  /**
   * The executor is passed alongside the listener; the shown code does not say which work it runs.
   */
  void checkLoginSession(CheckSessionListener listener, Executor executor);

  /**
   * Returns the id of the current user.
   */
  String getCurrentUserId();

  boolean isLoggedIn();

  VCKConfiguration getConfiguration();

  OAuth2ApiClient getOAuth2ApiClient();

  /**
   * Returns an interface for the networking layer of FenlenixCloudKit.
   */
  VCKNetworkManager getNetwork();

  /**
   * Declared to throw VCKNetworkError in addition to returning a NetworkTask.
   */
  NetworkTask<TokenData> tokenExchange(TokenExchangeRequest request) throws VCKNetworkError;

  /**
   * Get the device code identifying this device.
   */
  String getDeviceCode();

}
