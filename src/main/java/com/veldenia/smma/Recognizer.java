/*
 * Base wrapper for a native recognizer handle. It owns the swigCMemOwn flag that every subclass's
 * delete reads and clears, and its delete runs last in the chain, freeing the native object only
 * if no subclass already did.
 */
package com.veldenia.smma;

public class Recognizer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Recognizer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Recognizer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_Recognizer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Starts the recognizer.
   */
  public void start() {
    smmaJNI.Recognizer_start(swigCPtr, this);
  }

  /**
   * Stops the recognizer.
   */
  public void stop() {
    smmaJNI.Recognizer_stop(swigCPtr, this);
  }

  /**
   * @return true if started
   */
  public boolean isStarted() {
    return smmaJNI.Recognizer_isStarted(swigCPtr, this);
  }

}
