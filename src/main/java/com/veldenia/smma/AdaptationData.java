/*
 * Holds a native pointer and frees it through smmaJNI only while swigCMemOwn says this wrapper
 * owns it. delete() clears the flag and zeroes the pointer, so later calls, including the one from
 * finalize, do nothing.
 */
package com.veldenia.smma;

/**
 * Wraps native data for adapting an enrollment after an authentication.
 */
public class AdaptationData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public AdaptationData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AdaptationData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_AdaptationData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
