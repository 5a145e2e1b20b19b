package com.veldenia.smma.param;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.encrypt.EncryptedMultiAuthenticator;
import com.veldenia.smma.session.AuthSession;
import com.veldenia.smma.session.dataprovider.RecognizerDataProvider;
import com.veldenia.smma.smma;
import com.veldenia.smma.view.TransparentFrameView;
import com.veldenia.util.ContextUtils;
import com.veldenia.video.CameraPreview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A representation of all the parameters needed for authentication mode.
 */
public class AuthParams extends SmmaParams<MultiAuthenticator> {
    public static final String DEFAULT_BROADCAST_NAME = "com.veldenia.smma.auth";

    /**
     * These bounds are only documented for setSecurityLevel. Nothing here checks a value against
     * them.
     */
    public static final int MIN_SECURITY_LEVEL = 1;
    public static final int MAX_SECURITY_LEVEL = 5;
    public static final int DEFAULT_SECURITY_LEVEL = 3;

    /**
     * The security level for the authentication. Valid values are between {@link AuthParams#MIN_SECURITY_LEVEL}
     * and {@link AuthParams#MAX_SECURITY_LEVEL} (inclusive). Defaults to {@link AuthParams#DEFAULT_SECURITY_LEVEL}.
     */
    protected int securityLevel = 3;

    /**
     * The combination method to use when combining the authentication information between modes. Defaults to 0.
     */
    protected int combinationMethod = 0;

    /**
     * Whether to check if the user's eyes are open when performing face authentication. Defaults to false.
     *
     * Note: This parameter only has an effect if the face mode is used.
     */
    protected boolean eyesOpenDetection = false;

    /**
     * The security level for the eyes open check. This param is only in effect if
     * {@link AuthParams#eyesOpenDetection} is set. Defaults to 3.
     */
    protected int eyesOpenSecurityLevel = 3;

    /**
     * Number of liveness challenge targets to show when performing face authentication. Only used when the face
     * mode is used and the liveness type is the challenge type. Defaults to 3.
     */
    protected int numLivenessChallengeTargets = 3;

    /**
     * The target icon to show the user when authenticating via face recognition only. May either be a drawable resource
     * ID such as R.drawable.myAppTargetIcon, or a string identifying a package. If the package's name is supplied,
     * it will use that app's icon when authenticating the user. Otherwise the current activity's app icon is used.
     */
    protected Object targetIcon;

    /**
     * The alternative authentication option icon to show the user. May either be a drawable resource ID such as
     * R.drawable.myAppAltAuthIcon, or a string identifying a package. If the package's name is supplied, it will use
     * that app's icon. Otherwise the current activity's app icon is used.
     */
    protected Object altAuthIcon;

    /**
     * The transparency of the face in the target. Defaults to {@link TransparentFrameView.FrameTransparency#CLEAR}.
     */
    protected TransparentFrameView.FrameTransparency faceTransparency = TransparentFrameView.FrameTransparency.CLEAR;

    public AuthParams(Context context) {
        super(context);

        // These override the superclass defaults. Authentication uses a 7000 ms timeout and
        // quality level 0, where enrollment uses 30000 ms and level 3.
        timeoutMS = 7000;
        audioQualityLevel = 0;

        broadcastName = DEFAULT_BROADCAST_NAME;
    }

    /**
     * Returns the security level to be used when authenticating. Valid values are inclusive between
     * {@link AuthParams#MIN_SECURITY_LEVEL} and {@link AuthParams#MAX_SECURITY_LEVEL}.
     */
    public int getSecurityLevel() {
        return this.securityLevel;
    }

    /**
     * Sets the security level to be used when authenticating. Valid values are inclusive between
     * {@link AuthParams#MIN_SECURITY_LEVEL} and {@link AuthParams#MAX_SECURITY_LEVEL}. Defaults to
     * {@link AuthParams#DEFAULT_SECURITY_LEVEL}.
     */
    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    protected AuthParams(Parcel in) {
        super(in);

        // Fields are read in the exact order writeToParcel writes them, after the superclass
        // fields. Any field added to one method must go in the same position in the other.
        securityLevel = in.readInt();
        combinationMethod = in.readInt();
        targetIcon = in.readValue(getClass().getClassLoader());
        altAuthIcon = in.readValue(getClass().getClassLoader());
        // Reads the constant's ordinal written by writeToParcel. Reordering or inserting
        // FrameTransparency constants changes what an existing parcel decodes to. An ordinal
        // outside values() throws ArrayIndexOutOfBoundsException.
        faceTransparency = TransparentFrameView.FrameTransparency.values()[in.readInt()];
        numLivenessChallengeTargets = in.readInt();
        eyesOpenDetection = in.readInt() == 1;
        eyesOpenSecurityLevel = in.readInt();
    }

    public int getCombinationMethod() {
        return combinationMethod;
    }

    public void setCombinationMethod(int combinationMethod) {
        this.combinationMethod = combinationMethod;
    }

    public boolean getEyesOpenDetection() {
        return eyesOpenDetection;
    }

    public void setEyesOpenDetection(boolean eyesOpenDetection) {
        this.eyesOpenDetection = eyesOpenDetection;
    }

    public int getEyesOpenSecurityLevel() {
        return eyesOpenSecurityLevel;
    }

    public void setEyesOpenSecurityLevel(int eyesOpenSecurityLevel) {
        this.eyesOpenSecurityLevel = eyesOpenSecurityLevel;
    }

    /**
     * Returns the number of liveness challenge targets to use. See {@link AuthParams#numLivenessChallengeTargets}.
     */
    public int getNumLivenessChallengeTargets() {
        return numLivenessChallengeTargets;
    }

    /**
     * Sets the number of liveness challenge targets to use. See {@link AuthParams#numLivenessChallengeTargets}.
     */
    public void setNumLivenessChallengeTargets(int numLivenessChallengeTargets) {
        this.numLivenessChallengeTargets = numLivenessChallengeTargets;
    }

    /**
     * Sets the target icon to show the user when authenticating via face recognition only. May either be a drawable
     * resource ID such as R.drawable.myAppTargetIcon, or a string identifying a package. If the package's name is
     * supplied, it will use that app's icon when authenticating the user.
     */
    public void setTargetIcon(Object targetIcon) {
        this.targetIcon = targetIcon;
    }

    /**
     * Gets the target icon to show the user when authenticating via face recognition only.
     *
     * See {@link AuthParams#setTargetIcon(Object)}.
     */
    public Object getTargetIcon() {
        return targetIcon;
    }

    /**
     * Sets the alternative authentication option icon to show the user. May either be a drawable resource ID such as
     * R.drawable.myAppAltAuthIcon, or a string identifying a package. If the package's name is supplied, it will use
     * that app's icon.
     */
    public void setAltAuthIcon(Object altAuthIcon) {
        this.altAuthIcon = altAuthIcon;
    }

    /**
     * Gets the alternative authentication option icon to show the user.
     *
     * See {@link AuthParams#setAltAuthIcon(Object)}.
     */
    public Object getAltAuthIcon() {
        return altAuthIcon;
    }


    /**
     * Gets the transparency of the face in the target.
     */
    public TransparentFrameView.FrameTransparency getFaceTransparency() {
        return faceTransparency;
    }

    /**
     * Sets the transparency of the face in the target. Defaults to
     * {@link TransparentFrameView.FrameTransparency#CLEAR}.
     */
    public void setFaceTransparency(TransparentFrameView.FrameTransparency faceTransparency) {
        this.faceTransparency = faceTransparency;
    }

    @Override
    public MultiAuthenticator newRecognizer() {
        return new EncryptedMultiAuthenticator(encryptor);
    }

    @Override
    public MultiAuthenticator loadRecognizer(MultiAuthenticator multiAuth) {
        multiAuth.setUseHardwareAcceleration(this.useHardwareAcceleration);
        multiAuth.load(getModelAssetsForModes(), enrollmentStore.getBytes());

        multiAuth.setAuthStatePath(authStatePath.toString());
        multiAuth.setLogPath(logDir.toString());

        // setSecurityLevel stores any int, and the value is passed through here unchanged. The 1
        // to 5 range is not enforced in this class.
        multiAuth.setSecurityLevel(securityLevel);
        multiAuth.setCombinationMethod(combinationMethod);

        if (passphrase != null) {
            multiAuth.addMetadata("phrase", passphrase);
        }
        // The passphrase is added as "phrase" metadata before the shared metadata is transferred.
        transferMetadata(multiAuth);

        // mode 2: face
        if (usesMode(2)) {
            multiAuth.getFaceRecognizerState().setLivenessType(livenessType, livenessSecurityLevel);

            multiAuth.getFaceRecognizerState().setUseEyesOpen(eyesOpenDetection);
            multiAuth.getFaceRecognizerState().setEyesOpenSecurityLevel(eyesOpenSecurityLevel);

            // liveness type 2 uses challenge targets
            if (livenessType == 2) {
                multiAuth.getFaceRecognizerState().getFaceLivenessChallengeState()
                        .setNumberChallengeTargets(numLivenessChallengeTargets);
            }
        }

        // mode 1: voice
        if (usesMode(1)) {
            // Voice quality checking defaults to level 0 for authentication, set in the
            // constructor.
            multiAuth.getVoiceRecognizerState().setQualityCheckLevel(audioQualityLevel);
        }

        return multiAuth;
    }

    @Override
    public MultiAuthenticator makeRecognizer() {
        // Builds an EncryptedMultiAuthenticator with this object's encryptor, then applies every
        // setting in loadRecognizer.
        return loadRecognizer(newRecognizer());
    }


    /**
     * Uses this set of params to configure and instantiate a {@link AuthSession}.
     */
    public AuthSession makeRecognitionSession(CameraPreview cameraPreview) {
        List<RecognizerDataProvider> dataProviders = new ArrayList<>();

        // When both modes are used, the image provider comes first in the list and the audio
        // provider second.
        if (usesMode(2)) {
            dataProviders.add(makeImageDataProvider(cameraPreview.getContext(), cameraPreview));
        }
        if (usesMode(1)) {
            dataProviders.add(makeAudioDataProvider());
        }
        return new AuthSession(
                ContextUtils.getActivity(cameraPreview),
                this,
                dataProviders,
                makeTimeoutProvider(timeoutMS),
                makeForegroundExecutor(),
                getBackgroundExecutor()
        );
    }

    /**
     * Gets the Drawable to show for relevant icons stored in the session params (i.e. {@link AuthParams#getTargetIcon()}).
     */
    public Drawable getIconDrawable(Context context, Object icon) {
        Drawable iconDrawable = null;
        // An Integer is a drawable resource ID and a String is a package name. Anything else,
        // including null, falls through to the current activity's icon.
        if (icon instanceof Integer) {
            iconDrawable = ContextCompat.getDrawable(context, (Integer) icon);
        } else if (icon instanceof String) {
            iconDrawable = ContextUtils.getPackageIcon(context, (String) icon);
        } else {
            iconDrawable = ContextUtils.getActivityIcon(ContextUtils.getActivity(context));
        }
        return iconDrawable;
    }



    public static final Parcelable.Creator<AuthParams> CREATOR = new Parcelable.Creator<AuthParams>() {
        @Override
        public AuthParams createFromParcel(Parcel in) {
            return new AuthParams(in);
        }

        @Override
        public AuthParams[] newArray(int size) {
            return new AuthParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeInt(securityLevel);
        parcel.writeInt(combinationMethod);
        // writeValue keeps the icon's runtime type, either an Integer resource ID or a String
        // package name, or null. getIconDrawable branches on that type.
        parcel.writeValue(targetIcon);
        parcel.writeValue(altAuthIcon);
        // Parcels store the ordinal rather than the name, so faceTransparency must not be null
        // here or ordinal() throws NullPointerException.
        parcel.writeInt(faceTransparency.ordinal());
        parcel.writeInt(numLivenessChallengeTargets);
        // The boolean is written as 1 or 0 and read back as "== 1". Any other int would read as
        // false.
        parcel.writeInt(eyesOpenDetection ? 1 : 0);
        parcel.writeInt(eyesOpenSecurityLevel);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject params = super.toJSON();

        // Levels are stored as the strings from smma.securityLevelToString. fromJSON maps them
        // back with securityLevelFromString, so the two must stay inverse.
        params.put("securityLevel", smma.securityLevelToString(securityLevel));
        params.put("combinationMethod", smma.combinationMethodToString(combinationMethod));
        // With org.json, putting a null value removes the key. An unset icon is then absent, and
        // fromJSON leaves the receiving object's icon unchanged.
        params.put("targetIcon", targetIcon);
        params.put("altAuthIcon", altAuthIcon);

        params.put("faceTransparency", faceTransparency.toString());
        params.put("numLivenessChallengeTargets", numLivenessChallengeTargets);

        params.put("eyesOpenDetection", eyesOpenDetection);
        params.put("eyesOpenSecurityLevel", smma.securityLevelToString(eyesOpenSecurityLevel));

        return params;
    }

    @Override
    public void fromJSON(JSONObject params) throws JSONException {
        super.fromJSON(params);

        if (params.has("securityLevel")) {
            securityLevel = smma.securityLevelFromString(params.getString("securityLevel"));
        }
        if (params.has("combinationMethod")) {
            combinationMethod = smma.combinationMethodFromString(params.getString("combinationMethod"));
        }
        if (params.has("targetIcon")) {
            // The icon is taken as whatever type the JSON holds. Only an Integer or a String
            // selects a specific icon in getIconDrawable; any other type shows the activity icon.
            targetIcon = params.get("targetIcon");
        }
        if (params.has("altAuthIcon")) {
            altAuthIcon = params.get("altAuthIcon");
        }
        if (params.has("faceTransparency")) {
            // valueOf throws IllegalArgumentException for a string that is not a constant name.
            // This pairs with the toString() written by toJSON.
            faceTransparency = TransparentFrameView.FrameTransparency.valueOf(params.getString("faceTransparency"));
        }
        if (params.has("numLivenessChallengeTargets")) {
            numLivenessChallengeTargets = params.getInt("numLivenessChallengeTargets");
        }
        if (params.has("eyesOpenDetection")) {
            eyesOpenDetection = params.getBoolean("eyesOpenDetection");
        }
        if (params.has("eyesOpenSecurityLevel")) {
            eyesOpenSecurityLevel = smma.securityLevelFromString(params.getString("eyesOpenSecurityLevel"));
        }
    }
}
