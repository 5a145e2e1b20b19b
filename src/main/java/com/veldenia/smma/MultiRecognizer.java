/*
 * Adds multi-mode recognition on top of Recognizer. Models and enrollments load from paths or byte
 * arrays, processData feeds a DataContainer with an int selector, and the getters expose state,
 * users, metadata, model types and features. start, stop and isStarted override the Recognizer
 * versions and call the native MultiRecognizer functions instead. All calls use this class's
 * handle, and the ownership flag stays in Recognizer so that this class and its subclasses share
 * it.
 */
package com.veldenia.smma;

public class MultiRecognizer extends Recognizer {
  private transient long swigCPtr;

  public MultiRecognizer(long cPtr, boolean cMemoryOwn) {
    // Recognizer stores the upcast handle, while this class keeps its own handle for the calls
    // below.
    super(smmaJNI.MultiRecognizer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(MultiRecognizer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * When a subclass's delete ran first, swigCMemOwn is already false here, so this only zeroes the
   * handle before Recognizer's delete does the same.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_MultiRecognizer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void start() {
    smmaJNI.MultiRecognizer_start(swigCPtr, this);
  }

  public void stop() {
    smmaJNI.MultiRecognizer_stop(swigCPtr, this);
  }

  public boolean isStarted() {
    return smmaJNI.MultiRecognizer_isStarted(swigCPtr, this);
  }

  public void load(String[] arg0, String arg1) {
    smmaJNI.MultiRecognizer_load__SWIG_0(swigCPtr, this, arg0, arg1);
  }

  public void load(String[] arg0, byte[] arg1) {
    smmaJNI.MultiRecognizer_load__SWIG_1(swigCPtr, this, arg0, arg1);
  }

  /**
   * Overloads without the boolean call a separate native entry, so the value for that flag is
   * chosen on the native side.
   */
  public void loadEnrollment(String arg0, boolean arg1) {
    smmaJNI.MultiRecognizer_loadEnrollment__SWIG_0(swigCPtr, this, arg0, arg1);
  }

  public void loadEnrollment(String arg0) {
    smmaJNI.MultiRecognizer_loadEnrollment__SWIG_1(swigCPtr, this, arg0);
  }

  public void loadEnrollment(byte[] arg0, boolean arg1) {
    smmaJNI.MultiRecognizer_loadEnrollment__SWIG_2(swigCPtr, this, arg0, arg1);
  }

  public void loadEnrollment(byte[] arg0) {
    smmaJNI.MultiRecognizer_loadEnrollment__SWIG_3(swigCPtr, this, arg0);
  }

  public int getModes() {
    return smmaJNI.MultiRecognizer_getModes(swigCPtr, this);
  }

  public boolean usesMode(int arg0) {
    return smmaJNI.MultiRecognizer_usesMode(swigCPtr, this, arg0);
  }

  public void processData(int arg0, DataContainer arg1) {
    // The container object is passed alongside its raw handle, so it stays reachable while the
    // native code reads it.
    smmaJNI.MultiRecognizer_processData(swigCPtr, this, arg0, DataContainer.getCPtr(arg1), arg1);
  }

  public FaceRecognizerState getFaceRecognizerState() {
    // These state wrappers are built with ownership false, so deleting or finalizing them never
    // frees the native state object they point at.
    return new FaceRecognizerState(smmaJNI.MultiRecognizer_getFaceRecognizerState(swigCPtr, this), false);
  }

  public VoiceRecognizerState getVoiceRecognizerState() {
    return new VoiceRecognizerState(smmaJNI.MultiRecognizer_getVoiceRecognizerState(swigCPtr, this), false);
  }

  public void setLogPath(String arg0) {
    smmaJNI.MultiRecognizer_setLogPath(swigCPtr, this, arg0);
  }

  public String getLogPath() {
    return smmaJNI.MultiRecognizer_getLogPath(swigCPtr, this);
  }

  public String getSessionLogPath() {
    return smmaJNI.MultiRecognizer_getSessionLogPath(swigCPtr, this);
  }

  public void setAuthStatePath(String arg0) {
    smmaJNI.MultiRecognizer_setAuthStatePath(swigCPtr, this, arg0);
  }

  public String getAuthStatePath() {
    return smmaJNI.MultiRecognizer_getAuthStatePath(swigCPtr, this);
  }

  /**
   * Each query has a path String overload and a byte[] overload, matching how enrollments are
   * loaded above.
   */
  public String[] getEnrollmentModelTypes(String arg0) {
    return smmaJNI.MultiRecognizer_getEnrollmentModelTypes__SWIG_0(swigCPtr, this, arg0);
  }

  public String[] getEnrollmentModelTypes(byte[] arg0) {
    return smmaJNI.MultiRecognizer_getEnrollmentModelTypes__SWIG_1(swigCPtr, this, arg0);
  }

  public String[] getEnrollmentModelVersions(String arg0) {
    return smmaJNI.MultiRecognizer_getEnrollmentModelVersions__SWIG_0(swigCPtr, this, arg0);
  }

  public String[] getEnrollmentModelVersions(byte[] arg0) {
    return smmaJNI.MultiRecognizer_getEnrollmentModelVersions__SWIG_1(swigCPtr, this, arg0);
  }

  /**
   * Takes the same argument shapes as the two load overloads and returns the native int result.
   */
  public int canLoad(String[] arg0, String arg1) {
    return smmaJNI.MultiRecognizer_canLoad__SWIG_0(swigCPtr, this, arg0, arg1);
  }

  public int canLoad(String[] arg0, byte[] arg1) {
    return smmaJNI.MultiRecognizer_canLoad__SWIG_1(swigCPtr, this, arg0, arg1);
  }

  public String[] getUsers() {
    return smmaJNI.MultiRecognizer_getUsers(swigCPtr, this);
  }

  public String getUserProperty(String arg0, String arg1) {
    return smmaJNI.MultiRecognizer_getUserProperty(swigCPtr, this, arg0, arg1);
  }

  public String getSessionMetadata() {
    return smmaJNI.MultiRecognizer_getSessionMetadata(swigCPtr, this);
  }

  public void addMetadata(String arg0, String arg1) {
    smmaJNI.MultiRecognizer_addMetadata(swigCPtr, this, arg0, arg1);
  }

  public String[] getLoadedModelTypes() {
    return smmaJNI.MultiRecognizer_getLoadedModelTypes(swigCPtr, this);
  }

  public String[] getLoadedModelVersions() {
    return smmaJNI.MultiRecognizer_getLoadedModelVersions(swigCPtr, this);
  }

  public DataContainer getFeatures(int arg0) {
    long cPtr = smmaJNI.MultiRecognizer_getFeatures(swigCPtr, this, arg0);
    // Features come back as an owned DataContainer, or null when the native side returns handle 0.
    return (cPtr == 0) ? null : new DataContainer(cPtr, true);
  }

  public void setUseHardwareAcceleration(boolean arg0) {
    smmaJNI.MultiRecognizer_setUseHardwareAcceleration(swigCPtr, this, arg0);
  }

  public boolean getUseHardwareAcceleration() {
    return smmaJNI.MultiRecognizer_getUseHardwareAcceleration(swigCPtr, this);
  }

  public SWIGTYPE_p_std__mapT_sensory__Mode_std__shared_ptrT_sensory__RecognizerPlugin_t_t getPlugins() {
    // Built with ownership false, like the state wrappers above.
    return new SWIGTYPE_p_std__mapT_sensory__Mode_std__shared_ptrT_sensory__RecognizerPlugin_t_t(smmaJNI.MultiRecognizer_getPlugins(swigCPtr, this), false);
  }

}
