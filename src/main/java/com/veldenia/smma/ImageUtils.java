/*
 * Holds static helpers that create gradient images through native calls; instances only wrap a
 * handle and follow the same owned-delete pattern as the other wrappers.
 */
package com.veldenia.smma;

public class ImageUtils {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ImageUtils(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageUtils obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_ImageUtils(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * This overload returns nothing, while the one without the String argument returns a new owned
   * ImageContainer, or null for a zero handle.
   */
  public static void makeCenterGradientImage(long arg0, long arg1, int arg2, int arg3, String arg4) {
    smmaJNI.ImageUtils_makeCenterGradientImage__SWIG_0(arg0, arg1, arg2, arg3, arg4);
  }

  public static ImageContainer makeCenterGradientImage(long arg0, long arg1, int arg2, int arg3) {
    long cPtr = smmaJNI.ImageUtils_makeCenterGradientImage__SWIG_1(arg0, arg1, arg2, arg3);
    return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
  }

}
