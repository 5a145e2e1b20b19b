/*
 * Abstract serializable base for handling one operation's intent and the string message it
 * returns.
 */
package com.mirinix.hyprandroidcommon.fidoclient.client;

import java.io.Serializable;

public abstract class IntentTypeBase implements Serializable {

  private static final long serialVersionUID = 42L;
  private final String logTag = "ACME_CM_" + getClass().getSimpleName();

  // Process an operation intent.
  public abstract void processIntent(HyprFidoClientInterface activity);

  abstract void processResult(HyprFidoClientInterface activity, String message);

  /**
   * Defaults to no operation manager; subclasses that use one override this.
   */
  OperationManagerBase getOperationManager() {
    return null;
  }

  abstract String getOperationName();
}
