/*
 * Wraps a native recognizer state handle and reads its maximum enrollment count. The protected
 * ownership flag decides whether delete frees the native object, so wrappers created with
 * cMemoryOwn false leave it in place.
 */
package com.veldenia.smma;

public class RecognizerState {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RecognizerState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RecognizerState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_RecognizerState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int getMaxEnrollments() {
    return smmaJNI.RecognizerState_getMaxEnrollments(swigCPtr, this);
  }

}
