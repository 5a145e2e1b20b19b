/*
 * Keeps its own pointer and ownership flag beside an ImageContainer base, which is built from the
 * upcast pointer and marked as owner. delete() releases this level first and then always calls the
 * base delete().
 */
package com.veldenia.smma;

/**
 * Wraps a native time-of-flight frame, which carries a viewable preview image.
 */
public class TOFContainer extends ImageContainer {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  public TOFContainer(long cPtr, boolean cMemoryOwn) {
    super(smmaJNI.TOFContainer_SWIGUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TOFContainer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        smmaJNI.delete_TOFContainer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ImageContainer getPreview() {
    // A zero pointer means there is no preview and gives null. Otherwise the returned
    // ImageContainer is created as owner of the preview pointer.
    long cPtr = smmaJNI.TOFContainer_getPreview(swigCPtr, this);
    return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
  }
}
