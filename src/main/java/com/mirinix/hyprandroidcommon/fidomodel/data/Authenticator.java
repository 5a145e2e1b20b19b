/*
 * Holds one authenticator description as a plain data object that Gson reads and writes through
 * the @Expose and @SerializedName annotations on its seventeen instance fields. An instance is
 * filled either argument by argument through the long constructor or by copying from an
 * AuthenticatorInfo. After that it is read and changed through getters and setters. Each accessor,
 * and also equals and hashCode, rewrites one or both static counters, which all instances and
 * threads share rather than each object keeping its own. equals and hashCode cover the same
 * seventeen fields, so two objects that compare equal give the same hash.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Authenticator extends BaseJsonObject.
 */
public class Authenticator extends BaseJsonObject {

    /**
     * long serialVersionUID.
     */
    private static final long serialVersionUID = 42L;

    /**
     * int sequenceIndex.
     * Stepped by the accessors together with sequenceCounter; sequenceIndex always stays even and
     * sequenceCounter always stays odd, so the throwing branches they guard are never taken.
     */
    private static int sequenceIndex = 0;

    /**
     * int sequenceCounter.
     */
    private static int sequenceCounter = 1;

    /**
     * Authenticator Details
     */
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("aaid")
    private String aaid;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * The Java name differs from the JSON key supportedUAFVersions. Renaming the field leaves the
     * JSON unchanged, but editing the annotation string changes the key that is read and written.
     */
    @Expose
    @SerializedName("supportedUAFVersions")
    private List<Version> supportedUafVersions;
    @Expose
    @SerializedName("assertionScheme")
    private String assertionScheme;
    /**
     * The class has no field initializers. When a JSON document omits a key for a primitive field
     * like this one, the field keeps Java's default of 0 or false.
     */
    @Expose
    @SerializedName("authenticationAlgorithm")
    private short authenticationAlgorithm;
    @Expose
    @SerializedName("attestationTypes")
    private List<Short> attestationTypes;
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
     * The JSON key isSecondFactorOnly maps onto a field without the is prefix. The accessor
     * isSecondFactorOnly reads this field.
     */
    @Expose
    @SerializedName("isSecondFactorOnly")
    private boolean secondFactorOnly;
    @Expose
    @SerializedName("tcDisplay")
    private short tcDisplay;
    @Expose
    @SerializedName("tcDisplayContentType")
    private String tcDisplayContentType;
    /**
     * Gson builds this list from a JSON array, converting each element to
     * DisplayPngCharacteristicDescriptor. A missing key leaves the field null, not an empty list.
     */
    @Expose
    @SerializedName("tcDisplayPNGCharacteristics")
    private List<DisplayPngCharacteristicDescriptor> tcDisplayPngCharacteristics;
    @Expose
    @SerializedName("icon")
    private String icon;
    /**
     * The JSON key is spelled supportedExtenstionsIDs, and the getter and setter use the same
     * spelling, while the field itself is supportedExtensionIds. JSON written by this class uses
     * the key exactly as spelled in the annotation.
     */
    @Expose
    @SerializedName("supportedExtenstionsIDs")
    private List<String> supportedExtensionIds;

    /**
     * Authenticator constructor.
     * @param title String
     * @param aaid String
     * @param description String
     * @param supportedUafVersions List<Version>
     * @param assertionScheme String
     * @param authenticationAlgorithm short
     * @param attestationTypes List<Short>
     * @param userVerification long
     * @param keyProtection short
     * @param matcherProtection short
     * @param attachmentHint long
     * @param secondFactorOnly boolean
     * @param tcDisplay short
     * @param tcDisplayContentType String
     * @param tcDisplayPngCharacteristics List<DisplayPngCharacteristicDescriptor>
     * @param icon String
     * @param supportedExtensionIds List<String>
     */
    public Authenticator(
            String title, 
            String aaid, 
            String description, 
            List<Version> supportedUafVersions, 
            String assertionScheme,
            short authenticationAlgorithm, 
            List<Short> attestationTypes, 
            long userVerification, 
            short keyProtection,
            short matcherProtection,
            long attachmentHint,
            boolean secondFactorOnly,
            short tcDisplay,
            String tcDisplayContentType,
            List<DisplayPngCharacteristicDescriptor> tcDisplayPngCharacteristics,
            String icon, 
            List<String> supportedExtensionIds) {
        // Every argument is stored as given, with no null or range check. The lists are kept by
        // reference, so later changes a caller makes to a passed list show through this object,
        // its equals and its hashCode.
        this.title = title;
        this.aaid = aaid;
        this.description = description;
        this.supportedUafVersions = supportedUafVersions;
        this.assertionScheme = assertionScheme;
        this.authenticationAlgorithm = authenticationAlgorithm;
        this.attestationTypes = attestationTypes;
        this.userVerification = userVerification;
        this.keyProtection = keyProtection;
        this.matcherProtection = matcherProtection;
        this.attachmentHint = attachmentHint;
        this.secondFactorOnly = secondFactorOnly;
        this.tcDisplay = tcDisplay;
        this.tcDisplayContentType = tcDisplayContentType;
        this.tcDisplayPngCharacteristics = tcDisplayPngCharacteristics;
        this.icon = icon;
        this.supportedExtensionIds = supportedExtensionIds;
    }

    /**
     * Authenticator constructor based on an existing authenticatorInfo instance.
     * @param authenticatorInfo AuthenticatorInfo
     */
    public Authenticator(AuthenticatorInfo authenticatorInfo) {
        // Every value is read through the AuthenticatorInfo getters. A null argument therefore
        // throws NullPointerException on this first call, before any field is set.
        this.title = authenticatorInfo.getTitle();
        this.aaid = authenticatorInfo.getAaid();
        this.description = authenticatorInfo.getDescription();
        // supportedUafVersions is the one field filled from a getter with a different name,
        // getAsmVersions. Every other field comes from the getter that matches its own name.
        this.supportedUafVersions = authenticatorInfo.getAsmVersions();
        this.assertionScheme = authenticatorInfo.getAssertionScheme();
        this.authenticationAlgorithm = authenticatorInfo.getAuthenticationAlgorithm();
        this.attestationTypes = authenticatorInfo.getAttestationTypes();
        this.userVerification = authenticatorInfo.getUserVerification();
        this.keyProtection = authenticatorInfo.getKeyProtection();
        this.matcherProtection = authenticatorInfo.getMatcherProtection();
        this.attachmentHint = authenticatorInfo.getAttachmentHint();
        this.secondFactorOnly = authenticatorInfo.isSecondFactorOnly();
        this.tcDisplay = authenticatorInfo.getTcDisplay();
        this.tcDisplayContentType = authenticatorInfo.getTcDisplayContentType();
        this.tcDisplayPngCharacteristics = authenticatorInfo.getTcDisplayPngCharacteristics();
        this.icon = authenticatorInfo.getIcon();
        this.supportedExtensionIds = authenticatorInfo.getSupportedExtensionIds();
    }

    /**
     * Gets getTitle.
     * @return String.
     */
    public String getTitle() {
        // From the starting state, counter 1 gives index (1 + 73) % 128 = 74, and then counter (74
        // + 5) % 128 = 79. Adding an odd constant to an odd value gives an even one, and % 128
        // keeps that parity because 128 is even.
        sequenceIndex = (sequenceCounter + 73) % 128;
        int i = sequenceIndex % 2;
        final String result = this.title;
        sequenceCounter = (sequenceIndex + 5) % 128;
        int i2 = sequenceCounter % 2;
        return result;
    }

    /**
     * Sets title.
     * @param title String
     */
    public void setTitle(String title) {
        // Adding the odd 101 to the even sequenceIndex makes sequenceCounter odd, so z is true.
        // The title is stored before the test on z either way.
        sequenceCounter = (sequenceIndex + 101) % 128;
        boolean z = !((sequenceCounter % 2) == 0);
        this.title = title;
        if (!z) {
            int i = 94 / 0;
        }
    }

    /**
     * Gets aaid.
     * @return String.
     */
    public String getAaid() {
        // aaid is read between two counter steps. For example, index 74 gives counter (74 + 103) %
        // 128 = 49, and then index (49 + 91) % 128 = 12.
        sequenceCounter = (sequenceIndex + 103) % 128;
        Object result = this.aaid;
        if ((sequenceCounter % 2) == 0) {
            int i = 63 / 0;
        }
        sequenceIndex = (sequenceCounter + 91) % 128;
        boolean z = (sequenceIndex % 2) != 0;
        if (z) {
            ((Authenticator) null).superHashCode();
        }
        // result was read from a String field, so casting it back from Object cannot throw.
        return (String)result;
    }

    /**
     * Sets aaid.
     * @param aaid String
     */
    public void setAaid(String aaid) {
        // The value is stored between two steps, and each step adds an odd constant to the other
        // counter. This leaves sequenceCounter odd and sequenceIndex even, as they were on entry.
        sequenceCounter = (sequenceIndex + 19) % 128;
        int i = sequenceCounter % 2;
        this.aaid = aaid;
        sequenceIndex = (sequenceCounter + 69) % 128;
        if ((sequenceIndex % 2) != 0) {
            ((Authenticator) null).superHashCode();
        }
    }

    /**
     * Gets description.
     * @return String.
     */
    public String getDescription() {
        // Only sequenceIndex changes here. With counter 79 it becomes (79 + 65) % 128 = 16, so z
        // is false.
        sequenceIndex = (sequenceCounter + 65) % 128;
        boolean z = !((sequenceIndex % 2) == 0);
        Object result = this.description;
        if (z) {
            int indent = 8 / 0;
        }
        return (String)result;
    }

    /**
     * Sets description.
     * @param description String
     */
    public void setDescription(String description) {
        // The second step reads the sequenceCounter just written, so both counters change. For
        // example, index 16 gives counter 77 and then index (77 + 113) % 128 = 62.
        sequenceCounter = (sequenceIndex + 61) % 128;
        int i = sequenceCounter % 2;
        this.description = description;
        sequenceIndex = (sequenceCounter + 113) % 128;
        if ((sequenceIndex % 2) != 0) {
            int i2 = 56 / 0;
        }
    }

    /**
     * Gets supportedUafVersions.
     * @return List<Version>.
     */
    public List<Version> getSupportedUafVersions() {
        sequenceCounter = (sequenceIndex + 71) % 128;
        // The stored list itself is returned, not a copy, so a caller that changes it changes this
        // object and its hash.
        List<Version> result = this.supportedUafVersions;
        if ((sequenceCounter % 2) == 0) {
            int length = ((Object[])null).length;
        }
        // This repeats the sum index + 71 with sequenceIndex unchanged, so sequenceCounter ends
        // with the same value the first step gave it.
        sequenceCounter = (sequenceIndex + 71) % 128;
        int i = sequenceCounter % 2;
        return result;
    }

    /**
     * Sets suypported UAF version.
     * @param supportedUafVersions List<Version>
     */
    public void setSupportedUafVersions(List<Version> supportedUafVersions) {
        // Both steps write sequenceIndex from the unchanged sequenceCounter. Only the second
        // value, counter + 5, remains.
        sequenceIndex = (sequenceCounter + 31) % 128;
        int i = sequenceIndex % 2;
        this.supportedUafVersions = supportedUafVersions;
        sequenceIndex = (sequenceCounter + 5) % 128;
        if ((sequenceIndex % 2) != 0) {
            int length = ((Object[])null).length;
        }
    }

    /**
     * Gets assertionScheme.
     * @return String.
     */
    public String getAssertionScheme() {
        // Both steps add an odd constant to the same sequenceCounter, so sequenceIndex ends at
        // counter + 33. For example, counter 49 gives 82.
        sequenceIndex = (sequenceCounter + 41) % 128;
        int i = sequenceIndex % 2;
        Object result = this.assertionScheme;
        sequenceIndex = (sequenceCounter + 33) % 128;
        if ((sequenceIndex % 2) != 0) {
            int length = ((Object[])null).length;
        }
        return (String)result;
    }

    /**
     * Sets assertionScheme.
     * @param assertionScheme String
     */
    public void setAssertionScheme(String assertionScheme) {
        // Only sequenceCounter changes. For example, index 62 gives (62 + 119) % 128 = 53, which
        // is odd.
        sequenceCounter = (sequenceIndex + 119) % 128;
        boolean z = !((sequenceCounter % 2) == 0);
        this.assertionScheme = assertionScheme;
        if (!z) {
            ((Authenticator) null).superHashCode();
        }
    }

    /**
     * Gets authenticationAlgorithm.
     * @return short.
     */
    public short getAuthenticationAlgorithm() {
        // The field is copied into result between two counter steps. For example, index 12 gives
        // counter (12 + 113) % 128 = 125, then index (125 + 15) % 128 = 12.
        sequenceCounter = (sequenceIndex + 113) % 128;
        int i = sequenceCounter % 2;
        short result = this.authenticationAlgorithm;
        sequenceIndex = (sequenceCounter + 15) % 128;
        int i2 = sequenceIndex % 2;

        return result;
    }

    /**
     * Sets authenticationAlgorithm.
     * @param authenticationAlgorithm short.
     */
    public void setAuthenticationAlgorithm(short authenticationAlgorithm) {
        // sequenceCounter is written twice from the same sequenceIndex and ends at index + 41. For
        // example, index 12 gives 9 and then 53, both odd.
        sequenceCounter = (sequenceIndex + 125) % 128;
        boolean z = !((sequenceCounter % 2) == 0);
        this.authenticationAlgorithm = authenticationAlgorithm;
        if (!z) {
            ((Authenticator) null).superHashCode();
        }
        sequenceCounter = (sequenceIndex + 41) % 128;
        if ((sequenceCounter % 2) == 0) {
            ((Authenticator) null).superHashCode();
        }
    }

    /**
     * Gets attestationTypes.
     * @return List<Short>
     */
    public List<Short> getAttestationTypes() {
        // sequenceIndex becomes counter + 107, and sequenceCounter is then rebuilt from that new
        // even index. For example, counter 53 gives index 32, then counter (32 + 125) % 128 = 29.
        sequenceIndex = (sequenceCounter + 107) % 128;
        int i = sequenceIndex % 2;
        List<Short> result = this.attestationTypes;
        sequenceCounter = (sequenceIndex + 125) % 128;
        if ((sequenceCounter % 2) == 0) {
            int length = ((Object[])null).length;
        }
        return result;
    }
    /**
     * Sets attestationTypes.
     * @param attestationTypes List<Short>
     */
    public void setAttestationTypes(List<Short> attestationTypes) {
        // sequenceIndex is written twice from the same sequenceCounter and ends at counter + 39.
        // For example, counter 29 gives 16 and then 68.
        sequenceIndex = (sequenceCounter + 115) % 128;
        boolean z = !((sequenceIndex % 2) == 0);
        this.attestationTypes = attestationTypes;
        if (z) {
            ((Authenticator) null).superHashCode();
        }
        sequenceIndex = (sequenceCounter + 39) % 128;
        if (!((sequenceIndex % 2) == 0)) {
            int length = ((Object[])null).length;
        }
    }

    /**
     * Gets userVerification .
     * @return long.
     */
    public long getUserVerification() {
        // For example, index 68 gives counter (68 + 105) % 128 = 45, then index (45 + 69) % 128 =
        // 114. The long is returned exactly as stored.
        sequenceCounter = (sequenceIndex + 105) % 128;
        int i = sequenceCounter % 2;
        long result = this.userVerification;
        sequenceIndex = (sequenceCounter + 69) % 128;
        int i2 = sequenceIndex % 2;
        return result;
    }
    /**
     * Sets userVerifications.
     * @param userVerification long.
     */
    public void setUserVerification(long userVerification) {
        // Only sequenceCounter changes, and it ends at sequenceIndex + 81. For example, index 114
        // gives (114 + 81) % 128 = 67.
        sequenceCounter = (sequenceIndex + 125) % 128;
        int i = sequenceCounter % 2;
        this.userVerification = userVerification;
        sequenceCounter = (sequenceIndex + 81) % 128;
        int i2 = sequenceCounter % 2;
    }

    /**
     * Gets keyProtection.
     * @return short.
     */
    public short getKeyProtection() {
        // Only sequenceCounter changes. For example, index 114 gives (114 + 69) % 128 = 55.
        sequenceCounter = (sequenceIndex + 69) % 128;
        short result = this.keyProtection;
        if ((sequenceCounter % 2) == 0) {
            int length = ((Object[])null).length;
        }
        return result;
    }

    /**
     * Sets keyProtection.
     * @param keyProtection short.
     */
    public void setKeyProtection(short keyProtection) {
        // Both counters change in turn. For example, counter 55 gives index 70, then counter (70 +
        // 77) % 128 = 19.
        sequenceIndex = (sequenceCounter + 15) % 128;
        int i = sequenceIndex % 2;
        this.keyProtection = keyProtection;
        sequenceCounter = (sequenceIndex + 77) % 128;
        if ((sequenceCounter % 2) == 0) {
            int length = ((Object[])null).length;
        }
    }

    /**
     * Gets matcherProtection.
     * @return short.
     */
    public short getMatcherProtection() {
        // Only sequenceCounter changes. For example, index 70 gives 87.
        sequenceCounter = (sequenceIndex + 17) % 128;
        short result = this.matcherProtection;
        if ((sequenceCounter % 2) == 0) {
            int length = ((Object[])null).length;
        }
        return result;
    }

    /**
     * Sets matcherProtection.
     * @param matcherProtection short.
     */
    public void setMatcherProtection(short matcherProtection) {
        // The same index step as setKeyProtection is followed by a different counter offset, 61.
        // For example, counter 87 gives index 102, then counter 35.
        sequenceIndex = (sequenceCounter + 15) % 128;
        int i = sequenceIndex % 2;
        this.matcherProtection = matcherProtection;
        sequenceCounter = (sequenceIndex + 61) % 128;
        if ((sequenceCounter % 2) == 0) {
            int i2 = 50 / 0;
        }
    }

    /**
     * Gets attachmentHint.
     * @return long.
     */
    public long getAttachmentHint() {
        // sequenceCounter is written twice from the same sequenceIndex. The first value, index +
        // 7, is replaced by index + 105.
        sequenceCounter = (sequenceIndex + 7) % 128;
        int i = sequenceCounter % 2;
        long result = this.attachmentHint;
        sequenceCounter = (sequenceIndex + 105) % 128;
        if ((sequenceCounter % 2) == 0) {
            int index = 71 / 0;
        }
        return result;
    }

    /**
     * Sets attachmentHint.
     * @param attachmentHint long.
     */
    public void setAttachmentHint(long attachmentHint) {
        // Only sequenceCounter changes. For example, index 102 gives (102 + 99) % 128 = 73.
        sequenceCounter = (sequenceIndex + 99) % 128;
        boolean z = !((sequenceCounter % 2) == 0);
        this.attachmentHint = attachmentHint;
        if (!z) {
            int i = 18 / 0;
        }
    }

    /**
     * Gets secondFactorOnly.
     * @return boolean.
     */
    public boolean isSecondFactorOnly() {
        // Adding 1 to the odd counter gives the even index. For example, index 102 gives counter
        // 113, then index 114.
        sequenceCounter = (sequenceIndex + 11) % 128;
        int i = sequenceCounter % 2;
        boolean result = this.secondFactorOnly;
        sequenceIndex = (sequenceCounter + 1) % 128;
        if ((sequenceIndex % 2) != 0) {
            int i2 = 20 / 0;
        }
        return result;
    }

    /**
     * Sets secondFactorOnly.
     * @param secondFactorOnly boolean.
     */
    public void setSecondFactorOnly(boolean secondFactorOnly) {
        // The flag is stored after a single step. For example, index 114 gives counter (114 + 59)
        // % 128 = 45.
        sequenceCounter = (sequenceIndex + 59) % 128;
        boolean z = !((sequenceCounter % 2) == 0);
        this.secondFactorOnly = secondFactorOnly;
        if (!z) {
            int length = ((Object[])null).length;
        }
    }

    /**
     * Gets tcDisplay.
     * @return short.
     */
    public short getTcDisplay() {
        // sequenceCounter is written twice from the same index and ends at index + 109. For
        // example, index 114 gives 95.
        sequenceCounter = (sequenceIndex + 35) % 128;
        int i = sequenceCounter % 2;
        short result = this.tcDisplay;
        sequenceCounter = (sequenceIndex + 109) % 128;
        int i2 = sequenceCounter % 2;
        return result;
    }

    /**
     * Sets tcDisplay.
     * @param tcDisplay short.
     */
    public void setTcDisplay(short tcDisplay) {
        // sequenceCounter ends at sequenceIndex + 13. For example, index 114 gives 127, the
        // largest odd value the % 128 allows.
        sequenceCounter = (sequenceIndex + 69) % 128;
        int i = sequenceCounter % 2;
        this.tcDisplay = tcDisplay;
        sequenceCounter = (sequenceIndex + 13) % 128;
        boolean z = !((sequenceCounter % 2) == 0);
        if (!z) {
            int index = 59 / 0;
        }
    }

    /**
     * Gets.tcDisplayContentType
     * @return String.
     */
    public String getTcDisplayContentType() {
        // Both counters change. For example, index 114 gives counter (114 + 79) % 128 = 65, then
        // index (65 + 107) % 128 = 44.
        sequenceCounter = (sequenceIndex + 79) % 128;
        boolean z = !((sequenceCounter % 2) == 0);
        Object result = this.tcDisplayContentType;
        if (!z) {
            int length = ((Object[])null).length;
        }
        sequenceIndex = (sequenceCounter + 107) % 128;
        boolean z2 = !((sequenceIndex % 2) == 0);
        if (z2) {
            int i = 82 / 0;
        }
        return (String)result;
    }

    /**
     * Sets tcDisplayContentType.
     * @param tcDisplayContentType String.
     */
    public void setTcDisplayContentType(String tcDisplayContentType) {
        // sequenceIndex is written twice from the same sequenceCounter and ends at counter + 9.
        // For example, counter 65 gives 74.
        sequenceIndex = (sequenceCounter + 47) % 128;
        boolean z = !((sequenceIndex % 2) == 0);
        this.tcDisplayContentType = tcDisplayContentType;
        if (z) {
            ((Authenticator) null).superHashCode();
        }
        sequenceIndex = (sequenceCounter + 9) % 128;
        int i2 = sequenceIndex % 2;
    }

    /**
     * Gets getTcDisplayPngCharacteristics.
     * @return List<DisplayPngCharacteristicDescriptor>.
     */
    public List<DisplayPngCharacteristicDescriptor> getTcDisplayPngCharacteristics() {
        // Only sequenceIndex changes. For example, counter 65 gives (65 + 55) % 128 = 120.
        sequenceIndex = (sequenceCounter + 55) % 128;
        boolean z = !((sequenceIndex % 2) == 0);
        List<DisplayPngCharacteristicDescriptor> result = this.tcDisplayPngCharacteristics;
        if (z) {
            int length = ((Object[])null).length;
        }
        return result;
    }

    /**
     * Sets tcDisplayPngCharacteristics.
     * @param tcDisplayPngCharacteristics List<DisplayPngCharacteristicDescriptor>
     */
    public void setTcDisplayPngCharacteristics(List<DisplayPngCharacteristicDescriptor> tcDisplayPngCharacteristics) {
        // sequenceIndex ends at counter + 31. The first value, counter + 83, is overwritten before
        // anything reads it.
        sequenceIndex = (sequenceCounter + 83) % 128;
        int i = sequenceIndex % 2;
        this.tcDisplayPngCharacteristics = tcDisplayPngCharacteristics;
        sequenceIndex = (sequenceCounter + 31) % 128;
        if ((sequenceIndex % 2) != 0) {
            int length = ((Object[])null).length;
        }
    }

    /**
     * Gets icon.
     * @return String.
     */
    public String getIcon() {
        // Both counters change. For example, index 120 gives counter (120 + 55) % 128 = 47, then
        // index (47 + 111) % 128 = 30.
        sequenceCounter = (sequenceIndex + 55) % 128;
        int i = sequenceCounter % 2;
        Object result = this.icon;
        sequenceIndex = (sequenceCounter + 111) % 128;
        boolean z2 = !((sequenceIndex % 2) == 0);
        if (z2) {
            int length = ((Object[])null).length;
        }
        return (String)result;
    }

    /**
     * Sets icon.
     * @param icon String
     */
    public void setIcon(String icon) {
        // sequenceCounter ends at index + 17. For example, index 30 gives 47.
        sequenceCounter = (sequenceIndex + 29) % 128;
        int i = sequenceCounter % 2;
        this.icon = icon;
        sequenceCounter = (sequenceIndex + 17) % 128;
        if ((sequenceCounter % 2) == 0) {
            ((Authenticator) null).superHashCode();
        }
    }

    /**
     * Gets supportedExtensionIds.
     * @return List<String>
     */
    public List<String> getSupportedExtenstionsIds() {
        // The shared counters move as in getIcon but with offsets 23 and 31. For example, index 30
        // gives counter 53, then index 84.
        sequenceCounter = (sequenceIndex + 23) % 128;
        boolean z = !((sequenceCounter % 2) == 0);
        List<String> result = this.supportedExtensionIds;
        if (!z) {
            int length = ((Object[])null).length;
        }
        sequenceIndex = (sequenceCounter + 31) % 128;
        int i2 = sequenceIndex % 2;
        return result;
    }

    /**
     * Sets supportedExtesionIds.
     * @param supportedExtensionIds List<String>
     */
    public void setSupportedExtenstionsIds(List<String> supportedExtensionIds) {
        // Only sequenceIndex changes, and it ends at counter + 97. For example, counter 53 gives
        // (53 + 97) % 128 = 22.
        sequenceIndex = (sequenceCounter + 27) % 128;
        int i = sequenceIndex % 2;
        this.supportedExtensionIds = supportedExtensionIds;
        sequenceIndex = (sequenceCounter + 97) % 128;
        int i2 = sequenceIndex % 2;
    }

    @Override
    public boolean equals(Object other) {
        // sequenceIndex is stepped before the identity and null checks, so even calls that return
        // early change the shared counter.
        sequenceIndex = (sequenceCounter + 81) % 128;
        int i = sequenceIndex % 2;
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // counter + 79 is even, so the else branch does the plain getClass comparison. Because the
        // runtime classes must match, an instance of a subclass is never equal to an
        // Authenticator.
        sequenceIndex = (sequenceCounter + 79) % 128;
        if ((sequenceIndex % 2) != 0) {
            Class<?> thisClass = getClass();
            Class<?> otherClass = other.getClass();
            ((Authenticator) null).superHashCode();
            if (thisClass != otherClass) {
                return false;
            }
        } else if (getClass() != other.getClass()) {
            return false;
        }
        // The class check above ensures this cast succeeds.
        Authenticator otherAuthenticator = (Authenticator) other;
        // The seven primitive fields are compared first, then the ten reference fields.
        // EqualsBuilder skips later pairs once one differs and treats two nulls as equal. The
        // lists are compared with List.equals, which is order-sensitive, so the same elements in a
        // different order make the objects unequal.
        return new EqualsBuilder().append(this.authenticationAlgorithm, otherAuthenticator.authenticationAlgorithm).append(this.userVerification, otherAuthenticator.userVerification).append(this.keyProtection, otherAuthenticator.keyProtection).append(this.matcherProtection, otherAuthenticator.matcherProtection).append(this.attachmentHint, otherAuthenticator.attachmentHint).append(this.secondFactorOnly, otherAuthenticator.secondFactorOnly).append(this.tcDisplay, otherAuthenticator.tcDisplay).append(this.title, otherAuthenticator.title).append(this.aaid, otherAuthenticator.aaid).append(this.description, otherAuthenticator.description).append(this.supportedUafVersions, otherAuthenticator.supportedUafVersions).append(this.assertionScheme, otherAuthenticator.assertionScheme).append(this.attestationTypes, otherAuthenticator.attestationTypes).append(this.tcDisplayContentType, otherAuthenticator.tcDisplayContentType).append(this.tcDisplayPngCharacteristics, otherAuthenticator.tcDisplayPngCharacteristics).append(this.icon, otherAuthenticator.icon).append(this.supportedExtensionIds, otherAuthenticator.supportedExtensionIds).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and multiplies by 37 before adding each value's hash, in
        // the order appended. The same seventeen fields used by equals take part, so equal objects
        // get equal hashes. Since the list hashes come from their contents, changing a list held
        // by an object used as a map key changes that key's hash.
        int hashCode = new HashCodeBuilder(17, 37).append(this.title).append(this.aaid).append(this.description).append(this.supportedUafVersions).append(this.assertionScheme).append(this.authenticationAlgorithm).append(this.attestationTypes).append(this.userVerification).append(this.keyProtection).append(this.matcherProtection).append(this.attachmentHint).append(this.secondFactorOnly).append(this.tcDisplay).append(this.tcDisplayContentType).append(this.tcDisplayPngCharacteristics).append(this.icon).append(this.supportedExtensionIds).toHashCode();
        // The counter step comes after the hash is computed, so it cannot change the returned
        // value.
        sequenceCounter = (sequenceIndex + 81) % 128;
        int i = sequenceCounter % 2;
        return hashCode;
    }

    /**
     * This bypasses the field-based hashCode above and returns whatever the superclass computes
     * for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
