/*
 * STAND-IN. Replaces the native recognizer library libsmma.so and its JNI class smmaJNI (the
 * face/voice recognition engine the com.veldenia.smma wrappers call), which is not rebuilt here.
 *
 * A plain pure-Java recognizer so that the Java sessions and screens run:
 * - every wrapper object is a handle (cPtr) into a Java-side table and keeps its state there;
 * - it reports the library version the wrapper checks (4.1.2) and round-trips the enum names;
 * - enrolment advances with the frames it is fed: face frames count when lit and not uniform,
 *   voice frames are cut into utterances by their energy; the template of each mode is the mean
 *   of simple signal features (a value histogram and a log2 histogram of sample differences);
 * - an authentication is accepted when the features of the frames fed match the enrolled
 *   template of the mode within the security level's distance, otherwise no result comes (the
 *   session then times out). An empty enrollment gives "no users enrolled".
 * No liveness is judged (the liveness result stays "undetermined"), and it reads no media files,
 * cameras or models: those entry points throw UnsupportedOperationException.
 */
package com.veldenia.smma;

import android.content.res.AssetManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class smmaJNI {

  static final String VERSION = "4.1.2";
  static final int VOICE = 1, FACE = 2;
  static final int FEATURES = 32;
  static final int FACE_ENROLL_FRAMES = 10, FACE_AUTH_FRAMES = 5, VOICE_ENROLL_UTTERANCES = 3;
  static final float SPEECH_ENERGY = 0.02f;
  static final int UTTERANCE_END_SILENT_FRAMES = 3;
  /** Largest feature distance accepted at security levels 1..5. */
  static final float[] MATCH_DISTANCE = {0.6f, 0.45f, 0.3f, 0.2f, 0.12f};

  static final Map<Long, Object> handles = new ConcurrentHashMap<>();
  static final AtomicLong nextHandle = new AtomicLong(1);
  static String tempDir;
  static AssetManager assetManager;

  static long add(Object object) {
    long handle = nextHandle.getAndIncrement();
    handles.put(handle, object);
    return handle;
  }

  @SuppressWarnings("unchecked")
  static <X> X get(long handle) {
    Object object = handles.get(handle);
    if (object == null)
      throw new IllegalStateException("no object for handle " + handle);
    return (X) object;
  }

  static void remove(long handle) {
    handles.remove(handle);
  }

  static UnsupportedOperationException unsupported(String what) {
    return new UnsupportedOperationException(what + " is not provided by the stand-in recognizer");
  }

  // ---------------------------------------------------------------- enum names

  static final Map<Integer, String> MODES = names(0, "none", 1, "voice", 2, "face", 3, "face-voice");
  static final Map<Integer, String> LIVENESS_TYPES = names(0, "none", 1, "passive", 2, "challenge");
  static final Map<Integer, String> LIVENESS_RESULTS = names(0, "spoof", 1, "live", 2, "undetermined");
  static final Map<Integer, String> SECURITY_LEVELS = names(1, "lowest", 2, "low", 3, "medium", 4, "high", 5, "highest");
  static final Map<Integer, String> COMBINATION_METHODS = names(0, "or", 1, "and");
  static final Map<Integer, String> IMAGE_TYPES = names(0, "unknown", 11, "nv21");
  static final Map<Integer, String> LOAD_COMPATIBILITIES = names(0, "compatible", 1, "regenerate", 2, "incompatible");
  static final Map<Integer, String> CHALLENGE_STATUSES = names(0, "idle", 1, "running", 2, "failed", 3, "passed");
  static final Map<Integer, String> CHALLENGE_TARGETS = names(0, "none", 1, "center", 2, "up", 3, "down", 4, "right", 5, "left");

  static Map<Integer, String> names(Object... pairs) {
    Map<Integer, String> map = new LinkedHashMap<>();
    for (int i = 0; i < pairs.length; i += 2)
      map.put((Integer) pairs[i], (String) pairs[i + 1]);
    return map;
  }

  static String toName(Map<Integer, String> names, String kind, int value) {
    String name = names.get(value);
    if (name == null)
      throw new IllegalArgumentException("unknown " + kind + " " + value);
    return name;
  }

  static int fromName(Map<Integer, String> names, String kind, String name) {
    for (Map.Entry<Integer, String> entry : names.entrySet())
      if (entry.getValue().equals(name))
        return entry.getKey();
    throw new IllegalArgumentException("unknown " + kind + " '" + name + "'");
  }

  static long allOf(Map<Integer, String> names) {
    int[] values = new int[names.size()];
    int i = 0;
    for (int value : names.keySet())
      values[i++] = value;
    return add(values);
  }

  public static long getAllImageTypes() { return allOf(IMAGE_TYPES); }
  public static String imageTypeToString(int v) { return toName(IMAGE_TYPES, "image type", v); }
  public static int imageTypeFromString(String s) { return fromName(IMAGE_TYPES, "image type", s); }
  public static long getAllCombinationMethods() { return allOf(COMBINATION_METHODS); }
  public static String combinationMethodToString(int v) { return toName(COMBINATION_METHODS, "combination method", v); }
  public static int combinationMethodFromString(String s) { return fromName(COMBINATION_METHODS, "combination method", s); }
  public static long getAllModes() { return allOf(MODES); }
  public static String modeToString(int v) { return toName(MODES, "mode", v); }
  public static int modeFromString(String s) { return fromName(MODES, "mode", s); }
  public static boolean isSingleMode(int mode) { return mode == VOICE || mode == FACE; }
  public static int[] getAllSecurityLevels() { return new int[]{1, 2, 3, 4, 5}; }
  public static String securityLevelToString(int v) { return toName(SECURITY_LEVELS, "security level", v); }
  public static int securityLevelFromString(String s) { return fromName(SECURITY_LEVELS, "security level", s); }
  public static long getAllLivenessResults() { return allOf(LIVENESS_RESULTS); }
  public static String livenessResultToString(int v) { return toName(LIVENESS_RESULTS, "liveness result", v); }
  public static int livenessResultFromString(String s) { return fromName(LIVENESS_RESULTS, "liveness result", s); }
  public static long getAllLivenessTypes() { return allOf(LIVENESS_TYPES); }
  public static String livenessTypeToString(int v) { return toName(LIVENESS_TYPES, "liveness type", v); }
  public static int livenessTypeFromString(String s) { return fromName(LIVENESS_TYPES, "liveness type", s); }
  public static long getAllLoadCompatibilities() { return allOf(LOAD_COMPATIBILITIES); }
  public static String loadCompatibilityToString(int v) { return toName(LOAD_COMPATIBILITIES, "load compatibility", v); }
  public static int loadCompatibilityFromString(String s) { return fromName(LOAD_COMPATIBILITIES, "load compatibility", s); }

  // ---------------------------------------------------------------- library

  public static String getSmmaVersion() { return VERSION; }
  public static String getSmmamVersion() { return VERSION; }
  public static String getSmmaCopyright() { return "stand-in recognizer (no native library)"; }
  public static long getSmmaExpiration() { return 0; }
  public static boolean isSmmaExpired() { return false; }
  public static void overrideTempDir(String dir) { tempDir = dir; }
  public static void saveAssetManager(AssetManager assets) { assetManager = assets; }

  // ---------------------------------------------------------------- data

  static class Descriptor {
    int rows, cols, orientation, type;
    boolean mirror;
    int sampleRate, sampleSize, channels;
  }

  static class Container {
    final long timestamp;
    final byte[] data;
    final Descriptor descriptor;

    Container(long timestamp, byte[] data, Descriptor descriptor) {
      this.timestamp = timestamp;
      this.data = data;
      this.descriptor = descriptor;
    }
  }

  static Descriptor imageDescriptor(int rows, int cols, int orientation, boolean mirror, int type) {
    Descriptor d = new Descriptor();
    d.rows = rows;
    d.cols = cols;
    d.orientation = orientation;
    d.mirror = mirror;
    d.type = type;
    return d;
  }

  public static long new_ImageDescriptor__SWIG_0() { return add(new Descriptor()); }
  public static long new_ImageDescriptor__SWIG_1(int rows, int cols, int orientation, boolean mirror, int type) { return add(imageDescriptor(rows, cols, orientation, mirror, type)); }
  public static long new_ImageDescriptor__SWIG_2(int rows, int cols, int orientation, boolean mirror) { return add(imageDescriptor(rows, cols, orientation, mirror, 0)); }
  public static long new_ImageDescriptor__SWIG_3(int rows, int cols, int orientation) { return add(imageDescriptor(rows, cols, orientation, false, 0)); }
  public static long new_ImageDescriptor__SWIG_4(int rows, int cols) { return add(imageDescriptor(rows, cols, 0, false, 0)); }
  public static long new_ImageDescriptor__SWIG_5(long cPtr, ImageDescriptor other) {
    Descriptor o = get(cPtr);
    return add(imageDescriptor(o.rows, o.cols, o.orientation, o.mirror, o.type));
  }
  public static long ImageDescriptor_SWIGSmartPtrUpcast(long cPtr) { return cPtr; }
  public static int ImageDescriptor_getRows(long cPtr, ImageDescriptor self) { return ((Descriptor) get(cPtr)).rows; }
  public static int ImageDescriptor_getCols(long cPtr, ImageDescriptor self) { return ((Descriptor) get(cPtr)).cols; }
  public static int ImageDescriptor_getOrientation(long cPtr, ImageDescriptor self) { return ((Descriptor) get(cPtr)).orientation; }
  public static boolean ImageDescriptor_getMirror(long cPtr, ImageDescriptor self) { return ((Descriptor) get(cPtr)).mirror; }
  public static int ImageDescriptor_getType(long cPtr, ImageDescriptor self) { return ((Descriptor) get(cPtr)).type; }
  public static void ImageDescriptor_setRows(long cPtr, ImageDescriptor self, int v) { ((Descriptor) get(cPtr)).rows = v; }
  public static void ImageDescriptor_setCols(long cPtr, ImageDescriptor self, int v) { ((Descriptor) get(cPtr)).cols = v; }
  public static void ImageDescriptor_setOrientation(long cPtr, ImageDescriptor self, int v) { ((Descriptor) get(cPtr)).orientation = v; }
  public static void ImageDescriptor_setMirror(long cPtr, ImageDescriptor self, boolean v) { ((Descriptor) get(cPtr)).mirror = v; }
  public static void ImageDescriptor_setImageType(long cPtr, ImageDescriptor self, int v) { ((Descriptor) get(cPtr)).type = v; }
  public static void delete_ImageDescriptor(long cPtr) { remove(cPtr); }

  public static long new_AudioDescriptor(int sampleRate, int sampleSize, int channels) {
    Descriptor d = new Descriptor();
    d.sampleRate = sampleRate;
    d.sampleSize = sampleSize;
    d.channels = channels;
    return add(d);
  }
  public static long AudioDescriptor_SWIGSmartPtrUpcast(long cPtr) { return cPtr; }
  public static void delete_AudioDescriptor(long cPtr) { remove(cPtr); }
  public static void delete_DataDescriptor(long cPtr) { remove(cPtr); }

  /** The data is copied: callers reuse their buffer for the next frame. */
  public static long makeImageContainer__SWIG_0(long timestamp, byte[] pixels, long descPtr, ImageDescriptor desc, long sourceMetadata) {
    return makeImageContainer__SWIG_1(timestamp, pixels, descPtr, desc);
  }
  public static long makeImageContainer__SWIG_1(long timestamp, byte[] pixels, long descPtr, ImageDescriptor desc) {
    return add(new Container(timestamp, pixels.clone(), get(descPtr)));
  }
  public static long makeAudioContainer(long timestamp, byte[] samples, long descPtr, AudioDescriptor desc) {
    return add(new Container(timestamp, samples.clone(), get(descPtr)));
  }
  /** Unlike makeAudioContainer, this keeps a reference to the caller's buffer. */
  public static long makeReferenceAudioContainer(long timestamp, byte[] samples, long descPtr, AudioDescriptor desc) {
    return add(new Container(timestamp, samples, get(descPtr)));
  }
  public static long ImageContainer_SWIGSmartPtrUpcast(long cPtr) { return cPtr; }
  public static long AudioContainer_SWIGSmartPtrUpcast(long cPtr) { return cPtr; }
  public static long TOFContainer_SWIGUpcast(long cPtr) { return cPtr; }
  public static byte[] DataContainer_getData(long cPtr, DataContainer self) { return ((Container) get(cPtr)).data; }
  public static long ImageContainer_getImageDescriptor(long cPtr, ImageContainer self) {
    Descriptor d = ((Container) get(cPtr)).descriptor;
    return add(imageDescriptor(d.rows, d.cols, d.orientation, d.mirror, d.type));
  }
  public static long ImageContainer_copy__SWIG_0(long cPtr, ImageContainer self, long timestamp) {
    Container c = get(cPtr);
    return add(new Container(timestamp, c.data.clone(), c.descriptor));
  }
  public static long ImageContainer_copy__SWIG_1(long cPtr, ImageContainer self) {
    return ImageContainer_copy__SWIG_0(cPtr, self, ((Container) get(cPtr)).timestamp);
  }
  public static long TOFContainer_getPreview(long cPtr, TOFContainer self) { throw unsupported("time-of-flight frames"); }
  public static void delete_DataContainer(long cPtr) { remove(cPtr); }
  public static void delete_ImageContainer(long cPtr) { remove(cPtr); }
  public static void delete_AudioContainer(long cPtr) { remove(cPtr); }
  public static void delete_TOFContainer(long cPtr) { remove(cPtr); }

  // Media files, cameras and image utilities: not provided.
  public static long readAudio__SWIG_0(String path, int format, boolean overrideBigEndian, long maxSize) { throw unsupported("readAudio"); }
  public static long readAudio__SWIG_1(String path, int format, boolean overrideBigEndian) { throw unsupported("readAudio"); }
  public static long readAudio__SWIG_2(String path, int format) { throw unsupported("readAudio"); }
  public static long readAudio__SWIG_3(String path) { throw unsupported("readAudio"); }
  public static long readAudio__SWIG_4(String[] paths, int format, int maxSize) { throw unsupported("readAudio"); }
  public static long readAudio__SWIG_5(String[] paths, int format) { throw unsupported("readAudio"); }
  public static long readAudio__SWIG_6(String[] paths) { throw unsupported("readAudio"); }
  public static long readImage__SWIG_0(String path, boolean overrideBigEndian, long maxSize) { throw unsupported("readImage"); }
  public static long readImage__SWIG_1(String path, boolean overrideBigEndian) { throw unsupported("readImage"); }
  public static long readImage__SWIG_2(String path) { throw unsupported("readImage"); }
  public static long readImage__SWIG_3(long bytes, String header, long maxSize, long sourceMetadata) { throw unsupported("readImage"); }
  public static long readImage__SWIG_4(long bytes, String header, long maxSize) { throw unsupported("readImage"); }
  public static long readImageSequence__SWIG_0(String path) { throw unsupported("readImageSequence"); }
  public static long readImageSequence__SWIG_1(String[] paths) { throw unsupported("readImageSequence"); }
  public static long readImageSequence__SWIG_2(String dir, String paths, String extension) { throw unsupported("readImageSequence"); }
  public static long readImageSequence__SWIG_3(String dir, String prefix, String extension, String suffix) { throw unsupported("readImageSequence"); }
  public static long makeCameraSequence__SWIG_0(int cameraId, int maxPreviewDurationMs) { throw unsupported("makeCameraSequence"); }
  public static long makeCameraSequence__SWIG_1(int cameraId) { throw unsupported("makeCameraSequence"); }
  public static long makeCameraSequence__SWIG_2() { throw unsupported("makeCameraSequence"); }
  public static boolean ImageSequence_hasNext(long cPtr, ImageSequence self) { throw unsupported("image sequences"); }
  public static long ImageSequence_peek(long cPtr, ImageSequence self) { throw unsupported("image sequences"); }
  public static long ImageSequence_next(long cPtr, ImageSequence self) { throw unsupported("image sequences"); }
  public static void delete_ImageSequence(long cPtr) { remove(cPtr); }
  public static void ImageUtils_makeCenterGradientImage__SWIG_0(long rows, long cols, int a, int b, String path) { throw unsupported("ImageUtils"); }
  public static long ImageUtils_makeCenterGradientImage__SWIG_1(long rows, long cols, int a, int b) { throw unsupported("ImageUtils"); }
  public static void delete_ImageUtils(long cPtr) { remove(cPtr); }
  public static String[] getFilteredDirListing__SWIG_0(String dir, String discriminator, String extension) { throw unsupported("getFilteredDirListing"); }
  public static String[] getFilteredDirListing__SWIG_1(String dir, String prefix, String discriminator, String extension) { throw unsupported("getFilteredDirListing"); }
  public static byte[] saveBitmap(long cPtr, ImageContainer image) { throw unsupported("saveBitmap"); }

  // ---------------------------------------------------------------- features

  /**
   * 16 bins of the values spread over their range, then 16 bins of log2 |difference| between
   * neighbouring values; both halves sum to 1.
   */
  static float[] features(int[] values, int minValue, int valueRange) {
    float[] f = new float[FEATURES];
    if (values.length < 2)
      return f;
    for (int i = 0; i < values.length; i++) {
      f[(int) ((long) (values[i] - minValue) * 16 / valueRange)]++;
      if (i > 0) {
        int diff = Math.abs(values[i] - values[i - 1]);
        f[16 + Math.min(15, 32 - Integer.numberOfLeadingZeros(diff))]++;
      }
    }
    for (int i = 0; i < 16; i++) {
      f[i] /= values.length;
      f[16 + i] /= values.length - 1;
    }
    return f;
  }

  static float distance(float[] a, float[] b) {
    float d = 0;
    for (int i = 0; i < FEATURES; i++)
      d += Math.abs(a[i] - b[i]);
    return d / 2;
  }

  /** Running sum of features; the template is their mean. */
  static class Accumulator {
    final float[] sum = new float[FEATURES];
    int count;

    void add(float[] f) {
      for (int i = 0; i < FEATURES; i++)
        sum[i] += f[i];
      count++;
    }

    void add(Accumulator other) {
      for (int i = 0; i < FEATURES; i++)
        sum[i] += other.sum[i];
      count += other.count;
    }

    float[] mean() {
      float[] m = new float[FEATURES];
      for (int i = 0; i < FEATURES; i++)
        m[i] = count == 0 ? 0 : sum[i] / count;
      return m;
    }

    void clear() {
      Arrays.fill(sum, 0);
      count = 0;
    }
  }

  // ---------------------------------------------------------------- recognizer states

  static class FaceState {
    int livenessType, livenessSecurityLevel = 3, eyesOpenSecurityLevel = 3;
    boolean useEyesOpen;
    int lightStatus = 1, faceStatus = 1;
    final long challenge = add(new ChallengeState());
  }

  static class ChallengeState {
    int numberTargets = 3;
  }

  static class VoiceState {
    int qualityCheckLevel;
    long numEndpoints, numGoodEndpoints;
    int noiseStatus;
    float energy;
    boolean done;
    int speechFrames, silentFrames;
  }

  public static long FaceRecognizerState_getFaceLivenessChallengeState(long cPtr, FaceRecognizerState self) { return ((FaceState) get(cPtr)).challenge; }
  public static int FaceRecognizerState_getLivenessType(long cPtr, FaceRecognizerState self) { return ((FaceState) get(cPtr)).livenessType; }
  public static void FaceRecognizerState_setLivenessType(long cPtr, FaceRecognizerState self, int type, int securityLevel) {
    FaceState s = get(cPtr);
    s.livenessType = type;
    s.livenessSecurityLevel = securityLevel;
  }
  /** No liveness is judged. */
  public static int FaceRecognizerState_getSessionLivenessResult(long cPtr, FaceRecognizerState self) { return 2; }
  public static void FaceRecognizerState_setUseEyesOpen(long cPtr, FaceRecognizerState self, boolean v) { ((FaceState) get(cPtr)).useEyesOpen = v; }
  public static void FaceRecognizerState_setEyesOpenSecurityLevel(long cPtr, FaceRecognizerState self, int v) { ((FaceState) get(cPtr)).eyesOpenSecurityLevel = v; }
  public static int FaceRecognizerState_getLightStatus(long cPtr, FaceRecognizerState self) { return ((FaceState) get(cPtr)).lightStatus; }
  public static int FaceRecognizerState_getFaceStatus(long cPtr, FaceRecognizerState self) { return ((FaceState) get(cPtr)).faceStatus; }
  public static void delete_FaceRecognizerState(long cPtr) { remove(cPtr); }

  /** No challenge is run: the challenge stays idle. */
  public static int FaceLivenessChallengeState_getChallengeStatus(long cPtr, FaceLivenessChallengeState self) { get(cPtr); return 0; }
  public static String FaceLivenessChallengeState_getChallengeStatusString(long cPtr, FaceLivenessChallengeState self) { return CHALLENGE_STATUSES.get(FaceLivenessChallengeState_getChallengeStatus(cPtr, self)); }
  public static int FaceLivenessChallengeState_getChallengeTarget(long cPtr, FaceLivenessChallengeState self) { get(cPtr); return 0; }
  public static String FaceLivenessChallengeState_getChallengeTargetString(long cPtr, FaceLivenessChallengeState self) { return CHALLENGE_TARGETS.get(FaceLivenessChallengeState_getChallengeTarget(cPtr, self)); }
  public static int FaceLivenessChallengeState_getChallengeFeedback(long cPtr, FaceLivenessChallengeState self) { get(cPtr); return 8; }
  public static String FaceLivenessChallengeState_getChallengeFeedbackString(long cPtr, FaceLivenessChallengeState self) { get(cPtr); return "none"; }
  public static int FaceLivenessChallengeState_getChallengeFailureStatus(long cPtr, FaceLivenessChallengeState self) { get(cPtr); return 0; }
  public static String FaceLivenessChallengeState_getChallengeFailureStatusString(long cPtr, FaceLivenessChallengeState self) { get(cPtr); return "none"; }
  public static void FaceLivenessChallengeState_setNumberChallengeTargets(long cPtr, FaceLivenessChallengeState self, int n) { ((ChallengeState) get(cPtr)).numberTargets = n; }
  public static void delete_FaceLivenessChallengeState(long cPtr) { remove(cPtr); }

  public static boolean VoiceRecognizerState_isDone(long cPtr, VoiceRecognizerState self) { return ((VoiceState) get(cPtr)).done; }
  public static long VoiceRecognizerState_getNumEndpoints(long cPtr, VoiceRecognizerState self) { return ((VoiceState) get(cPtr)).numEndpoints; }
  public static long VoiceRecognizerState_getNumGoodEndpoints(long cPtr, VoiceRecognizerState self) { return ((VoiceState) get(cPtr)).numGoodEndpoints; }
  public static int VoiceRecognizerState_getNoiseStatus(long cPtr, VoiceRecognizerState self) { return ((VoiceState) get(cPtr)).noiseStatus; }
  public static float VoiceRecognizerState_getEnergy(long cPtr, VoiceRecognizerState self) { return ((VoiceState) get(cPtr)).energy; }
  public static void VoiceRecognizerState_setQualityCheckLevel(long cPtr, VoiceRecognizerState self, int v) { ((VoiceState) get(cPtr)).qualityCheckLevel = v; }
  public static void delete_VoiceRecognizerState(long cPtr) { remove(cPtr); }

  public static int RecognizerState_getMaxEnrollments(long cPtr, RecognizerState self) { get(cPtr); return 1; }
  public static void delete_RecognizerState(long cPtr) { remove(cPtr); }

  // ---------------------------------------------------------------- enrollments

  /** Per-mode feature sums of one user: the media; the enrollment holds their means. */
  static class Enrollment {
    String user = "";
    final Map<Integer, Accumulator> modes = new HashMap<>();

    int modeMask() {
      int mask = 0;
      for (int mode : modes.keySet())
        mask |= mode;
      return mask;
    }

    byte[] toBytes(boolean media) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (DataOutputStream out = new DataOutputStream(bytes)) {
        out.writeUTF(media ? "SMMA-MEDIA" : "SMMA-ENROLLMENT");
        out.writeUTF(VERSION);
        out.writeUTF(user);
        out.writeInt(modes.size());
        for (Map.Entry<Integer, Accumulator> entry : modes.entrySet()) {
          out.writeInt(entry.getKey());
          Accumulator acc = entry.getValue();
          out.writeInt(media ? acc.count : 1);
          for (float v : media ? acc.sum : acc.mean())
            out.writeFloat(v);
        }
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
      return bytes.toByteArray();
    }

    static Enrollment fromBytes(byte[] data, boolean media) {
      Enrollment enrollment = new Enrollment();
      if (data == null || data.length == 0)
        return enrollment;
      try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
        String magic = in.readUTF();
        if (!magic.equals(media ? "SMMA-MEDIA" : "SMMA-ENROLLMENT"))
          throw new IllegalArgumentException("not an smma " + (media ? "media" : "enrollment") + " file");
        in.readUTF();
        enrollment.user = in.readUTF();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
          int mode = in.readInt();
          Accumulator acc = new Accumulator();
          acc.count = in.readInt();
          for (int j = 0; j < FEATURES; j++)
            acc.sum[j] = in.readFloat();
          enrollment.modes.put(mode, acc);
        }
      } catch (IOException e) {
        throw new IllegalArgumentException("corrupt smma data", e);
      }
      return enrollment;
    }
  }

  static byte[] readFile(String path) {
    try {
      File file = new File(path);
      return file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  static void writeFile(String path, byte[] data) {
    try {
      File file = new File(path);
      if (file.getParentFile() != null)
        file.getParentFile().mkdirs();
      Files.write(file.toPath(), data);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  // ---------------------------------------------------------------- engine

  static class Engine {
    final boolean enroller;
    final FaceState face = new FaceState();
    final VoiceState voice = new VoiceState();
    final long faceHandle = add(face), voiceHandle = add(voice);
    int modes;
    String[] models = new String[0];
    boolean started, useHardwareAcceleration;
    String logPath = "", authStatePath = "", currUser = "";
    final Map<String, String> metadata = new LinkedHashMap<>();
    final Map<String, String> userProperties = new HashMap<>();
    int combinationMethod;
    final Map<Integer, Integer> securityLevels = new HashMap<>();
    final Map<Integer, Float> far = new HashMap<>(), frr = new HashMap<>();
    /** Enroller: what is being enrolled. Authenticator: the loaded enrollment. */
    Enrollment enrollment = new Enrollment();
    /** Per-mode features of the current session. */
    final Map<Integer, Accumulator> session = new HashMap<>();
    final Accumulator utterance = new Accumulator();
    boolean facePassed, voicePassed;
    long result;

    Engine(boolean enroller) {
      this.enroller = enroller;
    }

    static int modesOfModels(String[] models) {
      int mask = 0;
      for (String model : models) {
        String name = new File(model).getName();
        if (name.startsWith("face-")) mask |= FACE;
        else if (name.startsWith("voice-")) mask |= VOICE;
        else if (name.startsWith("combiner")) mask |= FACE | VOICE;
      }
      return mask;
    }

    synchronized void load(String[] models, byte[] enrollmentBytes) {
      this.models = models == null ? new String[0] : models.clone();
      int modelModes = modesOfModels(this.models);
      if (enroller) {
        if (modelModes == 0)
          throw new RuntimeException("no models to enroll with");
        modes = modelModes;
        enrollment = new Enrollment();
      } else {
        Enrollment loaded = Enrollment.fromBytes(enrollmentBytes, false);
        int enrolled = loaded.modeMask();
        modes = modelModes == 0 ? enrolled : modelModes;
        if (enrolled == 0 || (enrolled & modes) != modes)
          throw new RuntimeException("no users enrolled");
        enrollment = loaded;
      }
    }

    synchronized void start() {
      session.clear();
      utterance.clear();
      voice.numEndpoints = voice.numGoodEndpoints = 0;
      voice.done = false;
      voice.speechFrames = voice.silentFrames = 0;
      face.lightStatus = face.faceStatus = 1;
      facePassed = voicePassed = false;
      if (result != 0)
        remove(result);
      result = 0;
      if (enroller)
        enrollment.modes.clear();
      started = true;
    }

    synchronized void stop() {
      started = false;
    }

    Accumulator sessionAccumulator(int mode) {
      Accumulator acc = session.get(mode);
      if (acc == null)
        session.put(mode, acc = new Accumulator());
      return acc;
    }

    synchronized void process(int mode, Container container) {
      if (!started)
        throw new IllegalStateException("recognizer not started");
      if ((modes & mode) == 0)
        return;
      if (mode == FACE)
        processFace(container);
      else if (mode == VOICE)
        processVoice(container);
      if (enroller) {
        for (Map.Entry<Integer, Accumulator> entry : session.entrySet())
          enrollment.modes.put(entry.getKey(), entry.getValue());
        enrollment.user = currUser;
      }
    }

    void processFace(Container container) {
      Descriptor d = container.descriptor;
      int pixels = d.rows * d.cols;
      // NV21 starts with the luminance plane; other types are taken whole.
      int n = (pixels > 0 && pixels <= container.data.length) ? pixels : container.data.length;
      int[] luma = new int[n];
      long sum = 0, sumSq = 0;
      for (int i = 0; i < n; i++) {
        luma[i] = container.data[i] & 0xff;
        sum += luma[i];
        sumSq += (long) luma[i] * luma[i];
      }
      double mean = n == 0 ? 0 : (double) sum / n;
      double stdDev = n == 0 ? 0 : Math.sqrt(Math.max(0, (double) sumSq / n - mean * mean));
      face.lightStatus = mean < 40 ? 3 : 0;
      face.faceStatus = stdDev < 8 ? 3 : 0;
      if (face.lightStatus != 0 || face.faceStatus != 0)
        return;
      Accumulator acc = sessionAccumulator(FACE);
      if (enroller && acc.count >= FACE_ENROLL_FRAMES)
        return;
      acc.add(features(luma, 0, 256));
      if (!enroller && acc.count >= FACE_AUTH_FRAMES) {
        facePassed |= matches(FACE, acc);
        acc.clear();
        decide();
      }
    }

    void processVoice(Container container) {
      byte[] data = container.data;
      int[] samples = new int[data.length / 2];
      double sumSq = 0;
      for (int i = 0; i < samples.length; i++) {
        samples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        sumSq += (double) samples[i] * samples[i];
      }
      voice.energy = samples.length == 0 ? 0 : (float) Math.min(1.0, Math.sqrt(sumSq / samples.length) / 32768.0);
      voice.noiseStatus = voice.energy > 0.9f ? 3 : 0;
      if (voice.done)
        return;
      if (voice.energy >= SPEECH_ENERGY) {
        voice.speechFrames++;
        voice.silentFrames = 0;
        utterance.add(features(samples, -32768, 65536));
      } else if (voice.speechFrames > 0 && ++voice.silentFrames >= UTTERANCE_END_SILENT_FRAMES) {
        endUtterance();
      }
    }

    void endUtterance() {
      voice.numEndpoints++;
      boolean good = voice.speechFrames >= 2 + voice.qualityCheckLevel;
      if (good) {
        voice.numGoodEndpoints++;
        if (enroller) {
          sessionAccumulator(VOICE).add(utterance);
          voice.done = voice.numGoodEndpoints >= VOICE_ENROLL_UTTERANCES;
        } else {
          voicePassed |= matches(VOICE, utterance);
          voice.done = voicePassed;
          decide();
        }
      }
      utterance.clear();
      voice.speechFrames = voice.silentFrames = 0;
    }

    boolean matches(int mode, Accumulator observed) {
      Accumulator enrolled = enrollment.modes.get(mode);
      if (enrolled == null || observed.count == 0)
        return false;
      Integer level = securityLevels.get(mode);
      int l = Math.max(1, Math.min(5, level == null ? 3 : level));
      return distance(enrolled.mean(), observed.mean()) <= MATCH_DISTANCE[l - 1];
    }

    void decide() {
      boolean pass;
      if (modes == (FACE | VOICE))
        pass = combinationMethod == 1 ? facePassed && voicePassed : facePassed || voicePassed;
      else
        pass = (modes == FACE) ? facePassed : voicePassed;
      if (pass && result == 0)
        result = add(new int[]{modes});
    }

    synchronized boolean isEnrollmentDone() {
      if (!enroller || modes == 0)
        return false;
      if ((modes & FACE) != 0) {
        Accumulator acc = session.get(FACE);
        if (acc == null || acc.count < FACE_ENROLL_FRAMES)
          return false;
      }
      return (modes & VOICE) == 0 || voice.numGoodEndpoints >= VOICE_ENROLL_UTTERANCES;
    }
  }

  static Engine engine(long cPtr) {
    return get(cPtr);
  }

  public static long new_MultiEnroller() { return add(new Engine(true)); }
  public static long new_MultiAuthenticator() { return add(new Engine(false)); }
  public static long MultiEnroller_SWIGUpcast(long cPtr) { return cPtr; }
  public static long MultiAuthenticator_SWIGUpcast(long cPtr) { return cPtr; }
  public static long MultiRecognizer_SWIGUpcast(long cPtr) { return cPtr; }

  static void deleteEngine(long cPtr) {
    Object object = handles.remove(cPtr);
    if (object instanceof Engine) {
      Engine e = (Engine) object;
      remove(e.faceHandle);
      remove(e.voiceHandle);
      remove(e.face.challenge);
      remove(e.result);
    }
  }
  public static void delete_MultiEnroller(long cPtr) { deleteEngine(cPtr); }
  public static void delete_MultiAuthenticator(long cPtr) { deleteEngine(cPtr); }
  public static void delete_MultiRecognizer(long cPtr) { deleteEngine(cPtr); }
  public static void delete_Recognizer(long cPtr) { deleteEngine(cPtr); }

  public static void Recognizer_start(long cPtr, Recognizer self) { engine(cPtr).start(); }
  public static void Recognizer_stop(long cPtr, Recognizer self) { engine(cPtr).stop(); }
  public static boolean Recognizer_isStarted(long cPtr, Recognizer self) { return engine(cPtr).started; }
  public static void MultiRecognizer_start(long cPtr, MultiRecognizer self) { engine(cPtr).start(); }
  public static void MultiRecognizer_stop(long cPtr, MultiRecognizer self) { engine(cPtr).stop(); }
  public static boolean MultiRecognizer_isStarted(long cPtr, MultiRecognizer self) { return engine(cPtr).started; }
  public static void MultiEnroller_start(long cPtr, MultiEnroller self) { engine(cPtr).start(); }
  public static void MultiEnroller_stop(long cPtr, MultiEnroller self) { engine(cPtr).stop(); }
  public static void MultiAuthenticator_stop(long cPtr, MultiAuthenticator self) { engine(cPtr).stop(); }

  public static void MultiRecognizer_load__SWIG_0(long cPtr, MultiRecognizer self, String[] models, String enrollmentPath) { engine(cPtr).load(models, readFile(enrollmentPath)); }
  public static void MultiRecognizer_load__SWIG_1(long cPtr, MultiRecognizer self, String[] models, byte[] enrollment) { engine(cPtr).load(models, enrollment); }
  public static void MultiAuthenticator_load__SWIG_0(long cPtr, MultiAuthenticator self, String[] models, long reader) { throw unsupported("serialized readers"); }
  public static void MultiAuthenticator_load__SWIG_1(long cPtr, MultiAuthenticator self, String[] models, byte[] enrollment) { engine(cPtr).load(models, enrollment); }
  public static void MultiAuthenticator_load__SWIG_2(long cPtr, MultiAuthenticator self, String[] models, String enrollmentPath) { engine(cPtr).load(models, readFile(enrollmentPath)); }

  static void loadEnrollment(long cPtr, byte[] data) {
    Engine e = engine(cPtr);
    synchronized (e) {
      e.enrollment = Enrollment.fromBytes(data, false);
    }
  }
  public static void MultiRecognizer_loadEnrollment__SWIG_0(long cPtr, MultiRecognizer self, String path, boolean replace) { loadEnrollment(cPtr, readFile(path)); }
  public static void MultiRecognizer_loadEnrollment__SWIG_1(long cPtr, MultiRecognizer self, String path) { loadEnrollment(cPtr, readFile(path)); }
  public static void MultiRecognizer_loadEnrollment__SWIG_2(long cPtr, MultiRecognizer self, byte[] data, boolean replace) { loadEnrollment(cPtr, data); }
  public static void MultiRecognizer_loadEnrollment__SWIG_3(long cPtr, MultiRecognizer self, byte[] data) { loadEnrollment(cPtr, data); }

  public static int MultiRecognizer_getModes(long cPtr, MultiRecognizer self) { return engine(cPtr).modes; }
  public static boolean MultiRecognizer_usesMode(long cPtr, MultiRecognizer self, int mode) { return (engine(cPtr).modes & mode) == mode; }
  public static void MultiRecognizer_processData(long cPtr, MultiRecognizer self, int mode, long dataPtr, DataContainer data) { engine(cPtr).process(mode, (Container) get(dataPtr)); }
  public static long MultiRecognizer_getFaceRecognizerState(long cPtr, MultiRecognizer self) { return engine(cPtr).faceHandle; }
  public static long MultiRecognizer_getVoiceRecognizerState(long cPtr, MultiRecognizer self) { return engine(cPtr).voiceHandle; }
  public static void MultiRecognizer_setLogPath(long cPtr, MultiRecognizer self, String path) { engine(cPtr).logPath = path; }
  public static String MultiRecognizer_getLogPath(long cPtr, MultiRecognizer self) { return engine(cPtr).logPath; }
  /** No session logs are written. */
  public static String MultiRecognizer_getSessionLogPath(long cPtr, MultiRecognizer self) { engine(cPtr); return ""; }
  public static void MultiRecognizer_setAuthStatePath(long cPtr, MultiRecognizer self, String path) { engine(cPtr).authStatePath = path; }
  public static String MultiRecognizer_getAuthStatePath(long cPtr, MultiRecognizer self) { return engine(cPtr).authStatePath; }

  static String[] modeNames(Enrollment enrollment, boolean versions) {
    String[] names = new String[enrollment.modes.size()];
    int i = 0;
    for (int mode : enrollment.modes.keySet())
      names[i++] = versions ? VERSION : modeToString(mode);
    return names;
  }
  public static String[] MultiRecognizer_getEnrollmentModelTypes__SWIG_0(long cPtr, MultiRecognizer self, String path) { return modeNames(Enrollment.fromBytes(readFile(path), false), false); }
  public static String[] MultiRecognizer_getEnrollmentModelTypes__SWIG_1(long cPtr, MultiRecognizer self, byte[] data) { return modeNames(Enrollment.fromBytes(data, false), false); }
  public static String[] MultiRecognizer_getEnrollmentModelVersions__SWIG_0(long cPtr, MultiRecognizer self, String path) { return modeNames(Enrollment.fromBytes(readFile(path), false), true); }
  public static String[] MultiRecognizer_getEnrollmentModelVersions__SWIG_1(long cPtr, MultiRecognizer self, byte[] data) { return modeNames(Enrollment.fromBytes(data, false), true); }

  static int canLoad(String[] models, byte[] data) {
    try {
      int enrolled = Enrollment.fromBytes(data, false).modeMask();
      int wanted = Engine.modesOfModels(models);
      return (enrolled != 0 && (enrolled & wanted) == wanted) ? 0 : 2;
    } catch (IllegalArgumentException e) {
      return 2;
    }
  }
  public static int MultiRecognizer_canLoad__SWIG_0(long cPtr, MultiRecognizer self, String[] models, String path) { return canLoad(models, readFile(path)); }
  public static int MultiRecognizer_canLoad__SWIG_1(long cPtr, MultiRecognizer self, String[] models, byte[] data) { return canLoad(models, data); }

  public static String[] MultiRecognizer_getUsers(long cPtr, MultiRecognizer self) {
    Engine e = engine(cPtr);
    return e.enrollment.modes.isEmpty() ? new String[0] : new String[]{e.enrollment.user};
  }
  public static String MultiRecognizer_getUserProperty(long cPtr, MultiRecognizer self, String user, String key) { return engine(cPtr).userProperties.get(user + "/" + key); }
  public static void MultiEnroller_setUserProperty(long cPtr, MultiEnroller self, String user, String key, String value) { engine(cPtr).userProperties.put(user + "/" + key, value); }
  public static String MultiRecognizer_getSessionMetadata(long cPtr, MultiRecognizer self) { return new org.json.JSONObject(engine(cPtr).metadata).toString(); }
  public static void MultiRecognizer_addMetadata(long cPtr, MultiRecognizer self, String key, String value) { engine(cPtr).metadata.put(key, value); }
  public static String[] MultiRecognizer_getLoadedModelTypes(long cPtr, MultiRecognizer self) {
    String[] models = engine(cPtr).models;
    String[] types = new String[models.length];
    for (int i = 0; i < models.length; i++)
      types[i] = new File(models[i]).getName();
    return types;
  }
  public static String[] MultiRecognizer_getLoadedModelVersions(long cPtr, MultiRecognizer self) {
    String[] versions = new String[engine(cPtr).models.length];
    Arrays.fill(versions, VERSION);
    return versions;
  }
  /** The features of the frames fed in this session, as the floats' bytes. */
  public static long MultiRecognizer_getFeatures(long cPtr, MultiRecognizer self, int mode) {
    Engine e = engine(cPtr);
    synchronized (e) {
      Accumulator acc = e.session.get(mode);
      if (acc == null)
        return 0;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (DataOutputStream out = new DataOutputStream(bytes)) {
        for (float v : acc.mean())
          out.writeFloat(v);
      } catch (IOException ex) {
        throw new RuntimeException(ex);
      }
      return add(new Container(System.currentTimeMillis(), bytes.toByteArray(), new Descriptor()));
    }
  }
  public static void MultiRecognizer_setUseHardwareAcceleration(long cPtr, MultiRecognizer self, boolean v) { engine(cPtr).useHardwareAcceleration = v; }
  public static boolean MultiRecognizer_getUseHardwareAcceleration(long cPtr, MultiRecognizer self) { return engine(cPtr).useHardwareAcceleration; }
  public static long MultiRecognizer_getPlugins(long cPtr, MultiRecognizer self) { throw unsupported("recognizer plugins"); }

  // ---------------------------------------------------------------- enroller

  public static boolean MultiEnroller_isEnrollmentDone(long cPtr, MultiEnroller self) { return engine(cPtr).isEnrollmentDone(); }
  public static byte[] MultiEnroller_getEnrollment(long cPtr, MultiEnroller self) {
    Engine e = engine(cPtr);
    synchronized (e) {
      return e.enrollment.toBytes(false);
    }
  }
  public static byte[] MultiEnroller_getMedia(long cPtr, MultiEnroller self) {
    Engine e = engine(cPtr);
    synchronized (e) {
      return e.enrollment.toBytes(true);
    }
  }
  public static void MultiEnroller_save(long cPtr, MultiEnroller self, String path) { writeFile(path, MultiEnroller_getEnrollment(cPtr, self)); }
  public static void MultiEnroller_saveMedia(long cPtr, MultiEnroller self, String path) { writeFile(path, MultiEnroller_getMedia(cPtr, self)); }
  public static String MultiEnroller_getCurrUser(long cPtr, MultiEnroller self) { return engine(cPtr).currUser; }
  public static void MultiEnroller_setCurrUser(long cPtr, MultiEnroller self, String user) { engine(cPtr).currUser = user; }

  /** Loads earlier media into the enroller, so that getEnrollment gives it back. */
  static void loadMedia(long cPtr, byte[] data) {
    Engine e = engine(cPtr);
    synchronized (e) {
      Enrollment media = Enrollment.fromBytes(data, true);
      if (!media.modes.isEmpty())
        e.enrollment = media;
    }
  }
  public static void MultiEnroller_loadMedia__SWIG_0(long cPtr, MultiEnroller self, String path) { loadMedia(cPtr, readFile(path)); }
  public static void MultiEnroller_loadMedia__SWIG_1(long cPtr, MultiEnroller self, byte[] data) { loadMedia(cPtr, data); }

  /** Rebuilds the enrollment from the media; without media the enrollment is kept as it is. */
  static byte[] regenerate(byte[] media, byte[] enrollment) {
    Enrollment fromMedia = Enrollment.fromBytes(media, true);
    return fromMedia.modes.isEmpty() ? (enrollment == null ? new byte[0] : enrollment) : fromMedia.toBytes(false);
  }
  public static void MultiEnroller_regenerate__SWIG_0(long cPtr, MultiEnroller self, String[] models, String mediaPath, String enrollmentPath, String authStatePath) {
    writeFile(enrollmentPath, regenerate(readFile(mediaPath), readFile(enrollmentPath)));
  }
  public static void MultiEnroller_regenerate__SWIG_1(long cPtr, MultiEnroller self, String[] models, String mediaPath, String enrollmentPath) {
    writeFile(enrollmentPath, regenerate(readFile(mediaPath), readFile(enrollmentPath)));
  }
  public static byte[] MultiEnroller_regenerate__SWIG_2(long cPtr, MultiEnroller self, String[] models, byte[] media, byte[] enrollment, String authStatePath) { return regenerate(media, enrollment); }
  public static byte[] MultiEnroller_regenerate__SWIG_3(long cPtr, MultiEnroller self, String[] models, byte[] media, byte[] enrollment) { return regenerate(media, enrollment); }

  public static void MultiEnroller_unEnrollUser(long cPtr, MultiEnroller self, String user) {
    Engine e = engine(cPtr);
    synchronized (e) {
      if (e.enrollment.user.equals(user))
        e.enrollment = new Enrollment();
    }
  }
  public static void MultiEnroller_adapt(long cPtr, MultiEnroller self, int mode, String user, long dataPtr, AdaptationData data) { throw unsupported("adaptation"); }
  public static boolean MultiEnroller_canAdapt(long cPtr, MultiEnroller self, int mode, String user, long dataPtr, AdaptationData data) { return false; }
  public static String[] MultiEnroller_getEnrollmentFilenames(long cPtr, MultiEnroller self, int mode, String user) { throw unsupported("enrollment files"); }
  public static byte[] MultiEnroller_getEnrollmentFile(long cPtr, MultiEnroller self, int mode, String user, String name) { throw unsupported("enrollment files"); }
  public static void MultiEnroller_deleteEnrollmentFile(long cPtr, MultiEnroller self, int mode, String user, String name) { throw unsupported("enrollment files"); }

  // ---------------------------------------------------------------- authenticator

  public static boolean MultiAuthenticator_hasAuthenticationResult(long cPtr, MultiAuthenticator self) { return engine(cPtr).result != 0; }
  /** The result stays owned by the authenticator; the wrapper's delete is harmless. */
  public static long MultiAuthenticator_getAuthenticationResult(long cPtr, MultiAuthenticator self) { return engine(cPtr).result; }
  public static void delete_AuthenticationResult(long cPtr) { }
  public static long MultiAuthenticator_getAdaptationData(long cPtr, MultiAuthenticator self) { engine(cPtr); return 0; }
  public static void delete_AdaptationData(long cPtr) { remove(cPtr); }
  public static void MultiAuthenticator_setCombinationMethod(long cPtr, MultiAuthenticator self, int method) { engine(cPtr).combinationMethod = method; }
  public static int MultiAuthenticator_getCombinationMethod(long cPtr, MultiAuthenticator self) { return engine(cPtr).combinationMethod; }
  public static void MultiAuthenticator_setSecurityLevel__SWIG_0(long cPtr, MultiAuthenticator self, int level) {
    Engine e = engine(cPtr);
    e.securityLevels.put(FACE, level);
    e.securityLevels.put(VOICE, level);
  }
  public static void MultiAuthenticator_setSecurityLevel__SWIG_1(long cPtr, MultiAuthenticator self, int mode, int level) { engine(cPtr).securityLevels.put(mode, level); }
  public static void MultiAuthenticator_setSecurityFAR(long cPtr, MultiAuthenticator self, int mode, float v) { engine(cPtr).far.put(mode, v); }
  public static float MultiAuthenticator_getSecurityFAR(long cPtr, MultiAuthenticator self, int mode) { Float v = engine(cPtr).far.get(mode); return v == null ? 0 : v; }
  public static void MultiAuthenticator_setSecurityFRR(long cPtr, MultiAuthenticator self, int mode, float v) { engine(cPtr).frr.put(mode, v); }
  public static float MultiAuthenticator_getSecurityFRR(long cPtr, MultiAuthenticator self, int mode) { Float v = engine(cPtr).frr.get(mode); return v == null ? 0 : v; }
}
