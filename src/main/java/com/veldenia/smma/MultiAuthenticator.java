/*
 * Extends MultiRecognizer with authentication results, adaptation data, a combination method and
 * indexed security settings, all forwarded to the native object by handle. The ownership flag is
 * the protected swigCMemOwn inherited from Recognizer, so a single flag is shared along the whole
 * delete chain. Results come back as owned wrappers, or null for handle 0.
 */
package com.veldenia.smma;

public class MultiAuthenticator extends MultiRecognizer {
  private transient long swigCPtr;

  public MultiAuthenticator(long cPtr, boolean cMemoryOwn) {
    // The upcast handle and cMemoryOwn go to MultiRecognizer, which passes its own upcast handle
    // on to Recognizer, where the flag is stored.
    super(smmaJNI.MultiAuthenticator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(MultiAuthenticator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing the shared flag before the native delete means the MultiRecognizer and Recognizer
      // delete calls that follow only zero their handles, so the native object is freed once, by
      // the most derived type.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_MultiAuthenticator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MultiAuthenticator() {
    this(smmaJNI.new_MultiAuthenticator(), true);
  }

  public boolean hasAuthenticationResult() {
    return smmaJNI.MultiAuthenticator_hasAuthenticationResult(swigCPtr, this);
  }

  public AuthenticationResult getAuthenticationResult() {
    long cPtr = smmaJNI.MultiAuthenticator_getAuthenticationResult(swigCPtr, this);
    return (cPtr == 0) ? null : new AuthenticationResult(cPtr, true);
  }

  public AdaptationData getAdaptationData() {
    long cPtr = smmaJNI.MultiAuthenticator_getAdaptationData(swigCPtr, this);
    return (cPtr == 0) ? null : new AdaptationData(cPtr, true);
  }

  /**
   * These load overloads replace MultiRecognizer's String and byte[] versions for this type, and
   * add one taking a reader wrapper whose raw handle is passed.
   */
  public void load(String[] arg0, SWIGTYPE_p_std__shared_ptrT_sensory__SerializedReader_t arg1) {
    smmaJNI.MultiAuthenticator_load__SWIG_0(swigCPtr, this, arg0, SWIGTYPE_p_std__shared_ptrT_sensory__SerializedReader_t.getCPtr(arg1));
  }

  public void load(String[] arg0, byte[] arg1) {
    smmaJNI.MultiAuthenticator_load__SWIG_1(swigCPtr, this, arg0, arg1);
  }

  public void load(String[] arg0, String arg1) {
    smmaJNI.MultiAuthenticator_load__SWIG_2(swigCPtr, this, arg0, arg1);
  }

  public void stop() {
    smmaJNI.MultiAuthenticator_stop(swigCPtr, this);
  }

  public void setCombinationMethod(int arg0) {
    smmaJNI.MultiAuthenticator_setCombinationMethod(swigCPtr, this, arg0);
  }

  public int getCombinationMethod() {
    return smmaJNI.MultiAuthenticator_getCombinationMethod(swigCPtr, this);
  }

  public void setSecurityLevel(int arg0) {
    smmaJNI.MultiAuthenticator_setSecurityLevel__SWIG_0(swigCPtr, this, arg0);
  }

  public void setSecurityLevel(int arg0, int arg1) {
    smmaJNI.MultiAuthenticator_setSecurityLevel__SWIG_1(swigCPtr, this, arg0, arg1);
  }

  public void setSecurityFAR(int arg0, float arg1) {
    smmaJNI.MultiAuthenticator_setSecurityFAR(swigCPtr, this, arg0, arg1);
  }

  public float getSecurityFAR(int arg0) {
    return smmaJNI.MultiAuthenticator_getSecurityFAR(swigCPtr, this, arg0);
  }

  public void setSecurityFRR(int arg0, float arg1) {
    smmaJNI.MultiAuthenticator_setSecurityFRR(swigCPtr, this, arg0, arg1);
  }

  public float getSecurityFRR(int arg0) {
    return smmaJNI.MultiAuthenticator_getSecurityFRR(swigCPtr, this, arg0);
  }

}
