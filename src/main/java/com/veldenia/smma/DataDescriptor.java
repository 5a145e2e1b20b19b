/*
 * Owns or borrows a native pointer according to swigCMemOwn. delete() frees only an owned pointer,
 * then zeroes it so the finalizer and later calls do nothing, and getCPtr maps null to 0.
 */
package com.veldenia.smma;

/**
 * Base of the native descriptions of image and audio data.
 */
public class DataDescriptor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public DataDescriptor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DataDescriptor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_DataDescriptor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
