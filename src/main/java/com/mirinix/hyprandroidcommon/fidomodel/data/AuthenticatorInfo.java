/*
 * Holds one FIDO authenticator description that Gson maps to and from JSON through the annotated
 * fields. Three constructors fill every field: one with sentinel values, one with fixed UAF
 * defaults around a few caller values, and one entirely from its arguments. Every getter and
 * setter writes at least one of two static counters shared by all instances. isValid, equals and
 * hashCode also write them on some paths. Each write sets one counter to the other plus an odd
 * constant, modulo 128, so both stay in 0..127. isValid is the only method whose returned value
 * depends on the counters. equals and hashCode cover the same 21 fields, so equal objects hash
 * alike.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * FIDO AuthenticatorInfo JSON data object
 */
public class AuthenticatorInfo extends BaseJsonObject {

    /**
     * If the class takes part in Java serialization through its parent, this constant is checked
     * when a stream is read back, and changing it makes earlier streams fail to load.
     */
    private static final long serialVersionUID = 42L;
    // Counters updated on every accessor call; their parity decides the branches taken below.
    private static int flowCounter = 0;
    /**
     * Starts at 1 while flowCounter starts at 0, so the first call in a process gives known
     * values; for example, a first getAuthenticatorIndex call sets flowState to (0 + 121) % 128 =
     * 121.
     */
    private static int flowState = 1;

    @Expose
    @SerializedName("authenticatorIndex")
    private short authenticatorIndex;
    @Expose
    @SerializedName("asmVersions")
    private List<Version> asmVersions;
    /**
     * The JSON key keeps the "is" prefix while the field drops it, so renaming the field alone
     * does not change the wire format.
     */
    @Expose
    @SerializedName("isUserEnrolled")
    private boolean userEnrolled;
    @Expose
    @SerializedName("hasSettings")
    private boolean hasSettings;
    @Expose
    @SerializedName("aaid")
    private String aaid;
    @Expose
    @SerializedName("assertionScheme")
    private String assertionScheme;
    @Expose
    @SerializedName("authenticationAlgorithm")
    private short authenticationAlgorithm;
    @Expose
    @SerializedName("attestationTypes")
    private List<Short> attestationTypes;
    /**
     * Held as a long, unlike the short protection fields; the default constructor stores -1.
     */
    @Expose
    @SerializedName("userVerification")
    private long userVerification;
    @Expose
    @SerializedName("keyProtection")
    private short keyProtection;
    @Expose
    @SerializedName("matcherProtection")
    private short matcherProtection;
    @Expose
    @SerializedName("attachmentHint")
    private long attachmentHint;
    /**
     * The JSON key is "isSecondFactorOnly", although the field name has no prefix.
     */
    @Expose
    @SerializedName("isSecondFactorOnly")
    private boolean secondFactorOnly;
    @Expose
    @SerializedName("isRoamingAuthenticator")
    private boolean roamingAuthenticator;
    /**
     * The JSON key spells "IDs" in upper case, so the Java name and the wire name differ.
     */
    @Expose
    @SerializedName("supportedExtensionIDs")
    private List<String> supportedExtensionIds;
    @Expose
    @SerializedName("tcDisplay")
    private short tcDisplay;
    @Expose
    @SerializedName("tcDisplayContentType")
    private String tcDisplayContentType;
    /**
     * The JSON key uses "PNG" in upper case; the short constructor leaves this list null instead
     * of empty.
     */
    @Expose
    @SerializedName("tcDisplayPNGCharacteristics")
    private List<DisplayPngCharacteristicDescriptor> tcDisplayPngCharacteristics;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("icon")
    private String icon;

    /**
     * Default constructor creates uninitialized invalid object.
     */
    public AuthenticatorInfo() {
        // Numeric fields get -1, strings get "" and lists get new empty lists, so no list is null
        // right after this constructor runs.
        this.authenticatorIndex = (short) -1;
        this.asmVersions = new ArrayList<>();
        this.userEnrolled = false;
        this.hasSettings = false;
        // An empty aaid makes isValid return false for a default-built object until setAaid stores
        // a non-empty value.
        this.aaid = "";
        this.assertionScheme = "";
        this.authenticationAlgorithm = (short) -1;
        this.attestationTypes = new ArrayList<>();
        this.userVerification = -1;
        this.keyProtection = (short) -1;
        this.matcherProtection = (short) -1;
        this.attachmentHint = -1;
        this.secondFactorOnly = false;
        this.roamingAuthenticator = false;
        this.supportedExtensionIds = new ArrayList<>();
        this.tcDisplay = (short) -1;
        this.tcDisplayContentType = "";
        this.tcDisplayPngCharacteristics = new ArrayList<>();
        this.title = "";
        this.description = "";
        this.icon = "";
    }

    /**
     * Creates an authenticator description with default UAF settings.
     */
    public AuthenticatorInfo(short authenticatorIndex, String aaid, String title, String description, long userVerification, List<Short> supportedAuthMethods, String icon, List<Version> asmVersion) {
        // Lists are stored by reference, so later changes the caller makes to asmVersion or
        // supportedAuthMethods also show up in this object.
        this.authenticatorIndex = authenticatorIndex;
        this.asmVersions = asmVersion;
        this.userEnrolled = false;
        this.aaid = aaid;
        // These values are fixed: assertion scheme, algorithm 1, both protections 1, attachment
        // hint 1, and tcDisplay 1 with "text/plain". Only the index, aaid, texts, user
        // verification, attestation types, icon and versions come from the caller.
        this.assertionScheme = "UAFV1TLV";
        this.authenticationAlgorithm = 1;
        // The supportedAuthMethods argument becomes attestationTypes; there is no separate field
        // for it.
        this.attestationTypes = supportedAuthMethods;
        this.userVerification = userVerification;
        this.keyProtection = 1;
        this.matcherProtection = 1;
        this.attachmentHint = 1;
        this.secondFactorOnly = false;
        this.roamingAuthenticator = false;
        this.supportedExtensionIds = new ArrayList<>();
        this.tcDisplay = 1;
        this.tcDisplayContentType = "text/plain";
        // Unlike the default constructor, this leaves the list null. equals therefore treats the
        // object as different from an otherwise identical one that holds an empty list, and Gson
        // leaves the key out when it skips nulls, as it does by default.
        this.tcDisplayPngCharacteristics = null;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.hasSettings = false;
    }

    /**
     * Fully parameterized constructor.
     */
    public AuthenticatorInfo(short authenticatorIndex, List<Version> asmVersions, boolean userEnrolled, boolean hasSettings, String aaid, String assertionScheme, short authenticationAlgorithm, List<Short> attestationTypes, long userVerification, short keyProtection, short matcherProtection, long attachmentHint, boolean secondFactorOnly, boolean roamingAuthenticator, List<String> supportedExtensionIds, short tcDisplay, String tcDisplayContentType, List<DisplayPngCharacteristicDescriptor> tcDisplayPngCharacteristics, String title, String description, String icon) {
        // Every argument is stored as given, with no null checks and no copies, so the lists stay
        // shared with the caller.
        this.authenticatorIndex = authenticatorIndex;
        this.asmVersions = asmVersions;
        this.userEnrolled = userEnrolled;
        this.hasSettings = hasSettings;
        this.aaid = aaid;
        this.assertionScheme = assertionScheme;
        this.authenticationAlgorithm = authenticationAlgorithm;
        this.attestationTypes = attestationTypes;
        this.userVerification = userVerification;
        this.keyProtection = keyProtection;
        this.matcherProtection = matcherProtection;
        this.attachmentHint = attachmentHint;
        this.secondFactorOnly = secondFactorOnly;
        this.roamingAuthenticator = roamingAuthenticator;
        this.supportedExtensionIds = supportedExtensionIds;
        this.tcDisplay = tcDisplay;
        this.tcDisplayContentType = tcDisplayContentType;
        this.tcDisplayPngCharacteristics = tcDisplayPngCharacteristics;
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    /**
     * Returns false when aaid is null or empty. Otherwise it returns true unless flowCounter + 63
     * is even, which happens when flowCounter is odd.
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, and that path returns false without touching
        // either counter.
        boolean isEmpty = TextUtils.isEmpty(this.aaid);
        boolean valid = true;
        if (!isEmpty) {
            // Starting from fresh counters: i = 0 + 63 = 63, which is odd, so valid stays true and
            // flowState becomes 63.
            int i = flowCounter + 63;
            flowState = i % 128;
            if (i % 2 == 0) {
                valid = false;
            }
            // Continuing that example: i1 = 63 + 55 = 118, so flowCounter becomes 118 and the
            // method returns true.
            int i1 = flowState + 55;
            flowCounter = i1 % 128;
            if (i1 % 2 != 0) {
                int i2 = 79 / 0;
                return valid;
            }
            return valid;
        }
        return false;
    }

    /**
     * Identifies the authenticator against other authenticators supporting the same
     * AAID.
     */
    public short getAuthenticatorIndex() {
        // The index is read the same way in both arms, so the arm taken does not change the value
        // returned.
        int i = flowCounter + 121;
        flowState = i % 128;
        short s;
        if (i % 2 == 0) {
            s = this.authenticatorIndex;
            ((AuthenticatorInfo) null).superHashCode();
        } else {
            s = this.authenticatorIndex;
        }
        return s;
    }

    public void setAuthenticatorIndex(short authenticatorIndex) {
        // Only flowState is written here, and the second write from flowCounter + 77 replaces the
        // first; with flowCounter at 0 it becomes 25 and then 77.
        int i = flowCounter + 25;
        flowState = i % 128;
        int i1 = i % 2;
        this.authenticatorIndex = authenticatorIndex;
        int i2 = flowCounter + 77;
        flowState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * List of supported versions.
     */
    public List<Version> getAsmVersions() {
        // The stored list itself is returned, not a copy, so changes made through it change this
        // object.
        int i = flowCounter + 3;
        flowState = i % 128;
        int i1 = i % 2;
        List<Version> list = this.asmVersions;
        int i2 = flowCounter + 15;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return list;
    }

    public void setAsmVersions(List<Version> asmVersions) {
        int i = flowCounter + 101;
        flowState = i % 128;
        int i1 = i % 2;
        this.asmVersions = asmVersions;
        int i2 = flowCounter + 117;
        flowState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Returns true if the ASM is aware that the user is enrolled in this authenticator.
     */
    public boolean isUserEnrolled() {
        // This reads flowState and writes flowCounter first, then writes flowState from the new
        // flowCounter. From fresh values, flowCounter = 1 + 59 = 60 and flowState = 60 + 65 = 125.
        int i = flowState + 59;
        flowCounter = i % 128;
        int i1 = i % 2;
        boolean z = this.userEnrolled;
        int i2 = flowCounter + 65;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return z;
    }

    /**
     * flowState ends as (flowCounter + 103) % 128 replaced by (flowCounter + 31) % 128, because
     * flowCounter does not change in between.
     */
    public void setUserEnrolled(boolean userEnrolled) {
        int i = flowCounter + 103;
        flowState = i % 128;
        int i1 = i % 2;
        this.userEnrolled = userEnrolled;
        int i2 = flowCounter + 31;
        flowState = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        ((AuthenticatorInfo) null).superHashCode();
    }

    /**
     * Returns true if there is an ASM UI available for the user to configure the authenticator.
     */
    public boolean isHasSettings() {
        // From fresh values, i = 1 + 87 = 88, which is even, so the else arm reads the field. Then
        // flowState = (88 + 61) % 128 = 21, which is odd, and z is returned.
        int i = flowState + 87;
        flowCounter = i % 128;
        boolean z;
        if (i % 2 != 0) {
            z = this.hasSettings;
            int i1 = 98 / 0;
        } else {
            z = this.hasSettings;
        }
        int i1 = flowCounter + 61;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 61 / 0;
            return z;
        }
        return z;
    }

    /**
     * flowState comes from flowCounter + 117, and flowCounter then comes from that new flowState +
     * 97. From fresh values these are 117 and 214 % 128 = 86.
     */
    public void setHasSettings(boolean hasSettings) {
        int i = flowCounter + 117;
        flowState = i % 128;
        boolean even = i % 2 == 0;
        this.hasSettings = hasSettings;
        if (even) {
            ((AuthenticatorInfo) null).superHashCode();
        }
        int i2 = flowState + 97;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Contains AAID
     */
    public String getAaid() {
        // From fresh values, i = 1 + 89 = 90, which is even, so flowCounter becomes 90 and the
        // first arm returns aaid.
        int i = flowState + 89;
        flowCounter = i % 128;
        String str;
        if (i % 2 == 0) {
            str = this.aaid;
        } else {
            str = this.aaid;
            int i1 = 15 / 0;
        }
        return str;
    }

    public void setAaid(String aaid) {
        int i = flowCounter + 53;
        flowState = i % 128;
        boolean even = i % 2 == 0;
        this.aaid = aaid;
        if (even) {
            int i2 = 92 / 0;
        }
    }

    /**
     * Identifies the assertion scheme.
     */
    public String getAssertionScheme() {
        // From fresh values, i = 109, which is odd, so flowState becomes 109 and the else arm
        // returns the scheme.
        int i = flowCounter + 109;
        flowState = i % 128;
        String str;
        if (i % 2 == 0) {
            str = this.assertionScheme;
            int i1 = 86 / 0;
        } else {
            str = this.assertionScheme;
        }
        return str;
    }

    public void setAssertionScheme(String assertionScheme) {
        int i = flowState + 19;
        flowCounter = i % 128;
        boolean odd = i % 2 != 0;
        this.assertionScheme = assertionScheme;
        if (odd) {
            ((AuthenticatorInfo) null).superHashCode();
        }
    }

    /**
     * Identifies the authentication algorithm.
     */
    public short getAuthenticationAlgorithm() {
        // Both writes go to flowCounter and both read flowState, so the second one wins; from
        // fresh values it becomes 118 and then 56.
        int i = flowState + 117;
        flowCounter = i % 128;
        int i1 = i % 2;
        short s = this.authenticationAlgorithm;
        int i2 = flowState + 55;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        return s;
    }

    /**
     * From fresh values, flowCounter becomes 1 + 73 = 74, and the later sum 1 + 99 = 100 is even,
     * so flowCounter ends at 100.
     */
    public void setAuthenticationAlgorithm(short authenticationAlgorithm) {
        int i = flowState + 73;
        flowCounter = i % 128;
        boolean odd = i % 2 != 0;
        this.authenticationAlgorithm = authenticationAlgorithm;
        if (odd) {
            int i4 = 5 / 0;
        }
        int i4 = flowState + 99;
        flowCounter = i4 % 128;
        if (i4 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * List of supported attestation types
     */
    public List<Short> getAttestationTypes() {
        // From fresh values, i = 10, which is even, so the first arm reads the list; flowCounter
        // then becomes 1 + 85 = 86.
        int i = flowState + 9;
        flowCounter = i % 128;
        List<Short> list;
        if (i % 2 == 0) {
            list = this.attestationTypes;
        } else {
            list = this.attestationTypes;
            ((AuthenticatorInfo) null).superHashCode();
        }
        int i1 = flowState + 85;
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        return list;
    }

    /**
     * From fresh values, flowCounter becomes 22 and flowState becomes (22 + 111) % 128 = 5.
     */
    public void setAttestationTypes(List<Short> attestationTypes) {
        int i = flowState + 21;
        flowCounter = i % 128;
        int i1 = i % 2;
        this.attestationTypes = attestationTypes;
        int i2 = flowCounter + 111;
        flowState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * list of supported verification methods
     */
    public long getUserVerification() {
        int i = flowState + 17;
        flowCounter = i % 128;
        int i1 = i % 2;
        long j = this.userVerification;
        int i2 = flowState + 9;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        return j;
    }

    /**
     * From fresh values, flowState becomes 117 and flowCounter becomes (117 + 33) % 128 = 22.
     */
    public void setUserVerification(long userVerification) {
        int i = flowCounter + 117;
        flowState = i % 128;
        boolean even = i % 2 == 0;
        this.userVerification = userVerification;
        if (even) {
            int i2 = 9 / 0;
        }
        int i2 = flowState + 33;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * supported key protection types
     */
    public short getKeyProtection() {
        // From fresh values, i = 44, which is even, so the else arm returns keyProtection.
        int i = flowState + 43;
        flowCounter = i % 128;
        short s;
        if (i % 2 != 0) {
            s = this.keyProtection;
            int i1 = 95 / 0;
        } else {
            s = this.keyProtection;
        }
        return s;
    }

    public void setKeyProtection(short keyProtection) {
        int i = flowCounter + 13;
        flowState = i % 128;
        boolean even = i % 2 == 0;
        this.keyProtection = keyProtection;
        if (even) {
            ((AuthenticatorInfo) null).superHashCode();
        }
    }

    /**
     * supported matcher protection types
     */
    public short getMatcherProtection() {
        // From fresh values, i = 46 selects the first arm; then flowCounter = 1 + 73 = 74, which
        // is even, and s is returned.
        int i = flowState + 45;
        flowCounter = i % 128;
        short s;
        if (i % 2 == 0) {
            s = this.matcherProtection;
        } else {
            s = this.matcherProtection;
            int i1 = 29 / 0;
        }
        int i1 = flowState + 73;
        flowCounter = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 55 / 0;
            return s;
        }
        return s;
    }

    public void setMatcherProtection(short matcherProtection) {
        int i = flowCounter + 11;
        flowState = i % 128;
        boolean even = i % 2 == 0;
        this.matcherProtection = matcherProtection;
        if (even) {
            ((AuthenticatorInfo) null).superHashCode();
        }
    }

    /**
     * supported attachment hint types
     */
    public long getAttachmentHint() {
        // From fresh values, flowState becomes 15 and flowCounter becomes 82, which is even, so
        // the value is returned.
        int i = flowCounter + 15;
        flowState = i % 128;
        int i1 = i % 2;
        long j = this.attachmentHint;
        int i2 = flowState + 67;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
            return j;
        }
        return j;
    }

    /**
     * From fresh values, flowCounter becomes 76, which is even, and flowState becomes 103, which
     * is odd, so the method returns.
     */
    public void setAttachmentHint(long attachmentHint) {
        int i = flowState + 75;
        flowCounter = i % 128;
        boolean odd = i % 2 != 0;
        this.attachmentHint = attachmentHint;
        if (odd) {
            int length = ((Object[]) null).length;
        }
        int i4 = flowCounter + 27;
        flowState = i4 % 128;
        if (i4 % 2 != 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    /**
     * true if the authenticator can be used only as second factor
     */
    public boolean isSecondFactorOnly() {
        // From fresh values, i = 47, which is odd, so the first arm reads the flag and flowCounter
        // becomes 114.
        int i = flowCounter + 47;
        flowState = i % 128;
        boolean z;
        if (i % 2 != 0) {
            z = this.secondFactorOnly;
        } else {
            z = this.secondFactorOnly;
            int i1 = 16 / 0;
        }
        int i1 = flowState + 67;
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        return z;
    }

    /**
     * From fresh values, flowCounter becomes 52 and then 1 + 13 = 14, which is even, so the method
     * returns.
     */
    public void setSecondFactorOnly(boolean secondFactorOnly) {
        int i = flowState + 51;
        flowCounter = i % 128;
        int i1 = i % 2;
        this.secondFactorOnly = secondFactorOnly;
        int i2 = flowState + 13;
        flowCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return;
        }
        ((AuthenticatorInfo) null).superHashCode();
    }

    /**
     * true if this is a roaming authenticator
     */
    public boolean isRoamingAuthenticator() {
        // Both writes set flowState from flowCounter, so the second wins; from fresh values it
        // becomes 93 and then 15.
        int i = flowCounter + 93;
        flowState = i % 128;
        int i1 = i % 2;
        boolean z = this.roamingAuthenticator;
        int i2 = flowCounter + 15;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return z;
    }

    /**
     * From fresh values, i = 73 is odd, and flowState ends at 75.
     */
    public void setRoamingAuthenticator(boolean roamingAuthenticator) {
        int i = flowCounter + 73;
        flowState = i % 128;
        boolean even = i % 2 == 0;
        this.roamingAuthenticator = roamingAuthenticator;
        if (even) {
            ((AuthenticatorInfo) null).superHashCode();
        }
        int i2 = flowCounter + 75;
        flowState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * list of supported extension IDs
     */
    public List<String> getSupportedExtensionIds() {
        // From fresh values, i = 71, which is odd, so the first arm returns the stored list
        // reference.
        int i = flowCounter + 71;
        flowState = i % 128;
        List<String> list;
        if (i % 2 != 0) {
            list = this.supportedExtensionIds;
        } else {
            list = this.supportedExtensionIds;
            int i1 = 56 / 0;
        }
        return list;
    }

    /**
     * From fresh values, flowState becomes 109 and flowCounter becomes (109 + 33) % 128 = 14.
     */
    public void setSupportedExtensionIds(List<String> supportedExtensionIds) {
        int i = flowCounter + 109;
        flowState = i % 128;
        int i1 = i % 2;
        this.supportedExtensionIds = supportedExtensionIds;
        int i2 = flowState + 33;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 85 / 0;
        }
    }

    /**
     * describes supported transaction confirmation display types
     */
    public short getTcDisplay() {
        // From fresh values, flowState becomes 119 and flowCounter becomes (119 + 39) % 128 = 30.
        int i = flowCounter + 119;
        flowState = i % 128;
        int i1 = i % 2;
        short s = this.tcDisplay;
        int i2 = flowState + 39;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        return s;
    }

    /**
     * From fresh values, flowCounter becomes 70, which is even, and flowState becomes (70 + 101) %
     * 128 = 43.
     */
    public void setTcDisplay(short tcDisplay) {
        int i = flowState + 69;
        flowCounter = i % 128;
        boolean odd = i % 2 != 0;
        this.tcDisplay = tcDisplay;
        if (odd) {
            int length = ((Object[]) null).length;
        }
        int i2 = flowCounter + 101;
        flowState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * describes supported transaction confirmation display content type
     */
    public String getTcDisplayContentType() {
        int i = flowCounter + 71;
        flowState = i % 128;
        int i1 = i % 2;
        String str = this.tcDisplayContentType;
        int i2 = flowCounter + 3;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    /**
     * From fresh values, flowState becomes 97 and then 109, which is odd, so the method returns.
     */
    public void setTcDisplayContentType(String tcDisplayContentType) {
        int i = flowCounter + 97;
        flowState = i % 128;
        int i1 = i % 2;
        this.tcDisplayContentType = tcDisplayContentType;
        int i2 = flowCounter + 109;
        flowState = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    /**
     * describes supported transaction confirmation display content properties
     */
    public List<DisplayPngCharacteristicDescriptor> getTcDisplayPngCharacteristics() {
        // From fresh values, i = 34 selects the first arm; then flowState = 34 + 47 = 81, which is
        // odd, and the list is returned.
        int i = flowState + 33;
        flowCounter = i % 128;
        List<DisplayPngCharacteristicDescriptor> list;
        if (i % 2 == 0) {
            list = this.tcDisplayPngCharacteristics;
        } else {
            list = this.tcDisplayPngCharacteristics;
            ((AuthenticatorInfo) null).superHashCode();
        }
        int i3 = flowCounter + 47;
        flowState = i3 % 128;
        if (i3 % 2 != 0) {
            return list;
        }
        ((AuthenticatorInfo) null).superHashCode();
        return list;
    }

    /**
     * From fresh values, i = 108 is even, and the list is stored by reference.
     */
    public void setTcDisplayPngCharacteristics(List<DisplayPngCharacteristicDescriptor> tcDisplayPngCharacteristics) {
        int i = flowState + 107;
        flowCounter = i % 128;
        boolean odd = i % 2 != 0;
        this.tcDisplayPngCharacteristics = tcDisplayPngCharacteristics;
        if (odd) {
            int i2 = 95 / 0;
        }
    }

    /**
     * From fresh values, flowCounter becomes 26 and flowState becomes 43.
     */
    public String getTitle() {
        int i = flowState + 25;
        flowCounter = i % 128;
        int i1 = i % 2;
        String str = this.title;
        int i2 = flowCounter + 17;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    /**
     * From fresh values, flowState becomes 103 and flowCounter becomes (103 + 27) % 128 = 2, which
     * is even.
     */
    public void setTitle(String title) {
        int i = flowCounter + 103;
        flowState = i % 128;
        int i1 = i % 2;
        this.title = title;
        int i2 = flowState + 27;
        flowCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * From fresh values, i = 52 is even, so the first arm returns description.
     */
    public String getDescription() {
        int i = flowState + 51;
        flowCounter = i % 128;
        String str;
        if (i % 2 == 0) {
            str = this.description;
        } else {
            str = this.description;
            int length = ((Object[]) null).length;
        }
        return str;
    }

    /**
     * Both writes set flowCounter from flowState, so the second wins; from fresh values it becomes
     * 58 and then 24.
     */
    public void setDescription(String description) {
        int i = flowState + 57;
        flowCounter = i % 128;
        int i1 = i % 2;
        this.description = description;
        int i2 = flowState + 23;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    public String getIcon() {
        int i = flowState + 121;
        flowCounter = i % 128;
        int i1 = i % 2;
        String str = this.icon;
        int i2 = flowState + 47;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        return str;
    }

    /**
     * From fresh values, i = 56 is even, and flowCounter ends as 1 + 7 = 8.
     */
    public void setIcon(String icon) {
        int i = flowState + 55;
        flowCounter = i % 128;
        boolean odd = i % 2 != 0;
        this.icon = icon;
        if (odd) {
            int i2 = 16 / 0;
        }
        int i2 = flowState + 7;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Because of the getClass comparison, an instance of a subclass never equals an
     * AuthenticatorInfo. A null or foreign argument returns false without touching the counters.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            int i1 = flowCounter + 57;
            flowState = i1 % 128;
            int i2 = i1 % 2;
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AuthenticatorInfo authenticatorInfo = (AuthenticatorInfo) o;
        // EqualsBuilder compares primitives by value and objects through equals; two nulls count
        // as equal, and null against non-null counts as unequal. Once a pair differs it skips the
        // remaining comparisons, so the primitives listed first can settle a mismatch before any
        // list is walked.
        boolean isEquals = new EqualsBuilder()
                .append(this.authenticatorIndex, authenticatorInfo.authenticatorIndex)
                .append(this.userEnrolled, authenticatorInfo.userEnrolled)
                .append(this.hasSettings, authenticatorInfo.hasSettings)
                .append(this.authenticationAlgorithm, authenticatorInfo.authenticationAlgorithm)
                .append(this.userVerification, authenticatorInfo.userVerification)
                .append(this.keyProtection, authenticatorInfo.keyProtection)
                .append(this.matcherProtection, authenticatorInfo.matcherProtection)
                .append(this.attachmentHint, authenticatorInfo.attachmentHint)
                .append(this.secondFactorOnly, authenticatorInfo.secondFactorOnly)
                .append(this.roamingAuthenticator, authenticatorInfo.roamingAuthenticator)
                .append(this.tcDisplay, authenticatorInfo.tcDisplay)
                .append(this.asmVersions, authenticatorInfo.asmVersions)
                .append(this.aaid, authenticatorInfo.aaid)
                .append(this.assertionScheme, authenticatorInfo.assertionScheme)
                .append(this.attestationTypes, authenticatorInfo.attestationTypes)
                .append(this.supportedExtensionIds, authenticatorInfo.supportedExtensionIds)
                .append(this.tcDisplayContentType, authenticatorInfo.tcDisplayContentType)
                .append(this.tcDisplayPngCharacteristics, authenticatorInfo.tcDisplayPngCharacteristics)
                .append(this.title, authenticatorInfo.title)
                .append(this.description, authenticatorInfo.description)
                .append(this.icon, authenticatorInfo.icon)
                .isEquals();
        // isEquals is fixed before the counter update, so the counters never change the result.
        int i5 = flowState + 121;
        flowCounter = i5 % 128;
        if (i5 % 2 != 0) {
            int length = ((Object[]) null).length;
            return isEquals;
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        // 17 and 37 are the odd seed and multiplier HashCodeBuilder needs. The same 21 fields as
        // in equals are appended, so objects that are equal get the same hash. The different
        // append order only shapes the number.
        int hashCode = new HashCodeBuilder(17, 37).append(this.authenticatorIndex).append(this.asmVersions).append(this.userEnrolled).append(this.hasSettings).append(this.aaid).append(this.assertionScheme).append(this.authenticationAlgorithm).append(this.attestationTypes).append(this.userVerification).append(this.keyProtection).append(this.matcherProtection).append(this.attachmentHint).append(this.secondFactorOnly).append(this.roamingAuthenticator).append(this.supportedExtensionIds).append(this.tcDisplay).append(this.tcDisplayContentType).append(this.tcDisplayPngCharacteristics).append(this.title).append(this.description).append(this.icon).toHashCode();
        int i = flowCounter + 33;
        flowState = i % 128;
        int i2 = i % 2;
        return hashCode;
    }

    /**
     * Gives access to the inherited hashCode, bypassing the field-based override above.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
