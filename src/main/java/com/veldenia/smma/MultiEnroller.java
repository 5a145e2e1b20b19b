/*
 * Extends MultiRecognizer with enrollment: start and stop override the parent's versions.
 * Enrollment data can then be saved to a path or returned as bytes, regenerated, adapted with
 * AdaptationData, and inspected per user. Every call forwards to the native enroller through its
 * handle, and ownership uses the flag inherited from Recognizer, shared by all three delete
 * methods in the chain.
 */
package com.veldenia.smma;

public class MultiEnroller extends MultiRecognizer {
  private transient long swigCPtr;

  public MultiEnroller(long cPtr, boolean cMemoryOwn) {
    super(smmaJNI.MultiEnroller_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(MultiEnroller obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only this most derived delete frees the native enroller when owned; it clears the shared
      // flag first, so the parent deletes just zero their own handles.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_MultiEnroller(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MultiEnroller() {
    this(smmaJNI.new_MultiEnroller(), true);
  }

  public void start() {
    smmaJNI.MultiEnroller_start(swigCPtr, this);
  }

  public void stop() {
    smmaJNI.MultiEnroller_stop(swigCPtr, this);
  }

  public boolean isEnrollmentDone() {
    return smmaJNI.MultiEnroller_isEnrollmentDone(swigCPtr, this);
  }

  public void save(String arg0) {
    smmaJNI.MultiEnroller_save(swigCPtr, this, arg0);
  }

  public void saveMedia(String arg0) {
    smmaJNI.MultiEnroller_saveMedia(swigCPtr, this, arg0);
  }

  /**
   * Returns the native result as a Java byte array; getMedia does the same for media data.
   */
  public byte[] getEnrollment() {
    return smmaJNI.MultiEnroller_getEnrollment(swigCPtr, this);
  }

  public byte[] getMedia() {
    return smmaJNI.MultiEnroller_getMedia(swigCPtr, this);
  }

  public String getCurrUser() {
    return smmaJNI.MultiEnroller_getCurrUser(swigCPtr, this);
  }

  public void setCurrUser(String arg0) {
    smmaJNI.MultiEnroller_setCurrUser(swigCPtr, this, arg0);
  }

  public void loadMedia(String arg0) {
    smmaJNI.MultiEnroller_loadMedia__SWIG_0(swigCPtr, this, arg0);
  }

  public void loadMedia(byte[] arg0) {
    smmaJNI.MultiEnroller_loadMedia__SWIG_1(swigCPtr, this, arg0);
  }

  /**
   * The String overloads return nothing, while the byte[] overloads return a byte array from the
   * native call.
   */
  public void regenerate(String[] arg0, String arg1, String arg2, String arg3) {
    smmaJNI.MultiEnroller_regenerate__SWIG_0(swigCPtr, this, arg0, arg1, arg2, arg3);
  }

  public void regenerate(String[] arg0, String arg1, String arg2) {
    smmaJNI.MultiEnroller_regenerate__SWIG_1(swigCPtr, this, arg0, arg1, arg2);
  }

  public byte[] regenerate(String[] arg0, byte[] arg1, byte[] arg2, String arg3) {
    return smmaJNI.MultiEnroller_regenerate__SWIG_2(swigCPtr, this, arg0, arg1, arg2, arg3);
  }

  public byte[] regenerate(String[] arg0, byte[] arg1, byte[] arg2) {
    return smmaJNI.MultiEnroller_regenerate__SWIG_3(swigCPtr, this, arg0, arg1, arg2);
  }

  public void unEnrollUser(String arg0) {
    smmaJNI.MultiEnroller_unEnrollUser(swigCPtr, this, arg0);
  }

  public void adapt(int arg0, String arg1, AdaptationData arg2) {
    // The AdaptationData is sent both as its raw handle and as the object, which keeps it
    // reachable during the native call.
    smmaJNI.MultiEnroller_adapt(swigCPtr, this, arg0, arg1, AdaptationData.getCPtr(arg2), arg2);
  }

  public boolean canAdapt(int arg0, String arg1, AdaptationData arg2) {
    return smmaJNI.MultiEnroller_canAdapt(swigCPtr, this, arg0, arg1, AdaptationData.getCPtr(arg2), arg2);
  }

  /**
   * The int and String arguments are passed unchanged to the native lookup; the two methods below
   * take the same pair plus a third String.
   */
  public String[] getEnrollmentFilenames(int arg0, String arg1) {
    return smmaJNI.MultiEnroller_getEnrollmentFilenames(swigCPtr, this, arg0, arg1);
  }

  public byte[] getEnrollmentFile(int arg0, String arg1, String arg2) {
    return smmaJNI.MultiEnroller_getEnrollmentFile(swigCPtr, this, arg0, arg1, arg2);
  }

  public void deleteEnrollmentFile(int arg0, String arg1, String arg2) {
    smmaJNI.MultiEnroller_deleteEnrollmentFile(swigCPtr, this, arg0, arg1, arg2);
  }

  public void setUserProperty(String arg0, String arg1, String arg2) {
    smmaJNI.MultiEnroller_setUserProperty(swigCPtr, this, arg0, arg1, arg2);
  }

}
