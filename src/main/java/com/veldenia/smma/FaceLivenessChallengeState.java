/*
 * Reads and sets a face liveness challenge by calling smmaJNI with swigCPtr each time; nothing is
 * cached in Java. Status, target, feedback and failure status each come as an int code and, from a
 * separate native call, as a String, so a code and its String are read at different moments.
 * delete() frees the native object only when swigCMemOwn is true, and always zeroes the pointer.
 */
package com.veldenia.smma;

/**
 * Live state of a face liveness challenge. Wrappers returned by the recognizer do not own the native object.
 */
public class FaceLivenessChallengeState {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public FaceLivenessChallengeState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FaceLivenessChallengeState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * A non-owning wrapper still zeroes its pointer here, so any getter called afterwards passes 0
   * to the native side.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_FaceLivenessChallengeState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int getChallengeStatus() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeStatus(swigCPtr, this);
  }

  public String getChallengeStatusString() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeStatusString(swigCPtr, this);
  }

  public int getChallengeTarget() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeTarget(swigCPtr, this);
  }

  public String getChallengeTargetString() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeTargetString(swigCPtr, this);
  }

  public int getChallengeFeedback() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeFeedback(swigCPtr, this);
  }

  public String getChallengeFeedbackString() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeFeedbackString(swigCPtr, this);
  }

  public int getChallengeFailureStatus() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeFailureStatus(swigCPtr, this);
  }

  public String getChallengeFailureStatusString() {
    return smmaJNI.FaceLivenessChallengeState_getChallengeFailureStatusString(swigCPtr, this);
  }

  /**
   * No range check is made on the Java side; the count goes to the native object unchanged.
   */
  public void setNumberChallengeTargets(int numberChallengeTargets) {
    smmaJNI.FaceLivenessChallengeState_setNumberChallengeTargets(swigCPtr, this, numberChallengeTargets);
  }
}
