package com.veldenia.smma;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * Static entry point to the native smma library. Almost every method forwards to smmaJNI.
 * isInitialized becomes true only after init has loaded the library and its version check has
 * passed.
 */
public class smma implements smmaConstants {
	
	/**
	 * This field indicates whether the SMMA library was successfully initialized.
	 */
	public static boolean isInitialized;
	
	private static AssetManager assetManager;
	
	/**
	 * Must equal the string returned by getSmmaVersion() for the loaded native library, or
	 * initialization fails.
	 */
	protected static String version = "4.1.2";

	/**
	 * The true flag gives the returned wrapper ownership of the native vector. The other getAll
	 * methods that return vectors follow the same pattern.
	 */
	public static SWIGTYPE_p_std__vectorT_sensory__ImageType_t getAllImageTypes() { return new SWIGTYPE_p_std__vectorT_sensory__ImageType_t(smmaJNI.getAllImageTypes(), true);}

	/**
	 * Retrieve a string identifier for the given image type.
	 *
	 * @param imageType The image type for which to retrieve the string.
	 * @return The string identifier for the given image type.
	 */
	public static String imageTypeToString(int imageType) { return smmaJNI.imageTypeToString(imageType); }

	/**
	 * Parse an image type from a string representation.
	 *
	 * @param imageTypeString The string representation of the image type.
	 * @return The image type that matches the string.
	 */
	public static int imageTypeFromString(String imageTypeString) { return smmaJNI.imageTypeFromString(imageTypeString); }

	/**
	 * Read an audio file and return an {@link AudioContainer} with the audio format and raw data.
	 *
	 * @param audioFilePath The path and filename of the file.
	 * @param audioFormatDataType The format of the provided data.
	 * @param overrideBigEndian Endianness override flag.
	 * @param maxSizeInBytes The maximum size, in bytes, of the source audio file.
	 * @return The audio container, or null if the native call returned no container.
	 */
	public static AudioContainer readAudio(String audioFilePath, int audioFormatDataType, boolean overrideBigEndian, long maxSizeInBytes) {
	  // A zero handle means no native object was produced, so null is returned instead of a
	  // wrapper around nothing. Under the SWIG wrapper convention, the true flag gives the new
	  // wrapper ownership of the native object. The same pattern repeats in every factory method
	  // below.
	  long cPtr = smmaJNI.readAudio__SWIG_0(audioFilePath, audioFormatDataType, overrideBigEndian, maxSizeInBytes);
	  return (cPtr == 0) ? null : new AudioContainer(cPtr, true);
	}

	/**
	 * Each shorter overload calls its own native entry point without the omitted arguments, so the
	 * values used for them are chosen on the native side.
	 */
	public static AudioContainer readAudio(String audioFilePath, int audioFormatDataType, boolean overrideBigEndian) {
	  long cPtr = smmaJNI.readAudio__SWIG_1(audioFilePath, audioFormatDataType, overrideBigEndian);
	  return (cPtr == 0) ? null : new AudioContainer(cPtr, true);
	}

	public static AudioContainer readAudio(String audioFilePath, int audioFormatDataType) {
	  long cPtr = smmaJNI.readAudio__SWIG_2(audioFilePath, audioFormatDataType);
	  return (cPtr == 0) ? null : new AudioContainer(cPtr, true);
	}

	public static AudioContainer readAudio(String audioFilePath) {
	  long cPtr = smmaJNI.readAudio__SWIG_3(audioFilePath);
	  return (cPtr == 0) ? null : new AudioContainer(cPtr, true);
	}

	/**
	 * Read audio from a list of chunk files and return an {@link AudioContainer}.
	 *
	 * @param chunkFilePaths The paths of the chunk files.
	 * @param audioFormatDataType The format of the provided data.
	 * @param maxSizePerChunkInBytes The maximum size, in bytes, of each chunk.
	 * @return The audio container, or null if the native call returned no container.
	 */
	public static AudioContainer readAudio(String[] chunkFilePaths, int audioFormatDataType, int maxSizePerChunkInBytes) {
	  long cPtr = smmaJNI.readAudio__SWIG_4(chunkFilePaths, audioFormatDataType, maxSizePerChunkInBytes);
	  return (cPtr == 0) ? null : new AudioContainer(cPtr, true);
	}

	public static AudioContainer readAudio(String[] chunkFilePaths, int audioFormatDataType) {
	  long cPtr = smmaJNI.readAudio__SWIG_5(chunkFilePaths, audioFormatDataType);
	  return (cPtr == 0) ? null : new AudioContainer(cPtr, true);
	}

	public static AudioContainer readAudio(String[] chunkFilePaths) {
	  long cPtr = smmaJNI.readAudio__SWIG_6(chunkFilePaths);
	  return (cPtr == 0) ? null : new AudioContainer(cPtr, true);
	}

	/**
	 * Allocates a new Audio container.
	 *
	 * @param bufferLength The length of the audio data area.
	 * @param audioBuffer The raw audio data.
	 * @param audioFormat The {@link AudioDescriptor} describing the audio data.
	 * @return A new {@link AudioContainer}, or null if none was created.
	 */
	public static AudioContainer makeAudioContainer(long bufferLength, byte[] audioBuffer, AudioDescriptor audioFormat) {
	  // The descriptor is passed both as its native handle and as the Java object, so the Java
	  // object stays reachable while the native call runs.
	  long cPtr = smmaJNI.makeAudioContainer(bufferLength, audioBuffer, AudioDescriptor.getCPtr(audioFormat), audioFormat);
	  return (cPtr == 0) ? null : new AudioContainer(cPtr, true);
	}

	/**
	 * Allocates a new Audio container referencing the given audio buffer.
	 *
	 * @param bufferLength The length of the audio data area.
	 * @param audioBuffer The audio data.
	 * @param audioFormat The audio data description.
	 * @return The new audio container, or null if none was created.
	 */
	public static AudioContainer makeReferenceAudioContainer(long bufferLength, byte[] audioBuffer, AudioDescriptor audioFormat) {
	  long cPtr = smmaJNI.makeReferenceAudioContainer(bufferLength, audioBuffer, AudioDescriptor.getCPtr(audioFormat), audioFormat);
	  return (cPtr == 0) ? null : new AudioContainer(cPtr, true);
	}

	/**
	 * Read an image file and return an {@link ImageContainer} with the image format and raw data.
	 *
	 * @param s The file path and name.
	 * @param overrideBigEndian Endianness override flag.
	 * @param maxSizeInBytes The maximum size, in bytes, of the source image file.
	 * @return The image container, or null if the native call returned no container.
	 */
	public static ImageContainer readImage(String s, boolean overrideBigEndian, long maxSizeInBytes) {
	  long cPtr = smmaJNI.readImage__SWIG_0(s, overrideBigEndian, maxSizeInBytes);
	  return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
	}

	public static ImageContainer readImage(String s, boolean overrideBigEndian) {
	  long cPtr = smmaJNI.readImage__SWIG_1(s, overrideBigEndian);
	  return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
	}

	public static ImageContainer readImage(String s) {
	  long cPtr = smmaJNI.readImage__SWIG_2(s);
	  return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
	}

	/**
	 * Decode image bytes and return an {@link ImageContainer} with the image format and raw data.
	 *
	 * @param jpegBytes The data to decode.
	 * @param jpegHeader The image type of the raw data.
	 * @param maxSizeInBytes The maximum size, in bytes, of the data.
	 * @param sourceMetadata Metadata about the image source.
	 * @return The image container, or null if the native call returned no container.
	 */
	public static ImageContainer readImage(SWIGTYPE_p_std__vectorT_unsigned_char_t jpegBytes, String jpegHeader, long maxSizeInBytes, SWIGTYPE_p_std__shared_ptrT_sensory__SourceMetadata_t sourceMetadata) {
	  long cPtr = smmaJNI.readImage__SWIG_3(SWIGTYPE_p_std__vectorT_unsigned_char_t.getCPtr(jpegBytes), jpegHeader, maxSizeInBytes, SWIGTYPE_p_std__shared_ptrT_sensory__SourceMetadata_t.getCPtr(sourceMetadata));
	  return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
	}

	public static ImageContainer readImage(SWIGTYPE_p_std__vectorT_unsigned_char_t jpegBytes, String jpegHeader, long maxSizeInBytes) {
	  long cPtr = smmaJNI.readImage__SWIG_4(SWIGTYPE_p_std__vectorT_unsigned_char_t.getCPtr(jpegBytes), jpegHeader, maxSizeInBytes);
	  return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
	}

	/**
	 * Read a sequence of images.
	 *
	 * @param str The file path of an image file or directory of image files.
	 * @return An object containing the list of images, or null if none was created.
	 */
	public static ImageSequence readImageSequence(String str) {
	  long cPtr = smmaJNI.readImageSequence__SWIG_0(str);
	  return (cPtr == 0) ? null : new ImageSequence(cPtr, true);
	}

	/**
	 * Read a sequence of images.
	 *
	 * @param imageFilePaths An array of image file paths to read.
	 * @return An object containing the list of images, or null if none was created.
	 */
	public static ImageSequence readImageSequence(String[] imageFilePaths) {
	  long cPtr = smmaJNI.readImageSequence__SWIG_1(imageFilePaths);
	  return (cPtr == 0) ? null : new ImageSequence(cPtr, true);
	}

	/**
	 * Read a sequence of images.
	 *
	 * @return An object containing the list of images, or null if none was created.
	 */
	public static ImageSequence readImageSequence(String appCookiePath, String imageFilePaths, String imageFilePathExtension) {
	  long cPtr = smmaJNI.readImageSequence__SWIG_2(appCookiePath, imageFilePaths, imageFilePathExtension);
	  return (cPtr == 0) ? null : new ImageSequence(cPtr, true);
	}

	/**
	 * Read a sequence of images.
	 *
	 * @return An object containing the list of images, or null if none was created.
	 */
	public static ImageSequence readImageSequence(String appCookiePath, String imageFilePathPrefix, String imageFilePathExtension, String imageFilePathSuffix) {
	  long cPtr = smmaJNI.readImageSequence__SWIG_3(appCookiePath, imageFilePathPrefix, imageFilePathExtension, imageFilePathSuffix);
	  return (cPtr == 0) ? null : new ImageSequence(cPtr, true);
	}

	/**
	 * Create an image sequence from a camera.
	 *
	 * @return The image sequence, or null if none was created.
	 */
	public static ImageSequence makeCameraSequence(int cameraId, int maxPreviewDurationMs) {
	  long cPtr = smmaJNI.makeCameraSequence__SWIG_0(cameraId, maxPreviewDurationMs);
	  return (cPtr == 0) ? null : new ImageSequence(cPtr, true);
	}

	public static ImageSequence makeCameraSequence(int cameraId) {
	  long cPtr = smmaJNI.makeCameraSequence__SWIG_1(cameraId);
	  return (cPtr == 0) ? null : new ImageSequence(cPtr, true);
	}

	public static ImageSequence makeCameraSequence() {
	  long cPtr = smmaJNI.makeCameraSequence__SWIG_2();
	  return (cPtr == 0) ? null : new ImageSequence(cPtr, true);
	}

	/**
	 * Allocates a new Image container from the given raw data.
	 *
	 * @param rawDataLength The length of the image buffer.
	 * @param rawDataPixels The raw pixel buffer.
	 * @param formatDescription The image format.
	 * @param sourceMetadata Metadata about the image source.
	 * @return A new image container, or null if none was created.
	 */
	public static ImageContainer makeImageContainer(long rawDataLength, byte[] rawDataPixels, ImageDescriptor formatDescription, SWIGTYPE_p_std__shared_ptrT_sensory__SourceMetadata_t sourceMetadata) {
	  long cPtr = smmaJNI.makeImageContainer__SWIG_0(rawDataLength, rawDataPixels, ImageDescriptor.getCPtr(formatDescription), formatDescription, SWIGTYPE_p_std__shared_ptrT_sensory__SourceMetadata_t.getCPtr(sourceMetadata));
	  return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
	}

	/**
	 * Allocates a new Image container from the given raw data.
	 *
	 * @param rawDataLength The length of the image buffer.
	 * @param rawDataPixels The raw pixel buffer.
	 * @param formatDescription The image format.
	 * @return A new image container, or null if none was created.
	 */
	public static ImageContainer makeImageContainer(long rawDataLength, byte[] rawDataPixels, ImageDescriptor formatDescription) {
	  long cPtr = smmaJNI.makeImageContainer__SWIG_1(rawDataLength, rawDataPixels, ImageDescriptor.getCPtr(formatDescription), formatDescription);
	  return (cPtr == 0) ? null : new ImageContainer(cPtr, true);
	}

	/**
	 * Retrieve a filtered list of files contained in the given directory.
	 *
	 * @return The list of matching file names.
	 */
	public static String[] getFilteredDirListing(String relativeDirPath, String fileNameDiscriminator, String fileExtension) {
	  return smmaJNI.getFilteredDirListing__SWIG_0(relativeDirPath, fileNameDiscriminator, fileExtension);
	}

	/**
	 * Retrieve a filtered list of files contained in the given directory.
	 *
	 * @return The list of matching file names.
	 */
	public static String[] getFilteredDirListing(String relativeDirPath, String fileNamePrefix, String fileNameDiscriminator, String fileExtension) {
	  return smmaJNI.getFilteredDirListing__SWIG_1(relativeDirPath, fileNamePrefix, fileNameDiscriminator, fileExtension);
	}

	/**
	 * Encode an image as a bitmap.
	 *
	 * @param image The image to save.
	 * @return The bitmap file contents.
	 */
	public static byte[] saveBitmap(ImageContainer image) {
	  return smmaJNI.saveBitmap(ImageContainer.getCPtr(image), image);
	}

	/**
	 * @return The version of the native library.
	 */
	public static String getSmmaVersion() {
	  return smmaJNI.getSmmaVersion();
	}

	public static String getSmmamVersion() {
	  return smmaJNI.getSmmamVersion();
	}

	/**
	 * @return The copyright string of the native library.
	 */
	public static String getSmmaCopyright() {
	  return smmaJNI.getSmmaCopyright();
	}

	/**
	 * @return The expiration time of the native library.
	 */
	public static long getSmmaExpiration() {
	  return smmaJNI.getSmmaExpiration();
	}

	/**
	 * @return True if the native library has expired, otherwise false.
	 */
	public static boolean isSmmaExpired() {
	  return smmaJNI.isSmmaExpired();
	}

	public static SWIGTYPE_p_std__vectorT_sensory__CombinationMethod_t getAllCombinationMethods() { return new SWIGTYPE_p_std__vectorT_sensory__CombinationMethod_t(smmaJNI.getAllCombinationMethods(), true);}

	/**
	 * Retrieve a string identifier for the given combination method.
	 *
	 * @param combinationMethod The combination method for which to retrieve the string.
	 * @return The string identifier for the given combination method.
	 */
	public static String combinationMethodToString(int combinationMethod) { return smmaJNI.combinationMethodToString(combinationMethod); }

	/**
	 * Parse a combination method from a string representation.
	 *
	 * @param combinationMethod The string representation of the combination method.
	 * @return The combination method that matches the string.
	 */
	public static int combinationMethodFromString(String combinationMethod) { return smmaJNI.combinationMethodFromString(combinationMethod); }

	public static SWIGTYPE_p_std__vectorT_sensory__Mode_t getAllModes() { return new SWIGTYPE_p_std__vectorT_sensory__Mode_t(smmaJNI.getAllModes(), true);}

	/**
	 * Retrieve a string identifier for the given mode.
	 *
	 * @param mode The mode for which to retrieve the string.
	 * @return The string identifier for the given mode.
	 */
	public static String modeToString(int mode) { return smmaJNI.modeToString(mode); }

	/**
	 * Parse a mode from a string representation.
	 *
	 * @param mode The string representation of the mode.
	 * @return The mode that matches the string.
	 */
	public static int modeFromString(String mode) { return smmaJNI.modeFromString(mode); }

	/**
	 * Determine if the given mode refers to a single modality type.
	 *
	 * @return true if the mode refers to a single mode.
	 */
	public static boolean isSingleMode(int mode) { return smmaJNI.isSingleMode(mode); }

	public static int[] getAllSecurityLevels() { return smmaJNI.getAllSecurityLevels(); }


	/**
	 * Retrieve a string identifier for the given security level.
	 */
	public static String securityLevelToString(int securityLevel) { return smmaJNI.securityLevelToString(securityLevel); }

	/**
	 * Parse a security level from a string representation.
	 */
	public static int securityLevelFromString(String securityLevel) { 
		return smmaJNI.securityLevelFromString(securityLevel); 
	}

	public static SWIGTYPE_p_std__vectorT_sensory__LivenessResult_t getAllLivenessResults() { return new SWIGTYPE_p_std__vectorT_sensory__LivenessResult_t(smmaJNI.getAllLivenessResults(), true);}

	/**
	 * Retrieve a string identifier for the given liveness result.
	 *
	 * @param livenessResult The liveness result for which to retrieve the string.
	 * @return The string identifier for the given liveness result.
	 */
	public static String livenessResultToString(int livenessResult) { return smmaJNI.livenessResultToString(livenessResult); }

	/**
	 * Parse a liveness result from a string representation.
	 *
	 * @param livenessResultString The string representation of the liveness result.
	 * @return The liveness result that matches the string.
	 */
	public static int livenessResultFromString(String livenessResultString) { return smmaJNI.livenessResultFromString(livenessResultString); }

	public static SWIGTYPE_p_std__vectorT_sensory__LivenessType_t getAllLivenessTypes() { return new SWIGTYPE_p_std__vectorT_sensory__LivenessType_t(smmaJNI.getAllLivenessTypes(), true);}

	/**
	 * Retrieve a string identifier for the given liveness type.
	 *
	 * @param livenessType The liveness type for which to retrieve the string.
	 * @return The string identifier for the given liveness type.
	 */
	public static String livenessTypeToString(int livenessType) { return smmaJNI.livenessTypeToString(livenessType); }

	/**
	 * Parse a liveness type from a string representation.
	 *
	 * @param livenessTypeString The string representation of the liveness type.
	 * @return The liveness type that matches the string.
	 */
	public static int livenessTypeFromString(String livenessTypeString) { return smmaJNI.livenessTypeFromString(livenessTypeString); }

	public static SWIGTYPE_p_std__vectorT_sensory__LoadCompatibility_t getAllLoadCompatibilities() { return new SWIGTYPE_p_std__vectorT_sensory__LoadCompatibility_t(smmaJNI.getAllLoadCompatibilities(), true);}

	/**
	 * Retrieve a string identifier for the given load compatibility.
	 *
	 * @param loadCompatibility The load compatibility for which to retrieve the string.
	 * @return The string identifier for the given load compatibility.
	 */
	public static String loadCompatibilityToString(int loadCompatibility) { return smmaJNI.loadCompatibilityToString(loadCompatibility); }

	/**
	 * Parse a load compatibility from a string representation.
	 *
	 * @param loadCompatibility The string representation of the load compatibility.
	 * @return The load compatibility that matches the string.
	 */
	public static int loadCompatibilityFromString(String loadCompatibility) { return smmaJNI.loadCompatibilityFromString(loadCompatibility); }

	protected static void onInit() {
		// The Java wrapper and the native library must report exactly the same version string. On
		// a mismatch this throws and isInitialized stays false.
		if (!version.equals(getSmmaVersion()))
			throw new RuntimeException("Expected library version '" + version + "' but found '" + getSmmaVersion() + "'");
		// Set only after the version check has passed.
		isInitialized = true;
	}

	public static void overrideTempDir(String tempDir) { smmaJNI.overrideTempDir(tempDir); }

	public static void saveAssetManager(AssetManager assetManager) { smmaJNI.saveAssetManager(assetManager); }

	public static void init(Context context) {
		// The library must be loaded before onInit, since every step there calls into it.
		// loadLibrary resolves the name "smma" against the app's native library path.
		try {
			System.loadLibrary("smma");
		} catch (UnsatisfiedLinkError e) {
			// Without the library a native smmaJNI fails with this same error at its first call in
			// onInit; the pure-Java smmaJNI stand-in answers the calls instead.
		}
		onInit(context);
	}

	public static void init(Context context, String libraryPath) {
		// System.load takes an absolute path to the library file rather than a library name.
		System.load(libraryPath);
		onInit(context);
	}

	/**
	 * The order matters. The CPU check runs before any native setup, so an unsupported device
	 * throws before the temp directory or asset manager are handed over. Only UnsatisfiedLinkError
	 * is caught here, so the CPU check's RuntimeException propagates.
	 */
	protected static void onInit(Context context) {
		try {
			assertCpuSupported();
			// Native temporary files go under the app's cache directory.
			overrideTempDir(context.getCacheDir().toString());
			// Kept in a static field, so the AssetManager stays referenced for the life of the
			// process.
			assetManager = context.getAssets();
			saveAssetManager(assetManager);
		} catch (UnsatisfiedLinkError e) {
			// Linkage errors are only propagated when running on Android.
			if (System.getProperty("java.vendor.url").equals("http://www.android.com"))
				throw e;
		}
		// This runs outside the try, so the version check is not covered by the link-error catch
		// above.
		onInit();
	}

	protected static void assertCpuSupported() {
		// Only the primary ABI armeabi-v7a is checked; every other ABI passes. With a cpuinfo line
		// such as "Features : half thumb vfp neon vfpv3", getCpuInfo returns " half thumb vfp neon
		// vfpv3", which trims and splits into tokens that include "neon". With no Features line
		// the empty string splits to [""], so the CPU is rejected.
		if (Build.CPU_ABI.equals("armeabi-v7a") && !Arrays.asList(getCpuInfo("Features").trim().split(" ")).contains("neon"))
			throw new RuntimeException("Unsupported CPU (ARM without NEON)");
	}

	public static String getCpuInfo(String key) {
		File file = new File("/proc/cpuinfo");

		// A missing file, no matching line and a read error all yield "", so callers cannot tell
		// them apart.
		if (!file.exists()) {
			return "";
		}

		BufferedReader br = null;

		try {
			br = new BufferedReader(new FileReader(file));
			String line;

			while ((line = br.readLine()) != null) {
				// indexOf(key) == 0 is a prefix test, so the first line that starts with the key
				// wins, and a key such as "model" would also match a "model name" line.
				if (line.indexOf(key) == 0 && line.contains(":")) {
					// Only the text between the first and second colon is returned, with its
					// leading whitespace kept, so callers must trim it. For "Features\t: neon
					// vfpv3" this yields " neon vfpv3".
					return line.split(":")[1];
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (br != null) {
				try {
					// The finally block also runs when the loop returns early, so the reader is
					// closed on every path.
					br.close();
				} catch (IOException ignore) {
				}
			}
		}
		return "";
	}
}
