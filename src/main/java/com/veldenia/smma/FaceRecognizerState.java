/*
 * Reads and changes a recognizer's face settings and status by calling smmaJNI with swigCPtr on
 * each access. Liveness, eyes-open and status values are plain ints passed through unchanged, and
 * getFaceLivenessChallengeState hands out a non-owning wrapper.
 */
package com.veldenia.smma;

/**
 * Live face state of a recognizer. Wrappers returned by the recognizer do not own the native object.
 */
public class FaceRecognizerState {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public FaceRecognizerState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FaceRecognizerState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_FaceRecognizerState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int getLivenessType() {
    return smmaJNI.FaceRecognizerState_getLivenessType(swigCPtr, this);
  }

  /**
   * Type and security level are set in one call, but getLivenessType reads back only the type.
   */
  public void setLivenessType(int livenessType, int securityLevel) {
    smmaJNI.FaceRecognizerState_setLivenessType(swigCPtr, this, livenessType, securityLevel);
  }

  public int getSessionLivenessResult() {
    return smmaJNI.FaceRecognizerState_getSessionLivenessResult(swigCPtr, this);
  }

  public FaceLivenessChallengeState getFaceLivenessChallengeState() {
    // Each call builds a new wrapper with cMemoryOwn false, so deleting or collecting that wrapper
    // never frees the native object it points to.
    return new FaceLivenessChallengeState(smmaJNI.FaceRecognizerState_getFaceLivenessChallengeState(swigCPtr, this), false);
  }

  public void setUseEyesOpen(boolean useEyesOpen) {
    // Turns the eyes-open check on or off; its level is set separately through
    // setEyesOpenSecurityLevel.
    smmaJNI.FaceRecognizerState_setUseEyesOpen(swigCPtr, this, useEyesOpen);
  }

  public void setEyesOpenSecurityLevel(int securityLevel) {
    smmaJNI.FaceRecognizerState_setEyesOpenSecurityLevel(swigCPtr, this, securityLevel);
  }

  public int getLightStatus() {
    return smmaJNI.FaceRecognizerState_getLightStatus(swigCPtr, this);
  }

  public int getFaceStatus() {
    return smmaJNI.FaceRecognizerState_getFaceStatus(swigCPtr, this);
  }
}
