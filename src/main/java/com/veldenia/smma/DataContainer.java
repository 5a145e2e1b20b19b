/*
 * Wraps a native pointer that delete() frees through smmaJNI when swigCMemOwn is set, then zeroes
 * it so repeated calls do nothing. Subclasses keep their own pointer and chain to this delete().
 */
package com.veldenia.smma;

/**
 * Wraps a native block of recognition data (an image frame or an audio buffer).
 */
public class DataContainer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public DataContainer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DataContainer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_DataContainer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Reads the bytes through a native call each time it is used. After delete() it passes a zero
   * pointer.
   */
  public byte[] getData() {
    return smmaJNI.DataContainer_getData(swigCPtr, this);
  }
}
