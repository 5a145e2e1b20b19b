/*
 * Wraps a native image descriptor with row, column, orientation, mirror and type values. Every
 * public constructor asks the native side for a new object and hands the handle, marked owned, to
 * the (long, boolean) constructor, which also passes an upcast handle to DataDescriptor. Getters
 * and setters forward through the stored handle, so they need a handle that delete has not yet
 * zeroed.
 */
package com.veldenia.smma;

public class ImageDescriptor extends DataDescriptor {
  private transient long swigCPtr;
  private transient boolean swigCMemOwnDerived;

  public ImageDescriptor(long cPtr, boolean cMemoryOwn) {
    // Ownership of the upcast handle given to the base is always true, while cMemoryOwn only
    // decides whether this class frees its own handle.
    super(smmaJNI.ImageDescriptor_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageDescriptor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and safe to call twice: the handle is zeroed after the first call, so a later
   * finalize does nothing here before deferring to the base.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        swigCMemOwnDerived = false;
        smmaJNI.delete_ImageDescriptor(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ImageDescriptor() {
    this(smmaJNI.new_ImageDescriptor__SWIG_0(), true);
  }

  public ImageDescriptor(int arg0, int arg1, int arg2, boolean arg3, int arg4) {
    this(smmaJNI.new_ImageDescriptor__SWIG_1(arg0, arg1, arg2, arg3, arg4), true);
  }

  public ImageDescriptor(int arg0, int arg1, int arg2, boolean arg3) {
    this(smmaJNI.new_ImageDescriptor__SWIG_2(arg0, arg1, arg2, arg3), true);
  }

  public ImageDescriptor(int arg0, int arg1, int arg2) {
    this(smmaJNI.new_ImageDescriptor__SWIG_3(arg0, arg1, arg2), true);
  }

  public ImageDescriptor(int arg0, int arg1) {
    this(smmaJNI.new_ImageDescriptor__SWIG_4(arg0, arg1), true);
  }

  public ImageDescriptor(ImageDescriptor arg0) {
    // The source object is passed along with its raw handle, which keeps it reachable while the
    // native copy reads it.
    this(smmaJNI.new_ImageDescriptor__SWIG_5(ImageDescriptor.getCPtr(arg0), arg0), true);
  }

  public int getRows() {
    return smmaJNI.ImageDescriptor_getRows(swigCPtr, this);
  }

  public int getCols() {
    return smmaJNI.ImageDescriptor_getCols(swigCPtr, this);
  }

  public int getOrientation() {
    return smmaJNI.ImageDescriptor_getOrientation(swigCPtr, this);
  }

  public boolean getMirror() {
    return smmaJNI.ImageDescriptor_getMirror(swigCPtr, this);
  }

  public int getType() {
    return smmaJNI.ImageDescriptor_getType(swigCPtr, this);
  }

  public void setRows(int arg0) {
    smmaJNI.ImageDescriptor_setRows(swigCPtr, this, arg0);
  }

  public void setCols(int arg0) {
    smmaJNI.ImageDescriptor_setCols(swigCPtr, this, arg0);
  }

  public void setOrientation(int arg0) {
    smmaJNI.ImageDescriptor_setOrientation(swigCPtr, this, arg0);
  }

  public void setMirror(boolean arg0) {
    smmaJNI.ImageDescriptor_setMirror(swigCPtr, this, arg0);
  }

  public void setImageType(int arg0) {
    smmaJNI.ImageDescriptor_setImageType(swigCPtr, this, arg0);
  }

}
