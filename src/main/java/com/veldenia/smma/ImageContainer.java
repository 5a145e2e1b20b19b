/*
 * Wraps a native image container handle, keeping its own handle and passing an upcast one to the
 * DataContainer base. delete frees this class's handle only when it owns it, then lets the base
 * release its own, and finalize goes through the same path.
 */
package com.veldenia.smma;

public class ImageContainer extends DataContainer {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  public ImageContainer(long cPtr, boolean cMemoryOwn) {
    // The base always receives ownership true for the upcast handle, whatever cMemoryOwn says;
    // cMemoryOwn governs only this class's handle.
    super(smmaJNI.ImageContainer_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageContainer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        smmaJNI.delete_ImageContainer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ImageDescriptor getImageDescriptor() {
    long cPtr = smmaJNI.ImageContainer_getImageDescriptor(swigCPtr, this);
    return (cPtr == 0) ? null : new ImageDescriptor(cPtr, true);
  }

  public ImageContainer copy(long arg0) {
    long cPtr = smmaJNI.ImageContainer_copy__SWIG_0(swigCPtr, this, arg0);
    return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
  }

  public ImageContainer copy() {
    long cPtr = smmaJNI.ImageContainer_copy__SWIG_1(swigCPtr, this);
    return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
  }

}
