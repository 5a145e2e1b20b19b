/*
 * Pairs its own native pointer and ownership flag with a DataContainer base, which is built from
 * the upcast pointer and always marked as owner. delete() frees this level only when
 * swigCMemOwnDerived is set, zeroes swigCPtr, then calls the base delete(), so a repeated call
 * finds both pointers zero.
 */
package com.veldenia.smma;

/**
 * Wraps a native audio buffer.
 */
public class AudioContainer extends DataContainer {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  public AudioContainer(long cPtr, boolean cMemoryOwn) {
    super(smmaJNI.AudioContainer_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AudioContainer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        smmaJNI.delete_AudioContainer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
