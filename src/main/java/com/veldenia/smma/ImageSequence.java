/*
 * Wraps a native image sequence that is walked with hasNext, peek and next. Each image comes back
 * as an owned ImageContainer, or null when the native side returns handle 0. delete frees the
 * sequence only if this wrapper owns it.
 */
package com.veldenia.smma;

public class ImageSequence {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public ImageSequence(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageSequence obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_ImageSequence(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean hasNext() {
    return smmaJNI.ImageSequence_hasNext(swigCPtr, this);
  }

  public ImageContainer peek() {
    // Each call builds a separate owning wrapper around whatever handle the native side returns.
    long cPtr = smmaJNI.ImageSequence_peek(swigCPtr, this);
    return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
  }

  public ImageContainer next() {
    long cPtr = smmaJNI.ImageSequence_next(swigCPtr, this);
    return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
  }

}
