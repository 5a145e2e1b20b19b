/*
 * Manages the stored face and voice enrollment state for one persona. It builds the parameter
 * objects that registration and authentication hand to the enrollment library, and it removes that
 * state on deregistration. Both parameter builders derive the same private directory from the user
 * name and the current mode. As a result, the enrollments, enroll_media and auth_state files
 * written during registration are the ones read at authentication and deleted by the dereg
 * methods. getAuthParams calls getEnrollParams first and may regenerate the enrollment files and
 * record the library version before it builds its own parameters. Mode, persona and enrollment
 * version all come from the FaceVoiceData held by the instance.
 */
package com.mirinix.hyprandroidfacevoiceframework.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirinix.hyprandroidcommon.authenticator.HyprAuthenticator;
import com.mirinix.hyprandroidcommon.authenticator.HyprBaseAuthDataModel;
import com.mirinix.hyprandroidcommon.exceptions.HyprException;
import com.mirinix.hyprandroidcommon.useragent.data.profiles.HyprPersona;
import com.mirinix.hyprandroidfacevoiceframework.App;
import com.mirinix.hyprandroidfacevoiceframework.R;
import com.mirinix.hyprandroidfacevoiceframework.model.data.FaceVoiceData;
import com.mirinix.hyprandroidfacevoiceframework.model.data.HyprAsmAuthenticators;
import com.mirinix.hyprandroidfacevoiceframework.sensory.HyprAuthParams;
import com.veldenia.smma.encrypt.EncryptedMultiEnroller;
import com.veldenia.smma.enrollment.FileEnrollmentStore;
import com.veldenia.smma.param.EnrollParams;

import java.io.File;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

public final class DataModel extends HyprBaseAuthDataModel {

    private static final long serialVersionUID = 42L;
    // Upper bound for registration and authentication timeouts
    private static final int MAX_TIMEOUT_MS = 180000;
    /**
     * The tag is derived from the runtime class name, so every log line from this model shares one
     * prefix.
     */
    private final String logTag = "HYPR_FV_" + this.getClass().getSimpleName();
    /**
     * Holds the persona, mode, enrolled flag and stored enrollment version. Every path and
     * parameter below is read through it.
     */
    private FaceVoiceData faceVoiceData;

    /**
     * The persona and catt value go to FaceVoiceData, while the base class receives an empty
     * string in that position.
     */
    public DataModel(Context context, HyprPersona persona, String catt) {
        super(context, persona, "");
        this.faceVoiceData = new FaceVoiceData(context, persona, catt);
    }

    @Override
    protected final String getPrefix() {
        return "FACEVOICE_";
    }

    public final FaceVoiceData getFaceVoiceData() {
        return this.faceVoiceData;
    }

    @Override
    public final void dereg(Context context) throws HyprException {
        deleteFile(context, "enrollments");
        deleteFile(context, "enroll_media");
        deleteFile(context, "auth_state");
        HyprAsmAuthenticators authenticators = new HyprAsmAuthenticators();
        Iterator<Short> it = authenticators.getIndexList_2().iterator();
        // Stays true unless another enrolled authenticator besides face/voice is found
        boolean noOtherAaidEnrolled = true;
        while (it.hasNext()) {
            // A null authenticator, or one whose AAID is the face/voice AAID itself, does not
            // count as another enrollment.
            HyprAuthenticator hyprAuthenticator = authenticators.getHyprAuthenticator(it.next().shortValue());
            if (hyprAuthenticator != null
                    && this.faceVoiceData.isAaidEnrolled(context, hyprAuthenticator.getAaid())
                    && !this.faceVoiceData.getFaceVoiceAaid(context).equals(hyprAuthenticator.getAaid())) {
                noOtherAaidEnrolled = false;
            }
        }
        if (noOtherAaidEnrolled) {
            App.isShowDebug(context, -1L);
            getHyprAuthUserData().reset(context);
            this.faceVoiceData.dereg(context);
            return;
        }
        App.isShowDebug(context, -1L);
        this.faceVoiceData.setIsAaidEnrolled(context, false);
    }

    /**
     * Cleanup after a failed registration. It removes the same three files as dereg but never
     * resets user data; it only clears the enrolled flag.
     */
    public final void deregOnFailedReg(Context context) throws HyprException {
        deleteFile(context, "enrollments");
        deleteFile(context, "enroll_media");
        deleteFile(context, "auth_state");
        App.isShowDebug(context, -1L);
        this.faceVoiceData.setIsAaidEnrolled(context, false);
    }

    /**
     * A non-empty cat names a file inside the mode's private directory. An empty one deletes a
     * path built from the bare directory name. Exceptions are logged and swallowed so callers go
     * on to the next file, and File.delete on a missing file simply returns false.
     */
    private void deleteFile(Context context, String cat) {
        if (!TextUtils.isEmpty(cat)) {
            try {
                new File(context.getDir(getDirName(context), Context.MODE_PRIVATE), cat).delete();
                App.isShowDebug(context, -1L);
            } catch (Exception e) {
                if (App.isShowRelease(context, 65553L)) {
                    Log.e(this.logTag, "deleteFile child: " + cat + " exception: " + e.toString());
                }
            }
            return;
        }
        try {
            new File(getDirName(context)).delete();
            App.isShowDebug(context, -1L);
        } catch (Exception e) {
            if (App.isShowRelease(context, 65553L)) {
                Log.e(this.logTag, "deleteFile parent exception: " + e.toString());
            }
        }
    }

    /**
     * Mode 2 reads the face registration resource, mode 1 reads the voice one, and any other mode
     * uses the cap. A configured value above MAX_TIMEOUT_MS is ignored: 200000 yields 180000,
     * while 30000 yields 30000. If the resource lookup throws, the cap is returned.
     */
    private int getRegTimeout(Context context) {
        int timeout = MAX_TIMEOUT_MS;
        try {
            int faceVoiceModes = getFaceVoiceData().getFaceVoiceModes(context);
            int configured;
            if (faceVoiceModes == 2) {
                configured = context.getResources().getInteger(R.integer.hypr_facevoice_face_registration_timeout_ms);
            } else if (faceVoiceModes == 1) {
                configured = context.getResources().getInteger(R.integer.hypr_facevoice_voice_registration_timeout_ms);
            } else {
                configured = MAX_TIMEOUT_MS;
            }
            if (configured <= MAX_TIMEOUT_MS) {
                timeout = configured;
            }
        } catch (Exception e) {
            if (App.isShowRelease(context, 65553L)) {
                Log.e(this.logTag, "getRegTimeout exception: ", e);
            }
        }
        App.isShowDebug(context, -1L);
        return timeout;
    }

    /**
     * Uses the same mode selection and cap as getRegTimeout, but reads the authentication timeout
     * resources.
     */
    private int getAuthTimeout(Context context) {
        int timeout = MAX_TIMEOUT_MS;
        try {
            int faceVoiceModes = getFaceVoiceData().getFaceVoiceModes(context);
            int configured;
            if (faceVoiceModes == 2) {
                configured = context.getResources().getInteger(R.integer.hypr_facevoice_face_authentication_timeout_ms);
            } else if (faceVoiceModes == 1) {
                configured = context.getResources().getInteger(R.integer.hypr_facevoice_voice_authentication_timeout_ms);
            } else {
                configured = MAX_TIMEOUT_MS;
            }
            if (configured <= MAX_TIMEOUT_MS) {
                timeout = configured;
            }
        } catch (Exception e) {
            if (App.isShowRelease(context, 65553L)) {
                Log.e(this.logTag, "getAuthTimeout exception: ", e);
            }
        }
        App.isShowDebug(context, -1L);
        return timeout;
    }

    /**
     * Builds registration parameters, using the same timeout value for both the overall and the
     * silence timeout. The three store paths must match getAuthParams and deleteFile, since all of
     * them are resolved under getDirName.
     */
    public final EnrollParams getEnrollParams(Context context) {
        EnrollParams enrollParams = new EnrollParams(context);
        enrollParams.setUserId(getSensoryUserName(context));
        enrollParams.setModes(getFaceVoiceData().getFaceVoiceModes(context));
        enrollParams.setTimeoutMS(getRegTimeout(context));
        enrollParams.setSilenceTimeoutMS(getRegTimeout(context));
        enrollParams.setLivenessType(1);
        enrollParams.setLivenessSecurityLevel(3);
        enrollParams.setEnrollmentStore(new FileEnrollmentStore(new File(context.getDir(getDirName(context), Context.MODE_PRIVATE), "enrollments")));
        enrollParams.setMediaStore(new FileEnrollmentStore(new File(context.getDir(getDirName(context), Context.MODE_PRIVATE), "enroll_media")));
        enrollParams.setAuthStatePath(new File(context.getDir(getDirName(context), Context.MODE_PRIVATE), "auth_state"));
        // Clamped to 0..5 with a logged error: a resource value of -3 becomes 0 and 9 becomes 5.
        int integer = context.getResources().getInteger(R.integer.hypr_face_voice_audio_quality_level);
        if (integer < 0) {
            if (App.isShowRelease(context, 65569L)) {
                Log.e(this.logTag, "audioQualityLevel out of range. Setting value to 0");
            }
            integer = 0;
        } else if (integer > 5) {
            if (App.isShowRelease(context, 65569L)) {
                Log.e(this.logTag, "audioQualityLevel out of range. Setting value to 5");
            }
            integer = 5;
        }
        enrollParams.setAudioQualityLevel(integer);
        if (App.isShowDebug(context, -1L)) {
            enrollParams.getEnrollmentStore();
            enrollParams.getMediaStore();
        }
        return enrollParams;
    }

    /**
     * Migrates enrollments before building authentication parameters. With no stored version they
     * are always regenerated; otherwise they are regenerated only when the library version is
     * newer. After regenerating, the stored version is set to the library's, so the next call
     * skips regeneration.
     */
    public final HyprAuthParams getAuthParams(Context context) {
        EnrollParams enrollParams = getEnrollParams(context);
        if (this.faceVoiceData.getUserEnrollmentVersion(context).isEmpty()) {
            new EncryptedMultiEnroller(enrollParams.getEncryptor()).regenerate(enrollParams.getModelAssets(), enrollParams.getMediaStore().toString(), enrollParams.getEnrollmentStore().toString(), enrollParams.getAuthStatePath().toString());
            setEnrollmentVersionToCurrent(context);
        } else {
            String userEnrollmentVersion = this.faceVoiceData.getUserEnrollmentVersion(context);
            String smmaVersion = enrollParams.getSmmaVersion();
            // Versions are parsed as major.minor.rest. A string with fewer than two dots, or with
            // non-numeric parts, throws from substring or parseInt, and the exception propagates
            // to the caller.
            int userMajor = Integer.parseInt(userEnrollmentVersion.substring(0, userEnrollmentVersion.indexOf(".")));
            int smmaMajor = Integer.parseInt(smmaVersion.substring(0, smmaVersion.indexOf(".")));
            int userMinor = Integer.parseInt(userEnrollmentVersion.substring(1 + userEnrollmentVersion.indexOf("."), StringUtils.ordinalIndexOf(userEnrollmentVersion, ".", 2)));
            int smmaMinor = Integer.parseInt(smmaVersion.substring(1 + smmaVersion.indexOf("."), StringUtils.ordinalIndexOf(smmaVersion, ".", 2)));
            // Regenerate enrollments when the library version is newer than the stored one
            if (smmaMajor > userMajor || (smmaMajor == userMajor && smmaMinor > userMinor)) {
                // For stored 3.2.0 and library 3.5.1 the majors tie and 5 > 2, so regeneration
                // runs. Stored 4.0.0 against library 3.9.2 leaves the files untouched.
                new EncryptedMultiEnroller(enrollParams.getEncryptor()).regenerate(enrollParams.getModelAssets(), enrollParams.getMediaStore().toString(), enrollParams.getEnrollmentStore().toString(), enrollParams.getAuthStatePath().toString());
                setEnrollmentVersionToCurrent(context);
            }
        }
        // Authentication parameters reuse the enrollments and auth_state paths but set no media
        // store and no user id, and they add eyes-open detection.
        HyprAuthParams hyprAuthParams = new HyprAuthParams(context);
        hyprAuthParams.setModes(getFaceVoiceData().getFaceVoiceModes(context));
        hyprAuthParams.setTimeoutMS(getAuthTimeout(context));
        hyprAuthParams.setSilenceTimeoutMS(getAuthTimeout(context));
        hyprAuthParams.setLivenessType(1);
        hyprAuthParams.setLivenessSecurityLevel(3);
        hyprAuthParams.setEnrollmentStore(new FileEnrollmentStore(new File(context.getDir(getDirName(context), Context.MODE_PRIVATE), "enrollments")));
        hyprAuthParams.setAuthStatePath(new File(context.getDir(getDirName(context), Context.MODE_PRIVATE), "auth_state"));
        hyprAuthParams.setEyesOpenDetection(true);
        if (App.isShowDebug(context, -1L)) {
            hyprAuthParams.getEnrollmentStore();
            hyprAuthParams.getAuthStatePath();
        }
        return hyprAuthParams;
    }

    /**
     * Records the version reported by a fresh EnrollParams, which getAuthParams compares against
     * on later calls.
     */
    public final void setEnrollmentVersionToCurrent(Context context) {
        this.faceVoiceData.setUserEnrollmentVersion(context, new EnrollParams(context).getSmmaVersion());
    }

    /**
     * Mode 1 appends voice_ directly after the user name. For user name abc, voice uses
     * trulysecure_abcvoice_ and other modes use trulysecure_abc, so each mode keeps separate
     * files. Context.getDir creates the directory if it is absent.
     */
    private String getDirName(Context context) {
        String voice = getFaceVoiceData().getFaceVoiceModes(context) == 1 ? "voice_" : "";
        String dirName = "trulysecure_" + getSensoryUserName(context) + voice;
        App.isShowDebug(context, -1L);
        return dirName;
    }

    /**
     * A valid persona supplies its database prefix as the user name; otherwise the name stored in
     * the base class user data is used.
     */
    public final String getSensoryUserName(Context context) {
        if (this.faceVoiceData.getHyprPersona().isValid()) {
            App.isShowDebug(context, -1L);
            return this.faceVoiceData.getHyprPersona().getUserDbPrefix();
        }
        App.isShowDebug(context, -1L);
        return getHyprAuthUserData().getUserName();
    }
}
