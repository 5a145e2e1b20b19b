package com.veldenia.smma.param;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import bolts.Task;

import com.veldenia.audio.AudioUtil;
import com.veldenia.encryptor.Encryptor;
import com.veldenia.encryptor.EncryptorFactory;
import com.veldenia.smma.AudioDescriptor;
import com.veldenia.smma.ImageDescriptor;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.enrollment.EnrollmentStore;
import com.veldenia.smma.enrollment.FileEnrollmentStore;
import com.veldenia.smma.session.dataprovider.AudioDataProvider;
import com.veldenia.smma.session.dataprovider.ImageDataProvider;
import com.veldenia.smma.session.executors.HandlerExecutor;
import com.veldenia.smma.session.executors.HandlerThreadResourceExecutor;
import com.veldenia.smma.session.executors.ResourceExecutor;
import com.veldenia.smma.session.time.TimeoutProvider;
import com.veldenia.smma.session.time.TimerTimeoutProvider;
import com.veldenia.smma.smma;
import com.veldenia.util.AssetHelper;
import com.veldenia.video.CameraPreview;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SmmaParams hold the parameters necessary to configure a SM//MA recognizer/MultiRecognizer.
 * These params include things like where to load encrypted model assets from, enrollment storage, and liveness settings.
 * <p>
 * This class can be used to create a recognizer and its data providers, and can be passed as a parcel.
 */
public abstract class SmmaParams<T extends MultiRecognizer> implements Parcelable {
    protected File logDir = new File("");
    // mode bitflags: 1 = voice, 2 = face, 3 = combined
    protected int modes = 3;
    protected int timeoutMS;
    protected int silenceTimeoutMS;
    protected boolean useHardwareAcceleration = false;
    protected int livenessType = 0;
    protected int livenessSecurityLevel = 3;
    protected int audioQualityLevel;
    protected String passphrase;
    protected String broadcastName;
    protected Map<String, String> metadata;
    protected Encryptor encryptor;
    // used to determine where to load model assets from in the app's assets
    protected String[] modelAssets;
    protected EnrollmentStore enrollmentStore;
    protected File authStatePath;

    /**
     * This is the bundle key fromBundle reads, the class's simple name.
     */
    public static final String FIELD_NAME = SmmaParams.class.getSimpleName();

    protected SmmaParams() {
    }

    /**
     * Then general constructor.
     *
     * @param context the app context
     */
    public SmmaParams(Context context) {
        // The library is loaded before any defaults are set, so a link failure is thrown before
        // initDefaults creates or touches any directories.
        init(context);
        initDefaults(context, getDefaultEnrollPath(context));
    }

    /**
     * Load the shared library
     */
    public void init(Context context) {
        // The flag guard means a second call, including one from fromBundle, does not load the
        // library again.
        if (!smma.isInitialized) {
            try {
                smma.init(context);
            } catch (UnsatisfiedLinkError err) {
                // If that didn't work, try to load downloaded shared library
                File libsmmaPath = getDynamicLibPath(context);
                // Without a downloaded copy in the app's private "libs" dir, the original link
                // error is rethrown so the caller sees why the bundled library failed.
                if (!libsmmaPath.exists())
                    throw err;
                smma.init(context, libsmmaPath.toString());
            }
        }
    }

    public static File getDynamicLibPath(Context context)
    {
        return new File(context.getDir("libs", Context.MODE_PRIVATE), "libsmma.so");
    }

    /**
     * @param context the app context
     * @return the default enrollment storage folder
     */
    public static File getDefaultEnrollPath(Context context) {
        return context.getDir("trulysecure", Context.MODE_PRIVATE);
    }

    /**
     * sets the default enrollment dir for the SmmaParams
     *
     * @param context the app context
     * @param enrollDir the new enrollment directory
     */
    public void setDefaultEnrollPath(Context context, File enrollDir)
    {
        // The directory is created first, then initDefaults runs. That resets the passphrase,
        // model assets, modes, store, auth state path and encryptor, not only the enrollment
        // location.
        enrollDir.mkdirs();
        initDefaults(context, enrollDir);
    }

    /**
     * @param context the app context
     * @return the default log folder (context.getCacheDir(), "./smmaLogs")
     */
    public static File getDefaultLogDir(Context context) {
        return new File(context.getCacheDir(), "smmaLogs");
    }

    /**
     * a helper function that sets default configurations for general usage
     *
     * @param context    the app context
     * @param enrollPath the default enrollment store to use
     */
    protected void initDefaults(Context context, File enrollPath) {
        passphrase = null;

        // file path where smma will store enrollments
        enrollmentStore = new FileEnrollmentStore(new File(enrollPath, "enrollments"));

        // file path where smma will store authentication state
        authStatePath = new File(enrollPath, "auth_state");

        // obtain full paths of all encrypted model files located in /assets/smma/model
        try {
            // On IOException, modelAssets keeps its previous value. getModelAssetForMode iterates
            // over it, so it must be non-null before the mode probe below.
            modelAssets = AssetHelper.listAssetPaths(context, "smma/model");
        } catch (IOException ignored) {
        }

        // check which modes are supported (face, then voice)
        modes = 0;
        // Only the face and voice prefixes are probed here. Finding both sets modes to 3, and the
        // combiner asset is not looked for at this point. For example, assets holding only a file
        // named "face-..." leave modes at 2.
        for (int mode : new int[]{2, 1}) {
            if (getModelAssetForMode(mode) != null)
                modes |= mode;
        }

        // Make a default encryptor for this platform.
        encryptor = EncryptorFactory.makeEncryptorForPlatform("enrollments", getDefaultEnrollPath(context));
    }

    /**
     * @param assets array of model paths
     */
    public void setModelAssets(String[] assets) {
        modelAssets = assets;
    }

    /**
     * @return the paths to the model files inside the app's assets
     */
    public String[] getModelAssets() {
        return modelAssets;
    }

    /**
     * @return returns an array of appropriate model assets for the current modes
     */
    protected String[] getModelAssetsForModes() {
        // Combined mode returns exactly three entries in this order: combiner, voice, face. Any
        // other value returns one asset, or an empty array when no asset matches.
        if (modes == 3)
            // Combined mode has three models: combiner, voice feature detector, and face feature detector.
            return new String[]{getModelAssetForMode(3),
                    getModelAssetForMode(1),
                    getModelAssetForMode(2)};
        else {
            String asset = getModelAssetForMode(modes);
            if (asset == null)
                return new String[]{};
            else
                return new String[]{asset};
        }
    }

    /**
     * Return the location of the model file for the given usage mode
     *
     * @param mode an int that has the modes represented by bitflags
     * @return the path of the model file in the app's assets
     */
    protected String getModelAssetForMode(int mode) {
        String prefix;
        // Any mode other than 1 or 2 maps to the combiner prefix, including 3.
        if (mode == 2)
            prefix = "face-";
        else if (mode == 1)
            prefix = "voice-";
        else  // else -> combined mode
            prefix = "combiner";

        // Matching uses only the file name, not the full asset path. The first asset whose name
        // starts with the prefix wins. The result is null when none matches.
        for (String asset : modelAssets) {
            if (new File(asset).getName().startsWith(prefix))
                return asset;
        }

        return null;
    }

    /**
     * @return the enrollmentStore containing the enrollments
     */
    public EnrollmentStore getEnrollmentStore() {
        return enrollmentStore;
    }

    /**
     * @param enrollmentStore the enrollment store to use
     */
    public void setEnrollmentStore(EnrollmentStore enrollmentStore) {
        // A null store is replaced rather than stored, so writeToParcel and toJSON can dereference
        // the field.
        if (enrollmentStore == null)
            enrollmentStore = new FileEnrollmentStore(new File(""));
        this.enrollmentStore = enrollmentStore;
    }

    /**
     * @return the file where the enrollment state is saved
     */
    public File getAuthStatePath() {
        return authStatePath;
    }

    /**
     * @param authStatePath the file to load/save the enrollment state to
     */
    public void setAuthStatePath(File authStatePath) {
        // Null is replaced so the field is never null. writeToParcel and toJSON call toString on
        // it.
        if (authStatePath == null)
            authStatePath = new File("");
        this.authStatePath = authStatePath;
    }

    /**
     * @return the folder where the internal logs will be saved
     */
    public File getLogDir() {
        return logDir;
    }

    /**
     * @param logDir the folder where the internal logs will be saved
     */
    public void setLogDir(File logDir) {
        // Null is replaced so the field is never null. writeToParcel and toJSON call toString on
        // it.
        if (logDir == null)
            logDir = new File("");
        this.logDir = logDir;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The boolean travels as an int,
     * where 1 means true and anything else false. Metadata goes through readValue with this
     * class's loader so the map can be rebuilt.
     */
    protected SmmaParams(Parcel in) {
        ClassLoader classLoader = getClass().getClassLoader();
        modelAssets = in.createStringArray();
        enrollmentStore = in.readParcelable(classLoader);
        authStatePath = new File(in.readString());
        logDir = new File(in.readString());
        modes = in.readInt();
        timeoutMS = in.readInt();
        silenceTimeoutMS = in.readInt();
        useHardwareAcceleration = in.readInt() == 1;
        livenessType = in.readInt();
        livenessSecurityLevel = in.readInt();
        audioQualityLevel = in.readInt();
        passphrase = in.readString();
        //noinspection unchecked
        metadata = (Map<String, String>) in.readValue(classLoader);
        broadcastName = in.readString();
        encryptor = in.readParcelable(classLoader);
    }

    /**
     * @return the mode bitflags for the different recognition modes loaded
     */
    public int getModes() {
        return modes;
    }

    /**
     * @param modes the different modes to be loaded as bitflags
     */
    public void setModes(int modes) {
        // The value is a bitflag set: 1 is voice, 2 is face, 3 is both. It is not checked against
        // the loaded model assets.
        this.modes = modes;
    }

    /**
     * @return the amount of time in ms that the recognition session is allowed to run before timing out
     */
    public int getTimeoutMS() {
        return timeoutMS;
    }

    /**
     * @param timeoutMS the amount of time in ms that the recognition session is allowed to run before timing out
     */
    public void setTimeoutMS(int timeoutMS) {
        this.timeoutMS = timeoutMS;
    }

    /**
     * @return the amount of time in ms that the a recognition session will wait for the end of audio recording
     */
    public int getSilenceTimeoutMS() {
        return silenceTimeoutMS;
    }

    /**
     * @param silenceTimeoutMS the amount of time in ms that the a recognition session will wait for the end of audio recording
     */
    public void setSilenceTimeoutMS(int silenceTimeoutMS) {
        this.silenceTimeoutMS = silenceTimeoutMS;
    }

    /**
     * @return boolean of whether the hardware should be used to speedup recognition
     */
    public boolean getUseHardwareAcceleration() {
        return useHardwareAcceleration;
    }

    /**
     * @param useHardwareAcceleration the boolean of whether the hardware acceleration should be used if hardware is available
     */
    public void setUseHardwareAcceleration(boolean useHardwareAcceleration) {
        this.useHardwareAcceleration = useHardwareAcceleration;
    }

    /**
     * @return the type of liveness check used (no live, blink head movement)
     */
    public int getLivenessType() {
        return livenessType;
    }

    /**
     * @param livenessType the type of the liveness check used (no live, blink, head movement)
     */
    public void setLivenessType(int livenessType) {
        this.livenessType = livenessType;
    }

    /**
     * @return the security level the liveness check uses to determine if it is a real person
     */
    public int getLivenessSecurityLevel() {
        return livenessSecurityLevel;
    }

    /**
     * @param livenessSecurityLevel the security level the liveness check uses to determine if it is a real person
     */
    public void setLivenessSecurityLevel(int livenessSecurityLevel) {
        this.livenessSecurityLevel = livenessSecurityLevel;
    }

    public void setLivenessType(int livenessType, int livenessSecurityLevel) {
        setLivenessType(livenessType);
        setLivenessSecurityLevel(livenessSecurityLevel);
    }

    /**
     * @return the audio quality level
     */
    public int getAudioQualityLevel() {
        return audioQualityLevel;
    }

    /**
     * @param audioQualityLevel the audio quality level
     */
    public void setAudioQualityLevel(int audioQualityLevel) {
        this.audioQualityLevel = audioQualityLevel;
    }

    /**
     * @return string passphrase
     */
    public String getPassphrase() {
        return passphrase;
    }

    /**
     * @param passphrase string passphrase
     */
    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    /**
     * @return the base name of the broadcast events used for the session
     */
    public String getBroadcastName() {
        return broadcastName;
    }

    /**
     * @param broadcastName the base name of the broadcast events used for the session
     */
    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    /**
     * @return the name of the broadcast events tracking the intialization progress of the recognition engine.
     */
    public String getInitBroadcastName() {
        // The name is the broadcast name with ".init" appended, so "auth" gives "auth.init".
        return getBroadcastName() + ".init";
    }

    /**
     * @param metadata Map from metadata keys to data values attached to the recognizer.
     */
    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    /**
     * @return returns the metadata that is stored alongside the recognizer
     */
    public Map<String, String> getMetadata() {
        return metadata;
    }

    /**
     * Adds all the metadata stored in the params to the recognizer
     * @param recognizer the recognizer to add the metadata to
     */
    protected void transferMetadata(T recognizer) {
        // Null metadata adds nothing. Entries are passed to the recognizer one by one in the map's
        // iteration order.
        if (metadata == null) return;
        for (Map.Entry<String, String> entry : metadata.entrySet())
            recognizer.addMetadata(entry.getKey(), entry.getValue());
    }

    /**
     * @return the encryptor for the saved assets
     */
    public Encryptor getEncryptor() {
        return encryptor;
    }

    /**
     * @param encryptor the encryptor to use for the stored assets
     */
    public void setEncryptor(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    /**
     * Creates a new instance of the recognizer.
     *
     * @return a SMMA MultiRecognizer object
     */
    public abstract T newRecognizer();

    /**
     * Creates a new instance of the recognizer and loads the appropriate
     * model assets.
     * @return a SMMA MultiRecognizer object
     */
    public abstract T makeRecognizer();

    public abstract T loadRecognizer(T recognizer);

    /**
     * @param mode the smma mode as an int with bitflags
     * @return a boolean representing whether this SmmaParams uses the mode
     */
    public boolean usesMode(int mode) {
        // Every bit of the argument must be set. With modes 3, usesMode(1) is true. With modes 2,
        // usesMode(3) is false. usesMode(0) is always true.
        return (modes & mode) == mode;
    }

    /**
     * @return smma version
     */
    public String getSmmaVersion() {
        return smma.getSmmaVersion();
    }

    /**
     * @return smmam version
     */
    public String getSmmamVersion() {
        return smma.getSmmamVersion();
    }

    /**
     * @return the date that SM//MA expires
     */
    public long getSmmaExpiration() {
        return smma.getSmmaExpiration();
    }

    /**
     * @return true if the SM//MA license has expired
     */
    public boolean isSmmaExpired() {
        return smma.isSmmaExpired();
    }

    /**
     * @param camera         the hardware camera object
     * @param cameraRotation the rotation of the camera sensor
     * @return an ImageDescriptor describing the configuration of the provided camera
     */
    public static ImageDescriptor makeImageDescriptor(Camera camera, int cameraRotation) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size previewSize = params.getPreviewSize();

        // The preview height is passed as the first dimension and the width as the second. Keep
        // this order when changing the descriptor.
        return new ImageDescriptor(
                previewSize.height, previewSize.width,
                cameraRotation,
                false,
                imageTypeFromImageFormat(params.getPreviewFormat()));
    }

    /**
     * @param audioRecord the audio recording object
     * @return an AudioDescriptor describing the passed in audioRecord
     */
    public static AudioDescriptor makeAudioDescriptor(AudioRecord audioRecord) {
        // Android's audio format constant is converted to a sample size before it goes into the
        // descriptor.
        int smmaAudioFormat = AudioUtil.getSampleSizeFromAudioFormat(audioRecord.getAudioFormat());
        return new AudioDescriptor(audioRecord.getSampleRate(), smmaAudioFormat, audioRecord.getChannelCount());
    }

    /**
     * Generate a readable list of the mode-name of the array of modes
     * @param modes the array of smma mode ints
     * @return a string containing all the modes as readable strings
     */
    public static String modesToString(int[] modes) {
        StringBuilder modesStr = new StringBuilder();
        for (int mode : modes) {
            modesStr.append(smma.modeToString(mode));
            modesStr.append(", ");
        }
        // Each name is followed by ", ", and the last two characters are cut off, so two modes
        // give "first, second".
        modesStr.setLength(modesStr.length() - 2);
        return modesStr.toString();
    }

    /**
     * Builds the built in TimeoutProvider.
     * This can be overwritten to supply other kinds of timing, such as video frame count or app specific timing.
     * @param timeoutMS timeout in milliseconds
     */
    protected TimeoutProvider makeTimeoutProvider(int timeoutMS)
    {
        // Timing is based on a timer by default. Subclasses can override this method to count time
        // another way.
        return new TimerTimeoutProvider(timeoutMS);
    }
    protected Executor makeForegroundExecutor()
    {
        // Work runs on the main looper, whichever thread submits it.
        return new HandlerExecutor(new Handler(Looper.getMainLooper()));
    }

    protected Executor getBackgroundExecutor()
    {
        return Task.BACKGROUND_EXECUTOR;
    }

    protected ResourceExecutor makeExecutor(String name) {
        // Each call creates a new executor, so every data provider gets its own.
        return new HandlerThreadResourceExecutor(name);

    }


    protected ImageDataProvider makeImageDataProvider(Context context, CameraPreview cameraPreview)
    {
        // Each image provider gets a fresh foreground executor and its own named resource
        // executor.
        return new ImageDataProvider(context, cameraPreview, makeForegroundExecutor(), makeExecutor("ImageDataProvider"));
    }

    protected AudioDataProvider makeAudioDataProvider()
    {
        return new AudioDataProvider();
    }

    /**
     * @return the SmmaParams object represented as a JSON blob
     */
    @Override
    public String toString() {
        try {
            // A JSONException is turned into its message so toString never throws.
            return toJSON().toString();
        } catch (JSONException e) {
            return e.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format and must match the Parcel constructor field for
     * field. Adding, removing or reordering a field on only one side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(modelAssets);
        dest.writeParcelable(enrollmentStore, flags);
        dest.writeString(authStatePath.toString());
        dest.writeString(logDir.toString());
        dest.writeInt(modes);
        dest.writeInt(timeoutMS);
        dest.writeInt(silenceTimeoutMS);
        dest.writeInt(useHardwareAcceleration ? 1 : 0);
        dest.writeInt(livenessType);
        dest.writeInt(livenessSecurityLevel);
        dest.writeInt(audioQualityLevel);
        dest.writeString(passphrase);
        dest.writeValue(metadata);
        dest.writeString(broadcastName);
        dest.writeParcelable(encryptor, flags);
    }

    /**
     * @param bundle bundle holding the SmmaParams under {@link #FIELD_NAME}
     * @param <T> return the params as the specific type used (faceParams or voiceParams)
     * @return the SmmaParams that were used to create the bundle
     */
    @SuppressWarnings("TypeParameterHidesVisibleType")
    public static <T extends SmmaParams> T fromBundle(Bundle bundle, Context context) {
        //noinspection unchecked
        T recognizerParams = bundle.getParcelable(FIELD_NAME);
        // The Parcel constructor does not load the native library, so an unparcelled instance gets
        // it loaded here. The bundle must hold an entry under FIELD_NAME, and the cast to T is
        // unchecked.
        recognizerParams.init(context);
        return recognizerParams;
    }

    /**
     * Serialize this SMMAParams object to a json object.
     *
     * @return json object representation of this object.
     * @throws JSONException , potentially
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("modelAssets", toJSONArray(modelAssets));
        // Only the store's string form is written. fromJSON always rebuilds a FileEnrollmentStore
        // from it, whatever store type was set.
        jsonObject.put("enrollmentStore", enrollmentStore.toString());
        jsonObject.put("authStatePath", authStatePath.toString());
        jsonObject.put("logDir", logDir.toString());
        // Modes, liveness type and security level are written as names, and fromJSON turns them
        // back with the matching smma conversions. Keep both directions in step.
        jsonObject.put("modes", smma.modeToString(modes));
        jsonObject.put("timeoutMS", timeoutMS);
        jsonObject.put("silenceTimeoutMS", silenceTimeoutMS);
        jsonObject.put("useHardwareAcceleration", useHardwareAcceleration);
        jsonObject.put("livenessType", smma.livenessTypeToString(livenessType));
        jsonObject.put("livenessSecurityLevel", smma.securityLevelToString(livenessSecurityLevel));
        jsonObject.put("audioQualityLevel", audioQualityLevel);
        // With org.json, putting a null value removes the key. A null passphrase or broadcastName
        // is therefore left out, and fromJSON then keeps the existing value.
        jsonObject.put("passphrase", passphrase);
        jsonObject.put("broadcastName", broadcastName);
        if (metadata != null)
        {
            JSONObject metadataJson = new JSONObject();
            for (Map.Entry<String, String> entry : metadata.entrySet())
                metadataJson.put(entry.getKey(), entry.getValue());
            jsonObject.put("metadata", metadataJson);
        }
        return jsonObject;
    }

    /**
     * Sets the fields of this object to data contained in {@code jsonObject}.
     *
     * @param jsonObject the object to set fields from.
     * @throws JSONException if a field in {@code jsonObject} has an unexpected type.
     */
    public void fromJSON(JSONObject jsonObject) throws JSONException {
        // Keys that are absent leave the current field untouched, so this overlays the JSON onto
        // the existing settings instead of resetting them.
        if (jsonObject.has("modelAssets")) modelAssets = toStringArray(jsonObject.getJSONArray("modelAssets"));
        if (jsonObject.has("enrollmentStore")) enrollmentStore = new FileEnrollmentStore(new File(jsonObject.getString("enrollmentStore")));
        if (jsonObject.has("authStatePath")) authStatePath = new File(jsonObject.getString("authStatePath"));
        if (jsonObject.has("logDir")) logDir = new File(jsonObject.getString("logDir"));
        if (jsonObject.has("modes")) modes = smma.modeFromString(jsonObject.getString("modes"));
        if (jsonObject.has("timeoutMS")) timeoutMS = jsonObject.getInt("timeoutMS");
        if (jsonObject.has("silenceTimeoutMS")) silenceTimeoutMS = jsonObject.getInt("silenceTimeoutMS");
        if (jsonObject.has("useHardwareAcceleration")) useHardwareAcceleration = jsonObject.getBoolean("useHardwareAcceleration");
        if (jsonObject.has("livenessType")) livenessType = smma.livenessTypeFromString(jsonObject.getString("livenessType"));
        if (jsonObject.has("livenessSecurityLevel")) livenessSecurityLevel = smma.securityLevelFromString(jsonObject.getString("livenessSecurityLevel"));
        if (jsonObject.has("audioQualityLevel")) audioQualityLevel = jsonObject.getInt("audioQualityLevel");
        if (jsonObject.has("passphrase")) passphrase = jsonObject.getString("passphrase");
        if (jsonObject.has("broadcastName")) broadcastName = jsonObject.getString("broadcastName");
        if (jsonObject.has("metadata"))
        {
            JSONObject metadataJson = jsonObject.getJSONObject("metadata");
            // Present metadata replaces the whole map, so entries not in the JSON are dropped.
            metadata = new HashMap<>();
            for (Iterator<String> keys = metadataJson.keys(); keys.hasNext();)
            {
                String key = keys.next();
                metadata.put(key, metadataJson.getString(key));
            }
        }
    }

    protected final static String PASSPHRASE_FIELD_NAME = "phrase";

    protected static String[] toStringArray(JSONArray arr) throws JSONException {
        // The array keeps the JSON order. Any entry that is not a string makes getString throw.
        String[] strings = new String[arr.length()];
        for (int i = 0; i < arr.length(); i++)
            strings[i] = arr.getString(i);
        return strings;
    }

    protected static JSONArray toJSONArray(String[] arr) throws JSONException {
        JSONArray jsonArr = new JSONArray();
        // Entries are stored by index in array order. A null array cannot be converted.
        for (int i = 0; i < arr.length; i++)
            jsonArr.put(i, arr[i]);
        return jsonArr;
    }

    /**
     * Converts from capture api's int image format (see {@link android.hardware.Camera.Parameters#setPreviewFormat(int)})
     * to SmmaTypes
     *
     * @return the smma image type, or 0 for an unsupported image format
     */
    public static int imageTypeFromImageFormat(int imageFormat) {
        // Only NV21 is mapped. Every other format yields 0, which callers must treat as
        // unsupported.
        switch (imageFormat) {
            case 17: // ImageFormat.NV21, default image format on android.
                return 11;
            default:
                return 0;
        }
    }

}
