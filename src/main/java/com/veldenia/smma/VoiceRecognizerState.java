/*
 * Reads a recognizer's voice progress and sets its quality check level through smmaJNI, passing
 * swigCPtr on every call so each value is read fresh. isDone and the two endpoint counts come
 * straight from the native object, and the counts are long values. delete() frees the native
 * object only when swigCMemOwn is true and always zeroes the pointer; calls made after that pass
 * 0.
 */
package com.veldenia.smma;

/**
 * Live voice state of a recognizer. Wrappers returned by the recognizer do not own the native object.
 */
public class VoiceRecognizerState {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public VoiceRecognizerState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VoiceRecognizerState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_VoiceRecognizerState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean isDone() {
    return smmaJNI.VoiceRecognizerState_isDone(swigCPtr, this);
  }

  public long getNumEndpoints() {
    return smmaJNI.VoiceRecognizerState_getNumEndpoints(swigCPtr, this);
  }

  public long getNumGoodEndpoints() {
    return smmaJNI.VoiceRecognizerState_getNumGoodEndpoints(swigCPtr, this);
  }

  public int getNoiseStatus() {
    return smmaJNI.VoiceRecognizerState_getNoiseStatus(swigCPtr, this);
  }

  public float getEnergy() {
    return smmaJNI.VoiceRecognizerState_getEnergy(swigCPtr, this);
  }

  public void setQualityCheckLevel(int qualityCheckLevel) {
    // The level is passed on unchanged, with no check on the Java side.
    smmaJNI.VoiceRecognizerState_setQualityCheckLevel(swigCPtr, this, qualityCheckLevel);
  }
}
