/*
 * Keeps a native pointer that delete() frees through smmaJNI only when swigCMemOwn is true. The
 * flag is cleared and the pointer zeroed on the first call, so a second delete() or the
 * finalizer's call does nothing.
 */
package com.veldenia.smma;

/**
 * Wraps the native result of an authentication.
 */
public class AuthenticationResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public AuthenticationResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AuthenticationResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_AuthenticationResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
