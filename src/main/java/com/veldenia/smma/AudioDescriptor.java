/*
 * Keeps its own pointer and swigCMemOwnDerived beside a DataDescriptor base that receives the
 * upcast pointer as owner. delete() handles this level first and then always calls the base
 * delete().
 */
package com.veldenia.smma;

/**
 * Describes native audio data: sample rate, sample size and channel count.
 */
public class AudioDescriptor extends DataDescriptor {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  public AudioDescriptor(long cPtr, boolean cMemoryOwn) {
    super(smmaJNI.AudioDescriptor_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AudioDescriptor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        smmaJNI.delete_AudioDescriptor(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Builds a new native descriptor from the three values as given and wraps it as owner, so
   * delete() or the finalizer frees it.
   */
  public AudioDescriptor(int sampleRate, int sampleSize, int channels) {
    this(smmaJNI.new_AudioDescriptor(sampleRate, sampleSize, channels), true);
  }
}
