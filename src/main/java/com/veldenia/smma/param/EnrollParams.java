package com.veldenia.smma.param;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.encrypt.EncryptedMultiEnroller;
import com.veldenia.smma.enrollment.EnrollmentStore;
import com.veldenia.smma.enrollment.FileEnrollmentStore;
import com.veldenia.smma.session.EnrollSession;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import com.veldenia.smma.session.time.TimeoutProvider;
import com.veldenia.util.ContextUtils;
import com.veldenia.video.CameraPreview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A representation of all the parameters needed for enrollment mode.
 *
 * See {@link EnrollSession} for the session these parameters configure.
 */
public class EnrollParams extends SmmaParams<MultiEnroller> {
    public static final String DEFAULT_BROADCAST_NAME = "com.veldenia.smma.enroll";

    /**
     * The mediaStore used by the multi enroller. This is where media data will be saved
     * for the user being enrolled. The default value is a store in the "enroll_media"
     * directory under the root passed to {@link EnrollParams#initDefaults(Context, File)}.
     */
    protected EnrollmentStore mediaStore;

    /**
     * The id of the user to enroll.
     */
    protected String userId;

    public EnrollParams(Context context) {
        super(context);

        // The enrollment defaults are a 30000 ms overall timeout, 10000 ms of silence, and voice
        // quality level 3.
        timeoutMS = 30000;
        silenceTimeoutMS = 10000;

        audioQualityLevel = 3;
        broadcastName = DEFAULT_BROADCAST_NAME;
    }

    /**
     * Sets the ID of the user to be enrolled. Any string may be used.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the current user's ID. See {@link EnrollParams#userId}
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Gets the media store for the multi enroller object. This is where media data will be saved.
     */
    public EnrollmentStore getMediaStore() {
        return mediaStore;
    }

    /**
     * Sets the media store for the multi enroller object. This is where media data will be saved.
     */
    public void setMediaStore(EnrollmentStore mediaStore) {
        this.mediaStore = mediaStore;
    }

    @Override
    protected void initDefaults(Context context, File root) {
        super.initDefaults(context, root);

        // The default media store lives in root/enroll_media, beside the other defaults set up by
        // the superclass.
        mediaStore = new FileEnrollmentStore(new File(root, "enroll_media"));
    }

    @Override
    public MultiEnroller newRecognizer() {
        return new EncryptedMultiEnroller(encryptor);
    }

    @Override
    public MultiEnroller loadRecognizer(MultiEnroller multiEnroller) {
        multiEnroller.setUseHardwareAcceleration(useHardwareAcceleration);
        multiEnroller.load(getModelAssetsForModes(), enrollmentStore.getBytes());
        // Media is loaded only if a store is set, for example by initDefaults or setMediaStore.
        if (mediaStore != null) multiEnroller.loadMedia(mediaStore.getBytes());

        multiEnroller.setAuthStatePath(authStatePath.toString());
        multiEnroller.setLogPath(logDir.toString());

        if (passphrase != null) {
            multiEnroller.addMetadata("phrase", passphrase);
        }
        transferMetadata(multiEnroller);

        // With no userId, setCurrUser is never called.
        if (userId != null) {
            multiEnroller.setCurrUser(userId);
        }

        // mode 2: face
        if (usesMode(2)) {
            multiEnroller.getFaceRecognizerState().setLivenessType(livenessType, livenessSecurityLevel);
        }

        // mode 1: voice
        if (usesMode(1)) {
            multiEnroller.getVoiceRecognizerState().setQualityCheckLevel(audioQualityLevel);
        }

        return multiEnroller;

    }

    @Override
    public MultiEnroller makeRecognizer() {
        return loadRecognizer(newRecognizer());
    }


    /**
     * Uses this set of params to configure and instantiate a {@link EnrollSession}.
     */
    public EnrollSession makeRecognitionSession(CameraPreview cameraPreview) {
        List<RecognizerDataProvider> dataProviders = new ArrayList<>();

        if (usesMode(2)) {
            dataProviders.add(makeImageDataProvider(cameraPreview.getContext(), cameraPreview));
        }
        if (usesMode(1)) {
            dataProviders.add(makeAudioDataProvider());
        }

        // The silence timeout only applies to voice. For face-only enrollment the session receives
        // null.
        TimeoutProvider silenceTimeoutProvider = null;
        if(usesMode(1)) {
            silenceTimeoutProvider = makeTimeoutProvider(silenceTimeoutMS);
        }

        return new EnrollSession(
                ContextUtils.getActivity(cameraPreview),
                this,
                dataProviders,
                makeTimeoutProvider(timeoutMS),
                silenceTimeoutProvider,
                makeForegroundExecutor(),
                getBackgroundExecutor()
        );
    }

    /**
     * Save the enrollment using this set of params, generating an encryption key first if needed.
     */
    public void saveEnrollment(Context context, MultiEnroller multiEnroller) {
        try {
            // The key is generated before any bytes are stored, so the first save creates it.
            // Checked exceptions are rethrown unchecked, and on failure nothing is written.
            if (encryptor != null && !encryptor.hasKey()) {
                encryptor.generateKey(context);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        enrollmentStore.setBytes(multiEnroller.getEnrollment());
        // The enrollment is written first. The media store is optional and skipped when null.
        if (mediaStore != null) mediaStore.setBytes(multiEnroller.getMedia());
    }

    protected EnrollParams(Parcel in) {
        super(in);

        ClassLoader classLoader = getClass().getClassLoader();

        userId = in.readString();
        // The read order must mirror writeToParcel: superclass fields, then userId, then
        // mediaStore.
        mediaStore = in.readParcelable(classLoader);
    }

    public static final Parcelable.Creator<EnrollParams> CREATOR = new Parcelable.Creator<EnrollParams>() {
        @Override
        public EnrollParams createFromParcel(Parcel in) {
            return new EnrollParams(in);
        }

        @Override
        public EnrollParams[] newArray(int size) {
            return new EnrollParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(userId);
        parcel.writeParcelable(mediaStore, flags);
    }

    /**
     * Regenerates the enrollment from the data in {@link EnrollParams#mediaStore} and returns it.
     */
    public byte[] regenerate() {
        // Unlike loadRecognizer, this passes getModelAssets(). It requires a non-null mediaStore,
        // or getMediaStore().getBytes() throws NullPointerException.
        return newRecognizer().regenerate(
                getModelAssets(),
                getMediaStore().getBytes(),
                getEnrollmentStore().getBytes(),
                getAuthStatePath().toString()
        );
    }


    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject params = super.toJSON();

        params.put("userId", userId);
        // Omitted when mediaStore is null. fromJSON reads this string back as
        // a file path.
        if (mediaStore != null) params.put("mediaStore", mediaStore.toString());

        return params;
    }

    @Override
    public void fromJSON(JSONObject params) throws JSONException {
        super.fromJSON(params);

        if (params.has("userId")) {
            userId = params.getString("userId");
        }
        if (params.has("mediaStore")) {
            // The store is always rebuilt as a FileEnrollmentStore, whatever type was serialized.
            mediaStore = new FileEnrollmentStore(new File(params.getString("mediaStore")));
        }
    }

}
